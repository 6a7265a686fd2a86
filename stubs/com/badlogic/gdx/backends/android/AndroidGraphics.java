/*
 * Stand-in for the Android backend's AndroidGraphics: the size of the game view (the display's
 * until the view is laid out), frame timing from the headless MockGraphics, and the GL20
 * stand-in AndroidGL20, since no GL context exists here.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

public class AndroidGraphics extends MockGraphics {
	private final Activity activity;
	private final View view;
	private final GL20 gl = AndroidGL20.create();

	public AndroidGraphics(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public GL20 getGL20() {
		return gl;
	}

	@Override
	public int getWidth() {
		return view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getHeight() {
		return view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public int getBackBufferWidth() {
		return getWidth();
	}

	@Override
	public int getBackBufferHeight() {
		return getHeight();
	}
}
