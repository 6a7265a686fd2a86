package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.Control;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of ItemSlots (type 12). A press on an item (or on a control inside it) selects it and is
 * told to the list's ActionHandler.
 * <p>
 * Record extras after the base record and the items: byte flags (1: items can be selected,
 * 2: disabled items take presses too, 4: the first item read is the template that getSrcListItem
 * returns, kept out of the list).
 * </p>
 */
public final class ControlContainer extends Widget {
	int selectedIndex = -1;
	float scrollOffset;
	boolean selectable;
	boolean acceptDisabled;
	boolean ignoreNextPress;
	final List pressArgs = new ArrayList();

	private ItemSlot srcListItem;
	private ActionHandler listener;
	private final PressHandler pressHandler = new PressHandler(this);

	@Override
	protected final void readFields(DataInputStream dis) throws IOException {
		super.readFields(dis);
		byte flags = dis.readByte();
		this.selectable = (flags & 1) != 0;
		this.acceptDisabled = (flags & 2) != 0;
		if ((flags & 4) != 0) {
			this.srcListItem = (ItemSlot) getControl(0);
			removeControl(0);
		}
		List controls = getControls();
		for (int i = 0; i < controls.size(); i++) {
			watch((Control) controls.get(i));
		}
	}

	/**
	 * Presses on an item and on every control inside it reach the press handler.
	 */
	private void watch(Control control) {
		control.addEvent17(this.pressHandler);
		List controls = control.getControls();
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				watch((Control) controls.get(i));
			}
		}
	}

	/**
	 * Adds an item below the last one.
	 */
	public final void add(Control item) {
		List controls = getControls();
		int top = 0;
		if (controls.size() > 0) {
			Control last = (Control) controls.get(controls.size() - 1);
			top = last.getTop() + last.getHeight();
		}
		item.setTop(top);
		addControl(item);
		watch(item);
	}

	public final ItemSlot getSrcListItem() {
		return this.srcListItem;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final void setListener(ActionHandler listener) {
		this.listener = listener;
	}

	/**
	 * args holds the item, then the control pressed; it is emptied for the next press.
	 */
	final void onItemPressed(List args) {
		if (this.listener != null) {
			this.listener.dispatch(this, new ActionEvent());
		}
		args.clear();
	}

	/**
	 * The ItemSlot that control is or lies in, or null.
	 */
	static ItemSlot findSlot(Control control) {
		Control c = control;
		while (c != null && !(c instanceof ItemSlot)) {
			c = c.getParent();
		}
		return (ItemSlot) c;
	}

	@Override
	public final Object clone() {
		ControlContainer copy = new ControlContainer();
		copy.copyFrom(this);
		return copy;
	}

	@Override
	public final void copyFrom(Control other) {
		ControlContainer source = (ControlContainer) other;
		super.copyFrom(other);
		this.selectable = source.selectable;
		this.acceptDisabled = source.acceptDisabled;
		this.srcListItem = source.srcListItem;
	}
}
