package com.talrenia.horse.kangaroo.billing.mediation;

import com.talrenia.horse.entry.Entry;
import com.talrenia.core.lifecycle.AdListener2;

import java.util.Properties;

/**
 * Base class for the third party ad network adapters used by the mediation manager.
 */

public abstract class MediationAdapter implements AdListener2 {

    /**
     * Set by init and cleared by release; subclasses and their helper tasks read these fields
     * directly.
     */
    public Entry entry;
    public AdCallback listener;

    /**
     * A basic initialization for the adapter,
     * should always be called when creating ad network implementation.
     *
     * @param entry Main activity instance.
     * @param listener An ad event/callback listener.
     * @param params A dict for needed ad settings.
     *
     */
    public void init(Entry entry, AdCallback listener, Properties params) {
        this.entry = entry;
        this.listener = listener;
    }

    /**
     * The returned name is matched against the manager's priority names to pick this adapter.
     */
    public abstract String getName();
    public abstract boolean isReady();
    public abstract boolean show();
    public abstract void pause();
    public abstract void onResume();

    @Override
    public void release() {
        // Clearing the references lets the activity and callback be collected after release.
        entry = null;
        listener = null;
    }
}
