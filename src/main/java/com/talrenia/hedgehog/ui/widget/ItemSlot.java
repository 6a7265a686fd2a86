package com.talrenia.hedgehog.ui.widget;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.ui.control.Control;

import java.util.List;

/**
 * One item of a ControlContainer list: an icon painter, a count or name as text, and possibly
 * controls of its own.
 */
public class ItemSlot extends Widget {
	/**
	 * True when the item holds controls of its own, which then take the presses.
	 */
	public final boolean isComposite() {
		List controls = getControls();
		return controls != null && controls.size() > 0;
	}

	/**
	 * The area of the item that takes presses, in its own coordinates. The rectangle is shared and
	 * overwritten by the next call.
	 */
	public final StatBlock getStatBlock() {
		return getHitRectangle();
	}

	/**
	 * A copy with copies of the item's controls.
	 */
	@Override
	public Object clone() {
		ItemSlot copy = new ItemSlot();
		copy.copyFrom(this);
		List controls = getControls();
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				copy.addControl((Control) ((Control) controls.get(i)).clone());
			}
		}
		return copy;
	}
}
