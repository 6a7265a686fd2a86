package com.talrenia.ui.control;

/**
 * A pointer event: position, type (0 down, 1 up, 2 move) and, for a move, the offset since the
 * last one. The same object is refilled for every event, so listeners must not keep it.
 */
public class MouseInfo extends EventArgs {
	private int x;

	private int y;

	private int mouseType;

	private int offsetX;

	private int offsetY;

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getOffsetX() {
		return this.offsetX;
	}

	public int getOffsetY() {
		return this.offsetY;
	}

	public int getMouseType() {
		return this.mouseType;
	}

	public void setMouseType(int type) {
		this.mouseType = type;
	}

	public void set(int x, int y, int type) {
		setPosition(x, y, type);
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(int x, int y, int type) {
		setPosition(x, y);
		this.mouseType = type;
	}

	/**
	 * A drag: the position and the offset of this move. The type becomes 2 (move).
	 */
	public void setBounds(int x, int y, int offsetX, int offsetY) {
		setPosition(x, y, 2);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
