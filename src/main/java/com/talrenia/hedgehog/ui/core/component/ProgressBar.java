package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script progress bar (UiManager.newProgressBar).
 */
public final class ProgressBar extends Component {
	public ProgressBar(GameContext context, String uri) {
		super(context, null, uri);
	}
}
