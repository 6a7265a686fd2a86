package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script list box (UiManager.newListBox).
 */
public final class ListBox extends Component {
	public ListBox(GameContext context, String uri) {
		super(context, null, uri);
	}
}
