package com.talrenia.ui.event.touch;

/**
 * Where a pointer went down; moves of that pointer are measured from it.
 */
public final class TouchPoint {
	private final int x;

	private final int y;

	public TouchPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}
}
