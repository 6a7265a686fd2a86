/*
 * Receives the mouse details of a click; ForwardListener calls it for an enabled button.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.MouseInfo;

public interface ClickCallback {
	public void onClick(MouseInfo mouseInfo);
}
