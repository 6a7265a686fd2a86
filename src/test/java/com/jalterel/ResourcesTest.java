package com.jalterel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project's own layouts hold every view that the code looks up, and named strings resolve. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static void assertViews(Context context, int layout, int... ids) {
        View root = LayoutInflater.from(context).inflate(layout, null);
        for (int id : ids) {
            assertNotNull(context.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        Context context = RuntimeEnvironment.getApplication();
        assertViews(context, R.layout.admob_view, R.id.adRelativeLayout, R.id.gameView, R.id.adLinearLayout);
        assertViews(context, R.layout.browser_view, R.id.browserView, R.id.browserButtonGroup,
                R.id.webViewGoBack, R.id.webViewGoForward, R.id.webViewClose,
                R.id.webViewProgressBar, R.id.webViewContainer);
        assertViews(context, R.layout.fullscreenad_view, R.id.fullscreenAdView, R.id.fullscreenAd_Close);
        assertNotNull(LayoutInflater.from(context).inflate(R.layout.game_view, null));
    }

    @Test
    public void namesLookedUpAtRunTimeResolve() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        for (String name : new String[] {"need_permission", "allow_permission", "cancel", "notify_title", "notify_content_0"}) {
            int id = res.getIdentifier(name, "string", pkg);
            assertTrue(name, id != 0);
            assertTrue(name, res.getString(id).length() > 0);
        }
        assertTrue(res.getIdentifier("ic_launcher", "drawable", pkg) != 0);
        assertNotNull(res.getDrawable(R.drawable.ic_launcher, null));
    }
}
