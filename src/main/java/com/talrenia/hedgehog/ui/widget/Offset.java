/*
 * Layout parameters holding a horizontal and a vertical offset, each a signed byte, so each ranges
 * from -128 to 127.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.LayoutParams;

public final class Offset extends LayoutParams {
	private byte xOffset;
	private byte yOffset;

	public final byte getXOffset() {
		return xOffset;
	}

	public final void setXOffset(byte xOffset) {
		this.xOffset = xOffset;
	}

	public final byte getYOffset() {
		return yOffset;
	}

	public final void setYOffset(byte yOffset) {
		this.yOffset = yOffset;
	}
}
