/*
 * Parses a server JSON response whose fields each hold a '|'-separated list (titles, image URLs,
 * market URLs, packages, extras, enabled flags) into arrays that share the same index. It also
 * picks a cache directory and starts a CacheDownloadTask to fetch the ad images in the background.
 * showAd and nextIndex walk the arrays round-robin from currentIndex, skipping placeholder entries
 * and apps already installed. showDialog and openAd store the chosen entry in selectedIndex, which
 * openMarket and the dialog listeners read later. After release nulls the fields, the null config
 * makes showAd report failure and nextIndex return -1.
 */
package com.talrenia.horse.kangaroo.ads;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.apps.PackageChecker;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.entry.EventSink;
import com.talrenia.horse.entry.StringIds;
import com.talrenia.util.http.HttpUtil;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdController implements AdListener2 {
    /**
     * Host activity, used for permission checks, private storage, starting activities, opening
     * URLs and tracking events.
     */
    Entry activity;
    /**
     * Null when there was no response or parsing failed; every other method treats that as "no
     * ads".
     */
    org.json.JSONObject config;
    private AdManager host;
    /**
     * Entry picked by the last showDialog or openAd call; openMarket and AdClickListener depend on
     * it being set first.
     */
    private int selectedIndex;
    private String[] titles;
    String[] imageUrls;
    String[] marketUrls;
    String cacheDir;
    /**
     * Round-robin cursor shared by showAd and nextIndex, wrapped back to 0 whenever it reaches
     * packages.length.
     */
    private int currentIndex;
    String[] packages;
    private String[] extras;
    /**
     * Cleared only when this app's own entry in the response carries a flag other than the
     * expected value.
     */
    private boolean enabled = true;
    /**
     * Listeners are created once and reused by every dialog; release sets them to null.
     */
    private DialogInterface.OnClickListener exitListener = new ExitDialogListener(this);
    private DialogInterface.OnClickListener negativeListener = new GcClickListener(this);
    private DialogInterface.OnClickListener reloadListener = new CloseDialogListener(this);
    private DialogInterface.OnClickListener retryListener = new DismissClickListener(this);
    private View.OnClickListener imageClickListener = new AdClickListener(this);

    public AdController(AdManager adManager, Entry entry, String responseStr) {
        activity = entry;
        host = adManager;
        loadConfig(responseStr);
    }

    /**
     * Chooses the cache directory and then parses the response. Any exception, including an
     * enabled-flags list shorter than the packages list, leaves config null.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void loadConfig(String responseStr) {
        if (responseStr != null) {
            // On Android M and later without storage write permission, images go to private
            // storage. Otherwise they go to the external bin directory if it is mounted, falling
            // back to private storage. The same suffix is appended in all three cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                cacheDir = activity.getPrivateDir() + StringTable.lines[8];
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = AssetLoader.getBinDirectory() + StringTable.lines[8];
            } else {
                cacheDir = activity.getPrivateDir() + StringTable.lines[8];
            }

            try {
                config = new org.json.JSONObject(responseStr);
                titles = splitField(config, StringTable.lines[9]);
                imageUrls = splitField(config, StringTable.lines[10]);
                marketUrls = splitField(config, StringTable.lines[11]);
                packages = splitField(config, StringTable.lines[12]);
                extras = splitField(config, StringTable.lines[13]);
                String[] enableds = splitField(config, StringTable.lines[15]);

                // Only the first entry matching this app's package name decides the enabled flag;
                // if that turns out false, the host is notified.
                String targetPackage = activity.getPackageName();
                for (int j = 0; j < packages.length; ++j) {
                    if (targetPackage.equals(packages[j])) {
                        enabled = enableds[j].equalsIgnoreCase(StringTable.lines[16]);
                        if (!enabled) {
                            host.handleEvent(StringTable.lines[7], Boolean.FALSE);
                        }

                        break;
                    }
                }

                // The download task starts only after every array has parsed, because it reads
                // them from another thread.
                new Thread(new CacheDownloadTask(this)).start();
            } catch (Exception e) {
                e.printStackTrace();
                config = null;
            }
        }
    }

    @Override
    public void release() {
        config = null;
        imageUrls = null;
        titles = null;
        marketUrls = null;
        cacheDir = null;
        packages = null;
        extras = null;
        exitListener = null;
        negativeListener = null;
        reloadListener = null;
        imageClickListener = null;
        retryListener = null;
    }

    /**
     * Shared across all CacheDownloadTask threads; holds the image URLs currently being
     * downloaded, checked before each new download.
     */
    static List downloadingFiles = Collections.synchronizedList(new ArrayList());

    public String[] getExtras() {
        return (extras);
    }

    // Each field holds its values separated by '|'
    private static String[] splitField(org.json.JSONObject config, String fieldName) throws org.json.JSONException {
        // The separator is escaped because split takes a regex. Java drops trailing empty strings,
        // so "a|b|" yields two elements.
        return config.getString(fieldName).split("\\|");
    }

    public boolean isEnabled() {
        return (enabled);
    }

    /**
     * Returns true only when an ad activity was launched. The loop tries at most packages.length
     * entries from the cursor and stops at the first eligible one, whether or not its image is
     * cached. For example, with 3 entries, cursor 2 and entry 2 installed, the cursor wraps to 0;
     * if entry 0's image is missing, the cursor moves to 1 and the method returns false.
     */
    public boolean showAd() {
        boolean success = true;
        String tag = StringTable.lines[18];
        if (config == null || !enabled) {
            activity.trackEvent(tag, new Object[]{StringTable.lines[19]});
            success = false;
        } else {
            try {
                String defaultPkg = StringTable.lines[17];
                for (int i = 0; i < packages.length; i++) {
                    String pkg = packages[currentIndex];
                    if (pkg.equals(defaultPkg) || imageUrls[currentIndex].equals(defaultPkg) || marketUrls[currentIndex].equals(defaultPkg) || PackageChecker.isPackageInstalled(activity, pkg)) {
                        currentIndex++;
                        if (currentIndex == packages.length) {
                            currentIndex = 0;
                        }
                    } else {
                        String url = HttpUtil.getFileName(imageUrls[currentIndex]);
                        File file = new File(cacheDir, url);
                        // The canonical-path check rejects image file names that resolve outside
                        // the cache directory.
                        boolean shown = file.exists() && isInCacheDir(file);
                        if (shown) {
                            Intent intent = new Intent();
                            String marketUrl = marketUrls[currentIndex];
                            intent.putExtra(StringTable.lines[20], marketUrl);
                            intent.putExtra(StringTable.lines[21], file.getAbsolutePath());
                            intent.setClass(activity, Deer.class);
                            activity.startActivity(intent);
                            activity.trackEvent(tag, new Object[]{marketUrl});
                        }
                        currentIndex++;
                        if (currentIndex == packages.length) {
                            currentIndex = 0;
                        }
                        // The cursor has already advanced, so the next call starts after the ad
                        // just shown.
                        if (shown) {
                            return success;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached when no entry is eligible, the image is not cached yet, or an exception
            // occurred.
            activity.trackEvent(tag, new Object[]{StringTable.lines[22]});
            success = false;
        }
        return (success);
    }

    /**
     * Falls back to the fixed website when nothing is eligible or this app is disabled; otherwise
     * opens the store for the selected entry.
     */
    public void openAd() {
        selectedIndex = nextIndex();
        if (selectedIndex == -1 || !enabled) {
            openWebsite();
            return;
        }

        openMarket();
        activity.trackEvent(StringTable.lines[23], EventSink.EMPTY_ARGS);
    }

    final void openWebsite() {
        activity.openUrl("http://game.studio.example");
        activity.trackEvent(StringTable.lines[24], new Object[]{"http://game.studio.example"});
    }

    /**
     * Builds a non-cancelable exit dialog in one of three forms. With nothing eligible it shows a
     * title with "more games" and exit buttons. With an uncached image it shows a text message
     * naming the ad title. Otherwise it shows the cached image full width. The negative button is
     * present in every form.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setNegativeButton(StringIds.cancelLabel, negativeListener);

        // nextIndex advances the cursor even if the dialog later falls back, so repeated calls
        // rotate through the ads.
        selectedIndex = nextIndex();
        if (selectedIndex == -1 || !enabled) {
            builder.setNeutralButton(StringIds.moreGame, reloadListener);
            builder.setPositiveButton(StringIds.exitGame, exitListener);
            builder.setTitle(StringIds.exitMessage);
            builder.show();

            activity.trackEvent(StringTable.lines[28], EventSink.EMPTY_ARGS);
        } else {
            builder.setPositiveButton(StringIds.exitGame, exitListener);

            String url = HttpUtil.getFileName(imageUrls[selectedIndex]);
            File file = new File(cacheDir, url);
            if (!file.exists() || !isInCacheDir(file)) {
                builder.setNeutralButton(StringIds.getItOnGoogleplay, retryListener);
                builder.setTitle(StringIds.exitMessage);
                builder.setMessage(StringTable.lines[25] + titles[selectedIndex]);
                builder.show();

                activity.trackEvent(StringTable.lines[26], EventSink.EMPTY_ARGS);
            } else {
                builder.setNeutralButton(StringIds.moreGame, reloadListener);

                ImageView imageView = new ImageView(activity);
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(imageClickListener);

                    AlertDialog alertDialog = builder.create();
                    alertDialog.setView(imageView, 0, 0, 0, 0);
                    alertDialog.setOnShowListener(new ButtonColorListener(this));
                    alertDialog.show();

                    // The layout params are read after show(), once the dialog has placed the
                    // view. The height is 0.7 of the screen height; for example, 1920 gives 1344
                    // pixels.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = (int) (activity.getScreenHeight() * 0.7f);
                    imageView.setLayoutParams(layoutParams);

                    Window window = alertDialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                } catch (Exception e) {
                    e.printStackTrace();

                    builder.setTitle(StringIds.exitMessage);
                    builder.setMessage(StringTable.lines[25] + titles[selectedIndex]);
                    builder.show();
                }

                activity.trackEvent(StringTable.lines[27], EventSink.EMPTY_ARGS);
            }
        }
    }

    /**
     * Canonical-path prefix test. The trailing separator keeps a cache of "/x/ads" from accepting
     * "/x/adsX/file".
     */
    private boolean isInCacheDir(File file) {
        try {
            String dirPath = new File(cacheDir).getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the same skip rules as showAd but does not check the cache. Returns the chosen index
     * with the cursor moved past it, or -1 when config is null or every entry is skipped.
     */
    private int nextIndex() {
        int index = -1;

        if (config != null) {
            String defaultPkg = StringTable.lines[17];
            for (int i = 0; i < packages.length; i++) {
                String pkg = packages[currentIndex];
                if (pkg.equals(defaultPkg) || imageUrls[currentIndex].equals(defaultPkg) || marketUrls[currentIndex].equals(defaultPkg) || PackageChecker.isPackageInstalled(activity, pkg)) {
                    currentIndex++;
                    if (currentIndex == packages.length) {
                        currentIndex = 0;
                    }
                } else {
                    index = currentIndex;
                    currentIndex++;
                    if (currentIndex == packages.length) {
                        currentIndex = 0;
                    }
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Requires selectedIndex to be valid. If the store app is installed, it sends a view intent
     * for the URL plus a suffix and this app's package to an explicit component, and tracks the
     * event. If the store app is missing or the intent fails, it opens the bare URL without
     * tracking.
     */
    final void openMarket() {
        String url = marketUrls[selectedIndex];
        if (PackageChecker.isPackageInstalled(activity, "com.android.vending")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url + StringTable.lines[33] + activity.getPackageName()));
                intent.setClassName(StringTable.lines[34], StringTable.lines[35]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.trackEvent(StringTable.lines[36], new Object[]{url});
                return;
            } catch (Exception e) {
                // fall back to opening the link directly
            }
        }
        activity.openUrl(url);
    }
}
