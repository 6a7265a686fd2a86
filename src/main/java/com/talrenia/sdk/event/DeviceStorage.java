package com.talrenia.sdk.event;

import java.io.File;

/**
 * The device storage the game may keep its own files in: the application's private directory.
 */
public class DeviceStorage {
	private final String directory;

	public DeviceStorage(String directory) {
		this.directory = directory;
	}

	public String getDirectory() {
		return directory;
	}

	public File getFile(String name) {
		return new File(directory, name);
	}
}
