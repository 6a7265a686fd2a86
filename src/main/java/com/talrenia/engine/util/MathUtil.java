package com.talrenia.engine.util;

/**
 * Integer vector helpers for stepping toward a point: angle gives the direction of (dx, dy) in
 * whole degrees, length gives its length, and scaleX/scaleY split a length along such a direction.
 */
public final class MathUtil {

	private MathUtil() {
	}

	/** Direction of (dx, dy) in degrees, 0 to 359, with 90 toward larger y. */
	public static int angle(int dx, int dy) {
		int degrees = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)));
		return degrees < 0 ? degrees + 360 : degrees % 360;
	}

	/** Length of (dx, dy), truncated. */
	public static int length(int dx, int dy) {
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/** x part of length along degrees, truncated toward zero. */
	public static int scaleX(int length, int degrees) {
		return (int) (length * Math.cos(Math.toRadians(degrees)));
	}

	/** y part of length along degrees, truncated toward zero. */
	public static int scaleY(int length, int degrees) {
		return (int) (length * Math.sin(Math.toRadians(degrees)));
	}
}
