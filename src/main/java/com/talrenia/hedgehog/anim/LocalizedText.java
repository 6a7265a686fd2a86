package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 번역된 텍스트.
 */
public final class LocalizedText implements StreamReadable {
	
	private int textId;						//	텍스트 ID.
	private int[] values;					//	프로그램 인수.
	/**
	 * Never read from the stream; it changes only through setLevel.
	 */
	private byte level;						//	겹침 갯수.
	
	protected LocalizedText() {
	}
	
	/*
	 *	Read from data stream.
	 */ 
	@Override
	public final StreamReadable readFrom(DataInputStream stream) throws IOException {
		
		textId = stream.readInt();
		// The count is a signed byte, at most 127; a negative count throws
		// NegativeArraySizeException.
		values = new int[stream.readByte()];
		
		for (int i = 0; i < values.length; i++) {
			values[i] = stream.readInt();
		}

		return this;
	}
	
	/**
	 * 텍스트.
	 */
	public final String getText() {
		return GameApi.getInstance().getText(textId);
	}
	
	/**
	 * 프로그램 인수.
	 */
	public final int[] getValues() {
		return values;
	}
	
	/**
	 * 겹침 갯수.
	 */
	public final byte getLevel() {
		return level;
	}
	
	/**
	 * 현재 몇 개가 겹쳐져 있는지.
	 */
	public final void setLevel(int level) {
		// Truncated to a byte: 300 is stored as 44.
		this.level = (byte) level;
	}
	
	/*
	 *	Release data.
	 */
	@Override
	public final void release() {
		// getValues returns null after this.
		values = null;
	}
}
