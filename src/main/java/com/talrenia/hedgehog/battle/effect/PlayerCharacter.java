/*
 * Extends the battle unit with level-driven stats, a hit counter shown through emitter slot 3,
 * equipped-item slots and a bag, mostly by delegating to the BagManager from
 * BagManager.getInstance(). Level changes flow from setProperty or levelUp into setLevel. setLevel
 * recomputes each property row that has values from the job's level curves and reports each change
 * through onPropertyChanged to the game UI. The hit counter is raised by addHitCount and decays in
 * clearRoundEffects once the slot-3 frame path has been stepped through. Equipment and goods
 * methods are thin wrappers that pass this character, or default sizes of 100, to the bag manager.
 * initState must run before any property setter, because setProperty reads levelInfo and initState
 * is what assigns it.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.anim.ConsumableItem;
import com.talrenia.hedgehog.anim.EquipmentInstance;
import com.talrenia.hedgehog.anim.EquipmentItem;
import com.talrenia.hedgehog.anim.ItemReward;
import com.talrenia.hedgehog.anim.ItemTemplate;
import com.talrenia.hedgehog.anim.JobLevelInfo;
import com.talrenia.hedgehog.anim.StatTable;
import com.talrenia.hedgehog.anim.TextRenderer;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.hedgehog.ui.widget.ItemSlot;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PlayerCharacter extends BattleUnit {

	//角色的等级数据
	private JobLevelInfo levelInfo;
	//属性监听器
	private ValueListener listener;
	/**
	 * Counts rounds since the last hit; clearRoundEffects advances it up to getHitFrameCount and
	 * then clears both counters.
	 */
	short animFrame;//动画帧偏移
	/**
	 * The running total is shown through the slot-3 emitter only once it exceeds 1.
	 */
	short hitCount;//命中的攻击次数
	
	
	//各槽位已经装备上的装备
	protected EquipmentInstance[][] equipped;
	private List items;//道具列表
	/**
	 * Every bag and equipment wrapper below delegates here, so none of them may be called after
	 * release, which disposes this manager and sets it to null.
	 */
	private BagManager inventory;//道具列表管理

	/**
	 * 累加命中次数，多于一次时重新显示次数效果
	 */
	final void addHitCount(int count){
		// Resetting the decay counter gives a new hit the full display lifetime again.
		animFrame = 0;
		hitCount += count;
		// A single hit shows nothing; from the second on, the old slot-3 emitter is ended and a
		// new one started with the running total, e.g. hits of 1 and then 2 show 3. The position
		// comes from getSlotMax(3) and the frames from getSlotMin(3).
		if (hitCount > 1) {
			endEmitter(gameData.getSlot(3).getIndex());
			short[] position = gameData.getSlotMax(3);
			startEmitter(hitCount, gameData.getSlot(3).getIndex(), position[0], position[1], (byte)2,
					gameData.getSlotMin(3), null);
		}
	}

	public PlayerCharacter(StageManager stageMan){
		super(stageMan);
		listener = new EffectValueListener(this);
		animFrame = 0;
		hitCount = 0;
		// One capacity per slot kind, e.g. {1, 2} gives equipped a 1-place row and a 2-place row,
		// all places starting null.
		int[] equipSlot = gameData.getExtraIds();
		this.equipped = new EquipmentInstance[equipSlot.length][];
		for(int i = 0; i < equipped.length;i++){
			equipped[i] = new EquipmentInstance[equipSlot[i]];
		}
		items = new ArrayList();
		inventory = BagManager.getInstance();
	}


	@Override
	public final void initState(short[] args, int[] values, int[] extras) {
		super.initState(args, values, extras);		
		// args[13] selects the job row in gameData.getHeroes(); the cast assumes that entry is a
		// JobLevelInfo.
		short jobIndex = args[13];
		// 39 property entries are allocated only when the superclass left properties null.
		if (properties == null) properties = new int[39];
		levelInfo = (JobLevelInfo)gameData.getHeroes()[jobIndex];
		// reset=true adds the full curve value at the start level instead of a delta, and
		// notify=false sends no UI updates during setup.
		setLevel(levelInfo.getStartLevel(), true, false);//初始化等级状态
		super.initEmitters();//状态参数初始化
		//监听
		setValueListener(listener);
	}

	/**
	 * 清除命中次数
	 */
	public final void resetHitCount() {
		hitCount = 0;
		animFrame = 0;
		// Ending the slot-3 emitter removes any count still on screen, which clearRoundEffects
		// does not do when it clears the counters.
		endEmitter(gameData.getSlot(3).getIndex());
	}
	
	/**
	 * 清楚角色身上的临时效果
	 */
	@Override
	public final void clearRoundEffects() {
		super.clearRoundEffects();	
		// After a hit, animFrame steps once per call until it reaches the frame count, and the
		// call after that clears both counters; e.g. with 4 frames a hit survives 4 calls and is
		// cleared on the fifth.
		if (hitCount > 0 && animFrame < getHitFrameCount()){
			//被攻击动画播放
			animFrame++;
		}
		else {
			//攻击动画播放完成之后
			animFrame = 0;
			hitCount = 0;
		}
	}
	
	//销毁本物体相关数据
	@Override
	public final void release() {
		// The bag manager is disposed before the superclass release and set to null, so a second
		// release call skips it.
		if(this.inventory != null){
			inventory.dispose();
			this.inventory = null;
		}
		if(items != null) items.clear();
		items = null;
		equipped = null;
		super.release();
	}


	/**
	 * 设置属性值，值改变之前会限定在合法范围内
	 */
	@Override
	public final void setProperty(final int key,int v2) {
		//检查合法性
		final int min = levelInfo.getMinValue(key);
		final int max = levelInfo.getMaxValue(key);
		if(v2 < min) v2 = min;
		else if (v2 > max) v2 = max;
		
		switch (key) {
			case 13:
				//区别这边的属性等级只能够增长不能减少
				if (v2 >= levelInfo.getMaxLevel()) {
					v2 = levelInfo.getMaxLevel();
				}
				if (v2 > properties[13]) {
					setLevel(v2, false, true);
				}
				break;
			// Writing key 14 triggers levelUp, which may spend it in steps of property 12 and
			// raise the level.
			case 14:
				super.setProperty(key, v2);
				levelUp(false);
				break;
			default:
				super.setProperty(key, v2);
		}
	}
	/**
	 * Follows the same clamping and level rule as the two-argument form; key 14 is written
	 * straight into properties, bypassing the superclass setter, before levelUp runs, and other
	 * keys pass force through.
	 */
	@Override
	public final void setProperty(final int key,int v2, boolean force) {
		//检查合法性
		final int min = levelInfo.getMinValue(key);
		final int max = levelInfo.getMaxValue(key);
		if(v2 < min) v2 = min;
		else if (v2 > max) v2 = max;
		
		switch (key) {
			case 13:
				//区别这边的属性等级只能够增长不能减少
				if (v2 >= levelInfo.getMaxLevel()) {
					v2 = levelInfo.getMaxLevel();
				}
				if (v2 > properties[13]) {
					setLevel(v2, false, true);
				}
				break;
			case 14:
				properties[key] = v2;
				levelUp(false);
				break;
			default:
				super.setProperty(key, v2,force);
		}
	}
	
	
	/**
	 * 移除一个子角色，如果删除了就返回true
	 */
	@Override
	public final boolean isSameGroup(BattleUnit child){
		// Returns true when the superclass does; otherwise true only for a ChargeEffect whose kind
		// is -1, and false for every other child.
		boolean removed = true;
		if(!super.isSameGroup(child)){
			if(child instanceof ChargeEffect){
				removed = ((ChargeEffect)child).getKind() == -1;
			}
			else removed = false;
		}
		return removed;
	}
	
	/**
	 * 信息绘制
	 */
	@Override
	protected final void drawEmitter(final Canvas canvas, final TextRenderer dataDrawer, final int lastFrame, final int currFrame, final int x, final int y, final boolean invert, final boolean stopTimer){
		// The incoming stopTimer is replaced by whether the text renderer lacks a style for slot
		// 3's index.
		super.drawEmitter(canvas, dataDrawer, lastFrame, currFrame, x, y, invert, !dataDrawer.hasStyle(gameData.getSlot(3).getIndex()));
	}
	
	/**
	 * Frames in the combo display's frame path (slot 3), the rounds one hit keeps the count alive.
	 */
	private int getHitFrameCount() {
		// getSlotMin(3) gives a frame-set group and an index inside it; the count is the length of
		// that frame's x-offset array in the stage's physics world.
		short[] frames = gameData.getSlotMin(3);
		return getStage().getPhysicsWorld().getFrameSets(frames[0])[frames[1]].getXOffsets().length;
	}

	/**
	 * 返回命中次数
	 */
	public final short getHitCount() {
		return hitCount;
	}
	
	/**
	 * 设置属性等级
	 */
	private void setLevel(final int newLv, final boolean reset, final boolean notify){
		// The old level is read before the write so that the per-row delta and the change notice
		// can compare both.
		final int oldLv = properties[13];
		properties[13] = newLv;
		if(notify && oldLv != newLv) onPropertyChanged(13);
		float[] args;
		for (int i = 0; i < properties.length; i++) {
			args = levelInfo.getRow(i);
			// Rows with no values are skipped and keep their current property value.
			if (StatTable.hasAnyValue(args)) {
				// With reset, the full value at the new level is added; otherwise only the curve
				// difference is added. E.g. curve values 100 at level 4 and 120 at level 5 add 20
				// when going from 4 to 5.
				final int offset = StatTable.evaluateCubic(newLv, args) - (reset? 0 : StatTable.evaluateCubic(oldLv, args));
				properties[i] += offset;
				// args[5] is the upper cap for the row; values above it are cut down, and values
				// below it are left alone.
				if(properties[i] > args[5]) properties[i] = (int)args[5];
				if(notify && offset != 0) onPropertyChanged(i);
			}
		}
		//同步 hp,mp
		if (properties[0] != properties[1]) {
			properties[0] = properties[1];
			if(notify) onPropertyChanged(0);
		}
		if (properties[2] != properties[3]) {
			properties[2] = properties[3];
			if(notify) onPropertyChanged(2);
		}
	}
	
	/**
	 * 检查是否达到升级的最大值并提升属性
	 * @param reset 是否重置属性到参照级别值
	 */
	public final int levelUp(final boolean reset){
		// Returns -1 only when property 12 is non-zero, the level is below max and property 14 is
		// below property 12, so that no step ran; in the other two cases it returns the current
		// level.
		int newLv = -1;
		// A zero step would make the loop below subtract nothing forever, so this case is handled
		// first.
		if (properties[12] == 0) {
			newLv = properties[13];
		}
		else if (properties[13] >= levelInfo.getMaxLevel()) {
			newLv = properties[13];
		}
		else {
			// Each pass spends one step of property 12 from property 14 and raises the level by
			// one up to the max, e.g. 250 with a step of 100 from level 3 gives level 5 with 50
			// left. Property 12 is reread each pass, so a new level's curve value applies to the
			// next step. At max level a pass still spends a step but keeps the level.
			while (properties[14] >= properties[12]) {
				properties[14] -= properties[12];
				newLv = properties[13];
				if (newLv < levelInfo.getMaxLevel()) {
					newLv++;
				}
				setLevel(newLv, reset, true);
			}
			// setFlag(2048) and the key-14 notice happen only when at least one step ran.
			if(newLv != -1){//经验改变了才通知
				setFlag(2048);
				onPropertyChanged(14);
			}
		}
		return newLv;
	}

	/**
	 * 状态更新回调
	 */
	@Override
	public final void onPropertyChanged(int key) {
		// Each change is forwarded to the game UI with this unit, the byte 1 and the property key.
		GameApi.getInstance().refreshUpdateUI(this, (byte)1, key);
	}


	@Override
	public final void copyFrom(BattleUnit sender) {}


	/**
	 * 存储到存档
	 */
	public final void save(final DataOutputStream output) throws IOException{
		// Only the four flag halves are written, as shorts in this order; load must read them back
		// in the same order.
		output.writeShort(flagsLow);
		output.writeShort(flagsHigh);
		output.writeShort(flags2Low);
		output.writeShort(flags2High);
	}
	/**
	 * 从存档读取数据
	 */
	public final void load(final DataInputStream input) throws IOException{
		flagsLow = input.readShort();
		flagsHigh = input.readShort();
		flags2Low = input.readShort();
		flags2High = input.readShort();
	}

	/**
	 * 获取所有装备过的装备
	 */
	public final List getEquipmentList(){
		return inventory.getEquipments();
	}
	
	
	/**
	 * 获取当前槽位的所有装备
	 */
	public final EquipmentInstance[] getPutOnEquipment(byte slot){
		return equipped[slot];
	}

	/**
	 * 寻找指定槽位中的空位，没有空位时返回最弱的装备位置
	 */
	public final int findWeakestSlot(byte slot){
		// Returns the first null place at once; otherwise returns the lowest-scoring piece, where
		// >= lets later ties win, e.g. scores 5, 3, 3 give index 2. A kind with zero capacity
		// returns 0.
		EquipmentInstance[] slots = getPutOnEquipment(slot);
		EquipmentInstance equip;
		int weakest = 0;
		for(int i = 0; i < slots.length; i++){
			equip = slots[i];
			if(equip == null) return i;
			if(i == 0) weakest = 0;
			else if (slots[weakest].getEquipment().getScore() >= equip.getEquipment().getScore()) {
				weakest = i;
			}
		}
		return weakest;
	}
	
	/**
	 * 保存当前使用过的装备列表
	 */
	public final void saveEquipment(final DataOutputStream output) throws IOException{
		// Walks every slot kind and place in order, writing -1 for an empty place and otherwise
		// the equipment id followed by the instance's own data; loadEquipment reads the same
		// layout back.
		EquipmentInstance[] slots;
		EquipmentInstance equip;
		for(int i = 0; i < equipped.length; i++){
			slots = equipped[i];
			for(int j = 0; j < slots.length; j++){
				equip = slots[j];
				if(equip == null){
					//还没有装备,存入无效ID
					output.writeInt(-1);
				}
				else {
					output.writeInt(equip.getEquipment().getId());
					equip.writeTo(output);	
				}
			}
		}
	}
	
	/**
	 * 加载当前使用过的装备列表
	 */
	public final void loadEquipment(DataInputStream input) throws IOException {
		EquipmentInstance[] slots;
		EquipmentInstance itemData;
		EquipmentItem equipment;
		int equipId;
		for(int i = 0; i < equipped.length; i++){
			slots = equipped[i];
			for(int j = 0; j < slots.length; j++){
				//还没装备
				if((equipId = input.readInt()) == -1){continue;}
				equipment = gameData.getEquipment(equipId);
				// A new instance is built from the template, filled from the stream and registered
				// with its template before being placed.
				itemData = equipment.create();
				itemData.load(input);
				equipment.addLinkedEquipment(itemData);
				slots[j] = itemData;
			}
		}
	}
	
	/**
	 * 是否有道具
	 */
	public final boolean hasGoods(final ConsumableItem goods){
		return inventory.containsGoods(goods);
	}
	 
	/**
	 * 添加的装备列表
	 * @param id 装备数据的索引
	 * @param count 添加的数量
	 */
	public final boolean addEquipment(final int id, final int count){
		// Counts of zero or below add nothing, yet true is returned in every case; each copy is a
		// fresh instance built from the template.
		final EquipmentItem equipment = (EquipmentItem)gameData.getEquipments()[id];
		if(count > 0){
			for(int i = 0; i < count; i++){
				addEquipment(equipment.create());	
			}
		}
		return true;
	}
	/**
	 * 添加对应的装备
	 * @param equip 需要添加的道具实例
	 */
	public final int addEquipment(final EquipmentInstance equip){
		return inventory.addEquipment(equip);
	}
	/**
	 * 丢弃对应的装备
	 */
	public final boolean dropEquipment(final EquipmentInstance equip){
		return inventory.removeEquipment(equip, true);
	}
	/**
	 * 穿上装备
	 * @param equip 需要装备的道具实例
	 */
	public final int putOnEquipment(final EquipmentInstance equip){
		return inventory.equipItem(this, equip);
		
	}
	/**
	 * 穿上装备，并且放到指定的面板
	 * @param equip 需要装备的道具实例
	 * @param plane 待装备面板的id
	 */
	public final int putOnEquipment(final EquipmentInstance equip,final int plane){
		return inventory.equipItemAt(this, equip, plane);
	}
	/**
	 * 脱下实例装备
	 */
	public final int putOffEquipment(final EquipmentInstance equip){
		return inventory.unequipItem(this, equip);
	}
	/**
	 * 获取所有装备的数目
	 */
	public final int getEquipmentListCount(){
		return inventory.getEquipmentCount();
	}
	/**
	 * 添加对应的装备到UI容器
	 */
	public final boolean addEquipment(final EquipmentInstance equip,
			final ControlContainer root, final int locationX, final int locationY){
		// Overloads that take no sizes pass 100 by 100 as the item size.
		return inventory.bindEquipmentToControl(equip, root, locationX, locationY, 100, 100);
	}
	/**
	 * 添加对应的装备到UI容器
	 */
	public final boolean addEquipment(final EquipmentInstance equip,
			final ControlContainer root, final int locationX, final int locationY, final int itemWidth, final int itemHeight){
		return inventory.bindEquipmentToControl(equip, root, locationX, locationY, itemWidth, itemHeight);
	}
	/**
	 * 穿上装备，并且放到指定的面板
	 */
	public final int putOnEquipment(final EquipmentInstance equip, final ItemSlot slotEquipment,
			final ControlContainer root, final int slotLocationX, final int slotLocationY){
		return inventory.equipItemWithControl(this, equip, slotEquipment, root, slotLocationX, slotLocationY, 100, 100);
	}
	/**
	 * 穿上装备，并且放到指定的面板
	 */
	public final int putOnEquipment(final EquipmentInstance equip, final ItemSlot slotEquipment,
			final ControlContainer root, final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight){
		return inventory.equipItemWithControl(this, equip, slotEquipment, root, slotLocationX, slotLocationY, slotWidth, slotHeight);
	}
	/**
	 * 穿上装备，并且放到指定的面板
	 */
	public final int putOnEquipment(final EquipmentInstance equip, final int plane,final ItemSlot slotEquipment,
			final ControlContainer root, final int slotLocationX, final int slotLocationY){
		return inventory.equipItemAtWithControl(this, equip, plane, slotEquipment, root, slotLocationX, slotLocationY, 100, 100);
	}
	/**
	 * 穿上装备，并且放到指定的面板
	 */
	public final int putOnEquipment(final EquipmentInstance equip, final int plane, final ItemSlot slotEquipment,
			final ControlContainer root, final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight){
		return inventory.equipItemAtWithControl(this, equip, plane, slotEquipment, root, slotLocationX, slotLocationY, slotWidth, slotHeight);
	}
	/**
	 * 脱下装备，并且放到背包面板
	 */
	public final boolean putOffEquipment(final EquipmentInstance equip, final ControlContainer root, final int slotLocationX, final int slotLocationY){
		return inventory.equipItemToControl(this, equip, root, slotLocationX, slotLocationY, 100, 100);
	}
	/**
	 * 脱下装备，并且放到背包面板
	 */
	public final boolean putOffEquipment(final EquipmentInstance equip,
			final ControlContainer root, final int slotLocationX,final int slotLocationY, final int slotWidth, final int slotHeight){
		return inventory.equipItemToControl(this, equip, root, slotLocationX, slotLocationY, slotWidth, slotHeight);
	}
	/**
	 * 丢弃对应的装备
	 */
	public final void dropEquipment(final EquipmentInstance equip, final ItemSlot slot){
		inventory.removeEquipmentFromControl(equip, true, slot);
	}
	/**
	 * 显示在UI面板上所有装备列表(根据当前UI空间匹配)
	 */
	public final void showEquipmentUI(final ControlContainer root, final int slotWidth, final int slotHeight){
		// This overload passes type -1, where the typed overloads below pass the caller's type.
		inventory.refreshEquipmentControls((byte)-1, root, slotWidth, slotHeight,100, 100);
	}
	/**
	 * 显示在UI面板上所有装备列表(根据当前UI空间匹配)
	 */
	public final void showEquipmentUI(final ControlContainer root, final int slotWidth, final int slotHeight,
			final int itemWidth, final int itemHeight){
		inventory.refreshEquipmentControls((byte)-1, root, slotWidth, slotHeight, itemWidth, itemHeight);
	}
	/**
	 * 显示在UI面板上所有特色装备列表(根据当前UI空间匹配)
	 */
	public final void showEquipmentUI(final byte type ,final ControlContainer root, final int slotWidth, final int slotHeight){
		inventory.refreshEquipmentControls(type, root, slotWidth, slotHeight,100, 100);
	}
	/**
	 * 显示在UI面板上所有特色装备列表(根据当前UI空间匹配)
	 */
	public final void showEquipmentUI(final byte type, final ControlContainer root, final int slotWidth, final int slotHeight,
			final int itemWidth, final int itemHeight){
		inventory.refreshEquipmentControls(type, root, slotWidth, slotHeight, itemWidth, itemHeight);
	}
	
	/**
	 * 重置装备栏UI
	 */
	public final void resetEquipmentUI(final ControlContainer root, final int slotLocationX, final int slotLocationY){
		// emptyShow defaults to true here, and the sizes default to 100 by 100.
		inventory.sortEquipmentsByType((byte)-1, root, slotLocationX,slotLocationY, 100, 100, true);
	}
	/**
	 * 重置装备栏UI
	 */
	public final void resetEquipmentUI(final ControlContainer root, final int slotLocationX, final int slotLocationY,final int slotWidth, final int slotHeight){
		inventory.sortEquipmentsByType((byte)-1, root, slotLocationX,slotLocationY, slotWidth, slotHeight,true);
	}
	/**
	 * 重置装备栏UI
	 */
	public final void resetEquipmentUI(final ControlContainer root, final int slotLocationX, final int slotLocationY,final int slotWidth, final int slotHeight,
			final boolean emptyShow){
		inventory.sortEquipmentsByType((byte)-1, root, slotLocationX,slotLocationY, slotWidth, slotHeight,emptyShow);
	}
	/**
	 * 重置装备栏UI
	 */
	public final void resetEquipmentUI(final byte type , final ControlContainer root, final int slotLocationX, final int slotLocationY){
		inventory.sortEquipmentsByType(type, root, slotLocationX,slotLocationY, 100, 100, true);
	}
	/**
	 * 重置装备栏UI
	 */
	public final void resetEquipmentUI(final byte type , final ControlContainer root, final int slotLocationX, final int slotLocationY,final int slotWidth, final int slotHeight){
		inventory.sortEquipmentsByType(type, root, slotLocationX,slotLocationY, slotWidth, slotHeight,true);
	}
	/**
	 * 重置装备栏UI
	 */
	public final void resetEquipmentUI(final byte type , final ControlContainer root, final int slotLocationX, final int slotLocationY,final int slotWidth, final int slotHeight,
			final boolean emptyShow){
		inventory.sortEquipmentsByType(type, root, slotLocationX,slotLocationY, slotWidth, slotHeight,emptyShow);
	}
	
	
	/**
	 * 按照脚本函数对装备排序
	 * @param funcId 脚本函数名
	 */
	public final void sortEquipment(final String funcId,boolean tailMax){
		// The comparator is looked up on the script bridge by function name; tailMax is passed
		// unchanged to the bag's sort.
		EquipmentComparator compare = GameApi.getInstance().getJsBridge().getEquipmentComparator(funcId);
		inventory.sortEquipmentsBy(compare, tailMax);
	}
	/**
	 * 按照脚本函数对道具排序
	 * @param funcId 脚本函数名
	 */
	public final void sortGoods(final String funcId,boolean tailMax){
		ElementComparator compare = GameApi.getInstance().getJsBridge().getGoodsComparator(funcId);
		inventory.sortGoodsBy(compare, tailMax);
	}
	
	/**
	 * 添加的背包列表
	 * @param goodsId 道具数据的索引
	 */
	public final boolean addGoods(final int goodsId ,final int count){
		return addGoods((ConsumableItem)gameData.getGoodsDatas()[goodsId], count);
	}
	/**
	 * 添加道具到背包中，数量为负时丢弃
	 * @param goods 道具
	 * @param count 添加道具的数量
	 */
	public final boolean addGoods(final ConsumableItem goods, final int count){
		// A negative count drops its absolute value, e.g. -3 drops 3; zero does nothing, and the
		// result is always true.
		if(count > 0) inventory.addGoods(goods, count);
		else if(count < 0) dropGoods(goods, -count);
		return true;
	}
	/**
	 * 丢弃背包中的道具
	 */
	public final void dropGoods(final ConsumableItem goods, final int count){
		inventory.removeGoods(goods, count);
	}
	/**
	 * 消耗背包中的道具
	 */
	public final int useGoods(final BattleUnit target, final ConsumableItem goods,  final int count){
		return inventory.consumeGoods(target, goods, count);
	}
	/**
	 * 获取系统背包的道具种类数量
	 */
	public final int getGoodsCount(){
		return inventory.getGoodsKindCount();
	}
	/**
	 * 获取系统背包中的道具种类
	 */
	public final List getGoodsList(){
		return inventory.getGoods();
	}
	/**
	 * 添加的背包列表
	 */
	public final boolean addGoods(final ConsumableItem goodsId ,final int count, 
			final ControlContainer root, final int slotLocationX, final int slotLocationY){
		return inventory.addGoodsToControl(goodsId, count, root, slotLocationX, slotLocationY, 100, 100);
	}
	/**
	 * 添加的背包列表
	 */
	public final boolean addGoods(final ConsumableItem goodsId ,final int count, 
			final ControlContainer root, final int slotLocationX, final int slotLocationY, final int slotWidth,final int slotHeight){
		return inventory.addGoodsToControl(goodsId, count, root, slotLocationX, slotLocationY, slotWidth, slotHeight);
	}
	/**
	 * 消耗背包中的道具
	 */
	public final boolean useGoods(final BattleUnit target, final ConsumableItem goodsId,  final int count, final ItemSlot slotGoods,final short slotindex){
		return inventory.consumeGoodsToControl(target, goodsId, count, slotGoods, slotindex);
	}
	/**
	 * 丢弃背包中的道具
	 */
	public final void dropGoods(final ConsumableItem goodsId, final int count, final ItemSlot slotGoods,final short slotindex){
		inventory.removeGoodsFromControl(goodsId, count, slotGoods, slotindex);
	}
	/**
	 * 显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void showGoodsUI(final ControlContainer root, final int slotLocationX,
			final int slotLocationY, final short plane){
		// Integer.MIN_VALUE and Integer.MAX_VALUE are passed as range begin and count when the
		// caller gives no range.
		inventory.refreshGoodsControls(root, slotLocationX, slotLocationY, 100, 100, plane, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void showGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight, final short plane){
		inventory.refreshGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void showGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight,
			final short plane, final int rangeBegin, final int rangeCount){
		inventory.refreshGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, rangeBegin, rangeCount);
	}
	
	/**
	 * 更新 显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void refreshGoodsUI(final ControlContainer root, final int slotLocationX, final int slotLocationY, final short plane){
		// Refreshes all goods controls rather than only the listed ones, with the same default
		// size and full range as showGoodsUI.
		inventory.refreshAllGoodsControls(root, slotLocationX, slotLocationY, 100, 100, plane, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 更新显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void refreshGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight,
			final short plane){
		inventory.refreshAllGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 更新显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void refreshGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight,
			final short plane, final int rangeBegin, final int rangeCount){
		inventory.refreshAllGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, rangeBegin, rangeCount);
	}
	
	/**
	 * 重置显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void resetGoodsUI(final ControlContainer root, final int slotLocationX, final int slotLocationY, final short plane){
		// Sorting the goods controls here uses emptyShow true and the full int range.
		inventory.sortGoodsControls(root, slotLocationX, slotLocationY, 100, 100, plane, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 重置显示在UI面板上所有背包列表(根据Plane匹配)
	 */
	public final void resetGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight, final short plane){
		inventory.sortGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 重置显示在UI面板上所有背包列表(根据Plane匹配)
	 * @param emptyShow 是否显示空槽位，没有实例的控件
	 */
	public final void resetGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight,
			final short plane,final boolean emptyShow){
		inventory.sortGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, emptyShow, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}
	/**
	 * 重置显示在UI面板上所有背包列表(根据Plane匹配)
	 * @param emptyShow 是否显示空槽位，没有实例的控件
	 */
	public final void resetGoodsUI(final ControlContainer root,
			final int slotLocationX, final int slotLocationY, final int slotWidth, final int slotHeight,
			final short plane,final boolean emptyShow, final int rangeBegin, final int livingsCount){
		// livingsCount is passed through as the range count.
		inventory.sortGoodsControls(root, slotLocationX, slotLocationY, slotWidth, slotHeight, plane, emptyShow, rangeBegin, livingsCount);
	}
	
	
	/**
	 * 一键合成
	 * @param itemUp 合成主件
	 * @return 合成得到的道具
	 */
	public final ItemTemplate autoComposition(final ItemTemplate itemUp){
		return inventory.composeItem(itemUp);
	}
	/**
	 * 进行分解
	 * @param item 分解的主件装备
	 * @param count 分解主件装备的数量
	 * @return 获取到的奖励
	 */
	public final ItemReward[] decompostition(final ItemTemplate item, final int count){
		// Passes this character along with the item and count; the rewards array comes straight
		// from the bag manager.
		return inventory.decomposeItem(this, item, count);
	}
	@Override
	public final void onPropertyDelta(final int evtId, final int value) {
		switch (evtId) {
			case 0:{
				// For key 0, negative deltas use slot 0 and positive deltas use slot 1, and a zero
				// delta shows nothing; both are drawn at states[7] and at states[8] plus
				// states[20].
				if (value < 0) {
					startEmitter(value,
							gameData.getSlot(0).getIndex(),
							states[7],
							(short)(states[8]+states[20]),
							gameData.getSlotMin(0),
							gameData.getSlotMax(0));
				}
				else if (value > 0) {
					startEmitter(value,
							gameData.getSlot(1).getIndex(),
							states[7],
							(short)(states[8]+states[20]),
							gameData.getSlotMin(1),
							gameData.getSlotMax(1));
				}
				break;
			}
			// Keys 2 and 16 always start an emitter, even for a zero delta, using slots 4 and 5
			// with no explicit position.
			case 2:{
				startEmitter(value,
						gameData.getSlot(4).getIndex(),
						gameData.getSlotMin(4),
						gameData.getSlotMax(4));
				break;
			}
			case 16:{
				startEmitter(value,
						gameData.getSlot(5).getIndex(),
						gameData.getSlotMin(5),
						gameData.getSlotMax(5));
				break;
			}
			default:
				break;
		}
	}
	@Override
	public final Object clone() {
		return null;
	}
	/**
	 * @see BattleUnit#calcDamage
	 */
	@Override
	protected final int calcDamage(Indexable target, int amount, int offset, byte type, boolean direct, boolean noKalive, boolean quiet, boolean forced, int dynamicVal) {
		final int result = super.calcDamage(target, amount, offset, type, direct, noKalive, quiet, forced, dynamicVal);
		// A zero result shows nothing; otherwise noKalive picks slot 2 instead of slot 0, at the
		// same position used in onPropertyDelta. The superclass result is returned unchanged.
		if (result != 0) {
			if (noKalive) {
				startEmitter(result,
						gameData.getSlot(2).getIndex(),
						states[7],
						(short)(states[8]+states[20]),
						gameData.getSlotMin(2),
						gameData.getSlotMax(2));
			}
			else {
				startEmitter(result,
						gameData.getSlot(0).getIndex(),
						states[7],
						(short)(states[8]+states[20]),
						gameData.getSlotMin(0),
						gameData.getSlotMax(0));
			}
		}
		return result;
	}
	/**
	 * @see BattleUnit#getFrameBytes
	 */
	@Override
	public final byte[][] getFrameBytes(){
		return null;
	}
}
