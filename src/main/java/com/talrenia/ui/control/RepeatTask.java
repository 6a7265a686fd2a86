package com.talrenia.ui.control;

/**
 * Counts paint frames for a timer and calls its callback every interval frames.
 */
final class RepeatTask implements Handler {
	final Control control;
	final TimerState state;
	final int interval;
	final ActionCallback callback;

	RepeatTask(Control control, TimerState state, int interval, ActionCallback callback) {
		this.control = control;
		this.state = state;
		this.interval = interval;
		this.callback = callback;
	}

	@Override
	public void dispatch(Object... args) {
		this.state.elapsed++;
		if (this.state.elapsed >= this.interval) {
			this.state.elapsed = 0;
			this.callback.dispatch(this.control, EventArgs.EMPTY);
		}
	}
}
