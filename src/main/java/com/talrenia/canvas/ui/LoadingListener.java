package com.talrenia.canvas.ui;

/**
 * Told once when the engine has finished loading, before fonts and settings are set up.
 */
public interface LoadingListener {
	public void onLoadingFinished();
}
