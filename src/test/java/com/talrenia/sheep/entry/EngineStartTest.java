package com.talrenia.sheep.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.game.Game;
import com.talrenia.jnz.callback.ProgressListener;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.CanvasRenderer;
import com.talrenia.sheep.canvas.RefCountedTexture;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The engine host starts through the project's Game on data the test writes itself: a path table
 * (under the name Game's token gives it), a 480x320 header and a font in the data folder, where
 * they take the place of the shipped ones, and a fill texture among the APK's assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EngineStartTest {

	/** The game's Activity base, recording what the engine hands its hooks. */
	public static class TestApplication extends Game {
		final List<String> calls = new ArrayList<String>();
		CanvasRenderer canvas;
		int paints, starts;

		@Override
		public void onCreate(Bundle bundle) {
			super.onCreate(bundle);
			addEventListener(new ProgressListener() {
				@Override
				public void onStart() {
					starts++;
				}

				@Override
				public void onProgress(float ratio) {
				}
			});
		}

		@Override
		public void onMessage(Canvas canvas) {
			this.canvas = (CanvasRenderer) canvas;
			canvas.fillRect(0, 0, 10, 10);
			paints++;
		}

		@Override
		public void onTouchDown(int pointer, int x, int y) {
			calls.add("down " + pointer + " " + x + " " + y);
		}

		@Override
		public void onTouchUp(int pointer, int x, int y) {
			calls.add("up " + pointer + " " + x + " " + y);
		}

		@Override
		public void onTouchDragged(int pointer, int x, int y) {
		}

		@Override
		public void releaseResources() {
			calls.add("release");
			super.releaseResources();
		}

		/** The host alone: the game's engine, which Game builds here, stays out of this test. */
		@Override
		public void updateViewportScale(int targetWidth, int targetHeight, int actualWidth, int actualHeight) {
		}

		@Override
		public Object wrapObject(Object value) {
			return value;
		}

		@Override
		public void startGame() {
		}

		@Override
		public Handler getHandler() {
			return new Handler(Looper.getMainLooper());
		}
	}

	@Before
	public void writeData() throws IOException {
		AssetLoader.initialize(Robolectric.buildActivity(TestApplication.class).get());
		String[] keys = new String[15], parts = new String[17];
		java.util.Arrays.fill(keys, "");
		java.util.Arrays.fill(parts, "");
		keys[1] = "img/";
		keys[7] = "font/";
		parts[0] = "head.bin";
		parts[12] = "fonts.bin";
		parts[15] = "fill.png";
		parts[16] = "splash.png";
		DataFiles.Bytes table = new DataFiles.Bytes();
		for (String k : keys) table.writeUTF(k);
		for (int i = 0; i < 26; i++) table.writeUTF("");
		for (String p : parts) table.writeUTF(p);
		DataFiles.write("pathtable-v1.dat", table.toByteArray());
		DataFiles.Bytes head = new DataFiles.Bytes();
		head.writeShort(480);
		head.writeShort(320);
		head.writeLong(7);
		DataFiles.write("head.bin", head.toByteArray());
		DataFiles.Bytes fonts = new DataFiles.Bytes();
		fonts.writeShort(1);
		fonts.writeUTF("f.fnt");
		fonts.writeByte(16);
		DataFiles.write("font/fonts.bin", fonts.toByteArray());
		DataFiles.write("img/en/f.fnt", ("info face=\"t\" size=16 bold=0 italic=0 charset=\"\" unicode=0 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=1,1\n"
				+ "common lineHeight=16 base=13 scaleW=16 scaleH=16 pages=1 packed=0\n"
				+ "page id=0 file=\"f.png\"\n"
				+ "chars count=1\n"
				+ "char id=65 x=0 y=0 width=8 height=12 xoffset=0 yoffset=0 xadvance=9 page=0 chnl=0\n").getBytes("UTF-8"));
		DataFiles.write("img/en/f.png", png(16));
		DataFiles.write("probe.bin", "data".getBytes("UTF-8"));

		File apk = File.createTempFile("assets", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/img/fill.png"));
		zip.write(png(4));
		zip.putNextEntry(new ZipEntry("assets/probe.bin"));
		zip.write("apk".getBytes("UTF-8"));
		zip.close();
		RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk.getAbsolutePath());
	}

	private static byte[] png(int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xffffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void frames(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void touchesReachTheHooksAndPauseHoldsTheFrames() {
		ActivityController<TestApplication> controller = Robolectric.buildActivity(TestApplication.class).setup();
		TestApplication app = controller.get();
		frames(50);
		ViewGroup content = app.findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 31, 41, 0));
		assertEquals("down 0 30 40", app.calls.get(0));
		assertEquals("up 0 31 41", app.calls.get(1));

		controller.pause();
		int paused = app.paints;
		frames(100);
		assertEquals(paused, app.paints);
		controller.resume();
		assertEquals(1, app.starts);
		frames(100);
		assertTrue(app.paints > paused);
		controller.pause().stop().destroy();
	}

	@Test
	public void clipReachesTheScissorAndDataFolderComesFirst() throws IOException {
		ActivityController<TestApplication> controller = Robolectric.buildActivity(TestApplication.class).setup();
		TestApplication app = controller.get();
		frames(50);
		AndroidGL20 gl = AndroidGL20.of(Gdx.gl);
		// The view is drawn at the display's size, so the scissor is scaled from 480x320.
		CanvasRenderer.setScale(2, 2);
		app.canvas.begin();
		app.canvas.setClip(10, 20, 100, 50);
		app.canvas.drawText("AAAA", 5, 30, 0);
		assertArrayEquals(new Object[] {20, 500, 200, 100}, gl.lastArgs("glScissor"));
		app.canvas.resetClip();
		assertArrayEquals(new Object[] {0, 0, 960, 640}, gl.lastArgs("glScissor"));
		app.canvas.end();

		assertEquals("data", new String(AssetLoader.readAssetBytes("probe.bin"), "UTF-8"));
		assertTrue(AssetLoader.getDataFile("probe.bin").delete());
		assertEquals("apk", new String(AssetLoader.readAssetBytes("probe.bin"), "UTF-8"));
		controller.pause().stop().destroy();
	}

	@Test
	public void texturesAreSharedAndMadeOnTheFrameThread() throws Exception {
		ActivityController<TestApplication> controller = Robolectric.buildActivity(TestApplication.class).setup();
		frames(50);
		DataFiles.write("tex.png", png(8));
		RefCountedTexture a = RefCountedTexture.acquire("tex.png");
		assertSame(a, RefCountedTexture.acquire("tex.png"));
		assertEquals(8, a.getWidth());
		a.release();
		assertNotNull(a.getTexture());
		a.release();
		assertNull(a.getTexture());

		final RefCountedTexture[] b = new RefCountedTexture[1];
		Thread loader = new Thread(new Runnable() {
			@Override
			public void run() {
				b[0] = RefCountedTexture.acquire("tex.png");
			}
		});
		loader.start();
		loader.join();
		assertNotSame(a, b[0]);
		assertNull(b[0].getTexture());
		frames(50);
		assertEquals(8, b[0].getWidth());
		controller.pause().stop().destroy();
	}
}
