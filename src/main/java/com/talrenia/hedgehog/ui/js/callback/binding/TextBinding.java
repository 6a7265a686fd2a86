package com.talrenia.hedgehog.ui.js.callback.binding;

import com.talrenia.ui.control.Control;

/**
 * Shows the value as the control's text.
 */
public class TextBinding implements UpdateUIHandler.Binding {
	private final Control control;

	public TextBinding(Control control) {
		this.control = control;
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public void update(UpdateUIHandler handler, Object value) {
		control.setText(value == null ? "" : String.valueOf(value));
	}
}
