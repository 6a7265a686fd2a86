/*
 * Stand-in for the Android backend's AndroidFileHandle: an internal file is read from the APK's
 * assets through the AssetManager; other file types behave as the plain libGDX FileHandle.
 */
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

public class AndroidFileHandle extends FileHandle {
	private final AssetManager assets;

	AndroidFileHandle(AssetManager assets, String path, FileType type) {
		super(path.replace('\\', '/'), type);
		this.assets = assets;
	}

	@Override
	public InputStream read() {
		if (type != FileType.Internal) return super.read();
		try {
			return assets.open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + file + " (" + type + ")", e);
		}
	}

	@Override
	public boolean exists() {
		if (type != FileType.Internal) return super.exists();
		try {
			assets.open(path()).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public FileHandle child(String name) {
		if (file.getPath().length() == 0) return new AndroidFileHandle(assets, name, type);
		return new AndroidFileHandle(assets, path() + "/" + name, type);
	}

	@Override
	public FileHandle sibling(String name) {
		return parent().child(name);
	}

	@Override
	public FileHandle parent() {
		String parent = file.getParent();
		return new AndroidFileHandle(assets, parent == null ? "" : parent, type);
	}
}
