package com.talrenia.ui.control;

/**
 * The control that was added, removed or moved to another form.
 */
public class LayoutChange extends EventArgs {
	private Control control;

	public void record(Control control) {
		this.control = control;
	}

	public Control getControl() {
		return this.control;
	}
}
