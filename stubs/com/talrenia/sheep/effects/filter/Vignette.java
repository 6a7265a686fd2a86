/*
 * Stand-in for an outside post-processing library's vignette effect; it keeps its setting and
 * renders nothing.
 */
package com.talrenia.sheep.effects.filter;

import com.talrenia.sheep.effects.Effect;

/**
 * A vignette drawn at its own (smaller) size; reset returns it to its starting state.
 */
public final class Vignette extends Effect {
	private float intensity = 1f;

	public Vignette(int width, int height) {
		super(width, height);
	}

	public void reset() {
		intensity = 1f;
	}
}
