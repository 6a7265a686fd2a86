/*
 * Blocking HTTP helpers: getText and postForm send POST requests, getServerTime parses getText's
 * body as a number, and downloadToFile and downloadFile save a response body to disk. getFileName
 * takes the last path segment of a URL. Each HttpClient-based method creates its own client and
 * shuts its connection manager down in finally, so the calls share no connection state. Failures
 * surface differently per method: null or 0, ResultListener codes, thrown exceptions, or
 * DownloadListener errors.
 */
package com.talrenia.util.http;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.HttpClient;

public final class HttpUtil {

	public static long getServerTime() {
		try {
			// Returns 0 when the request fails, when the status is not 200, or when the body is
			// not a plain decimal long; an empty body also makes parseLong throw.
			StringBuilder builder = getText("http://www.backend.example/api/time.php");
			if (builder != null) {
				return Long.parseLong(builder.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static StringBuilder getText(String remoteUrl) {
		// Stays null unless the status is 200; an empty 200 body gives an empty builder, and any
		// exception resets it to null.
		StringBuilder sb = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// A POST with no body; only the 20000 ms connect timeout is set here, and the read
			// timeout is left at the client's default.
			org.apache.http.client.methods.HttpPost httpRequest = new org.apache.http.client.methods.HttpPost(remoteUrl);
			org.apache.http.params.HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream in = httpResponse.getEntity().getContent();

				BufferedReader br = new BufferedReader(new InputStreamReader(in), 1024 * 10);
				String temp = null;
				sb = new StringBuilder();
				try {
					// readLine drops line terminators, so a two-line body of 12 and 34 comes back
					// as 1234.
					while ((temp = br.readLine()) != null) {
						sb.append(temp);
					}
				} finally {
					in.close();
					br.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sb = null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return sb;
	}

	/**
	 * Post form request
	 */
	public static void postForm(String url, HashMap<String, String> param, ResultListener resultListener) {
		// Each map entry becomes one form field, URL-encoded as UTF-8. The listener gets 1 and the
		// body on status 200, otherwise 0 and a status or exception message. It is called on the
		// calling thread before this method returns, and a null listener is allowed.
		List formParams = new ArrayList(param.size());
		HttpClient httpClient = new DefaultHttpClient();
		try {
			org.apache.http.client.methods.HttpEntityEnclosingRequestBase post = new org.apache.http.client.methods.HttpPost(url);
			for (Iterator<Map.Entry<String, String>> it = param.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				BasicNameValuePair nameValuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
				formParams.add(nameValuePair);
			}
			org.apache.http.client.entity.UrlEncodedFormEntity e = new org.apache.http.client.entity.UrlEncodedFormEntity(formParams, "UTF-8");
			post.setEntity(e);
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String resultString = EntityUtils.toString(response.getEntity(), "utf-8");
				if (resultListener != null) {
					resultListener.onResult(1, resultString);
				}
			} else {
				if (resultListener != null) {
					resultListener.onResult(0, "post failed, httpStatusCode=" + statusCode);
				}
			}
		} catch (Exception e) {
			if (resultListener != null) {
				resultListener.onResult(0, e.toString());
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		formParams.clear();
	}

	/**
	 * Download the content at "uri" into the file "f"
	 * 
	 * @return true, if success
	 */
	public static boolean downloadToFile(File f, String uri) throws IOException {
		boolean result = true;
		String path = f.getAbsolutePath();
		BufferedOutputStream bufferedOutputStream = null;
		HttpClient httpClient = null;

		try {
			httpClient = new DefaultHttpClient();
			StringBuffer url = new StringBuffer(uri);
			org.apache.http.client.methods.HttpGet httpGet = new org.apache.http.client.methods.HttpGet(url.toString());
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {				
				// The whole body is read into memory before the file is opened, so a large
				// download needs that much heap.
				byte[] imgData = EntityUtils.toByteArray(response.getEntity());
				try {
					// A write or close failure gives false rather than an exception. A file with
					// no parent directory makes getParentFile return null, and the resulting
					// exception also gives false.
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path));
					bufferedOutputStream.write(imgData);
				} catch (Exception e) {
					result = false;
				} finally {
					try {
						if (bufferedOutputStream != null) {
							bufferedOutputStream.close();
						}
					} catch (Exception closeError) {
						result = false;
					}
				}
			} else {
				result = false;
				StringBuffer errorText = new StringBuffer();
				errorText.append("httpStatus:");
				errorText.append(response.getStatusLine().getStatusCode());
				errorText.append(response.getStatusLine().getReasonPhrase());
				errorText.append(", Header: ");
				org.apache.http.Header[] headers = response.getAllHeaders();
				for (org.apache.http.Header header : headers) {
					errorText.append(header.getName()).append(":").append(header.getValue());
				}
			}
		} catch (org.apache.http.client.ClientProtocolException e) {
			// Network and protocol errors from execute reach the caller, unlike file errors, which
			// only make the method return false.
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Download the content at "url" into the file "f", reporting progress to
	 * the listener
	 */
	public static boolean downloadFile(String url, File f, DownloadListener listener) {
		URL downURL;
		try {
			downURL = new URL(url);
		} catch (MalformedURLException e2) {
			if (listener != null) {
				listener.onError(e2.toString());
			}
			return false;
		}
		try {
			URLConnection conn = downURL.openConnection();
			// getContentLength is -1 when the server sends no length, and that -1 is passed to the
			// listener as the total.
			int fileLength = conn.getContentLength();
			InputStream inputStream = conn.getInputStream();
			try {
				File dir = f.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream outputStream = new FileOutputStream(f);
				try {
					int downloadCount = 0;
					// Each read reports the running total before its chunk is written; reads of
					// 1204 and 500 bytes report 1204 and then 1704.
					byte[] bs = new byte[1024 + 180];
					int l = -1;
					while ((l = inputStream.read(bs)) != -1) {
						downloadCount = downloadCount + l;
						if (listener != null) {
							listener.onProgress(downloadCount, fileLength);
						}
						outputStream.write(bs, 0, l);
					}
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.onError(e.toString());
			}
			return false;
		} catch (IOException e) {
			if (listener != null) {
				listener.onError(e.toString());
			}
			return false;
		}
		return true;
	}

	public static String getFileName(String url) {
		String name = null;
		try {
			URL downloadUrl = new URL(url);
			name = downloadUrl.getPath();
			// Only the path is used, so the query is left out: path /a/b.apk with query x=1 gives
			// b.apk. A path ending in a slash gives an empty string, and a malformed URL gives
			// null.
			name = name.substring(name.lastIndexOf("/") + 1);
			return name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

}
