package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script scroll bar (UiManager.newScrollBar).
 */
public final class ScrollBar extends Component {
	public ScrollBar(GameContext context, String uri) {
		super(context, null, uri);
	}
}
