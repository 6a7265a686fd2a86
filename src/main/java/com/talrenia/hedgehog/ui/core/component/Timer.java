package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script timer (UiManager.newTimer).
 */
public final class Timer extends Component {
	public Timer(GameContext context, String uri) {
		super(context, null, uri);
	}
}
