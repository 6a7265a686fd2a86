package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * A script image (UiManager.newImage).
 */
public final class Image extends Component {
	public Image(GameContext context, String uri) {
		super(context, null, uri);
	}
}
