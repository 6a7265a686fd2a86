package com.talrenia.chimpanzees;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrenia.engine.event.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes for the game: shows data as a code on screen, and reads a code through the camera.
 */
public final class SecurityChecker {

	/**
	 * Side of the shown code in pixels.
	 */
	static final int SIZE = 512;

	/**
	 * Shows the data (UTF-8 text) as a QR code in a dialog. Returns false when there is nothing to
	 * show or it does not fit in a code.
	 */
	public static boolean verify(Context context, byte[] data) {
		if (data == null || data.length == 0) {
			return false;
		}
		final Bitmap bitmap;
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new QRCodeWriter().encode(new String(data, StandardCharsets.UTF_8),
					BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The dialog is built on the UI thread, as the engine calls this from its own thread.
		new Handler(Looper.getMainLooper()).post(new CodeDialogTask(context, bitmap));
		return true;
	}

	/**
	 * Opens the camera and reads frames until one holds a QR code. The callback then gets its
	 * text on the UI thread, and the camera is closed.
	 */
	public static void register(Activity activity, EventCallback callback) {
		CameraPreview camera = CameraPreview.open(activity);
		camera.start(new CodeFrameListener(activity, camera, callback));
	}

	/**
	 * Returns the text of the QR code in the frame, or null when the frame holds none.
	 */
	static String decode(byte[] nv21, int width, int height) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0,
					width, height, false);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
