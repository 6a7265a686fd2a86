package com.talrenia.jnz.callback;

/**
 * Listener that should be called when progress occurs.
 */
public interface ProgressListener {
	public void onStart();
	/**
	 * Progress is given as a ratio, unlike DownloadListener, which passes byte counts.
	 */
	public void onProgress(float ratio);
}
