package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.MouseHandler;

/**
 * A widget that reports its pointer events to mouse handlers and shows its state as the frame of
 * its main image (CheckBox: 1 unchecked, 3 checked).
 */
public abstract class EventOwner extends Widget {
	/**
	 * The handler gets down (type 0), up (1) and move (2) while the widget is enabled.
	 */
	public final void addListener(MouseHandler handler) {
		addEvent18(handler);
		addEvent17(handler);
		addEvent19(handler);
	}

	public void setState(byte state) {
		setMainFrame(state);
	}
}
