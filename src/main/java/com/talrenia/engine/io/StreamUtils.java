package com.talrenia.engine.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams through one shared buffer. reset empties the buffer, so each readBytes
 * follows a reset.
 */
public final class StreamUtils {
	private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public static void reset() {
		buffer.reset();
	}

	/**
	 * Reads the stream to its end and closes it. Returns null when reading fails.
	 */
	public static byte[] readBytes(InputStream in) {
		final byte[] chunk = new byte[4096];
		try {
			try {
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			return buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
