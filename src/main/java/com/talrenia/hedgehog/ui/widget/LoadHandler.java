/*
 * Routes a load event to a function on the UiManager's context named after the target. A target
 * whose toString is main calls main_onLoad.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.EventArgs;
import com.talrenia.ui.control.LoadListener;

final class LoadHandler extends LoadListener {
    final UiManager owner;
    
    LoadHandler(UiManager uiManager) {
        this.owner = uiManager;
    }
    
    @Override
    public final void dispatchLoad(Object target, EventArgs item) {
        try {
            this.owner.context.call(target.toString() + "_onLoad", target, item);
        } catch (Exception e) {
            // Errors from the call are printed and swallowed, so a missing or failing function
            // does not reach the caller.
            e.printStackTrace();
        }
    }
}
