/*
 * Creates an AnimationBank from each asset path and keeps it, so dispose can release every bank
 * together. setup registers the manager with its base context, and setContext ignores its
 * argument.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AnimationManager
extends AnimationContext {
    private List banks = new ArrayList();

    public AnimationManager() {
    }

    public final AnimationBank loadBank(String string) {
        AnimationBank animationBank = new AnimationBank(string);
        this.banks.add(animationBank);
        return animationBank;
    }

    @Override
    public final void setup(GameEngine gameEngine) {
        super.register(this);
    }

    @Override
    public final void dispose() {
        Iterator iterator = this.banks.iterator();
        while (iterator.hasNext()) {
            AnimationBank animationBank = (AnimationBank)iterator.next();
            animationBank.release();
        }
        this.banks.clear();
        // After this, banks is null, so loadBank throws NullPointerException.
        this.banks = null;
    }

    @Override
    public final void setContext(Object object) {
    }
}
