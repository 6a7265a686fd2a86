/*
 * Abstract EventOwner base that holds two private static objects shared by every instance.
 */
package com.talrenia.hedgehog.ui.widget;

public abstract class UiLockBase extends EventOwner {
    
    private static final Object lock = new Object();
    private static final Object sharedLock = new Object();
}
