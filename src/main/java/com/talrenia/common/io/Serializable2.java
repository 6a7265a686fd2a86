package com.talrenia.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data that is filled from a stream, and, for the saved kinds, written back in the same layout.
 */
public interface Serializable2 {
	/** Reads the fields in stream order. */
	void load(DataInputStream in) throws IOException;

	/** Writes what load reads back; read-only data writes nothing. */
	default void writeTo(DataOutputStream out) throws IOException {
	}
}
