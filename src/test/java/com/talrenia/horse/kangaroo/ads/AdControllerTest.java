package com.talrenia.horse.kangaroo.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalterel.Tiger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The house ad controller on a server response naming one game whose image is at an unreachable 127.0.0.1 port. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    private static final String IMAGE = "http://127.0.0.1:1/a.png";

    private static AdController controller(Tiger tiger, String response) {
        return new AdController((AdManager) tiger.findModule(AdManager.class), tiger, response);
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEvents")) {
            if (item.msg.endsWith(event)) {
                return true;
            }
        }
        return false;
    }

    private static String response(String titles) {
        return "{" + titles + "\"images\":\"" + IMAGE + "\",\"markets\":\"market://details?id=com.other.game\","
                + "\"packages\":\"com.other.game\",\"extras\":\"x\",\"enabled\":\"true\"}";
    }

    @Test
    public void anUncachedImageIsReportedAsNotShown() {
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        AdController ad = controller(tiger, response("\"titles\":\"Other\","));
        ShadowLog.clear();
        assertFalse(ad.showAd());
        assertTrue(logged("house_ad:not_cached"));
    }

    @Test
    public void aResponseLackingAFieldOpensTheWebsite() {
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        ShadowLog.clear();
        controller(tiger, response("")).openAd();
        assertTrue(logged("more_games:http://game.studio.example"));
    }

    @Test
    public void aFailedDownloadFreesItsImage() throws InterruptedException {
        Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
        new CacheDownloadTask(controller(tiger, response("\"titles\":\"Other\","))).run();
        // the controller's own download task may still be running
        for (int i = 0; i < 40 && AdController.downloadingFiles.contains(IMAGE); i++) {
            Thread.sleep(50);
        }
        assertFalse(AdController.downloadingFiles.contains(IMAGE));
    }
}
