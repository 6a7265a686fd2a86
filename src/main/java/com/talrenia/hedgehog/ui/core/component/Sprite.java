package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script sprite (UiManager.newSprite).
 */
public final class Sprite extends Component {
	public Sprite(GameContext context, String uri) {
		super(context, null, uri);
	}
}
