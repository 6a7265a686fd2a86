/*
 * Stand-in for an outside post-processing library's colour grading effect; it keeps its setting
 * and renders nothing.
 */
package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;

/**
 * Colour grading over the whole frame at an intensity.
 */
public final class ColorGrade extends Effect {
	private float intensity;

	public ColorGrade() {
		super(0, 0);
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}
