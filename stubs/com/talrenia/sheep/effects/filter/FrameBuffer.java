/*
 * Stand-in for an outside post-processing library's zoom blur effect; it keeps its settings and
 * renders nothing.
 */
package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;

/**
 * A zoom blur over a captured frame: strength, centre and scale; it draws only while active.
 */
public final class FrameBuffer extends Effect {
	private final byte mode;
	private float strength, scale = 1f;
	private int centerX, centerY;
	private boolean active;

	public FrameBuffer(int width, int height) {
		this(width, height, (byte) 1);
	}

	public FrameBuffer(int width, int height, byte mode) {
		super(width, height);
		this.mode = mode;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setEnabled(boolean enabled) {
		setActive(enabled);
	}

	public void setX(float x) {
		centerX = (int) x;
	}

	public void setY(float y) {
		centerY = (int) y;
	}
}
