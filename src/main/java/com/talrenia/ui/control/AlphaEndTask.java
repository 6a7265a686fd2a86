package com.talrenia.ui.control;

/**
 * Runs after the paint pass in which a fade ended: calls its callback, then releases it.
 */
final class AlphaEndTask implements Runnable {
	final Control control;
	final AlphaEffect effect;

	AlphaEndTask(Control control, AlphaEffect effect) {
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
