package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 아이템 정보.
 */
public final class ItemInfo extends StatTable {
	
	private GameData dataTable;										//	아이템 데이터 테이블.
	
	private byte category;											//	아이템 분류.
	private short[] requiredIds;
	private byte rarity;
	private int price;												//	가격.
	private int descriptionId;										//	정보.
	private short linkedIndex;										//	연결 그룹.
	private short[] effectIds, statIds;								//	효과 인덱스.
	
	/*
	 *	Constructor.
	 */
	
	//	@param	dataTable: The data table.
	protected ItemInfo(GameData dataTable) {
		super(false);
		this.dataTable = dataTable;
	}
	
	/*
	 *	Read-From-Stream.
	 */	
	@Override
	public final StreamReadable readFrom(DataInputStream stream) throws IOException {
		
		category = stream.readByte();										//	아이템 분류.	
		
		// The count is a signed byte, so at most 127 entries; a negative count throws
		// NegativeArraySizeException.
		requiredIds = new short[stream.readByte()];
		for (int i = 0; i < requiredIds.length; i++) {
			requiredIds[i] = stream.readShort();
		}
		
		rarity = stream.readByte();
		price = stream.readInt();											//	가격.
		
		descriptionId = stream.readInt();									//	정보.
		
		linkedIndex = stream.readShort();									//	연결 그룹.
		// Stored 1-based in the stream: 3 becomes index 2, and 0 becomes -1, meaning no group.
		linkedIndex--;														//	-1 == 비활성화.
		
		effectIds = new short[stream.readByte()];							//	효과 인덱스.
		for (int i = 0; i < effectIds.length; i++) {
			effectIds[i] = stream.readShort();
		}
		
		statIds = new short[stream.readByte()];
		for (int i = 0; i < statIds.length; i++) {
			statIds[i] = stream.readShort();
		}
		
		// The base table is read after this class's own fields, so the stream must put them last.
		super.readFrom(stream);
		
		return this;
	}
	
	//	Return The item category.
	public final byte getCategory() {
		return category;
	}
	
	/*
	 * 	아이템 정보 반환.
	 */
	public final String getDescription() {
		return GameApi.getInstance().getText(descriptionId);
	}
	
	/*
	 * 	연결 그룹 반환.
	 */
	public final AnimatedSprite getLinkedGroup() {
		// Returns null for no group; otherwise the text entry at linkedIndex is cast to AnimatedSprite.
		return linkedIndex == -1 ? null : (AnimatedSprite) dataTable.getTexts()[linkedIndex];
	}
	
	//	Release.
	@Override
	public final void release() {
		super.release();
		
		requiredIds = null;
		effectIds = null;
		statIds = null;
	}
}
