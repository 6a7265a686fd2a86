package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script text box (UiManager.newTextBox).
 */
public final class TextBox extends Component {
	public TextBox(GameContext context, String uri) {
		super(context, null, uri);
	}
}
