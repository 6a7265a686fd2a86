package com.talrenia.ui.control;

/**
 * Paints the control's background and text; removeBasePaintEvent takes it off.
 */
final class BasePaintHandler implements Handler {
	final Control control;

	BasePaintHandler(Control control) {
		this.control = control;
	}

	@Override
	public void dispatch(Object... args) {
		this.control.paintSelf((PaintEvent) args[1]);
	}
}
