package com.talrenia.ui.control;

/**
 * Base of the layout values that a form hands to its event listeners.
 */
public abstract class LayoutParams extends EventArgs {
}
