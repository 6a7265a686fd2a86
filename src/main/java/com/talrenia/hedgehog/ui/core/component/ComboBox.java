package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script combo box (UiManager.newComboBox).
 */
public final class ComboBox extends Component {
	public ComboBox(GameContext context, String uri) {
		super(context, null, uri);
	}
}
