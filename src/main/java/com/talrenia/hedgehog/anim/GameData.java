/*
 * Loads one binary game-data asset into fifteen typed record sections plus multiplier, header,
 * slot and group fields. It then asks the inherited animationBank to load every animation index
 * those records reference, and registers itself with the base class. setup drives the load: it
 * allocates records, opens the asset and runs readFrom, which reads fields in strict stream order
 * and calls collectIds, then calls register. setContext assigns animationBank from an
 * AnimationManager. getOrCreateInstance caches sound or music instances by path, so that
 * stopInstance, stopAllInstances and dispose can later stop and close them.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.GameDataBase;
import com.talrenia.hedgehog.animation.AnimationManager;
import com.talrenia.platform.media.AnimationInstance;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.SoundClip;

/**
 * 游戏数据管理器，负责游戏数据的加载和管理
 * 
 */
public final class GameData extends GameDataBase {

	// 加载模块总数
	private static final byte RECORD_SECTION_COUNT = 15;
	// 加载模块所在数组索引
	private static final int RECORD_TASKS = 0;
	private static final int RECORD_SYSVARS = 1;
	private static final int RECORD_ACTDESCS = 2;
	private static final int RECORD_MISCDATAS = 3;
	private static final int RECORD_SKILLDATAS = 4;
	private static final int RECORD_EQUIPMENTS = 5;
	private static final int RECORD_GOODSDATAS = 6;
	private static final int RECORD_STATUSES = 7;
	private static final int RECORD_ATTRPERCENTS = 8;
	private static final int RECORD_HEROES = 9;
	private static final int RECORD_ENEMIES = 10;
	private static final int RECORD_BATTLES = 11;
	private static final int RECORD_REFSTRINGS = 12;
	private static final int RECORD_TEXTS = 13;
	private static final int RECORD_BLOCKS = 14;

	private byte priority;		//优先级
	private byte kind;			//类型
	private int version;		//版本
	private int[] extraIds;		//拓展ID
	/**
	 * Indexed first by the RECORD_* section constants, then by record position; readFrom fills it
	 * and dispose nulls it.
	 */
	private StreamReadable[][] records;
	private ItemSlotReference header;
	/**
	 * Each is a stored signed byte times 100, so a stored 3 becomes 300 and the range is -12800 to
	 * 12700.
	 */
	private int hpFactor, spFactor, atkFactor;
	// 实例缓存
	private HashMap instances = new HashMap();

	// 6个部位数据
	private ItemIndex[] slots = new ItemIndex[6];
	/**
	 * Two shorts per slot; readFrom fills [i][0] then [i][1] for the minimum, then the same two
	 * for the maximum.
	 */
	private short[][] slotMin = new short[6][2];
	private short[][] slotMax = new short[6][2];
	// 3个成员数据
	private ItemIndex[] groups = new ItemIndex[3];
	private short[][] groupMin = new short[3][2];
	private short[][] groupMax = new short[3][2];
	/**
	 * Read after the groups and before the record sections; only getChecksum exposes it.
	 */
	private short checksum;

	/**
	 * 构造函数
	 */
	public GameData() {
	}

	@Override
	public final void setup(GameEngine api) {
		StringBuilder path = new StringBuilder();
		path = AssetLoader.appendSegmentFive(path);
		String gamedataPath = path.toString();

		// Allocated before readFrom, which replaces each entry with an array sized by the count
		// read from the stream.
		records = new StreamReadable[RECORD_SECTION_COUNT][];

		// 加载数据文件
		InputStream in = null;
		try {
			in = AssetLoader.openAsset(gamedataPath);
			DataInputStream dataIn = new DataInputStream(in);

			readFrom(dataIn);

			dataIn.close();
			in.close();
		} catch (Exception ioe) {
		} finally {
			// The raw stream is closed here even when readFrom throws. The catch above absorbs any
			// Exception, so register is reached whether or not the load finished.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// 预加载数据
		super.register(this);
	}

	/**
	 * 清空所有装备
	 */
	public final void clearEquipments() {
		// Does nothing when records is not yet allocated or the equipment section is missing.
		if (records != null && records[RECORD_EQUIPMENTS] != null) {
			// 遍历所有装备
			for (int i = 0; i < records[RECORD_EQUIPMENTS].length; i++) {
				// The cast holds because readFrom creates only EquipmentItem objects in this
				// section.
				EquipmentItem equipmentInfo = (EquipmentItem) records[RECORD_EQUIPMENTS][i];
				if (equipmentInfo == null) {
					continue;
				}
				// Each linked instance is released before the list is cleared, so no released
				// entry stays reachable through the item.
				List<EquipmentInstance> linkEquipment = (List<EquipmentInstance>) equipmentInfo.linkedEquipment;
				// 清空源装备的实例数据
				for (EquipmentInstance sc : linkEquipment) {
					sc.release();
				}

				// 清空链接数据
				equipmentInfo.linkedEquipment.clear();
			}
		}
	}

	/**
	 * 释放资源的同时，清空自定义数据
	 */
	@Override
	public final void dispose() {
		// Must run before the sections are released below, because it walks the equipment section.
		clearEquipments();

		for (int i = 0; i < RECORD_SECTION_COUNT; i++) {
			if (records[i] == null) {
				continue;
			}
			for (int j = 0; j < records[i].length; j++) {
				if (records[i][j] != null) {
					records[i][j].release();
				}
				// Every slot is nulled, filled or not, so the section array keeps no references
				// before the array itself is dropped.
				records[i][j] = null;
			}

			records[i] = null;
		}
		records = null;

		// stopAllInstances skips work when the map is null, so it has to run before instances is
		// set to null.
		stopAllInstances();
		instances = null;
		//部位
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].release();
			}
			slots[i] = null;
			slotMin[i] = null;
			slotMax[i] = null;
		}
		slots = null;
		slotMin = null;
		slotMax = null;
		//成员
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null) {
				groups[i].release();
			}
			groups[i] = null;
			groupMin[i] = null;
			groupMax[i] = null;
		}
		groups = null;
		groupMin = null;
		groupMax = null;

		extraIds = null;
	}

	/**
	 * The reads must follow the asset's byte layout exactly; reading one field out of order shifts
	 * every later value.
	 */
	private void readFrom(DataInputStream in) throws IOException {
		// 倍率
		hpFactor = in.readByte() * 100;
		spFactor = in.readByte() * 100;
		atkFactor = in.readByte() * 100;
		// 优先级
		priority = in.readByte();
		// 类型
		kind = in.readByte();
		// 版本
		version = in.readInt();
		// 头部数据
		header = new ItemSlotReference(this);
		header.readFrom(in);
		// 额外ID
		extraIds = new int[in.readByte()];
		// 遍历
		for (int i = 0; i < extraIds.length; i++) {
			// The count is one signed byte, so at most 127 ids follow, each a four-byte int.
			extraIds[i] = in.readInt();
		}
		// 部位
		for (int i = 0; i < slots.length; i++) {
			// Each slot is an ItemIndex record followed by four shorts: min x, min y, max x, max y
			// in [0][1] order.
			slots[i] = new ItemIndex();
			slots[i].readFrom(in);
			slotMin[i][0] = in.readShort();
			slotMin[i][1] = in.readShort();
			slotMax[i][0] = in.readShort();
			slotMax[i][1] = in.readShort();
		}
		// 成员
		for (int i = 0; i < groups.length; i++) {
			groups[i] = new ItemIndex();
			groups[i].readFrom(in);
			groupMin[i][0] = in.readShort();
			groupMin[i][1] = in.readShort();
			groupMax[i][0] = in.readShort();
			groupMax[i][1] = in.readShort();
		}
		// The checksum sits between the fixed header block and the fifteen sections.
		checksum = in.readShort();

		// 各模块数量
		for (int i = 0; i < RECORD_SECTION_COUNT; i++) {
			// 此模块数量
			short recordCount = in.readShort();
			// Sections come back to back in index order 0 to 14, each prefixed by a signed short
			// record count.
			records[i] = new StreamReadable[recordCount];

			for (int j = 0; j < recordCount; j++) {
				StreamReadable record = null;
				// 根据模块类型创建实例
				switch (i) {
				case RECORD_TASKS:
					record = new ItemAttribute();
					break;
				case RECORD_SYSVARS:
					record = new SystemVariable();
					break;
				case RECORD_ACTDESCS:
					record = new NamedText();
					break;
				case RECORD_MISCDATAS:
					record = new LocalizedText();
					break;
				case RECORD_SKILLDATAS:
					record = new SkillData(this);
					break;
				case RECORD_EQUIPMENTS:
					record = new EquipmentItem(this);
					break;
				case RECORD_GOODSDATAS:
					record = new ConsumableItem(this);
					break;
				case RECORD_STATUSES:
					record = new ItemDetail(this);
					break;
				case RECORD_ATTRPERCENTS:
					record = new ShortArrayPair();
					break;
				case RECORD_HEROES:
					record = new JobLevelInfo();
					break;
				case RECORD_ENEMIES:
					record = new ItemInfo(this);
					break;
				case RECORD_BATTLES:
					record = new HitboxData();
					break;
				case RECORD_REFSTRINGS:
					record = new TextValue();
					break;
				case RECORD_TEXTS:
					record = new AnimatedSprite(
							this);
					break;
				case RECORD_BLOCKS:
					record = new ItemIndex();
					break;
				}

				// Each index 0 to 14 has a case, so this triggers only if the section count grows
				// past the cases.
				if (record == null) {
					throw new IllegalArgumentException(
							"gamedataFactory : type error!");
				}

				records[i][j] = record;
				// The new record reads its own bytes straight away, so the next record or section
				// starts where it stops.
				records[i][j].readFrom(in);
			}
		}

		// 搜索所有需要加载的动画
		short[] animIDs = collectIds(header, getSkillDatas(), records[RECORD_STATUSES],
				getGoodsDatas(), getEquipments(),records[RECORD_BLOCKS], records[RECORD_TEXTS]);

		// The same two table segments start the paths in setContext and in the instance methods.
		// The builder is passed both as a string and as itself.
		StringBuilder path = new StringBuilder();
		// 动画的总路径
		path = AssetLoader.appendTable(path,
				(byte) 6);
		path = AssetLoader.appendTable(path,
				(byte) 10);

		// 加载所有动画
		animationBank.loadSequenceIds(path.toString(), animIDs,
				path);
	}

	// 搜索所有动画
	private short[] collectIds(ItemSlotReference mainEquip,
			StreamReadable[] skills, StreamReadable[] statuses, StreamReadable[] goods,
			StreamReadable[] equipments, StreamReadable[] blocks, StreamReadable[] texts) {
		// 检索所有动画
		List idsList = new ArrayList();

		// 头部数据
		short headerId = mainEquip.getGroupIndex();
		// contains compares values because each short is boxed to Short. For example, a header
		// group 5 and a skill group 5 leave a single 5 in the list.
		if (!idsList.contains(headerId)) {
			idsList.add(headerId);
		}

		// 文字
		for (int i = 0; i < texts.length; i++) {
			// Ids are gathered in a fixed order: header, texts, skills, statuses, goods,
			// equipments, blocks, slots, groups. A repeated id keeps the place where it first
			// appeared.
			short spriteIndex = ((AnimatedSprite) texts[i]).getSpriteIndex();
			if (!idsList.contains(spriteIndex)) {
				idsList.add(spriteIndex);
			}
		}

		// 技能数据
		for (int i = 0; i < skills.length; i++) {
			short animIndex = ((SkillData) skills[i]).getGroupIndex();

			if (!idsList.contains(animIndex)) {
				idsList.add(animIndex);
			}
		}

		// 状态数据
		for (int i = 0; i < statuses.length; i++) {
			short animId = ((ItemDetail) statuses[i]).getGroupIndex();

			if (!idsList.contains(animId)) {
				idsList.add(animId);
			}
		}

		// 物品
		for (int i = 0; i < goods.length; i++) {
			short animIndex = ((ConsumableItem) goods[i]).getGroupIndex();

			if (!idsList.contains(animIndex)) {
				idsList.add(animIndex);
			}
		}

		// 装备
		for (int i = 0; i < equipments.length; i++) {
			short animIndex = ((EquipmentItem) equipments[i]).getGroupIndex();

			if (!idsList.contains(animIndex)) {
				idsList.add(animIndex);
			}
		}
		// 动画块
		for (int i = 0; i < blocks.length; i++) {
			short animID = ((ItemIndex) blocks[i]).getIndex();

			if (!idsList.contains(animID)) {
				idsList.add(animID);
			}
		}
		// 检测部位
		for (int i = 0; i < slots.length; i++) {
			// 取得序号
			short animID = slots[i].getIndex();

			// Slots and groups come from the fields readFrom filled before the sections, not from
			// a record section.
			if (!idsList.contains(animID)) {
				idsList.add(animID);
			}
		}
		// 检测成员动画
		for (int i = 0; i < groups.length; i++) {
			// 取得序号
			short animID = groups[i].getIndex();

			if (!idsList.contains(animID)) {
				idsList.add(animID);
			}
		}
		// 转换成short数组
		short[] ids = new short[idsList.size()];
		// Every element was added as a Short above, so the unboxing cast holds. The array length
		// equals the number of distinct ids.
		for (int i = 0; i < ids.length; i++) {
			ids[i] = (Short) idsList.get(i);
		}

		return ids;
	}
	public final int getHpFactor() {
		// Already multiplied by 100 in readFrom.
		return hpFactor;
	}

	public final int getSpFactor() {
		return spFactor;
	}

	public final int getAtkFactor() {
		return atkFactor;
	}

	public final byte getPriority() {
		return priority;
	}

	public final byte getKind() {
		return kind;
	}

	/**
	 * 取得版本号
	 */
	public final int getVersion() {
		return version;
	}

	/**
	 * 取得额外ID对象引用
	 */
	public final int[] getExtraIds() {
		// Returns the internal array itself, so writes by the caller change this object's state.
		return extraIds;
	}

	/**
	 * 取得任务数据对象引用
	 */
	public final StreamReadable[] getTasks() {
		// Section getters return the live section array, and they throw once dispose has nulled
		// records.
		return records[RECORD_TASKS];
	}

	public final StreamReadable[] getBattles() {
		return records[RECORD_BATTLES];
	}
	/**
	 * 取得技能数据对象引用
	 */
	public final StreamReadable[] getSkillDatas() {
		return records[RECORD_SKILLDATAS];
	}

	/**
	 * 取得装备对象引用
	 */
	public final StreamReadable[] getEquipments() {
		return records[RECORD_EQUIPMENTS];
	}

	/**
	 * 取得道具对象引用
	 */
	public final StreamReadable[] getGoodsDatas() {
		return records[RECORD_GOODSDATAS];
	}

	/**
	 * 取得状态对象引用
	 */
	public final StreamReadable[] getStatuses() {
		return records[RECORD_STATUSES];
	}

	/**
	 * 取得主角数据对象引用
	 */
	public final StreamReadable[] getHeroes() {
		return records[RECORD_HEROES];
	}

	/**
	 * 敌人数据
	 */
	public final StreamReadable[] getEnemies() {
		return records[RECORD_ENEMIES];
	}

	/**
	 * 取得系统变量对象数组的引用
	 */
	public final StreamReadable[] getSystemVariables() {
		return records[RECORD_SYSVARS];
	}

	/**
	 * 取得角色描述对象引用
	 */
	public final StreamReadable[] getActorDescriptions() {
		return records[RECORD_ACTDESCS];
	}

	/**
	 * 杂项数据
	 */
	public final StreamReadable[] getMiscDatas() {
		return records[RECORD_MISCDATAS];
	}

	/**
	 * 取得字符串引用对象引用
	 */
	public final StreamReadable[] getTexts() {
		return records[RECORD_TEXTS];
	}

	/**
	 * 取得动画块对象引用
	 */
	public final StreamReadable[] getBlocks() {
		return records[RECORD_BLOCKS];
	}


	/**
	 * 取得部位动画
	 */
	public final ItemIndex getSlot(int i) {
		// i must be 0 to 5 and groups take 0 to 2; other values throw
		// ArrayIndexOutOfBoundsException.
		return slots[i];
	}

	/**
	 * 取得成员动画
	 */
	public final ItemIndex getGroup(int i) {
		return groups[i];
	}

	public final short[] getSlotMin(int i) {
		// Returns the shared two-element array read for slot i, not a copy.
		return slotMin[i];
	}

	public final short[] getGroupMin(int i) {
		return groupMin[i];
	}

	public final short[] getSlotMax(int i) {
		return slotMax[i];
	}

	public final short[] getGroupMax(int i) {
		return groupMax[i];
	}

	/**
	 * 取得头部数据
	 */
	public final ItemSlotReference getHeader() {
		return header;
	}

	/**
	 * 重置所有系统变量的值（恢复到系统默认值）
	 */
	public final void resetSystemVariables() {
		// Each element is a SystemVariable, because readFrom creates only that type in this
		// section.
		StreamReadable[] sysVars = records[RECORD_SYSVARS];

		// 重置所有系统变量
		for (StreamReadable element : sysVars) {
			((SystemVariable) element).reset();
		}
	}

	/**
	 * 初始化动画控制器
	 */
	@Override
	public final void setContext(Object loader) {
		// Other loader types leave animationBank unchanged.
		if (loader instanceof AnimationManager) {
			// 创建动画控制器实例
			StringBuilder path = new StringBuilder();
			path = AssetLoader.appendTable(path, (byte) 6);
			path = AssetLoader.appendTable(path, (byte) 10);
			// Adds a sixth segment that the path in readFrom does not have.
			path = AssetLoader.appendSegmentSix(path);
			// 构造动画路径
			String animPath = path.toString();
			animationBank = ((AnimationManager) loader).loadBank(animPath);
		}
	}

	/**
	 * 取得校验和
	 */
	public final short getChecksum() {
		return this.checksum;
	}

	/**
	 * 创建一个动画实例
	 */
	public final AnimationInstance getOrCreateInstance(int type, int instanceTag) {
		StringBuilder localPath = new StringBuilder();
		
		// type indexes the reference-string section. Its text becomes the last path segment, so
		// each referenced text gets its own cache key.
		TextValue strRef = (TextValue) records[RECORD_REFSTRINGS][type];

		localPath  = AssetLoader.appendTable(localPath,(byte) 6);
		localPath  = AssetLoader.appendTable(localPath,(byte) 10);
		localPath  = AssetLoader.appendTextTagged(localPath,strRef.getText());
		String pathname = localPath.toString();

		AnimationInstance animInstance = (AnimationInstance) instances.get(pathname);

		// 创建实例
		if (animInstance == null) {
			// Tag 0 makes a sound and 1 makes music; any other tag returns null and caches
			// nothing.
			switch (instanceTag) {
			case 0:
				animInstance = SoundClip.createSound(localPath);
				break;

			case 1:
				animInstance = SoundClip.createMusic(localPath);
				break;
			}

			// 缓存此实例
			if (animInstance != null) {
				// Later calls with the same type return this cached instance until stopInstance or
				// stopAllInstances removes it.
				instances.put(pathname, animInstance);
			}
		}

		return animInstance;
	}

	/**
	 * 终止某个实例
	 */
	public final void stopInstance(int type) {
		// 构造全路径
		StringBuilder localPath = new StringBuilder();
		
		// Builds the same path as getOrCreateInstance so that the cached entry is found.
		TextValue strRef = (TextValue) records[RECORD_REFSTRINGS][type];

		localPath  = AssetLoader.appendTable(localPath,(byte) 6);
		localPath  = AssetLoader.appendTable(localPath,(byte) 10);
		localPath  = AssetLoader.appendTextTagged(localPath,strRef.getText());
		String pathname = localPath.toString();

		try {
			AnimationInstance animInstance = (AnimationInstance) instances.get(pathname);

			// 使用完成之后，立即进行关闭
			if (animInstance != null) {
				animInstance.stop();
				animInstance.close();

				// Removing the entry lets a later getOrCreateInstance create a fresh instance for
				// this path.
				instances.remove(pathname);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 终止所有动画实例
	 */
	public final void stopAllInstances() {
		if (instances != null) {
			try {
				// 遍历keySet
				Set keySet = instances.keySet();
				// The keys are copied to an array, and the loop reads values through that copy.
				Object[] keys = keySet.toArray();

				for (Object key : keys) {
					AnimationInstance animInstance = (AnimationInstance) instances.get(key);

					// 使用完成之后，立即进行关闭
					animInstance.stop();
					animInstance.close();

				}

				// 清空
				instances.clear();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 场景卸载后，关闭场景中创建的音效实例
	 */
	public final void onLevelUnloaded() {
		// Delegates to stopAllInstances, which closes every cached instance and empties the map.
		stopAllInstances();
	}

	public final SystemVariable getSystemVariate(int id) {
		// id is a position in the section; an out-of-range id throws
		// ArrayIndexOutOfBoundsException, and the cast follows the class readFrom chose.
		return (SystemVariable) records[RECORD_SYSVARS][id];
	}

	public final ItemAttribute getTask(int id) {
		return (ItemAttribute) records[RECORD_TASKS][id];
	}

	public final ConsumableItem getGoods(int id) {
		return (ConsumableItem) records[RECORD_GOODSDATAS][id];
	}

	public final JobLevelInfo getHeroData(int id) {
		return (JobLevelInfo) records[RECORD_HEROES][id];
	}

	public final ItemInfo getEnemyData(int id) {
		return (ItemInfo) records[RECORD_ENEMIES][id];
	}

	public final EquipmentItem getEquipment(int id) {
		return (EquipmentItem) records[RECORD_EQUIPMENTS][id];
	}

	public final NamedText getActorDescription(int id) {
		return (NamedText) records[RECORD_ACTDESCS][id];
	}

	public final SkillData getSkillData(int id) {
		return (SkillData) records[RECORD_SKILLDATAS][id];
	}

	@Override
	public final boolean loadAnimation(short id) {
		// Returns false for every id.
		return false;
	}
}
