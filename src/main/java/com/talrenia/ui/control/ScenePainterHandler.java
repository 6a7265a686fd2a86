package com.talrenia.ui.control;

import com.talrenia.hedgehog.battle.effect.EffectFactory;

/**
 * A UI painter that may be drawn mirrored: painters that can mirror (EffectFactory) get the flag.
 */
final class ScenePainterHandler extends UIPainterHandler {
	final boolean flip;

	ScenePainterHandler(Control control, int x, int y, int scaleX, int scaleY, EffectFactoryBase painter,
			AnimationPlayer player, boolean flip) {
		super(control, x, y, scaleX, scaleY, painter, player);
		this.flip = flip;
	}

	@Override
	public void dispatch(Object... args) {
		if (this.painter instanceof EffectFactory) {
			PaintEvent event = (PaintEvent) args[1];
			((EffectFactory) this.painter).createEffect(event.getGraphics(), this.player, this.x, this.y,
					this.scaleX / 100f, this.scaleY / 100f, this.flip);
		} else {
			super.dispatch(args);
		}
	}
}
