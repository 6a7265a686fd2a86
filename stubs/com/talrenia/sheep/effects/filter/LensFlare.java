/*
 * Stand-in for an outside post-processing library's lens flare effect; it keeps its settings and
 * renders nothing.
 */
package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;

/**
 * A lens flare over the frame; it draws once enabled.
 */
public final class LensFlare extends Effect {
	private boolean enabled;
	private float range, intensity, spread, angle, x, y;
	private int red, green, blue;

	public LensFlare(int width, int height) {
		super(width, height);
	}

	public void enable() {
		enabled = true;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public void setColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	public void setSpread(float spread) {
		this.spread = spread;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
