/*
 * Reads one item index from a stream and keeps it zero-based: a stored 1 becomes 0, and a stored 0
 * becomes -1.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 아이템 인덱스.
 */
public final class ItemIndex implements StreamReadable {

	private short index;

	/*
	 *	Read-From-Stream.
	 */
	@Override
	public final StreamReadable readFrom(DataInputStream stream) throws IOException {

		//	Items are index from 1.
		index = (short) (stream.readShort() - 1);

		return this;
	}

	/*
	 *	Release.
	 */
	@Override
	public final void release() {
	}
	
	/**
	 * 인덱스.
	 */
	public final short getIndex() {
		return index;
	}
}
