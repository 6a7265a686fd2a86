/*
 * Coordinates several rewarded-video adapters and picks which one answers a readiness or show
 * request. The constructor builds one adapter per network class by reflection and calls init on
 * each; a class that fails to build or initialize leaves a null slot, and every loop skips null
 * slots. isReady and showAd try adapters in the order of names in the active ad's extras, or in
 * array order when there is no such list, and stop at the first success. pauseAds and resumeAds
 * forward to every adapter; after release the array is null, so no other method may be called.
 */
package com.talrenia.horse.kangaroo.billing.mediation;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.ads.AdController;
import com.talrenia.horse.kangaroo.ads.AdManager;
import com.talrenia.horse.kangaroo.billing.mediation.adapters.AdMobAdapter;
import com.talrenia.horse.kangaroo.billing.mediation.adapters.AppLovinAdapter;
import com.talrenia.horse.kangaroo.billing.mediation.adapters.FacebookAdapter;
import com.talrenia.horse.kangaroo.billing.mediation.adapters.UnityAdapter;
import com.talrenia.horse.kangaroo.billing.mediation.adapters.VungleAdapter;
import com.talrenia.core.lifecycle.AdListener2;

import java.util.Properties;

public final class MediationManager implements AdListener2 {

    private MediationAdapter[] adapters;
    private Entry entry;
    private AdManager adModule;

    public MediationManager(Entry entry, AdCallback listener, Properties params) {
        this.entry = entry;

        // This array order is also the fallback priority when the active ad supplies no name list,
        // so Facebook is tried first and AppLovin last. newInstance needs a public no-argument
        // constructor on each class.
        @SuppressWarnings("unchecked")
        Class<? extends MediationAdapter>[] cls = new Class[] {
                FacebookAdapter.class,
                UnityAdapter.class,
                AdMobAdapter.class,
                VungleAdapter.class,
                AppLovinAdapter.class
        };

        adapters = new MediationAdapter[cls.length];

        for (int i = 0; i < adapters.length; i++) {
            // init runs before the adapter is stored, so an exception thrown from init drops that
            // adapter even if its SDK was partly set up.
            try {
                MediationAdapter adapter = cls[i].newInstance();
                adapter.init(entry, listener, params);
                adapters[i] = adapter;
            } catch (Exception x) {
                x.printStackTrace();
            }
        }

        // getPriorityNames dereferences this module, so isReady and showAd assume the lookup found
        // one.
        adModule = (AdManager) entry.findModule(AdManager.class);
    }

    /**
     * The active ad's extras are read as adapter names in priority order; null means there is no
     * active ad or no list, which selects array order.
     */
    private String[] getPriorityNames() {
        AdController a = adModule.getActiveAd();
        return a != null ? a.getExtras() : null;
    }

    /**
     * Compares against each adapter's getName with equals and returns the first match, so an
     * unknown name yields null and that entry is skipped.
     */
    private MediationAdapter findAdapter(String name) {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null
                && adapters[i].getName().equals(name)) {
                return adapters[i];
            }
        }
        return null;
    }

    /**
     * visible only turns true at the moment of return, so the result is true as soon as one
     * adapter is ready. With names ["x", "y"], where "x" matches no adapter and "y" is ready, the
     * result is true. An empty but non-null list returns false without falling back to array
     * order.
     */
    public final boolean isReady() {
        boolean visible = false;
        String[] names = getPriorityNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                MediationAdapter a = findAdapter(names[i]);
                if (a != null && (visible |= a.isReady())) {
                    return visible;
                }
            }
        } else {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null && (visible |= adapters[i].isReady())) {
                    return visible;
                }
            }
        }
        return visible;
    }

    /**
     * Each filter's toString is used as an adapter name, so no element may be null. A call with no
     * arguments passes an empty array, not null, so nothing is tried and the failure event is
     * tracked.
     */
    public final boolean showAdFor(Object... filters) {
        boolean visible = false;
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                MediationAdapter a = findAdapter(filters[i].toString());
                if (a != null && (visible |= a.show())) {
                    return visible;
                }
            }
        } else {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null && (visible |= adapters[i].show())) {
                    return visible;
                }
            }
        }

        // Uses the same event key that the adapters use when they show an ad, but with a different
        // second value.
        entry.trackEvent(StringTable.lines[61], new Object[] {
                StringTable.lines[63]
        }); // Reached only when no adapter could show an ad.

        return visible;
    }

    /**
     * true means an adapter accepted the request. Some adapters only post the show to the UI
     * thread, so true does not prove the ad appeared.
     */
    public final boolean showAd() {
        boolean visible = false;
        String[] names = getPriorityNames();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                MediationAdapter a = findAdapter(names[i]);
                if (a != null && (visible |= a.show())) {
                    return visible;
                }
            }
        } else {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null && (visible |= adapters[i].show())) {
                    return visible;
                }
            }
        }

        entry.trackEvent(StringTable.lines[61], new Object[] {
                StringTable.lines[63]
        }); // Reached only when no adapter could show an ad.

        return visible;
    }

    /**
     * Forwarded to every live adapter. Several adapters implement pause and resume as no-ops.
     */
    public final void pauseAds() {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].pause();
            }
        }
    }

    public final void resumeAds() {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].onResume();
            }
        }
    }

    /**
     * Each adapter is released before its slot is cleared. The array itself is then dropped, so
     * later calls would fail on adapters.length.
     */
    @Override
    public final void release() {
        adModule = null;
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].release();
                adapters[i] = null;
            }
        }
        adapters = null;
    }
}
