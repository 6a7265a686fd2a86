package com.talrenia.ui.control;

import com.talrenia.hedgehog.engine.action.Action;

/**
 * Paints one UI action of a control each frame and raises the action-end event when a
 * non-looping play ends. Scales are percentages.
 */
final class UIActionHandler implements Handler {
	final Control control;
	final int x;
	final int y;
	final int scaleX;
	final int scaleY;
	final AnimationPlayer player;
	final Action action;
	final boolean loop;
	final boolean flip;

	UIActionHandler(Control control, int x, int y, int scaleX, int scaleY, AnimationPlayer player, Action action,
			boolean loop, boolean flip) {
		this.control = control;
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.player = player;
		this.action = action;
		this.loop = loop;
		this.flip = flip;
		player.play(0, loop, null);
	}

	@Override
	public void dispatch(Object... args) {
		PaintEvent event = (PaintEvent) args[1];
		this.control.drawUIAction(event.getGraphics(), this.player, this.action, this.x, this.y, this.flip,
				this.scaleX / 100f, this.scaleY / 100f, this.loop);
		if (this.player.takeEnd()) {
			this.control.raise30(EventArgs.EMPTY);
		}
	}
}
