/*
 * Abstract base for ad components. setEntry stores the Entry that subclasses use, and onShow
 * forwards to the abstract show2. Subclasses supply load, refresh, resume, hide, release and a
 * name, while the default onStart and handleEvent do nothing, so subclasses override only what
 * they need.
 */
package com.talrenia.horse.kangaroo;

import com.talrenia.common.lifecycle.AdLifecycle;
import com.talrenia.common.lifecycle.AdLifecycleBase;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.horse.entry.Entry;

public abstract class AdComponentBase extends AdLifecycleBase implements AdLifecycle, AdListener2 {

    public Entry entry;

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void onStart() {
    }

    /**
     * The game view has been shown: the module's show step runs (for SignatureChecker, the
     * signature check).
     */
    @Override
    public void onShow() {
        show2();
    }

   /**
    * Returns null for every key unless overridden. AdManager overrides it to react to a visibility
    * event.
    */
   public Object handleEvent(Object key, Object... parameters) {
       return null;
   }

    public abstract void load();

    public abstract String getAdName();

    public abstract void show2();

    public abstract void refresh();

    public abstract void resume();

    public abstract void hide();

    @Override
    public abstract void release();
}
