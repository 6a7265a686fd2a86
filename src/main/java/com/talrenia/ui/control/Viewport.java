package com.talrenia.ui.control;

import com.talrenia.engine.graphics.Canvas;

/**
 * The canvas of the frame and the screen area that the forms are drawn in, as UiManager sets
 * them; the forms draw through their paint events, so nothing reads them back and none is kept.
 */
public class Viewport {
	public void setCanvas(Canvas canvas) {
	}

	public void setBounds(int x, int y, int width, int height) {
	}

	public void release() {
	}
}
