package com.talrenia.ui.control;

/**
 * One timer of a control: the frames counted since it last fired and the task that counts them.
 */
final class TimerState {
	int elapsed;

	RepeatTask task;

	void release() {
		this.task = null;
	}
}
