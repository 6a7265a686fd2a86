package com.talrenia.ui.control;

import com.talrenia.engine.graphics.Canvas;

/**
 * The canvas of the frame and the screen area that the forms are drawn in.
 */
public class Viewport {
	private Canvas canvas;

	private int x;

	private int y;

	private int width;

	private int height;

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public void release() {
		this.canvas = null;
	}
}
