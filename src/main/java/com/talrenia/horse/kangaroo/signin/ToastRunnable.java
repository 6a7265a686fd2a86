/*
 * Runnable that GamesService.handleEvent posts to the UI thread to show a short sign-in-failed
 * toast.
 */
package com.talrenia.horse.kangaroo.signin;

import android.widget.Toast;

import com.jalterel.Tiger;

final class ToastRunnable implements Runnable {
	final GamesService service;

	ToastRunnable(GamesService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Toast.makeText(service.entry, Tiger.signInFailedString, Toast.LENGTH_SHORT)
				.show();
	}
}
