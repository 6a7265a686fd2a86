/*
 * Receives byte-count progress and error text from HttpUtil.downloadFile.
 */
package com.talrenia.util.http;

public interface DownloadListener {

	public void onProgress(int downloaded, int total);

	public void onError(String error);

}
