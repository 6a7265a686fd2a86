package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.util.BitFlags;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Item information.
 */
public final class ItemDetail extends ItemSlotReference {
	
	//	Basic properties.
	private int weight;											//	The item weight.
	private int maxDurability;									//	Maximum usage.
	private int price;											//	Price of the item.
	
	//	Requirements.
	private short flags;										//	Flags.
	private byte grade;
	private ItemRequirement[] requiredJobs; 					//	Required jobs.
	private ItemRequirement[] requiredClasses;					//	Required class.
	private ItemRequirement[] excludedJobs;						//	Excluded jobs.
	
	private int duration;										//	The item duration (time).
	
	//	Structures.
	private StatTable properties = new StatTable(true);			//	Properties.
	
	/*
	 *	Constructor.
	 */
	
	//	@param	dataTable: The data.
	protected ItemDetail(GameData dataTable) {
		super(dataTable);
	}
	
	/**
	 * 가격.
	 */
	public final int getPrice() {
		return price;
	}
	
	/**
	 * 최대 내구도.
	 */
	public final int getMaxDurability() {
		return maxDurability;
	}
	
	/**
	 * 지속시간.
	 */
	public final int getDuration() {
		return duration;
	}
	
	/**
	 * 필요한 전직.
	 */
	public final ItemRequirement[] getRequiredJobs() {
		return requiredJobs;
	}
	
	/**
	 * 필요한 종족.
	 */
	public final ItemRequirement[] getRequiredClasses() {
		return requiredClasses;
	}
	
	/**
	 * 사용 불가능한 전직.
	 */
	public final ItemRequirement[] getExcludedJobs() {
		return excludedJobs;
	}
	
	/**
	 * 품질.
	 */
	public final byte getGrade() {
		return grade;
	}
	
	/**
	 * 판매 가능.
	 */
	public final boolean isSellable() {
		return BitFlags.test(flags, 2);
	}
	
	/**
	 * 상점 구매 가능.
	 */
	public final boolean isBindable() {
		// Inverted: true when the flag-4 test fails.
		return BitFlags.test(flags, 4) == false;
	}
	
	/**
	 * 속성값.
	 */
	public final int getPropertyValue(int value0, int value1) {
		return properties.getProperty(value0, value1);
	}
	
	/**
	 * 해당 속성 보유 여부.
	 */
	public final boolean hasProperty(int value) {
		return properties.getFlag(value);
	}
	
	/*
	 *	Read-From-Stream.
	 */
	@Override
	public final StreamReadable readFrom(DataInputStream stream) throws IOException {
		// The group and slot indices come first, ahead of this class's fields.
		super.readFrom(stream);
		
		// Stream order: weight, price, flags, grade, maxDurability, duration, properties, then the
		// three requirement arrays.
		weight = stream.readInt();
		
		//	항목의 가격.
		price = stream.readInt();
		
		//	플래그.
		flags = stream.readShort();
		
		//	품질.
		grade = stream.readByte();
		
		maxDurability = stream.readInt();
		
		duration = stream.readInt();
		
		//	속성값.
		properties.readFrom(stream);

		//	Read the requirements.
		requiredJobs = ItemRequirement.readArray(stream);
		// Each array is null when its count is zero or less, so the getters may return null.
		requiredClasses = ItemRequirement.readArray(stream);
		excludedJobs = ItemRequirement.readArray(stream);

		return this;
	}

	/*
	 *	Release.
	 */
	@Override
	public final void release() {
		// The property table is released before its reference is dropped.
		properties.release();
		properties = null;
		
		requiredJobs = null;
		requiredClasses = null;
		excludedJobs = null;
	}
}
