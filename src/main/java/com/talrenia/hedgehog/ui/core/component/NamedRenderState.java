package com.talrenia.hedgehog.ui.core.component;

import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.Sprite;
import com.talrenia.hedgehog.ui.core.GameContext;

/**
 * The render target shared by the renderables bound under one key group: after they are drawn,
 * each goes to the script function {@code <keyGroup>_onRender} with the control it is bound to.
 */
public final class NamedRenderState extends Component implements RenderState {
	public NamedRenderState(GameContext context, String keyGroup) {
		super(context, null, keyGroup);
	}

	@Override
	public void render(Sprite source, Renderable r) {
		fire("onRender", source, r);
	}
}
