package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.EventArgs;

/**
 * What a list tells its ActionHandler when an item is pressed; the list's selected index names
 * the item.
 */
public final class ActionEvent extends EventArgs {
}
