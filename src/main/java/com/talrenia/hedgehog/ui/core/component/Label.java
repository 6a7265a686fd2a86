package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script label; a bound label shows a value of its owner (UiManager.newLabel, newBoundLabel).
 */
public final class Label extends Component {
	public Label(GameContext context, Object owner, String uri) {
		super(context, owner, uri);
	}
}
