package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script push button (UiManager.newButton).
 */
public final class PushButton extends Component {
	public PushButton(GameContext context, String uri) {
		super(context, null, uri);
	}
}
