package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.EventArgs;

import java.util.List;

/**
 * What a list tells its ActionHandler when an item is pressed: the item, then the control in it
 * that was pressed.
 */
public final class ActionEvent extends EventArgs {
	private final List args;

	ActionEvent(List args) {
		this.args = args;
	}

	public ItemSlot getItem() {
		return (ItemSlot) this.args.get(0);
	}

	public Object getSource() {
		return this.args.get(1);
	}
}
