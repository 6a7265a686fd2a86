/*
 * Stand-in for an outside post-processing library's effect area settings.
 */
package com.talrenia.sheep.effects.config;

/**
 * The screen area an EffectChain works on, in 0..1 of the frame.
 */
public final class EffectParams {
	private float minX, maxX = 1f, minY, maxY = 1f;

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public void setMinY(float minY) {
		this.minY = minY;
	}

	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}
}
