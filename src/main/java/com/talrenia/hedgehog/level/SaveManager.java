/*
 * Keeps per-map layer records and the active level, builds the level for a map, and reads and
 * writes save slots. Transitions go through an ActionDispatcher holding three listeners.
 * createWipeLayer loads a map's tile map, script blocks and layer data, then restoreRecords hands
 * that layer the records whose high 16 bits name the current map. putRecord files records under
 * previous, which restoreRecords and readState set to the map just loaded. A '.dragofly' slot is
 * paired with a '.shrimp' version record under the same key, and readState reads fields in exactly
 * the order writeState writes them.
 */
package com.talrenia.hedgehog.level;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.action.ActionDispatcher;
import com.talrenia.hedgehog.action.ActionListener;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.load.GameLoadHandler;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.config.BuildConfig;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.anim.ItemAttribute;
import com.talrenia.hedgehog.anim.StreamReadable;
import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.battle.effect.BagManager;
import com.talrenia.hedgehog.battle.effect.EffectInstance;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.battle.effect.SkillInstance;
import com.talrenia.hedgehog.rule.ScriptBlock;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.RecordStorage;
import com.talrenia.sheep.entry.Application;
import com.talrenia.core.math.Bounds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A records key such as (5 << 16) | 2 = 327682 holds the int[][] for layer 2 of map 5; the map
 * half is read back as a signed short.
 */
public final class SaveManager implements AdListener2 {
	/** 记录数据，键值由(previous << 16) | 层号表示 */
	HashMap records;
	/** 上一次的地图编号 */
	int previous;
	/** 当前的地图编号 */
	int current;
	/** 当前的活动层 */
	Level activeLayer;
	/** 游戏引擎的引用 */
	private Application app;
	/** 动作监听器 */
	private ActionListener resetListener = new RefreshListener(this);
	/** 动作监听器 */
	private ActionListener loadListener = new CleanupListener(this);
	/** 动作监听器 */
	private ActionListener saveListener = new LoadListener(this);
	/** 动作调度中心 */
	private ActionDispatcher effects;
	/** 场景管理器 */
	private StageManager host;

	/**
	 * The dispatcher lives until release() disposes and nulls it, so beginTransition cannot be
	 * used after release.
	 */
	protected SaveManager(StageManager host) {
		this.host = host;
		// 初始化记录数据
		records = new HashMap();
		// 初始化游戏引擎
		app = GameApi.getInstance().getApplication();
		// 添加动作监听器
		effects = new ActionDispatcher();
		effects.addListener(resetListener);
		effects.addListener(loadListener);
		effects.addListener(saveListener);
	}

	/** 获取当前地图的ID号 */
	public final int getCurrent() {
		return current;
	}

	/** 更改当前地图的ID号 */
	public final void setCurrent(int i) {
		// A putRecord made right after this files under the map being left, since putRecord keys
		// on previous.
		previous = current;
		current = i;
	}

	/* 返回当前层 */
	public final Level getCurrentLevel() {
		return activeLayer;
	}

	/* 初始化转场的目标场景 */
	protected final Level beginTransition(int map, GameLoadHandler l, float c) {
		// activeLayer is read after dispatch returns, so the result reflects whatever the
		// listeners left there.
		effects.dispatch(l, c, 100.0F, map);
		return activeLayer;
	}

	/** 销毁一般意义的资源 */
	@Override
	public final void release() {
		if (activeLayer != null) {
			activeLayer.release();
			activeLayer = null;
		}

		// 删除人物资源 ------
		for (int i = 0; i < Level.getTemplates().length; i++) {
			PlayerCharacter actor = Level.getTemplates()[i];
			if (actor != null) {
				actor.release();
				Level.getTemplates()[i] = null;
			}
		}
		// 释放动作发生器
		effects.dispose();
		effects = null;
		EffectInstance.releaseAll();
		SkillInstance.releaseAll();
	}

	/** Loads the scene's layer and hands it the records kept for that scene. */
	Level loadNode(GameLoadHandler l, float c, float d, int i) {
		// On failure createWipeLayer returns null, so activeLayer ends up null and no records are
		// restored.
		activeLayer = createWipeLayer(l, c, d, i);
		if (activeLayer != null) {
			restoreRecords();
		}
		return activeLayer;
	}

	/** Runs the active layer's frame. */
	public final void update() {
		if (activeLayer != null) {
			activeLayer.update();
		}
	}

	/** 创建过场布景层 */
	Level createWipeLayer(GameLoadHandler l, float c, float d, int i) {
		// current changes before the try, so it holds i even if loading fails.
		current = i;
		// Progress covers c..d in thirds: with c = 10 and d = 100, step is 30, so the handler gets
		// 40 after the tile map and 70 after the script blocks.
		final float step = (d - c) / 3.0f;
		final float first = c + step;
		Level layer = null;
		try {
			final TileMap map = host.getScriptHost().getMap(current);
			// 设置百分比
			l.setProgress((int) first);
			// One builder gives two paths from the map id: appendIntC for the blocks, then, once
			// cleared, appendIntD for the layer data.
			final StringBuilder path = AssetLoader.appendIntC(
					new StringBuilder(), current);
			final ScriptBlock[] rs = host.getPathFinder().loadBlocks(
					path.toString());
			// 设置百分比
			l.setProgress((int) (step + first));
			layer = new WipeLayer(host, this);
			layer.setCamera(map);
			layer.setRegions(rs);
			path.delete(0, path.length());
			layer.load(AssetLoader.appendIntD(path, current).toString());
			// The new layer takes the records kept for its map.
			activeLayer = layer;
			restoreRecords();
		} catch (Exception e) {
			e.printStackTrace();
			layer = null;
		}
		return layer;
	}

	/** The first step of a switch: the next map starts without the scroll of the one being left. */
	final void cleanSuccessor() {
		TileMap.setScrollLeft((short) 0);
		TileMap.setScrollTop((short) 0);
	}

	/** 将属于当前地图的记录交给活动层 */
	private void restoreRecords() {
		int key;
		// Example: key 327682 has map half 5, so when current is 5 its rows go to layer 327682 &
		// 0xffff = 2.
		for (Integer k : (Set<Integer>) records.keySet()) {
			key = k.intValue();
			if (current == (short) ((key & 0xffff0000) >> 16)) {
				final int[][] is = (int[][]) records.get(key);
				activeLayer.restoreState(key & 0xffff, is);
			}
		}
		previous = current;
	}

	/** 若游戏重新开始，则重置一些数据，并删除角色实例 */
	public final void reset() {
		// 重设游戏辅助器属性
		host.getScriptHost().reset();
		// 重设相机属性
		host.getCamera().reset();
		// 清除资源载入器的缓存
		host.getAnimationBank().releaseAll();
		// 删除角色资源
		for (int i = 0; i < Level.getTemplates().length; i++) {
			// The dispatcher is kept, unlike in release(), so the manager stays usable after
			// reset.
			PlayerCharacter actor = Level.getTemplates()[i];
			if (actor != null) {
				actor.release();
				Level.getTemplates()[i] = null;
			}
		}
		// 删除活动层
		if (activeLayer != null) {
			activeLayer.release();
			activeLayer = null;
		}
		// 清除记录数据
		records.clear();
	}

	/** 添加一条指定层的记录 */
	public final void putRecord(int l, int[][] i) {
		// The layer is cast to short, so it must lie in 0..32767 or its sign bits spread over the
		// map half.
		records.put((previous << 16) | ((short) l), i);
	}

	/** 移除一批记录 */
	public final void removeRecords(int... i) {
		// Iterator removal lets entries be dropped during the walk; an empty argument list removes
		// nothing, and an id above 32767 never matches the signed map half.
		final Iterator itr = records.entrySet().iterator();
		short map;
		while (itr.hasNext()) {
			map = (short) ((((Integer) ((Map.Entry) itr.next()).getKey())
					.intValue() & 0xffff0000) >> 16);
			for (int b : i) {
				if (map == b) {
					itr.remove();
					break;
				}
			}
		}
	}

	/** 保存指定数据 */
	public final boolean save(int key, int map, String suffix) {
		try {
			final ByteArrayOutputStream b = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(b);
			// A failed nested '.shrimp' save aborts this one; any suffix other than the three
			// stores an empty record.
			if (suffix.equals(".dragofly")) {
				if (!save(key, map, ".shrimp")) {
					return false;
				}
				// 写入状态
				writeState(out, map);
			} else if (suffix.equals(".fly")) {
				// 写入系统变量
				writeGameData(out, (byte) 0);
			} else if (suffix.equals(".shrimp")) {
				// 写入存档版本(v3)
				out.writeInt(3);
			}
			final byte[] context = b.toByteArray();
			RecordStorage.getInstance(suffix);
			// 保存数据
			RecordStorage.save(key, context, context.length);
			out.close();
			b.close();
			// The debug copy is named key plus suffix, e.g. key 2 with '.fly' gives '2.fly', and
			// load falls back to it.
			if (BuildConfig.debugMode) {
				suffix = new StringBuilder().append("").append(key).append(
						suffix).toString();
				Application.saveFile("/record/", suffix, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 写入存档数据 */
	private void writeState(DataOutputStream out, int map) throws IOException {
		// Order: time, frame count, packed map id and actor count, active index, then per actor
		// states, properties, custom, unified custom, actor data and equipment, then bag, tasks,
		// type 1 and 4 variables and records.
		final GameEngine e = GameApi.getInstance();
		final GameData g = GameApi.getInstance().getGameDataAddin();
		// 游戏时间
		out.writeLong(System.currentTimeMillis());
		out.writeInt(e.frameCount);
		// 主角数据
		final PlayerCharacter[] actors = Level.getTemplates();
		out.writeInt(Bounds.pack((short) (map >= 0 ? map : current),
				(short) actors.length));
		out.writeShort(Level.getActiveIndex());
		for (int i = 0; i < actors.length; i++) {
			// Actors come from the active layer, not the templates, so its first actors.length
			// objects must be PlayerCharacters; stats are written with effects reverted and
			// equipment after they are reapplied.
			final PlayerCharacter actor = (PlayerCharacter) activeLayer
					.getObject(i);
			// 参数准备
			actor.revertEffects();
			{
				// 状态
				Bounds.write(actor.states, out);
				// 属性
				Bounds.write(actor.properties, out);
				// 自定义
				Bounds.write(actor.customData, out);
				// 统一自定义
				Bounds.write(actor.unifiedCustomData, out);
				actor.save(out);
			}
			// 参数还原
			actor.reapplyEffects();
			// 衣装
			actor.saveEquipment(out);
		}
		// 背包
		BagManager.getInstance().writeTo(out);
		// 任务数据
		final StreamReadable[] ats = g.getTasks();
		out.writeInt(ats.length);
		for (StreamReadable attribute : ats) {
			out.writeShort(((ItemAttribute) attribute).getValue());
		}
		// 写入局部变量
		writeGameData(out, (byte) 1);
		// flushState runs just before the record count is taken, so anything it puts into records
		// goes into this slot.
		activeLayer.flushState();
		// 记录数据
		out.writeInt(records.size());
		int r;
		int[][] is;
		for (Integer i : (Set<Integer>) records.keySet()) {
			r = i.intValue();
			is = (int[][]) records.get(r);
			out.writeInt(r);
			out.writeShort((short) is.length);
			for (int[] b : is) {
				// 记录数组的大小不定
				Bounds.write(b, out);
			}
		}
	}

	/** 加载指定数据 */
	public final boolean load(int key, int map, String suffix) {
		boolean success = false;
		try {
			RecordStorage.getInstance(suffix);
			byte[] context = RecordStorage.load(key);
			// With no stored record and no debug copy the method returns false.
			if (context == null) {
				if (BuildConfig.debugMode) {
					context = app.readAndCopyFile("/record/", key + suffix);
				}
				if (context == null) {
					return false;
				}
			}
			final ByteArrayInputStream b = new ByteArrayInputStream(context);
			final DataInputStream in = new DataInputStream(b);
			if (suffix.equals(".dragofly")) {
				// The version record is read first so readState can branch on saveVersion; its
				// result is ignored, so a missing '.shrimp' leaves saveVersion as it was.
				load(key, map, ".shrimp");
				// 读取状态
				readState(in, map);
			} else if (suffix.equals(".fly")) {
				// 读取系统变量
				readGameData(in, (byte) 0, (byte) 3);
			} else if (suffix.equals(".shrimp")) {
				// 读取存档版本号
				BuildConfig.saveVersion = 0;
				BuildConfig.saveVersion = in.readInt();
			}
			in.close();
			b.close();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/** 读取存档数据 */
	private void readState(DataInputStream in, int map) throws IOException {
		final GameData g = GameApi.getInstance().getGameDataAddin();
		// 游戏时间
		in.readLong();
		// 游戏帧数
		GameApi.getInstance().frameCount = in.readInt();
		// 主角数据
		final int i = in.readInt();
		// A non-negative map argument overrides the saved map; previous matches it so later
		// records file there. A stored actor count of zero means the full template length.
		current = Bounds.unpackCurrent(i);
		final short actorCount = Bounds.unpackCount(i);
		previous = current;
		if (map >= 0) {
			current = map;
			previous = current;
		}
		Level.setActiveIndex(in.readShort());
		{
			final PlayerCharacter[] actors = Level.getTemplates();
			final int actorLength = actorCount == 0 ? actors.length
					: actorCount;
			for (int j = 0; j < actorLength; j++) {
				// 角色状态
				final short[] states = Bounds.readShorts(in);
				// 角色属性
				final int[] props = Bounds.readInts(in);
				// 该数组为角色自定义数组
				final int[] actorData = Bounds.readInts(in);
				// 该数组为角色统一自定义数组(版本2)
				final int[] unifiedActorData = BuildConfig.saveVersion >= 2 ? Bounds
						.readInts(in)
						: null;
				// 实例化人物参数
				if (actors[j] == null) {
					actors[j] = (PlayerCharacter) host.createActor(states[0]);
				}
				actors[j].initState(states, actorData, unifiedActorData);
				// props is copied into the actor's existing array, which must be at least
				// props.length long.
				System.arraycopy(props, 0, actors[j].properties, 0,
						props.length);
				// 角色自定义
				if (BuildConfig.saveVersion >= 3) {
					actors[j].load(in);
				}
				// 加载衣装
				actors[j].loadEquipment(in);
			}
		}
		// 背包
		BagManager.getInstance().load(in);
		// 任务数据，多余的存档值被跳过
		final StreamReadable[] ats = g.getTasks();
		// Extra saved task values are skipped; if fewer were saved, the remaining tasks keep their
		// values.
		final int attributeCount = in.readInt();
		for (int j = 0; j < attributeCount; j++) {
			if (j < ats.length) {
				((ItemAttribute) ats[j]).setValue(in.readShort());
			} else {
				in.readShort();
			}
		}
		// 读取局部变量
		readGameData(in, (byte) 1, (byte) 4);
		// 记录数据
		final int m = in.readInt();
		// Below version 2 the count is read but no records follow; loaded records merge into the
		// map, replacing equal keys.
		if (BuildConfig.saveVersion >= 2) {
			for (int j = 0; j < m; j++) {
				// 记录键值
				final int k = in.readInt();
				// 记录数组的大小不定
				final int[][] ls = new int[in.readShort()][];
				for (int t = 0; t < ls.length; t++) {
					ls[t] = Bounds.readInts(in);
				}
				records.put(k, ls);
			}
		}
	}

	/** 存储系统变量数据 */
	private static void writeGameData(DataOutputStream out, byte scope)
			throws IOException {
		// Scope 0 covers types 0 and 3 and scope 1 types 1 and 4; the count written comes from
		// SystemVariable's totals, and readGameData uses it to stop.
		final StreamReadable[] ats = GameApi.getInstance().getGameDataAddin()
				.getSystemVariables();
		final int count;
		switch (scope) {
		case 0:
			count = SystemVariable.getScalarCount();
			break;
		case 1:
			count = SystemVariable.getArrayCount();
			break;
		default:
			count = 0;// 不保存
			break;
		}
		out.writeInt(count);
		byte type;
		for (StreamReadable attribute : ats) {
			final SystemVariable v = ((SystemVariable) attribute);
			type = v.getType();
			switch (scope) {
			case 0:
				if (type == 0 || type == 3) {
					v.writeTo(out);
				}
				break;
			case 1:
				if (type == 1 || type == 4) {
					v.writeTo(out);
				}
				break;
			}
		}
	}

	/** 读取系统变量数据 */
	private static void readGameData(DataInputStream in, byte scope1,
			byte scope2) throws IOException {
		// A counter of 0 never equals ++i, so every variable of a matching type is read.
		final int counter = in.readInt();
		final StreamReadable[] ats = GameApi.getInstance().getGameDataAddin()
				.getSystemVariables();
		byte type;
		int i = 0;
		for (StreamReadable attribute : ats) {
			final SystemVariable v = ((SystemVariable) attribute);
			type = v.getType();
			if (type == scope1 || type == scope2) {
				v.load(in);
				if (++i == counter) {
					break;
				}
			}
		}
	}
}
