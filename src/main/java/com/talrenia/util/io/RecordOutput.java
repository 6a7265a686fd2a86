package com.talrenia.util.io;

import com.talrenia.sheep.canvas.RecordStorage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A data stream written to the named file in the record directory, the counterpart of
 * GameApi.newDataInputStream.
 */
public class RecordOutput extends DataOutputStream {
	public RecordOutput(String name) {
		super(open(name));
	}

	private static OutputStream open(String name) {
		File file = new File(RecordStorage.getDirectory() + name);
		file.getParentFile().mkdirs();
		try {
			return new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
