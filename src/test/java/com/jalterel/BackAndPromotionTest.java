package com.jalterel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tiger's jobs after the engine is up, on data files in the data folder: the back key on the
 * script's game form, and the promotion the start shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BackAndPromotionTest {

    /** Starts Tiger with these data files (name, text, ...) and runs its first frames. */
    private static ActivityController<Tiger> start(String... files) throws IOException {
        ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class);
        AssetLoader.initialize(controller.get());
        for (int i = 0; i < files.length; i += 2) {
            DataFiles.write(files[i], files[i + 1].getBytes("UTF-8"));
        }
        controller.setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static void back(Tiger tiger) {
        tiger.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void backOnTheGameFormCallsTheScriptsExitCallbackElseShowsTheExitDialog() throws IOException {
        // The script's game form stays open but hidden: no stage is loaded for it to paint.
        ActivityController<Tiger> controller = start("main.js", "var game;\n"
                + "function hs_main(engine) {\n"
                + "  game = engine;\n"
                + "  var form = new Packages.com.talrenia.hedgehog.ui.widget.Button(480, 320);\n"
                + "  engine.setGameForm(form);\n"
                + "  form.showDialog();\n"
                + "  form.hide();\n"
                + "}\n"
                + "function onExit() { game.exitApplication(); }\n");
        Tiger tiger = controller.get();
        back(tiger);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tiger.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        assertFalse(tiger.isFinishing());

        GameApi.getInstance().setExitGameCallback("onExit");
        ShadowAlertDialog.reset();
        back(tiger);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(tiger.isFinishing());
        GameApi.getInstance().getGameForm().close();
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsTheHouseAdsPromotion() throws IOException {
        // The image, a file: URL, is not downloaded (HttpClient takes none), so the dialog names the game.
        Tiger tiger = start("mouse", "house_ads={\"titles\":\"Rabbit\","
                + "\"images\":\"file:///rabbit.png\",\"markets\":\"market://details?id=com.example.rabbit\","
                + "\"packages\":\"com.example.rabbit\",\"extras\":\"\",\"enabled\":\"true\"}\n").get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Play Rabbit", shadowOf(dialog).getMessage().toString());
        assertEquals(tiger.getString(R.string.exit_game), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
