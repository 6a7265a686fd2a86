/*
 * Holds one item wear requirement read from a stream, and builds arrays of them from a short count
 * followed by that many records.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.common.io.Serializable2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 아이템 착용 요구조건.
 */
public final class ItemRequirement implements Serializable2 {

	/** 요구 전직. */
	public short rank;
	
	/** 요구 종족. */
	public byte kind;
	
	public boolean enabled;
	
	public int amount;

	/*
	 * 	Read-From-Stream.
	 */
	@Override
	public final void load(DataInputStream stream) throws IOException {
		// Fields are read in the order short, byte, int, boolean; this must match the stream
		// exactly, since nothing marks where each field starts.
		rank = stream.readShort();
		kind = stream.readByte();
		amount = stream.readInt();
		enabled = stream.readBoolean();
	}

	/**
	 * 요구조건 배열 생성. 불려진 스트림은 하나의 <code>short</code> (<code>count</code>)을 포함하고 있어야 한다.
	 */
	public final static ItemRequirement[] readArray(DataInputStream stream) throws IOException {
		ItemRequirement[] requirements = null;
		
		final short count = stream.readShort();
		
		// A count of zero or below reads nothing more and returns null rather than an empty array,
		// so callers must check for null.
		if (count > 0) {
			requirements = new ItemRequirement[count];
			
			for (int i = 0; i < count; i++) {
				requirements[i] = new ItemRequirement();
				requirements[i].load(stream);
			}
		}
		
		return requirements;
	}
	
}
