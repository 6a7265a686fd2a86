package com.talrenia.sheep.cache;

import android.util.SparseIntArray;

public final class IntSparseCache extends SparseIntArray {

	public final void remove(int key) {
		super.delete(key);
	}

	@Override
	public final int get(int key) {
		return super.get(key, -1);
	}

	@Override
	public final int get(int key, int valueIfKeyNotFound) {
		return super.get(key, valueIfKeyNotFound);
	}
}
