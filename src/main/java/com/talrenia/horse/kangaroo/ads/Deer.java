/*
 * Activity that shows a full-screen image ad. onCreate decodes the image file named by an intent
 * extra, locks portrait or landscape from the image's aspect, and wires tap and close listeners.
 * In landscape it also watches the auto-rotate setting through a ContentObserver that onDestroy
 * unregisters. openStoreLink opens a link in the store app when that app is installed, and
 * otherwise through a generic intent.
 */
package com.talrenia.horse.kangaroo.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalterel.Tiger;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.apps.PackageChecker;

public class Deer extends Activity {

    /**
     * Registered only when onCreate finds a landscape configuration, then unregistered and nulled
     * in onDestroy.
     */
    private ContentObserver rotationObserver = new ContentChangeObserver(this, new Handler());

    static void openStoreLink(Deer deer, String url) {
        // Tries the store app first, with the package name appended to the URL. Any exception
        // there falls through to a generic intent on the bare URL.
        if (PackageChecker.isPackageInstalled(deer, "com.android.vending")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url + StringTable.lines[33] + deer.getPackageName()));
                intent.setClassName(StringTable.lines[34], StringTable.lines[35]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                deer.startActivity(intent);
                return;
            } catch (Exception e) {
                // fall through and open the link without the store app
            }
        }
        Intent intent = new Intent();
        intent.setAction(StringTable.lines[37]);
        intent.setData(Uri.parse(url));
        deer.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();

            // A missing extra or unreadable file makes decodeFile return null, so getWidth throws
            // and the catch finishes the activity.
            String imagePath = intent.getStringExtra(StringTable.lines[21]);
            Bitmap adImg = BitmapFactory.decodeFile(imagePath);
            // An image wider than tall, e.g. 1280x720, locks landscape. Square or taller, e.g.
            // 720x720 or 720x1280, locks portrait.
            if (adImg.getWidth() > adImg.getHeight()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // requestFeature must come before setContentView, or the window throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(Tiger.fullscreenAdLayout);

            BitmapDrawable bd = new BitmapDrawable(getResources(), adImg);
            View imageView = findViewById(Tiger.fullscreenAdViewId);
            imageView.setBackgroundDrawable(bd);
            imageView.setOnClickListener(new ImageClickListener(this));
            // The close button only finishes the activity.
            findViewById(Tiger.fullscreenAdCloseId).setOnClickListener(new FinishClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            // finish does not stop onCreate, so the orientation block below still runs after a
            // failure.
            finish();
        }

        // Skipped only on API 26. On every other level, a landscape configuration refines the
        // orientation and starts watching auto-rotate changes.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateOrientation();

            Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
            getApplication().getContentResolver().registerContentObserver(uri, true, rotationObserver);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the landscape choice on each restart, so a changed auto-rotate setting takes
        // effect.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateOrientation();
        }
    }

    /**
     * API 18 and up picks user landscape. API 9 to 17 picks sensor landscape only when auto-rotate
     * is on. Otherwise plain landscape is used.
     */
    final void updateOrientation() {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        // Skips the request when the wanted orientation is already set.
        if (orientation != getRequestedOrientation()) {
            setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotationObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(rotationObserver);
        }
        rotationObserver = null;
        System.gc();
    }
}
