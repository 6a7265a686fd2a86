package com.talrenia.ui.control;

/**
 * A queued scale effect: from the start percentages to the end ones in steps paints.
 */
final class MoveEffect {
	int step;
	int steps;
	int endX;
	int endY;
	float posX;
	float posY;
	float stepX;
	float stepY;
	ActionCallback callback;

	MoveEffect(int startX, int startY, int endX, int endY, int steps, ActionCallback callback) {
		this.posX = startX;
		this.posY = startY;
		this.endX = endX;
		this.endY = endY;
		this.steps = steps;
		this.stepX = (endX - startX) / (float) steps;
		this.stepY = (endY - startY) / (float) steps;
		this.callback = callback;
	}

	void release() {
		this.callback = null;
	}
}
