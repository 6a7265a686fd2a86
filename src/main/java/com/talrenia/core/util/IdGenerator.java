package com.talrenia.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes a stable id from a package name: the upper-case hex MD5 of its UTF-8 bytes.
 */
public final class IdGenerator {
	public static String generate(String pkg) {
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(pkg.getBytes(StandardCharsets.UTF_8));
			final StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
