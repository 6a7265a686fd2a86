package com.talrenia.hedgehog.ui.widget;

/**
 * The text control of the .u dialogs (type 2).
 */
public final class TextPanel extends TextWidget {
	@Override
	public final Object clone() {
		TextPanel copy = new TextPanel();
		copy.copyFrom(this);
		return copy;
	}
}
