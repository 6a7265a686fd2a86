package com.talrenia.chimpanzees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.jalterel.Tiger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game shows its data as a QR code, and a camera frame of that code scans back to the data. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckerTest {

	@Test
	public void shownCodeScansBackThroughTheCamera() {
		Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
		String data = "save:42 héros";
		assertTrue(tiger.checkSignature(data.getBytes(StandardCharsets.UTF_8)));
		assertFalse(tiger.checkSignature(new byte[0]));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
		Bitmap code = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();

		// the camera sees the shown code once the game may use it
		shadowOf(tiger.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		final List<Object> scanned = new ArrayList<Object>();
		tiger.setListener(result -> scanned.add(result));
		int w = code.getWidth(), h = code.getHeight();
		byte[] blank = new byte[w * h * 3 / 2];
		CameraPreview.showFrame(blank, w, h);
		byte[] frame = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				frame[y * w + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
			}
		}
		CameraPreview.showFrame(frame, w, h);
		CameraPreview.showFrame(frame, w, h);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, scanned.size());
		assertEquals(data, scanned.get(0));
	}
}
