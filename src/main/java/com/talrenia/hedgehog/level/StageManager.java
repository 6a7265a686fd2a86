/*
 * Holds one scene's static data and the framework services it uses, and hands level control to a
 * SaveManager. setup reads a header and per-layer actor tables from an asset stream, then
 * registers itself. setContext receives services one at a time, sorted by type. Queries on the
 * live level go through the SaveManager's current level and return -1, 0 or null when there is
 * none. An optional list of actor ids to skip is checked by isActorLoadable and cleared on every
 * transition.
 */
package com.talrenia.hedgehog.level;

import com.talrenia.hedgehog.battle.effect.BagManager;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.battle.effect.SpriteFactory;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 场景管理器
 * 
 */
public final class StageManager extends com.talrenia.hedgehog.game.GameDataBase {
	private SaveManager sceneHolder;  // 场景切换管理
    public final SaveManager getSceneHolder() {
		return sceneHolder;
	}
    public final com.talrenia.hedgehog.floatingtext.TextBatch getEffectManager() {
		return effectManager;
	}
	/*===================for enterScene===================*/
    private short[] donotLoadActorIDs; 				  // 跳过这几个编号的演员加载    
	/**
	 * Header width and height from setup; enterScene uses them as bag capacities, and they are not
	 * the pixel sizes that getMapWidth and getMapHeight return.
	 */
	private int mapWidth;
    private int mapHeight;
    /**
     * Indexed [layer][actor][k]; each actor entry gets its own short array, whose length comes
     * from a count byte in the stream.
     */
    private short[][][] sceneLayers;  		  // 叠层数据保存的地方
	public final short[][] getSceneLayer(int index) {
		return sceneLayers[index];
	}
    private short[][] actorIds;          // 保存场景中每个叠层内的演员编号	
    public final short[] getActorIds(int index) {
		return actorIds[index];
	}
    /**
     * One flag byte per actor, parallel to actorIds at the same layer and actor index.
     */
    private byte[][] actorFlags;
    public final byte[] getActorFlags(int index) {
		return actorFlags[index];
	}    
    private short sceneIndex;                 // 关卡编号
    public final short getSceneIndex() {
		return sceneIndex;
	}
    private short scrollX;
    private short scrollY;
    private short layerCount;         // 叠层数量
    private byte difficulty;
    public final byte getDifficulty() {
		return difficulty;
	}
    private byte mode; // 场景标识
    public final byte getAudioMode() {
		return mode;
	}
    /*===================for framework===================*/
    private com.talrenia.hedgehog.ui.resource.ResourceAddin audioHost;
    public final com.talrenia.hedgehog.ui.resource.ResourceAddin getAudioHost() {
		return audioHost;
	}
    private com.talrenia.hedgehog.tilemap.TileMap scriptHost;
    public final com.talrenia.hedgehog.tilemap.TileMap getScriptHost() {
		return scriptHost;
	}
    private com.talrenia.hedgehog.module.particle.ParticleManager physicsWorld;
    public final com.talrenia.hedgehog.module.particle.ParticleManager getPhysicsWorld() {
		return physicsWorld;
	}
    private com.talrenia.hedgehog.rule.ScriptEngine pathFinder;
    public final com.talrenia.hedgehog.rule.ScriptEngine getPathFinder() {
		return pathFinder;
	}
    private com.talrenia.hedgehog.module.bullet.BulletManager camera;
    public final com.talrenia.hedgehog.module.bullet.BulletManager getCamera() {
		return camera;
	}    
    private com.talrenia.hedgehog.scene.render.AssetTable assetTable;
    
    private com.talrenia.hedgehog.animation.AnimationManager stateStore;
    
    private SpriteFactory actorFactory;
    public final SpriteFactory getActorFactory() {
		return actorFactory;
	}
    public final void setActorFactory(SpriteFactory factory) { 
    	actorFactory = factory;    
    }
    /*===================for effect===================**/
    private com.talrenia.hedgehog.floatingtext.TextBatch effectManager;
    
    public StageManager() {    	
        sceneHolder = new SaveManager(this);
        effectManager = new com.talrenia.hedgehog.floatingtext.TextBatch();
    }

    @Override
    public final void setup(com.talrenia.hedgehog.bridge.GameEngine game) {
    	StringBuilder sb = AssetLoader.appendSegmentEight(new StringBuilder());
    	final String filename = sb.toString();
    	InputStream is = null;
    	// Read order must match the asset exactly: int actor total, int width, int height, short
    	// scene index, byte difficulty, byte mode, two scroll shorts, short layer count, then the
    	// layer tables.
    	try {
			is = AssetLoader.openAsset(filename);
			DataInputStream dis = new DataInputStream(is);
			final int totalAct = dis.readInt();
			mapWidth = dis.readInt();
			mapHeight = dis.readInt();
			sceneIndex = dis.readShort();
			difficulty = dis.readByte();
			mode = dis.readByte();
			scrollX = dis.readShort();
			scrollY = dis.readShort();
			// readSceneData then reads its own short count to size the layer arrays; this stored
			// value is not used for that.
			layerCount = dis.readShort();
			readSceneData(dis);
			// The template array is sized by the header total and is set only if every read above
			// succeeded.
			Level.setTemplates(new PlayerCharacter[totalAct]);
			dis.close();			
		} catch (Exception exception) {
			// 读取失败时忽略, 继续注册
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
    	// Runs even when reading failed, because the exception is swallowed above, so fields may
    	// be left partly filled or zero.
    	super.register(this);
    }

    @Override
    public final void dispose() {
    	audioHost = null;
    	scriptHost = null;
    	physicsWorld = null;
    	pathFinder = null;
    	camera = null;
    	assetTable = null;
        actorIds = null;
        actorFlags = null;
        actorFactory = null;
        sceneLayers = null;
    	// Release comes before nulling, and dispose may run only once, since a second call would
    	// reach the nulled holder and effect batch.
    	sceneHolder.release();
    	sceneHolder = null;
        donotLoadActorIDs = null;
        effectManager.release();
        effectManager = null;
    }
    
    public final void enterScene() {
    	// Both values are zero if setup failed before reading the header.
    	BagManager.getInstance().setGoodsCapacity(mapWidth);
    	BagManager.getInstance().setEquipmentCapacity(mapHeight);
    }
    
    public final void setCurrent(int curSceneIndex){
    	sceneHolder.setCurrent(curSceneIndex);
    }

    public final void setCurHero(int artisanId) {
        sceneHolder.getCurrentLevel().setEntryPoint(artisanId);
    }
    
    public final Level beginTransition(int newSceneId, com.talrenia.hedgehog.load.GameLoadHandler reason, float dtime) {
		// Floating text is recycled before the holder switches levels, and the skip list is
		// cleared after, so it applies to at most one transition.
		effectManager.recycle();
        Level level = sceneHolder.beginTransition(newSceneId, reason, dtime);
        donotLoadActorIDs = null;
        return level;
    }
    
    public final void update(){
    	sceneHolder.update();
    }
    
    /**
     * Layout: short layer count; per layer a short actor count; per actor a short id, a flag byte,
     * a count byte, then that many shorts. Example: layers 1, actors 1, id 5, flag 0, count 2
     * gives sceneLayers[0][0] a length of 2. A count byte above 127 reads as negative and the
     * allocation throws, which setup swallows.
     */
    private final void readSceneData(DataInputStream dis) throws IOException {
    	short layers = dis.readShort();
    	sceneLayers = new short[layers][][];
    	actorIds = new short[layers][];
    	actorFlags = new byte[layers][];
    	final int sz = layers;
    	for(int i=0; i<sz; i++){
    		final short actors = dis.readShort();
    		sceneLayers[i] = new short[actors][];
    		actorIds[i] = new short[actors];
    		actorFlags[i] = new byte[actors];
    		
    		for (int j = 0; j < actors; j++) {
				actorIds[i][j] = dis.readShort();
				actorFlags[i][j] = dis.readByte();
				final byte sz2 = dis.readByte();
				sceneLayers[i][j] = new short[sz2];
				for (int k = 0; k < sz2; k++) {
					sceneLayers[i][j][k] = dis.readShort();
				}
			}
    	}
    }
    
	@Override
	public final void setContext(java.lang.Object object) {
        // Checks run in this order, so an object of several matching types fills only the first
        // matching field; objects of no listed type are ignored.
        if (object instanceof com.talrenia.hedgehog.ui.resource.ResourceAddin) {
            audioHost = (com.talrenia.hedgehog.ui.resource.ResourceAddin)object;
        }else if (object instanceof com.talrenia.hedgehog.tilemap.TileMap) {
        	scriptHost = (com.talrenia.hedgehog.tilemap.TileMap)object;
        }else if (object instanceof com.talrenia.hedgehog.module.particle.ParticleManager) {
        	physicsWorld = (com.talrenia.hedgehog.module.particle.ParticleManager)object;
        }else if (object instanceof com.talrenia.hedgehog.rule.ScriptEngine) {
        	pathFinder = (com.talrenia.hedgehog.rule.ScriptEngine)object;
        }else if (object instanceof com.talrenia.hedgehog.module.bullet.BulletManager) {
        	camera = (com.talrenia.hedgehog.module.bullet.BulletManager)object;
		}else if (object instanceof com.talrenia.hedgehog.scene.render.AssetTable) {
        	assetTable = (com.talrenia.hedgehog.scene.render.AssetTable)object;
        }else if (object instanceof com.talrenia.hedgehog.animation.AnimationManager){
        	// The bank path is built from table 3 and segment six; the loaded bank is kept in the
        	// inherited field and also handed to the parent.
        	StringBuilder builder = AssetLoader.appendSegmentSix(AssetLoader.appendTable(new StringBuilder(), (byte) 3));
        	stateStore = (com.talrenia.hedgehog.animation.AnimationManager)object;
        	animationBank = stateStore.loadBank(builder.toString());
        	super.setAnimationBank(animationBank);
        }
	}
	
	/**
	 * 创建演员
	 * <pre>
	 * 关卡需符合下列条件:
	 * 1.配置创建工厂(final void setActorFactory(SpriteFactory factory))
	 * </pre>
	 * @return BattleUnit
	 * @throws NullPointerException 如果发生该异常的情况是
	 * 关卡没有配置ActorFactory
	 */
	public final BattleUnit createActor(short artisanId) {
		if (actorFactory == null) {
			throw new NullPointerException("error: 未设置ActorFactory!");
		}
		return actorFactory.create(this, artisanId);
	}
	
	/**
	 * 返回当前关卡ID
	 */
	public final int getCurSceneId(){
		return sceneHolder.getCurrent(); 
	}
	
	public final int getMapWidth() {
		// Pixel width from the current level's camera, or -1 when no level is current.
		Level level = sceneHolder.getCurrentLevel();
		return level != null ? level.getCamera().getMapPixelWidth() : -1;
	}
	
	public final int getMapHeight() {
		Level level = sceneHolder.getCurrentLevel();
		return level != null ? level.getCamera().getMapPixelHeight() : -1;
	}
	
	public final BattleUnit getActor(int index) {
		Level level = sceneHolder.getCurrentLevel();
		// Looks up by position in the level's object list, while getSceneActor looks up by type.
		return level != null ? level.getObject(index) : null;
	}
	
	public final BattleUnit getSceneActor(int index) {
		Level level = sceneHolder.getCurrentLevel();
		return level != null ? level.findByType(index) : null;
	}
	
	public final int getActorCount(int index) {
		Level level = sceneHolder.getCurrentLevel();
		// Returns -1 with no current level, while getSceneActorCount returns 0 in that case.
		return level != null ? level.countByType(index) : -1;
	}
	
	public final int getSceneActorCount() {
		Level level = sceneHolder.getCurrentLevel();
		return level != null ? level.getObjectList().size() : 0;
	}
	
	@Override
	public final boolean loadAnimation(short animationBankId) {
		// Uses key slot 3, the same table index used for the bank path in setContext.
		return super.loadAnimationBank(AssetLoader.keys[3], animationBankId);
	}
	
	public final void setDonotLoadActorIDs(short ... artisanIds) {
		// Stores the varargs array itself, so later changes to an array the caller passed in
		// change what is skipped; a call with no arguments stores an empty array, which skips
		// nothing.
		donotLoadActorIDs = artisanIds;
	}
	
	public final void clearSaveInfo(int ... sceneIds) {
		// A call with no arguments passes an empty array to removeRecords.
		sceneHolder.removeRecords(sceneIds);
	}

	public final boolean isActorLoadable(short artisanId) {
		// false 表示不加载
		if (donotLoadActorIDs != null) {
			// Linear scan: with the list {3, 7}, id 7 gives false and id 4 falls through to true.
			for (short id : donotLoadActorIDs) {
				if (id == artisanId) {
					return false;
				}
			}
		}
		return true;
	}
}
