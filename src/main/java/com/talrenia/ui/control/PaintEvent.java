package com.talrenia.ui.control;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.engine.graphics.Canvas;

/**
 * The paint event: the canvas to draw on and the part of the control that needs drawing, in the
 * control's own coordinates.
 */
public class PaintEvent extends EventArgs {
	private Canvas graphics;

	private StatBlock clip = new StatBlock();

	public Canvas getGraphics() {
		return this.graphics;
	}

	public void setGraphics(Canvas graphics) {
		this.graphics = graphics;
	}

	public StatBlock getClipRectangle() {
		return this.clip;
	}

	public void setClipRectangle(int x, int y, int width, int height) {
		this.clip.x = x;
		this.clip.y = y;
		this.clip.width = width;
		this.clip.height = height;
	}

	public void release() {
		this.graphics = null;
		this.clip = null;
	}
}
