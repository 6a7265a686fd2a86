/*
 * Flips the owning CheckBox's checked state through setChecked on mouse events of type 1 and
 * ignores every other type.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.MouseHandler;
import com.talrenia.ui.control.MouseInfo;

final class ToggleListener extends MouseHandler {
	final CheckBox owner;

	ToggleListener(CheckBox owner) {
		this.owner = owner;
	}

	@Override
	public final void onMouse(Object node, MouseInfo mouseInfo) {
		switch (mouseInfo.getMouseType()) {
			case 1:
				owner.setChecked(!owner.checked);
				break;

			default:
				break;
		}
	}
}
