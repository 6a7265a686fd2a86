package com.talrenia.ui.control;

/**
 * Paints the lines and rectangles added to the control.
 */
final class ShapeHandler implements Handler {
	final Control control;

	ShapeHandler(Control control) {
		this.control = control;
	}

	@Override
	public void dispatch(Object... args) {
		Control.drawShapes(this.control, (PaintEvent) args[1]);
	}
}
