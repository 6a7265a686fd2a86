package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script class run once per frame while a form is open: each run calls
 * {@code <classUri>_onUpdate}. UiManager flags it removed and disposes it on a later frame.
 */
public final class MainloopRunnable extends Component implements Runnable {
	public boolean removed;

	public MainloopRunnable(GameContext context, String classUri) {
		super(context, null, classUri);
	}

	@Override
	public void run() {
		fire("onUpdate");
	}
}
