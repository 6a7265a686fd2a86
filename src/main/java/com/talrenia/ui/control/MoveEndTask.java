package com.talrenia.ui.control;

/**
 * Runs after the paint pass in which a scale effect ended: calls its callback, then releases it.
 */
final class MoveEndTask implements Runnable {
	final Control control;
	final MoveEffect effect;

	MoveEndTask(Control control, MoveEffect effect) {
		this.control = control;
		this.effect = effect;
	}

	@Override
	public void run() {
		if (this.effect.callback != null) {
			this.effect.callback.dispatch(this.control, EventArgs.EMPTY);
		}
		this.effect.release();
	}
}
