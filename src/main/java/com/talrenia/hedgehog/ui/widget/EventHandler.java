package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.event.EventCallback;

/**
 * 事件处理器基类
 */
public abstract class EventHandler implements EventCallback {
    
    @Override
    public final void dispatch(Object... args) {
        handle((Offset) args[1]);
    }
    
    public abstract void handle(Offset offset);
}
