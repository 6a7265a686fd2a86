package com.talrenia.ui.control;

import com.talrenia.hedgehog.ui.widget.Offset;

/**
 * What UiManager hands to the forms it opens and activates. CANCEL is the form event of the back
 * key.
 */
public class GraphicsContext {
	/**
	 * The back key: x offset 0, y offset 0.
	 */
	public static final Offset CANCEL = new Offset();
}
