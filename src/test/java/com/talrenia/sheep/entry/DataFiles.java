package com.talrenia.sheep.entry;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test data the tests write where the engine reads it: files in the data folder. */
public final class DataFiles {

	private DataFiles() {
	}

	/** Writes data to the file name under Application.getRootDir(), making its folders. */
	public static void write(String name, byte[] data) throws IOException {
		File file = new File(Application.getRootDir(), name);
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data);
		fos.close();
	}

	/** A data stream that keeps what is written to it. */
	public static final class Bytes extends DataOutputStream {
		public Bytes() {
			super(new ByteArrayOutputStream());
		}

		public byte[] toByteArray() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}
}
