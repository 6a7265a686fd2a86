/*
 * Listener that also exposes integer stats looked up by index.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.core.lifecycle.AdListener2;

public interface Indexable
extends AdListener2 {
    public int getStat(int index);
}
