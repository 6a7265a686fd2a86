package com.talrenia.ui.control;

/**
 * The first paint listener of every control: it hands the paint event to the control's onPaint.
 */
final class BaseClickHandler implements ActionCallback {
	final Control control;

	BaseClickHandler(Control control) {
		this.control = control;
	}

	@Override
	public void dispatch(Object... args) {
		this.control.onPaint((PaintEvent) args[1]);
	}
}
