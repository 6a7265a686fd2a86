package com.talrenia.hedgehog.bridge;

import com.talrenia.sheep.canvas.RecordStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Saves the engine's runtime (frames drawn) in the record store; the store of the ".run" records
 * holds it in record 0, and the engine starts from the saved count.
 */
final class RuntimeSaver {
	private static final String STORE = ".run";

	private GameEngine owner;

	RuntimeSaver(GameEngine owner) {
		this.owner = owner;
		try {
			RecordStorage.getInstance(STORE);
			if (RecordStorage.exists(0)) {
				owner.runtime = new DataInputStream(new ByteArrayInputStream(RecordStorage.load(0))).readLong();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeLong(owner.runtime);
			RecordStorage.getInstance(STORE);
			RecordStorage.save(0, bytes.toByteArray(), bytes.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void dispose() {
		owner = null;
	}
}
