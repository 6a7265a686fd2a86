package com.jalterel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.talrenia.horse.kangaroo.ads.AdManager;
import com.talrenia.horse.kangaroo.billing.googleplay.GooglePlayBilling;
import com.talrenia.horse.kangaroo.signature.SignatureChecker;
import com.talrenia.horse.kangaroo.signin.GamesService;
import com.talrenia.jnz.callback.ProgressListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tiger starts as Android starts it (setup's steps), on the shipped data. The game screen, which
 * the game's scene registers once the game is built, is the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private int frames;

    @Test
    public void tigerStartsItsModulesPaintsFramesAndReleasesThem() {
        ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class).create();
        Tiger tiger = controller.get();
        tiger.addEventListener(new ProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float ratio) {
                frames++;
            }
        });
        controller.start().postCreate(null).resume().visible();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tiger.getRequestedOrientation());
        ViewGroup gameView = tiger.findViewById(R.id.gameView);
        assertEquals(1, gameView.getChildCount());
        for (Class<?> module : new Class<?>[] {AdManager.class, GooglePlayBilling.class, GamesService.class, SignatureChecker.class}) {
            assertNotNull(module.getSimpleName(), tiger.findModule(module));
        }

        // Each frame paints one CanvasRenderer batch.
        AndroidGL20 gl = AndroidGL20.of(Gdx.gl);
        int before = frames;
        int batches = gl.count("glUseProgram");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(frames > before + 1);
        assertEquals(frames - before, gl.count("glUseProgram") - batches);

        controller.pause().stop().destroy();
        assertNull(tiger.findModule(AdManager.class));
        assertNull(tiger.findModule(SignatureChecker.class));
    }
}
