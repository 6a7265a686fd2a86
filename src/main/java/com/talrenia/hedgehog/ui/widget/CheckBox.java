/*
 * Check box control whose checked flag sets its visual state and fires an event on every set. Its
 * constructor registers a ToggleListener, and clone builds a new box and copies fields into it.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.EventArgs;

/**
 * 复选框组件
 */
public final class CheckBox extends EventOwner {
    
    /**
     * Static, so every CheckBox passes the same object as the first argument of fireEvent.
     */
    private static final Object lock = new Object();
    boolean checked;
    
    public CheckBox() {
        addListener(new ToggleListener(this));
    }
    
    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
        // State 3 marks checked and 1 unchecked. The event fires even when the value does not
        // change.
        setState(checked ? (byte) 3 : (byte) 1);
        EventArgs item = EventArgs.EMPTY;
        super.fireEvent(lock, item);
    }
    
    @Override
    public final boolean isChecked() {
        return checked;
    }
    
    @Override
    public final Object clone() {
        CheckBox copy = new CheckBox();
        // The copy keeps the ToggleListener its own constructor registered, not the source's.
        copy.copyFrom(this);
        return copy;
    }
    
    @Override
    public final void copyFrom(Control other) {
        // The cast comes first, so a non-CheckBox source throws before anything is copied. checked
        // is assigned directly, so this method makes no setState call and fires no event.
        CheckBox source = (CheckBox) other;
        super.copyFrom(other);
        this.checked = source.checked;
    }
    
    @Override
    public final boolean isContainer() {
        return false;
    }
}
