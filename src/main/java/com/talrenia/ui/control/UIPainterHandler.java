package com.talrenia.ui.control;

/**
 * Paints a UI painter (an item icon and the like) on its control each frame. Scales are
 * percentages.
 */
class UIPainterHandler implements Handler {
	final int x;
	final int y;
	final int scaleX;
	final int scaleY;
	final EffectFactoryBase painter;
	final AnimationPlayer player;

	UIPainterHandler(Control control, int x, int y, int scaleX, int scaleY, EffectFactoryBase painter,
			AnimationPlayer player) {
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.painter = painter;
		this.player = player;
	}

	@Override
	public void dispatch(Object... args) {
		PaintEvent event = (PaintEvent) args[1];
		this.painter.createEffect(event.getGraphics(), this.player, this.x, this.y, this.scaleX / 100f,
				this.scaleY / 100f);
	}
}
