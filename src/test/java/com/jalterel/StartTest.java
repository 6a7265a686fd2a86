package com.jalterel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.horse.kangaroo.ads.AdManager;
import com.talrenia.horse.kangaroo.billing.googleplay.GooglePlayBilling;
import com.talrenia.horse.kangaroo.signature.SignatureChecker;
import com.talrenia.horse.kangaroo.signin.GamesService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tiger starts as Android starts it (setup's steps), on the shipped data, and builds the game's
 * engine, whose post-effects scene is the game screen the frames report to; frames come at the
 * frame rate the script sets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void tigerStartsItsModulesPaintsFramesAndReleasesThem() {
        ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class).setup();
        Tiger tiger = controller.get();
        GameApi engine = GameApi.getInstance();
        assertSame(tiger, engine.getApplication());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tiger.getRequestedOrientation());
        ViewGroup gameView = tiger.findViewById(R.id.gameView);
        assertEquals(1, gameView.getChildCount());
        for (Class<?> module : new Class<?>[] {AdManager.class, GooglePlayBilling.class, GamesService.class, SignatureChecker.class}) {
            assertNotNull(module.getSimpleName(), tiger.findModule(module));
        }

        // Each frame after loading gives the game screen its progress, then the engine draws it
        // in one CanvasRenderer batch.
        AndroidGL20 gl = AndroidGL20.of(Gdx.gl);
        long before = engine.getRuntime();
        int batches = gl.count("glUseProgram");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(engine.getRuntime() > before + 1);
        assertEquals(engine.getRuntime() - before, gl.count("glUseProgram") - batches);

        controller.pause().stop().destroy();
        assertNull(engine.getFrameLoop());
        assertNull(tiger.findModule(AdManager.class));
        assertNull(tiger.findModule(SignatureChecker.class));
    }

    @Test
    public void framesComeAtTheScriptsFrameRate() {
        ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class).setup();
        GameApi engine = GameApi.getInstance();
        engine.setFps(30);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        long before = engine.getRuntime();
        // 990 ms of the looper's clock hold 30 frame intervals of 33 ms
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(990));
        assertEquals(30, engine.getRuntime() - before);
        controller.pause().stop().destroy();
    }
}
