package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script input: a check box alone, a number box for a value of its owner (UiManager.newCheckBox, newNumberBox).
 */
public final class InputBox extends Component {
	public InputBox(GameContext context, Object owner, String uri) {
		super(context, owner, uri);
	}
}
