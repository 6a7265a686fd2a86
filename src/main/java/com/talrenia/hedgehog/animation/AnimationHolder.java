/*
 * Stores the AnimationBank an object belongs to; AnimFrame.readFrame sets it before parsing.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.core.lifecycle.AdListener2;

public abstract class AnimationHolder
implements AdListener2 {
    private AnimationBank bank;

    public final AnimationBank getBank() {
        return this.bank;
    }

    public final void setBank(AnimationBank animationBank) {
        this.bank = animationBank;
    }
}
