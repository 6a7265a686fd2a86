package com.talrenia.hedgehog.ui.widget;

/**
 * A control that shows text, such as a dialog's message or a list's title.
 */
public class TextWidget extends Widget {
	@Override
	public boolean isContainer() {
		return false;
	}

	@Override
	public Object clone() {
		TextWidget copy = new TextWidget();
		copy.copyFrom(this);
		return copy;
	}
}
