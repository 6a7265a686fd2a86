/*
 * Vibrates for the given milliseconds using the vibrator stored by init, which must run first. The
 * call is skipped on API levels KITKAT and KITKAT_WATCH.
 */
package com.talrenia.sheep.canvas;

import android.os.Build;
import android.os.Vibrator;

import com.talrenia.sheep.entry.Application;

public final class VibrationHelper {
    private static Vibrator vibrator;
	
	public static void init(final Application app){
		vibrator = (Vibrator)app.getSystemService("vibrator");	
	}
	
	public static void vibrate(final int duration){
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT &&
		   Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT_WATCH){
			vibrator.vibrate(duration);
		}
	}

}
