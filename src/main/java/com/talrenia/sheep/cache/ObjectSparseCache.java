package com.talrenia.sheep.cache;

import android.util.SparseArray;

public final class ObjectSparseCache extends SparseArray {
}
