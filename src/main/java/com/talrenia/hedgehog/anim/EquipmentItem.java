package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 장비 아이템.
 */
public final class EquipmentItem extends ItemTemplate {
	
	private EquipmentInstance video = new EquipmentInstance(this, false);			//	가변 데이터.	
	private byte type;																//	장비 타입.
	private short limitLevel;														//	착용 레벨 제한.
	private int score;																//	장비 점수.
	private int key;
	
	//	Linked.
	public List linkedEquipment = new ArrayList();									//	[EquipmentInstance].
																
	/**
	 * 장비 스탯 테이블 (39 x 6).
	 */
	private float[][] stats = new float[39][6];
	
	/*
	 *	Constructor.
	 */
	//	@param	dataTable: The parent data table.	
	protected EquipmentItem(GameData dataTable) {
		super(dataTable);
	}
	
	/*
	 *	Release.
	 */
	@Override
	public final void release() {
		super.release();
		
		stats = null;
		video.release();
		video = null;
		
		// Each linked instance is cleared before the list is emptied; after release every field
		// used here is null.
		final Iterator e = linkedEquipment.iterator();
		
		while (e.hasNext()) {
			((EquipmentInstance) e.next()).release();
		}
		
		linkedEquipment.clear();
		linkedEquipment = null;
	}
	
	/*
	 *	Read-From-Stream.
	 */	
	@Override
	public final StreamReadable readFrom(DataInputStream stream) throws IOException {
		
		super.readFrom(stream);
		
		type 		= stream.readByte();
		limitLevel 	= stream.readShort();
		score 		= stream.readInt();
		
		// Packs type into bits 28 and up and the id into bits 16 and up, leaving the low 16 bits
		// zero; e.g. type 2, id 5 gives 0x20050000. The byte type is sign-extended, so a negative
		// type sets all high bits.
		key = (type << 28) | (getId() << 16) | 0; 

		//	Stats table. (39*6).
		{
			// Reads 39 x 6 = 234 floats row by row, so the stream must hold them in that order.
			for (int i = 0; i < stats.length; i++) {
				for (int j = 0; j < stats[i].length; j++) {
					stats[i][j] = stream.readFloat();
				}
			}
		}
		
		//	
		{
			video.load(stream);
			// Must follow the stats loop, because the level-0 change is applied against the table
			// just read.
			video.applyLevelChange(0, stats, true);
		}

		return this;
	}
	
	/*
	 *	Return the stats table.
	 */
	public final float[][] getStats() {
		return stats;
	}
	
	/*
	 *	Implements ItemTemplate.
	 */	
	@Override
	public final byte getItemType() {
		return 0;
	}
	
	//	Return the type of equipment. 
	public final byte getType() {
		return type;
	}
	
	/*
	 *	Return the level restriction level.
	 */
	public final short getLimitLevel() {
		return limitLevel;
	}
	
	//	Return the score.
	public final int getScore() {
		return score;
	}
	
	//	Return the property datas.
	public final int[] getPropertyDatas() {
		return video.getPropertyDatas();
	}
	
	//	Return the virtual data.
	public final EquipmentInstance getEquipmentData() {
		return video;
	}
	
	/*
	 * 	장비 생성.
	 */
	public final EquipmentInstance create() {
		// Each call returns video.copy() rather than the shared template instance.
		return video.copy();
	}
	
	/*
	 *	링크 된 장비 추가.
	 */
	public final boolean addLinkedEquipment(EquipmentInstance equipment) {
		// Adds only if no equal entry is present; returns false for a duplicate.
		return (linkedEquipment.contains(equipment) == false) ? linkedEquipment.add(equipment) : false;
	}
	
}
