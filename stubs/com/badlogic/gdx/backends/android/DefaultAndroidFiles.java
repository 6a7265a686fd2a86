/*
 * Stand-in for the Android backend's DefaultAndroidFiles: internal files are the APK's assets,
 * local files lie in the app's files folder, and absolute and external paths are plain files.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

public class DefaultAndroidFiles implements Files {
	private final AssetManager assets;
	private final String localPath;

	public DefaultAndroidFiles(AssetManager assets, String localPath) {
		this.assets = assets;
		this.localPath = localPath.endsWith("/") ? localPath : localPath + "/";
	}

	@Override
	public FileHandle getFileHandle(String path, FileType type) {
		return new AndroidFileHandle(type == FileType.Internal ? assets : null, path, type);
	}

	@Override
	public FileHandle classpath(String path) {
		return getFileHandle(path, FileType.Classpath);
	}

	@Override
	public FileHandle internal(String path) {
		return getFileHandle(path, FileType.Internal);
	}

	@Override
	public FileHandle external(String path) {
		return getFileHandle(path, FileType.External);
	}

	@Override
	public FileHandle absolute(String path) {
		return getFileHandle(path, FileType.Absolute);
	}

	@Override
	public FileHandle local(String path) {
		return getFileHandle(path, FileType.Local);
	}

	@Override
	public String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	@Override
	public boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public String getLocalStoragePath() {
		return localPath;
	}

	@Override
	public boolean isLocalStorageAvailable() {
		return true;
	}
}
