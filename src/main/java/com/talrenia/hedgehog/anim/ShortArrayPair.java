/*
 * Holds two short arrays read from a stream. Each is prefixed by a signed byte count, so one array
 * has at most 127 elements, and release drops both arrays.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 储存两个short数组的数据对象
 * 
 */
public final class ShortArrayPair implements StreamReadable {

	protected ShortArrayPair() {

	}

	@Override
	public final void release() {
		firstArray = null;
		secondArray = null;
	}

	@Override
	public final StreamReadable readFrom(DataInputStream dataIn) throws IOException {
		// 第一个数组
		byte count = dataIn.readByte();
		firstArray = new short[count];
		for (int i = 0; i < count; i++) {
			firstArray[i] = dataIn.readShort();
		}

		// 第二个数组
		count = dataIn.readByte();
		secondArray = new short[count];
		for (int i = 0; i < count; i++) {
			secondArray[i] = dataIn.readShort();
		}

		return this;
	}

	private short[] firstArray;
	private short[] secondArray;
}
