/*
 * Coordinates ad placements. setEntry reads string keys and a properties config from assets,
 * builds one AdModule per mediation network class and possibly a primary AdController, then starts
 * a background fetch. attachView hides the container and hands it to each module, and openUrl
 * routes each incoming message to the handler, the active controller or a delayed failure path.
 * The modules array, config and controllers are shared state, so setEntry must run before
 * attachView and openUrl, and release clears all of them.
 */
package com.talrenia.horse.kangaroo.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.talrenia.util.http.ResultListener;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.ads.mediation.AdMobNetwork;
import com.talrenia.horse.kangaroo.ads.mediation.AppLovinNetwork;
import com.talrenia.horse.kangaroo.ads.mediation.FacebookNetwork;
import com.talrenia.horse.kangaroo.ads.mediation.UnityAdsNetwork;
import com.talrenia.horse.kangaroo.callback.ContainerCallback;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

public class AdManager extends ContainerCallback {

    /**
     * Written by handleEvent just before updateRunnable is posted to the UI thread.
     */
    boolean isVisible = true;

    /**
     * Set at the end of setEntry. openUrl drops unmatched messages for 5 seconds after this time.
     */
    long lastLoadTime = 0;

    /**
     * One slot per network class. A slot stays null if that network failed to instantiate or
     * configure.
     */
    AdModule[] modules;

    ViewGroup container;

    private AdController primaryAd;

    /**
     * Takes precedence over primaryAd in getActiveAd whenever it is non-null.
     */
    AdController secondaryAd;

    private Properties config;

    int retryCount = 0;

    /**
     * Placement key for which handleLoadFailure does nothing at all.
     */
    static String skipKey;

    public static String keyShown;

    public static String keyLoaded;

   ResultListener listener = new AdLoadCallback(this);

    private Handler handler = new Handler(new AdMessageCallback(this));

    static {
        // Fills StringTable.lines once, when the class loads, before setEntry and handleEvent read
        // indexes 1 through 7.
        StringTable.loadLines();
    }

    // Lets the modules take over the failed placement first; the controller's fallback runs only if none does.
    static void handleLoadFailure(AdManager manager, String key) {
        // Does nothing for a null key or when modules is null, which holds before setEntry, after
        // release, or when config loading failed.
        if (key != null && manager.modules != null) {
            AdController controller = manager.getActiveAd();
            if (controller != null && controller.isEnabled() && !key.equals(skipKey)) {
                // First pass: a module claims the key if the key is keySecondary, the module's id
                // or its type, and canHandle accepts it. For example, a key equal to a module's
                // getId with canHandle returning true returns here.
                for (AdModule module : manager.modules) {
                    if (module != null && (key.equals(AdModule.keySecondary) || module.getId().equals(key)
                            || module.getType().equals(key)) && module.canHandle(key)) {
                        return;
                    }
                }
                // Second pass asks every module regardless of id or type, so a module can take a
                // key it does not name.
                for (AdModule module : manager.modules) {
                    if (module != null && module.canHandle(key)) {
                        return;
                    }
                }
                // Reached only when no module accepted the key in either pass.
                controller.showAd();
            }
        }
    }

    @Override
    public final void setEntry(Entry entry) {
        super.setEntry(entry);

        // These keys must be set before openUrl or handleLoadFailure compares messages against
        // them.
        keyShown = StringTable.lines[1];
        keyLoaded = StringTable.lines[2];
        skipKey = StringTable.lines[3];

        config = new Properties();
        try {
            // If the asset is missing or unreadable, the outer catch skips module and controller
            // creation, leaving modules and primaryAd null.
            InputStream stream = AssetLoader.openStreamAt("penguin/", "mouse");
            config.load(stream);
            stream.close();

            // This order fixes each network's slot index in modules. newInstance needs an
            // accessible no-arg constructor.
            Class[] networkClasses = new Class[]{AdMobNetwork.class, FacebookNetwork.class, UnityAdsNetwork.class, AppLovinNetwork.class};
            modules = new AdModule[networkClasses.length];
            for (int i = 0; i < modules.length; i++) {
                try {
                    AdModule module = (AdModule) networkClasses[i].newInstance();
                    module.configure(this.entry, config);
                    modules[i] = module;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String unit = config.getProperty(StringTable.lines[4]);
            // No primary controller is made when the property is missing or holds the value at
            // index 5.
            if (unit != null && !unit.equals(StringTable.lines[5])) {
                primaryAd = new AdController(this, this.entry, unit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the 5-second window used by openUrl. It is set even when configuration failed.
        lastLoadTime = System.currentTimeMillis();
        // Fetching runs off the calling thread, so setEntry returns without waiting for it.
        new Thread(new AdFetchTask(this, entry)).start();
    }

    @Override
    public final void onEvent(Object notification) {
    }

    @Override
    public final void attachView(ViewGroup container) {
        this.container = container;

        // The container starts hidden, and modules receive it already hidden.
        this.container.setVisibility(View.GONE);

        if (modules != null) {
            for (AdModule loader : modules) {
                if (loader != null) {
                    // Skips modules left null by a failed setEntry.
                    loader.init(this, container);
                }
            }
        }
    }

    @Override
    public final void openUrl(String message) {
        if (message != null) {
            if (message.equals(keyLoaded)) {
                // The handler was built on the thread that constructed this manager, so message 1
                // is processed there by AdMessageCallback.
                handler.sendEmptyMessage(1);
            } else if (message.equals(keyShown)) {
                AdController controller = getActiveAd();
                if (controller != null) {
                    controller.openAd();
                }
            } else if (System.currentTimeMillis() - lastLoadTime > 5 * 1000) {
                Message errorMsg = handler.obtainMessage();
                errorMsg.what = 0;
                errorMsg.obj = message;
                handler.sendMessage(errorMsg);
            }
        }
    }

    public final AdController getActiveAd() {
        // Returns null when neither controller exists, and each caller here checks for that.
        return secondaryAd == null ? primaryAd : secondaryAd;
    }

    @Override
    public final void show2() {
    }

    @Override
    public final void release() {
        // Each reference is released and nulled, so a later handleLoadFailure sees null modules
        // and does nothing.
        container = null;

        config.clear();
        config = null;

        listener = null;

        if (primaryAd != null) {
            primaryAd.release();
            primaryAd = null;
        }

        if (secondaryAd != null) {
            secondaryAd.release();
            secondaryAd = null;
        }

        if (modules != null) {
            // Each module is released and its slot cleared before the array itself is dropped.
            for (int i = 0; i < modules.length; i++) {
                if (modules[i] != null) {
                    modules[i].release();
                    modules[i] = null;
                }
            }
            modules = null;
        }
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void load() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final String getAdName() {
        // The name comes from StringTable index 6.
        return StringTable.lines[6];
    }

    /**
     * One runnable is reused for every visibility event instead of allocating one per call.
     */
    private Runnable updateRunnable = new VisibilityUpdater(this);

    @Override
    public final Object handleEvent(Object event, Object... parameters) {
        // The first parameter must be a non-null Boolean. Another type throws ClassCastException,
        // null throws on unboxing, and an empty array throws ArrayIndexOutOfBoundsException.
        if (StringTable.lines[7].equals(event)) {
            isVisible = (Boolean) parameters[0];
            // View changes must happen on the UI thread, so the stored flag is applied there.
            entry.runOnUiThread(updateRunnable);
        }
        return null;
    }
}
