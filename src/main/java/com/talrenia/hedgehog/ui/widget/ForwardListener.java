/*
 * Passes a mouse event to the owning button's click callback, but only while the button is enabled
 * and a callback is set.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.MouseHandler;
import com.talrenia.ui.control.MouseInfo;

final class ForwardListener extends MouseHandler {
	final Button owner;

	ForwardListener(Button owner) {
		this.owner = owner;
	}

	@Override
	public final void onMouse(Object node, MouseInfo mouseInfo) {
		if (!owner.disabled && owner.clickCallback != null)
			owner.clickCallback.onClick(mouseInfo);
	}
}
