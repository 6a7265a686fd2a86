package com.talrenia.ui.control;

/**
 * A queued fade: from the start alpha to the target in steps paints.
 */
final class AlphaEffect {
	int step;
	int steps;
	int targetAlpha;
	float currentAlpha;
	float alphaStep;
	boolean recursive;
	ActionCallback callback;

	AlphaEffect(int startAlpha, int endAlpha, int steps, boolean recursive, ActionCallback callback) {
		this.currentAlpha = startAlpha;
		this.targetAlpha = endAlpha;
		this.steps = steps;
		this.alphaStep = (endAlpha - startAlpha) / (float) steps;
		this.recursive = recursive;
		this.callback = callback;
	}

	void release() {
		this.callback = null;
	}
}
