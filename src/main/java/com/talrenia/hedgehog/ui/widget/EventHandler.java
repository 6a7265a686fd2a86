/*
 * Adapts the form listener's varargs dispatch into a typed handle call on its second argument.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.FormEventListener;

/**
 * 事件处理器基类
 */
public abstract class EventHandler implements FormEventListener {
    
    @Override
    public final void dispatch(Object... args) {
        // args needs at least two items, with an Offset at index 1. Index 0 is ignored.
        handle((Offset) args[1]);
    }
    
    public abstract void handle(Offset offset);
}
