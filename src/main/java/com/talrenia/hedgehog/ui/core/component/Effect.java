package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script effect (UiManager.newEffect).
 */
public final class Effect extends Component {
	public Effect(GameContext context, String uri) {
		super(context, null, uri);
	}
}
