package com.talrenia.ui.control;

/**
 * A control was added, removed or moved to another form; no receiver asks which, so record keeps
 * nothing.
 */
public class LayoutChange extends EventArgs {
	public void record(Control control) {
	}
}
