package com.talrenia.ui.control;

import com.talrenia.hedgehog.data.motion.FrameSet;

/**
 * Plays a frame set on a control: each frame moves the control by the set's next offsets. After
 * the last one the handler removes itself and raises the sprite-end event.
 */
final class FrameFlipHandler implements Handler {
	final Control control;
	final FrameSet frames;
	final ActionCallback callback;

	FrameFlipHandler(Control control, FrameSet frames, ActionCallback callback) {
		this.control = control;
		this.frames = frames;
		this.callback = callback;
	}

	@Override
	public void dispatch(Object... args) {
		Control c = this.control;
		short[] xs = this.frames.getXOffsets();
		short[] ys = this.frames.getYOffsets();
		if (c.pathStep < xs.length) {
			c.applyLeft(c.getLeft() + xs[c.pathStep]);
			c.applyTop(c.getTop() + ys[c.pathStep]);
			c.pathStep++;
		} else {
			c.removeEvent1(this);
			Control.clearSpriteHandler(c);
			c.raise27(EventArgs.EMPTY);
			if (this.callback != null) {
				c.listeners().removeListener(Control.EVENT_27, this.callback);
			}
		}
	}
}
