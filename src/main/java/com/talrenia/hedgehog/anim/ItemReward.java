/*
 * Holds one dropped-item entry. load reads a type byte, a short id and an int count, in that
 * order, and the getters return them unchanged.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.common.io.Serializable2;

/**
 * 掉落物品描述
 * 
 */
public final class ItemReward implements Serializable2 {
	private byte type;
	private short id;
	private int count;

	public ItemReward() {

	}

	@Override
	public final void load(DataInputStream dIn ) throws IOException {
		type = dIn.readByte();
		id = dIn.readShort();
		count = dIn.readInt();
	}

	/**
	 * 获取物品类型
	 */
	public final byte getItemType() {
		return type;
	}

	/**
	 * 获取物品ID
	 */
	public final short getItemID() {
		return id;
	}

	/**
	 * 取得物品数量
	 */
	public final int getItemCount() {
		return count;
	}
}
