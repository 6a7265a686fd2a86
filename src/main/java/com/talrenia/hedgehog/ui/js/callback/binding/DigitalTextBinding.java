package com.talrenia.hedgehog.ui.js.callback.binding;

import com.talrenia.ui.control.Control;

/**
 * Shows the value in the control's image digits, as item {@code item}.
 */
public class DigitalTextBinding implements UpdateUIHandler.Binding {
	private final Control control;
	private final short item;

	public DigitalTextBinding(Control control, short item) {
		this.control = control;
		this.item = item;
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public void update(UpdateUIHandler handler, Object value) {
		control.setDigitalText(UpdateUIHandler.toInt(value), item);
	}
}
