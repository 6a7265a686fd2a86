/*
 * Loads a level's units from a binary asset and drives them each frame. load reads per-unit
 * attribute, property and extra arrays, builds or reuses units, and fills objectList with the
 * loaded units first; spawnCopy appends reusable copies after them. Each update rebuilds drawQueue
 * from unit flags and advances the queued units within the frame's time budget, resuming where it
 * stopped on the next call. rebuildVisibility then merges tile sprites, queued units and bullets
 * into drawOrder for draw to paint. setCamera must be called before load and start, which read the
 * tile map, and the static templates array must be set before load.
 */
package com.talrenia.hedgehog.level;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.debug.DebugSettings;
import com.talrenia.hedgehog.bullet.Bullet;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.ObjectArrayList;
import com.talrenia.hedgehog.battle.effect.Placeholder;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.rule.ScriptBlock;
import com.talrenia.hedgehog.tilemap.TileSprite;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.render.DrawHelper;
import com.talrenia.hedgehog.util.BitFlags;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.sheep.cache.ObjectSparseCache;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Level
implements AdListener2 {
    /**
     * Only the first visibleCount entries of drawQueue are valid. rebuildDrawList overwrites
     * entries in place instead of clearing, so stale units can sit beyond this count.
     */
    private int visibleCount;
    /**
     * The array is shared by every Level. load fills slot k with the unit it creates for object k,
     * and later loads reuse that unit. release never frees the units at these indices.
     */
    private static PlayerCharacter[] templates;
    private static short activeIndex;
    /**
     * isInView tests against this unit's position. load sets it to templates[0] whenever it
     * creates a template.
     */
    private static PlayerCharacter activeObject;
    /**
     * Shared stamp that rebuildVisibility raises once per sub-area pass. Comparing it with each
     * sprite's visitStamp avoids clearing every stamp between passes.
     */
    private static int frameCounter = 0;
    /**
     * Indices 0 to objects.length-1 hold the loaded units. Spawned copies follow, and each copy's
     * states[1] equals its index here.
     */
    private ArrayList objectList;
    private ObjectArrayList drawQueue;
    /**
     * Units queued by deferUpdate. Their applyDrain runs only when an update pass reaches the end
     * of the queue.
     */
    private ArrayList deferred;
    private ScriptBlock[] regions;
    private BattleUnit parent;
    private ArrayList children;
    /**
     * -1 after a completed pass. Otherwise it holds the drawQueue position where the next update
     * resumes.
     */
    private int lastIndex;
    /**
     * Created lazily in load for units with flag 32, keyed by states[24]. restoreState looks units
     * up here.
     */
    private ObjectSparseCache nameIndex;
    private TileMap camera;
    /**
     * When true, queued units advance each update and checkCollision uses checkCell instead of
     * isWalkable.
     */
    private boolean moving;
    /**
     * shakeMode, shakeAmount and shakeParam come from setMotion and are handed to each unit's
     * advance call. shakeParam is also passed to checkCell.
     */
    private byte shakeMode;
    private float shakeAmount;
    private byte shakeParam;
    private boolean disposed;
    private StageManager owner;
    private BattleUnit[] objects;
    // Draw order entries: negative values are tile cells, values below 10000 are objects, the rest are bullets.
    private ArrayList drawOrder;
    private SaveManager stateStore;
    /**
     * Bullet manager taken from the owner. typeList holds the list it returned at construction,
     * and insertSorted indexes bullet entries through that list.
     */
    private BulletManager registry;
    private ArrayList typeList;
    /**
     * Half-cycles of screen shake still to run. Its parity picks the direction each draw, and 0
     * means no shake.
     */
    private byte shakeCount;
    private byte shakeType;
    private float shakeOffset;
    /**
     * shakeTick counts from 0 up to shakeSteps before shakeCount drops, so each half-cycle lasts
     * shakeSteps + 1 draws.
     */
    private byte shakeSteps;
    /**
     * Scroll added per draw by shake types 2 and 3, equal to shakeOffset divided by shakeSteps.
     */
    private float shakeStep;
    private byte shakeTick;
    /**
     * Four helpers wrap the drawing: index 0 the tile layer, 1 tile sprites, 2 units and 3
     * bullets. applyFlags addresses them by bit.
     */
    private DrawHelper[] helpers;

    /**
     * The tile map is not set here, so setCamera must run before load or start. The owner's bullet
     * manager and its bullet list are captured once.
     */
    public Level(StageManager stageManager, SaveManager saveManager) {
        this.owner = stageManager;
        this.stateStore = saveManager;
        this.lastIndex = -1;
        this.registry = stageManager.getCamera();
        this.helpers = new DrawHelper[4];
        int i = 0;
        while (i < 4) {
            this.helpers[i] = new DrawHelper();
            ++i;
        }
        this.typeList = this.registry.getBullets();
        this.disposed = false;
    }

    public final StageManager getOwner() {
        return this.owner;
    }

    /**
     * Stream layout: a short unit count, then for each unit three sections, each a short length
     * followed by that many values. The first section holds shorts (attributes) and the other two
     * hold ints (properties and extra data). Property and extra sections of length 0 stay null.
     * Attribute 0 is the type passed to createActor and attribute 10 feeds collectTypes.
     */
    public final void load(String path) throws IOException {
        InputStream input = AssetLoader.openAsset(path);
        DataInputStream data = new DataInputStream(input);
        try {
        short count = data.readShort();
        this.objectList = new ArrayList();
        this.drawQueue = new ObjectArrayList(count);
        this.objects = new BattleUnit[count];
        short[][] attributes = new short[count][];
        int[][] properties = new int[count][];
        int[][] extraData = new int[count][];
        for (int k = 0; k < count; ++k) {
            short length = data.readShort();
            attributes[k] = new short[length];
            int m = 0;
            while (m < length) {
                attributes[k][m] = data.readShort();
                ++m;
            }
            length = data.readShort();
            if (length > 0) {
                properties[k] = new int[length];
                m = 0;
                while (m < length) {
                    properties[k][m] = data.readInt();
                    ++m;
                }
            }
            short extraLength = data.readShort();
            if (extraLength > 0) {
                extraData[k] = new int[extraLength];
                m = 0;
                while (m < extraLength) {
                    extraData[k][m] = data.readInt();
                    ++m;
                }
            }
            // Indices below templates.length share one unit across loads. The first load creates
            // it and later loads reuse it with its hit count reset, while higher indices get a
            // fresh unit each load.
            short type = attributes[k][0];
            if (k < Level.templates.length) {
                if (Level.templates[k] == null) {
                    this.objects[k] = this.owner.createActor(type);
                    Level.templates[k] = (PlayerCharacter)this.objects[k];
                    activeObject = templates[0];
                } else {
                    this.objects[k] = templates[k];
                    Level.templates[k].resetHitCount();
                }
            } else {
                this.objects[k] = this.owner.createActor(type);
            }
            // Each unit is bound to this level before its state is set up, so initState and later
            // calls can reach the level.
            this.objects[k].setBattleField(this);
        }
        // Animation sequence ids are loaded once for the distinct loadable types, using the table
        // text from AssetLoader with the same builder passed along.
        StringBuilder stringBuilder = AssetLoader.appendTable(new StringBuilder(), (byte)3);
        String table = stringBuilder.toString();
        short[] types = this.collectTypes(attributes);
        this.owner.getAnimationBank().loadSequenceIds(table, types, stringBuilder);
        for (int k = 0; k < this.objects.length; ++k) {
            BattleUnit battleUnit = this.objects[k];
            // Units whose states already exist, such as a reused template, skip initState. They
            // keep their values and are not added to nameIndex here.
            if (battleUnit.states == null) {
                battleUnit.initState(attributes[k], properties[k], extraData[k]);
                if (battleUnit.checkFlag(32)) {
                    if (this.nameIndex == null) {
                        this.nameIndex = new ObjectSparseCache();
                    }
                    this.nameIndex.put(battleUnit.states[24], battleUnit);
                }
            }
            battleUnit.ensureAnimationNode();
        }
        // Capacity covers every loaded unit plus every tile sprite, the entries rebuildVisibility
        // adds before any bullets.
        this.drawOrder = new ArrayList(this.objects.length + this.camera.getSprites().length);
        } finally {
            // The stream is closed even when reading fails. In that case objectList stays empty
            // and no hooks run.
            data.close();
        }
        // Hooks run after the stream is closed. Each unit is added to objectList only after its
        // own hook, so a hook sees only the units before it in the list.
        for (BattleUnit battleUnit : this.objects) {
            battleUnit.triggerHook();
            this.objectList.add(battleUnit);
        }
    }

    /**
     * The index refers to objectList. The cast fails if that entry is not a PlayerCharacter.
     */
    public final void setEntryPoint(int index) {
        Level.activeObject = (PlayerCharacter)this.objectList.get(index);
        Level.activeIndex = (short)index;
    }

    public static void setTemplates(PlayerCharacter[] playerCharacters) {
        templates = playerCharacters;
    }

    public static PlayerCharacter[] getTemplates() {
        return templates;
    }

    public static short getActiveIndex() {
        return activeIndex;
    }

    public static void setActiveIndex(short index) {
        activeIndex = index;
    }

    /**
     * Bit i (0 to 3) gives helper i the tint. Bit i+4 sets its tint mode to 0, otherwise -1; the
     * shift binds after the addition, so it reads 1 << (i+4). For example, flags 0x13 tints
     * helpers 0 and 1, gives helper 0 mode 0, and gives the rest mode -1.
     */
    public final void applyFlags(short flags, int tint) {
        int i = 0;
        while (i < 4) {
            if (BitFlags.isSet(flags, 1 << i)) {
                this.helpers[i].setTint(tint);
            }
            this.helpers[i].setTintMode(BitFlags.isSet(flags, 1 << i + 4) ? 0 : -1);
            ++i;
        }
    }

    public final short getCameraX() {
        return this.camera.getZOrder();
    }

    public final short getCameraY() {
        return this.camera.getPriority();
    }

    // Reuses a free dynamic copy of the same kind, or appends a new clone after the loaded objects.
    public final BattleUnit spawnCopy(BattleUnit source) {
        BattleUnit copy;
        for (int index = this.objects.length; index < this.objectList.size(); ++index) {
            copy = (BattleUnit)this.objectList.get(index);
            if (copy.isReusable() && source.states[0] == copy.states[0]) {
                copy.copyFrom(source);
                copy.states[1] = (short)index;
                return copy;
            }
        }
        copy = (BattleUnit)source.clone();
        copy.states[1] = (short)this.objectList.size();
        this.objectList.add(copy);
        return copy;
    }

    /**
     * Only copies are flagged removed. They stay in objectList, where spawnCopy can hand them out
     * again.
     */
    public final void releaseCopy(BattleUnit battleUnit) {
        if (battleUnit.states[1] >= this.objects.length) {
            battleUnit.setRemoved(true);
        }
    }

    public final boolean isCopy(BattleUnit battleUnit) {
        return battleUnit.states[1] >= this.objects.length;
    }

    /**
     * Tests whether the static active unit's position lies inside the given unit's stat bounds, so
     * activeObject must be set first.
     */
    public static boolean isInView(BattleUnit battleUnit) {
        return battleUnit.getStatBounds().contains(activeObject.getX(), activeObject.getY());
    }

    /**
     * The camera moves to the new parent straight away through updateParent.
     */
    public final void setParentIndex(int index) {
        this.parent = (BattleUnit)this.objectList.get(index);
        this.updateParent();
    }

    public final BattleUnit getParent() {
        return this.parent;
    }

    public final void setParent(BattleUnit battleUnit) {
        this.parent = battleUnit;
    }

    public final BattleUnit getObject(int index) {
        return this.objectList != null ? (BattleUnit)this.objectList.get(index) : null;
    }

    public final ArrayList getObjectList() {
        return this.objectList;
    }

    public final BattleUnit[] getObjectArray() {
        return this.objects;
    }

    /**
     * Counts only the loaded units, not spawned copies, matching states[10] against the given
     * type.
     */
    public final int countByType(int type) {
        int count = 0;
        int i = 0;
        while (i < this.objects.length) {
            if (((BattleUnit)this.objectList.get(i)).states[10] == type) {
                ++count;
            }
            ++i;
        }
        return count;
    }

    /**
     * Returns the first loaded unit whose states[10] matches, or null. Spawned copies are not
     * searched.
     */
    public final BattleUnit findByType(int type) {
        int i = 0;
        while (i < this.objects.length) {
            BattleUnit battleUnit = (BattleUnit)this.objectList.get(i);
            if (battleUnit.states[10] == type) {
                return battleUnit;
            }
            ++i;
        }
        return null;
    }

    public final ObjectArrayList getDrawAttributes() {
        return this.drawQueue;
    }

    public final int getDrawCount() {
        return this.visibleCount;
    }

    public final void setFrame(int index, short s, short s2, byte b, byte b2, boolean flag) {
        ((BattleUnit)this.objectList.get(index)).moveToPosition(s, s2, b, b2, flag);
    }

    /**
     * Clearing flags 8 and 16 drops the unit from the next draw list, and 0 is written to its
     * cell.
     */
    public final void hideObject(int index) {
        // rebuildDrawList returns false only when objectList is null. In that case neither the
        // cell nor the visibility lists are touched.
        BattleUnit battleUnit = (BattleUnit)this.objectList.get(index);
        battleUnit.clearFlag(16);
        battleUnit.clearFlag(8);
        if (this.rebuildDrawList()) {
            this.camera.setCellFlag(battleUnit.getX(), battleUnit.getY(), (byte)0);
            this.rebuildVisibility();
        }
    }

    /**
     * Keeps the parent at the clip rectangle's offset inside the view. A parent at (120, 80) with
     * the clip at (16, 8) moves the camera to (104, 72); the short casts wrap on overflow.
     */
    public final void updateParent() {
        if (this.parent != null) {
            StatBlock statBlock = this.camera.getClipRect();
            short offsetY;
            short offsetX;
            if (statBlock != null) {
                offsetX = (short)statBlock.x;
                offsetY = (short)statBlock.y;
            } else {
                offsetY = 0;
                offsetX = 0;
            }
            this.moveCamera((int)(short)(this.parent.getX() - offsetX), (int)(short)(this.parent.getY() - offsetY));
        }
    }

    /**
     * Tile map flag 1 leaves the queued units where they are after the camera moves. Otherwise
     * each one applies the scroll.
     */
    public final void moveCamera(int x, int y) {
        this.camera.updateCamera(x, y);
        if (!this.camera.hasFlag(1)) {
            this.refreshPositions();
        }
    }

    public final StatBlock getBounds() {
        return this.camera.getClipRect();
    }

    public final void setBounds(StatBlock statBlock) {
        this.camera.setClipRect(statBlock);
    }

    /**
     * The list is created on first use. draw calls drawParticles on its units from last to first.
     */
    public final void addChild(BattleUnit battleUnit) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(battleUnit);
    }

    public final void removeChild(BattleUnit battleUnit) {
        if (this.children != null) {
            this.children.remove(battleUnit);
        }
    }

    /**
     * Column and row are scaled to pixels by the tile size, so column 3 with 16-pixel tiles gives
     * x 48. Units are scanned from last to first. A unit hits only with states[20] 0, flag 16, a
     * layer in states[2] that is not 0 or 99 and below 100, flags 1 and 1024, and raw bounds
     * meeting the tile rectangle.
     */
    @Deprecated
    public final boolean isOverlapping(int column, int row) {
        short tileWidth = this.camera.getTileWidth();
        short tileHeight = this.camera.getTileHeight();
        short x = (short)(column * tileWidth);
        short y = (short)(row * tileHeight);
        int index = this.objectList.size() - 1;
        while (index >= 0) {
            BattleUnit battleUnit = (BattleUnit)this.objectList.get(index);
            if (battleUnit != null) {
                boolean hit;
                if (battleUnit.states[20] == 0 && battleUnit.checkFlag(16) && battleUnit.states[2] != 0 && battleUnit.states[2] != 99 && battleUnit.states[2] < 100) {
                    StatBlock rect;
                    if (battleUnit.checkFlag(1) && battleUnit.checkFlag(1024)) {
                        rect = battleUnit.getRawBounds();
                    } else {
                        rect = null;
                    }
                    hit = rect != null && rect.intersects(x, y, tileWidth, tileHeight);
                } else {
                    hit = false;
                }
                if (hit) {
                    return true;
                }
            }
            --index;
        }
        return false;
    }

    /**
     * The view rectangle is the camera position plus shake scroll minus the map's screen offset.
     * Tile sprites are stored as -(index) - 1, so sprite 0 becomes -1 and never clashes with unit
     * 0.
     */
    public final void rebuildVisibility() {
        this.drawOrder.clear();
        int left = TileMap.getCameraX() + TileMap.getScrollLeft() - TileMap.getOffsetX();
        int top = TileMap.getCameraY() + TileMap.getScrollTop() - TileMap.getOffsetY();
        int width = TileMap.getViewWidth();
        int height = TileMap.getViewHeight();
        TileSprite[] tileCells = this.camera.getSprites();
        StatBlock[] subRects = this.camera.getSubRects();
        // With sub-areas, only sprites of sub-areas meeting the view are tested. Otherwise every
        // sprite is tested.
        if (subRects != null) {
            // Stamp cells so a cell shared by several sub-areas is only added once per pass.
            ++frameCounter;
            short[][] subTileIndices = this.camera.getSubTileIndices();
            for (int r = 0; r < subRects.length; ++r) {
                if (subRects[r].intersects(left, top, width, height)) {
                    short[] indices = subTileIndices[r];
                    for (int k = indices.length - 1; k >= 0; --k) {
                        short cellIndex = indices[k];
                        TileSprite tileCell = tileCells[cellIndex];
                        if (tileCell.visitStamp != frameCounter) {
                            tileCell.visitStamp = frameCounter;
                            if (tileCell.intersects(left, top, width, height)) {
                                this.insertSorted(tileCell.getX(), tileCell.getY(), tileCell.getLayer(), (short)(-cellIndex - 1));
                            }
                        }
                    }
                }
            }
        } else {
            int k = tileCells.length - 1;
            while (k >= 0) {
                TileSprite tileCell = tileCells[k];
                if (tileCell.intersects(left, top, width, height)) {
                    this.insertSorted(tileCell.getX(), tileCell.getY(), tileCell.getLayer(), (short)(-k - 1));
                }
                --k;
            }
        }
        // Each queued unit updates its map cell. A shown unit with flag 1 writes 1 when its layer
        // is solid (not 0 or 99, below 100), otherwise 0. A shown unit without flag 1 writes 2. A
        // hidden unit or a Placeholder writes 0. Shown units outside the map's pixel size change
        // nothing.
        int k = this.visibleCount - 1;
        while (k >= 0) {
            BattleUnit battleUnit = (BattleUnit)this.drawQueue.get(k);
            short x = battleUnit.getX();
            short y = battleUnit.getY();
            if (battleUnit.checkFlag(16) && !(battleUnit instanceof Placeholder)) {
                if (x >= 0 && y >= 0 && x < this.camera.getMapPixelWidth() && y < this.camera.getMapPixelHeight()) {
                    short layer = battleUnit.states[2];
                    if (battleUnit.isCollidingWithField()) {
                        this.insertSorted(x, y, layer, battleUnit.states[1]);
                    }
                    if (battleUnit.checkFlag(1)) {
                        int solid = layer != 0 && layer != 99 && layer < 100 ? 1 : 0;
                        this.camera.setCellFlag(x, y, (byte)solid);
                    } else {
                        this.camera.setCellFlag(x, y, (byte)2);
                    }
                }
            } else {
                this.camera.setCellFlag(x, y, (byte)0);
            }
            --k;
        }
        // Flag 8 sorts bullets in among sprites and units. Without it, draw paints them afterward
        // in one batch. The margin is four tiles, capped at 64 pixels: 8-pixel tiles give 32 and
        // 16-pixel tiles give 64. Bullet b is stored as b + 10000.
        if (this.camera.hasFlag(8)) {
            int marginX = this.camera.getTileWidth() < 32 ? this.camera.getTileWidth() << 2 : 64;
            int marginY = this.camera.getTileHeight() < 32 ? this.camera.getTileHeight() << 2 : 64;
            int areaLeft = left - marginX;
            int areaTop = top - marginY;
            int areaWidth = TileMap.getViewWidth() + (marginX << 1);
            int areaHeight = TileMap.getViewHeight() + (marginY << 1);
            ArrayList bullets = this.registry.getBullets();
            int b = bullets.size() - 1;
            while (b >= 0) {
                Bullet bullet = (Bullet)bullets.get(b);
                if (bullet.isActive() && bullet.hitTest(areaLeft, areaTop, areaWidth, areaHeight)) {
                    this.insertSorted(bullet.getX(), bullet.getY(), (short)bullet.getType(), (short)(b + 10000));
                }
                --b;
            }
        }
    }

    public static PlayerCharacter getActiveObject() {
        return activeObject;
    }

    public final void setCamera(TileMap tileMap) {
        this.camera = tileMap;
    }

    public final TileMap getCamera() {
        return this.camera;
    }

    public final boolean isDisposed() {
        return this.disposed;
    }

    /**
     * True when no screen shake is pending.
     */
    public final boolean isIdle() {
        return this.shakeCount == 0;
    }

    /**
     * The amount is stored in hundredths, so 250 becomes 2.5.
     */
    public final void setMotion(boolean enabled, short amount, byte mode, byte param) {
        this.moving = enabled;
        this.shakeMode = mode;
        this.shakeAmount = (float)amount / 100.0f;
        this.shakeParam = param;
    }

    /**
     * Puts the camera on the parent unit and builds the draw and visibility lists, so a level that
     * starts paused is painted before its first update.
     */
    public final void start() {
        this.updateParent();
        this.rebuildDrawList();
        this.rebuildVisibility();
    }

    public final void registerWithOwner() {
        this.registry.update(this);
    }

    /**
     * The queue is rebuilt at the start of every call, so a resumed lastIndex indexes the new
     * queue. Units held by a delay, or by flag 32768, only tick their delay and never end the pass
     * early. The time budget is checked after each unit that actually updated.
     */
    public final void update() {
        if (this.disposed) {
            return;
        }
        this.rebuildDrawList();
        GameApi gameApi = GameApi.getInstance();
        // True only when the owner reports difficulty 1; it is passed to each unit's advance.
        boolean firstDifficulty = this.owner.getDifficulty() == 1;
        int index = this.lastIndex >= 0 ? this.lastIndex : 0;
        boolean finished = true;
        while (index < this.visibleCount) {
            BattleUnit battleUnit = (BattleUnit)this.drawQueue.get(index);
            if (battleUnit.getMaxDelay() > 0 && !battleUnit.checkFlag(524288) || battleUnit.checkFlag(32768)) {
                battleUnit.resetAnimator();
                battleUnit.decrementDelay();
            } else {
                battleUnit.resetStatus();
                if (this.moving && !(battleUnit instanceof Placeholder) && !battleUnit.checkFlag(2)) {
                    battleUnit.advance(this.camera, this.shakeAmount, this.shakeMode, this.shakeParam, firstDifficulty);
                }
                battleUnit.updateFrame();
                battleUnit.clearRoundEffects();
                // Out of time for this frame: resume from here on the next update.
                if (!gameApi.hasTimeLeft()) {
                    this.lastIndex = index;
                    finished = false;
                    break;
                }
            }
            ++index;
        }
        // Deferred drains wait for a complete pass. Bullet update, camera follow and visibility
        // run on every call, finished or not.
        if (finished) {
            if (this.deferred != null) {
                for (BattleUnit battleUnit : (ArrayList<BattleUnit>)this.deferred) {
                    battleUnit.applyDrain();
                }
                this.deferred.clear();
            }
            this.lastIndex = -1;
        }
        this.registerWithOwner();
        this.updateParent();
        this.rebuildVisibility();
    }

    /**
     * Resets the animator of each queued unit, skipping null entries.
     */
    public final void resetAnimations() {
        int i = 0;
        while (i < this.visibleCount) {
            BattleUnit battleUnit = (BattleUnit)this.drawQueue.get(i);
            if (battleUnit != null) {
                battleUnit.resetAnimator();
            }
            ++i;
        }
    }

    /**
     * Units with flag 8192 keep their position when the camera scrolls.
     */
    private void refreshPositions() {
        int i = 0;
        while (i < this.visibleCount) {
            BattleUnit battleUnit = (BattleUnit)this.drawQueue.get(i);
            if (!battleUnit.checkFlag(8192)) {
                battleUnit.applyCameraScroll();
            }
            ++i;
        }
    }

    /**
     * The vertical shift from TileMap is applied before painting and undone at the end, so the
     * canvas leaves as it came. Types 0 and 1 alternate the horizontal or vertical scroll between
     * +offset and -offset. Types 2 and 3 add shakeStep each draw, with the cross axis moved by a
     * third.
     */
    public void draw(Canvas canvas) {
        if (this.disposed) {
            return;
        }
        short shakeShift = TileMap.getShakeTick();
        canvas.translate(0, shakeShift);
        if (this.shakeCount > 0) {
            switch (this.shakeType) {
                case 0: {
                    if ((this.shakeCount & 1) == 0) {
                        TileMap.setScrollLeft((short)this.shakeOffset);
                        break;
                    }
                    TileMap.setScrollLeft((short)(-this.shakeOffset));
                    break;
                }
                case 1: {
                    if ((this.shakeCount & 1) == 0) {
                        TileMap.setScrollTop((short)this.shakeOffset);
                        break;
                    }
                    TileMap.setScrollTop((short)(-this.shakeOffset));
                    break;
                }
                case 2: {
                    if ((this.shakeCount & 1) == 0) {
                        TileMap.scrollLeftBy(this.shakeStep);
                        TileMap.scrollTopBy(this.shakeStep / 3.0f);
                        break;
                    }
                    TileMap.scrollLeftBy(-this.shakeStep);
                    TileMap.scrollTopBy(this.shakeStep / 3.0f);
                    break;
                }
                case 3: {
                    if ((this.shakeCount & 1) == 1) {
                        TileMap.scrollLeftBy(this.shakeStep / 3.0f);
                        TileMap.scrollTopBy(this.shakeStep);
                        break;
                    }
                    TileMap.scrollLeftBy(-this.shakeStep / 3.0f);
                    TileMap.scrollTopBy(-this.shakeStep);
                    break;
                }
                default:
                    break;
            }
            // When a half-cycle ends, types 2 and 3 shrink the offset each time the count becomes
            // even. Offset 20 with the count going from 5 to 4 gives 45 × 20 / 100 = 9, and with 3
            // steps the step becomes 3.0.
            if (this.shakeTick < this.shakeSteps) {
                this.shakeTick = (byte)(this.shakeTick + 1);
            } else {
                this.shakeCount = (byte)(this.shakeCount - 1);
                this.shakeTick = 0;
                if ((this.shakeType == 2 || this.shakeType == 3) && this.shakeCount % 2 == 0) {
                    this.shakeOffset = (float)(this.shakeCount * 10 + 5) * this.shakeOffset / 100.0f;
                    this.shakeStep = this.shakeOffset / (float)this.shakeSteps;
                }
            }
        } else {
            // With no shake left, both scroll offsets are zeroed so the view settles back.
            TileMap.setScrollLeft((short)0);
            TileMap.setScrollTop((short)0);
        }
        int viewX = TileMap.getCameraX() + TileMap.getScrollLeft();
        int viewY = TileMap.getCameraY() + TileMap.getScrollTop();
        // Tile map flag 2 skips the tile layer and leaves only sprites, units and overlays.
        if (!this.camera.hasFlag(2)) {
            this.helpers[0].begin(canvas);
            this.camera.drawTiles(canvas, viewX, viewY);
            this.helpers[0].end(canvas);
        }
        int offsetX = TileMap.getOffsetX();
        int offsetY = TileMap.getOffsetY();
        // When the map is narrower or shorter than the view, the margins on both sides of the map
        // are filled.
        if (offsetX > 0) {
            canvas.setColor(-16777216);
            canvas.fillRect(0, 0, offsetX, TileMap.getViewHeight());
            canvas.fillRect(this.camera.getMapPixelWidth() + offsetX, 0, offsetX, TileMap.getViewHeight());
        }
        if (offsetY > 0) {
            canvas.setColor(-16777216);
            canvas.fillRect(0, 0, TileMap.getViewWidth(), offsetY);
            canvas.fillRect(0, this.camera.getMapPixelHeight() + offsetY, TileMap.getViewWidth(), offsetY);
        }
        int originX = viewX - TileMap.getOffsetX();
        int originY = viewY - TileMap.getOffsetY();
        canvas.setClip(0, 0, TileMap.getViewWidth(), TileMap.getViewHeight());
        int size = this.drawOrder.size();
        ArrayList bullets = this.registry.getBullets();
        DrawHelper cellHelper = this.helpers[1];
        DrawHelper unitHelper = this.helpers[2];
        DrawHelper bulletHelper = this.helpers[3];
        // Entries are decoded with the same encoding rebuildVisibility used: negative values are
        // sprites, values below 10000 are objectList indices, and the rest are bullet indices plus
        // 10000.
        for (int k = 0; k < size; ++k) {
            int entry = ((Short)this.drawOrder.get(k)).shortValue();
            if (entry < 0) {
                TileSprite tileCell = this.camera.getSprites()[-entry - 1];
                cellHelper.begin(canvas);
                tileCell.draw(canvas, originX, originY);
                cellHelper.end(canvas);
            } else if (entry < 10000) {
                BattleUnit battleUnit = (BattleUnit)this.objectList.get(entry);
                unitHelper.begin(canvas);
                battleUnit.draw(canvas, originX, originY);
                unitHelper.end(canvas);
            } else {
                entry -= 10000;
                Bullet bullet = (Bullet)bullets.get(entry);
                bulletHelper.begin(canvas);
                bullet.draw(canvas, originX, originY);
                bulletHelper.end(canvas);
            }
        }
        if (this.children != null) {
            int k = this.children.size() - 1;
            while (k >= 0) {
                ((BattleUnit)this.children.get(k)).drawParticles(canvas, originX, originY);
                --k;
            }
        }
        if (DebugSettings.showAttributes) {
            this.camera.drawAttributes(canvas, viewX, viewY);
        }
        // Without flag 8, bullets were not in drawOrder, so they are drawn here above the sorted
        // list with the same four-tile margin.
        if (!this.camera.hasFlag(8)) {
            int marginX = this.camera.getTileWidth() < 32 ? this.camera.getTileWidth() << 2 : 64;
            int marginY = this.camera.getTileHeight() < 32 ? this.camera.getTileHeight() << 2 : 64;
            int areaLeft = originX - marginX;
            int areaTop = originY - marginY;
            int areaWidth = TileMap.getViewWidth() + (marginX << 1);
            int areaHeight = TileMap.getViewHeight() + (marginY << 1);
            this.helpers[3].begin(canvas);
            this.registry.draw(canvas, originX, originY, areaLeft, areaTop, areaWidth, areaHeight);
            this.helpers[3].end(canvas);
        }
        // Effects go last, above everything else, still inside the view clip.
        this.owner.getEffectManager().draw(canvas, originX, originY);
        canvas.resetClip();
        canvas.translate(0, -shakeShift);
    }

    /**
     * Collects distinct loadable types from attribute 10 in order of first appearance. Values 4,
     * 7, 4 give [4, 7].
     */
    private short[] collectTypes(short[][] attributes) {
        int n = 0;
        List list = new ArrayList(attributes.length);
        for (int k = 0; k < attributes.length; ++k) {
            short type = attributes[k][10];
            if (this.owner.isActorLoadable(type) && !list.contains(type)) {
                list.add(Short.valueOf(type));
            }
        }
        short[] types = new short[list.size()];
        while (n < types.length) {
            types[n] = (Short)list.get(n);
            ++n;
        }
        list.clear();
        return types;
    }

    /**
     * The scan places the entry before the first existing entry with a higher layer. Within the
     * same layer it goes before an entry with larger y, or smaller y when map flag 256 is set, or
     * equal y and x at least as large. Ties with equal x and y therefore put the newer entry
     * first. With layer-1 entries at y 10 and 30, a layer-1 entry at y 20 lands at index 1.
     */
    public final void insertSorted(short x, short y, short layer, short entry) {
        short otherY;
        short otherLayer;
        short otherX;
        int size = this.drawOrder.size();
        TileSprite[] tileCells = this.camera.getSprites();
        boolean reversed = this.camera.hasFlag(256);
        boolean inserted = false;
        int k = 0;
        while (k < size) {
            int current = ((Short)this.drawOrder.get(k)).shortValue();
            if (current < 0) {
                TileSprite tileCell = tileCells[-current - 1];
                otherX = tileCell.getX();
                otherY = tileCell.getY();
                otherLayer = tileCell.getLayer();
            } else if (current < 10000) {
                BattleUnit battleUnit = (BattleUnit)this.objectList.get(current);
                otherX = battleUnit.getX();
                otherY = battleUnit.getY();
                otherLayer = battleUnit.states[2];
            } else {
                current -= 10000;
                // Bullet entries are read through typeList, the list captured at construction.
                Bullet bullet = (Bullet)this.typeList.get(current);
                otherX = bullet.getX();
                otherY = bullet.getY();
                otherLayer = (short)bullet.getType();
            }
            if (layer < otherLayer) {
                this.insertAt(entry, k);
                inserted = true;
            } else if (layer == otherLayer) {
                if (reversed ? y <= otherY : y >= otherY) {
                    if (y == otherY && x <= otherX) {
                        this.insertAt(entry, k);
                        inserted = true;
                    }
                } else {
                    this.insertAt(entry, k);
                    inserted = true;
                }
            }
            if (inserted) break;
            ++k;
        }
        if (!inserted) {
            this.insertAt(entry, this.drawOrder.size());
        }
    }

    private void insertAt(short entry, int index) {
        this.drawOrder.add(index, Short.valueOf(entry));
    }

    /**
     * Saves every unit with flag 32 under its state 24. revertEffects runs for each such unit even
     * when it has no layout. Layout row 0 lists the state indices to save. Rows 1 to 3, when
     * present, include the properties, custom data and unified custom data at their current
     * lengths. Absent sections, and empty custom sections, are stored as null.
     */
    public final void flushState() {
        if (this.objectList == null) {
            return;
        }
        // Values are copied between revertEffects and reapplyEffects, so whatever revertEffects
        // undoes is excluded from the record. The key states[24] matches the one load uses for
        // nameIndex.
        for (int index = this.objectList.size() - 1; index >= 0; --index) {
            BattleUnit battleUnit = (BattleUnit)this.objectList.get(index);
            if (battleUnit == null || battleUnit.states == null || !battleUnit.checkFlag(32)) {
                continue;
            }
            byte[][] layout = battleUnit.getFrameBytes();
            battleUnit.revertEffects();
            if (layout == null) {
                battleUnit.reapplyEffects();
                continue;
            }
            int stateCount = layout[0] == null ? 0 : layout[0].length;
            int propertyCount = layout[1] == null ? 0 : battleUnit.properties.length;
            int customCount = layout[2] == null ? 0 : (battleUnit.customData == null ? 0 : battleUnit.customData.length);
            int unifiedCount = layout[3] == null ? 0 : (battleUnit.unifiedCustomData == null ? 0 : battleUnit.unifiedCustomData.length);
            int[][] record = new int[4][];
            int m;
            if (layout[0] != null) {
                record[0] = new int[stateCount];
                m = 0;
                while (m < stateCount) {
                    // Each layout byte is an index into states, so only indices 0 to 127 can be
                    // named.
                    record[0][m] = battleUnit.states[layout[0][m]];
                    ++m;
                }
            }
            if (layout[1] != null) {
                record[1] = new int[propertyCount];
                m = 0;
                while (m < propertyCount) {
                    record[1][m] = battleUnit.properties[m];
                    ++m;
                }
            }
            if (layout[2] != null && customCount > 0) {
                record[2] = new int[customCount];
                m = 0;
                while (m < customCount) {
                    record[2][m] = battleUnit.customData[m];
                    ++m;
                }
            }
            if (layout[3] != null && unifiedCount > 0) {
                record[3] = new int[unifiedCount];
                m = 0;
                while (m < unifiedCount) {
                    record[3][m] = battleUnit.unifiedCustomData[m];
                    ++m;
                }
            }
            this.stateStore.putRecord(battleUnit.states[24], record);
            battleUnit.reapplyEffects();
        }
    }

    /**
     * Units are looked up in nameIndex. The record's rows 0 and 1 must be at least as long as the
     * layout's state count and the unit's current property count, since both are read without
     * checks. Custom rows copy up to the shorter length: a 6-value row into 4 slots copies 4.
     */
    public final void restoreState(int key, int[][] record) {
        BattleUnit battleUnit = (BattleUnit)this.nameIndex.get(key);
        if (battleUnit == null) {
            return;
        }
        byte[][] layout = battleUnit.getFrameBytes();
        if (layout == null) {
            return;
        }
        int stateCount = layout[0] == null ? 0 : layout[0].length;
        int propertyCount = layout[1] == null ? 0 : battleUnit.properties.length;
        int m = 0;
        while (m < stateCount) {
            battleUnit.states[layout[0][m]] = (short)record[0][m];
            ++m;
        }
        m = 0;
        while (m < propertyCount) {
            battleUnit.properties[m] = record[1][m];
            ++m;
        }
        if (layout[2] != null && battleUnit.customData != null && record[2] != null) {
            int length = record[2].length;
            if (length > battleUnit.customData.length) {
                length = battleUnit.customData.length;
            }
            m = 0;
            while (m < length) {
                battleUnit.customData[m] = record[2][m];
                ++m;
            }
        }
        if (layout[3] != null && battleUnit.unifiedCustomData != null && record[3] != null) {
            int length = record[3].length;
            if (length > battleUnit.unifiedCustomData.length) {
                length = battleUnit.unifiedCustomData.length;
            }
            m = 0;
            while (m < length) {
                battleUnit.unifiedCustomData[m] = record[3][m];
                ++m;
            }
        }
    }

    /**
     * Flag 32768 makes update treat a unit as delayed, so clearing it lets every unit update
     * normally again.
     */
    public final void clearTransientFlags() {
        if (this.objectList == null) {
            return;
        }
        for (BattleUnit battleUnit : (ArrayList<BattleUnit>)this.objectList) {
            if (battleUnit == null) continue;
            battleUnit.clearFlag(32768);
        }
    }

    /**
     * A new shake replaces the current one only when idle or when its offset is larger, yet the
     * tick restarts either way. Steps 0 become 1. Zero offset or count keeps the previous value.
     * Offset 12 with 4 steps gives a step of 3.0.
     */
    public final void startShake(int type, int offset, int count, byte steps) {
        this.shakeTick = 0;
        if (this.shakeCount == 0 || (float)offset > this.shakeOffset) {
            this.shakeSteps = steps;
            if (this.shakeSteps == 0) {
                this.shakeSteps = 1;
            }
            if (offset != 0) {
                this.shakeOffset = (byte)offset;
            }
            if (count != 0) {
                this.shakeCount = (byte)count;
            }
            this.shakeStep = this.shakeOffset / (float)this.shakeSteps;
            this.shakeType = (byte)type;
        }
    }

    /**
     * The list is created on first use. Its units get applyDrain once a full update pass ends, and
     * then the list is emptied.
     */
    public final void deferUpdate(BattleUnit battleUnit) {
        if (this.deferred == null) {
            this.deferred = new ArrayList();
        }
        this.deferred.add(battleUnit);
    }

    public final void setRegions(ScriptBlock[] scriptBlocks) {
        this.regions = scriptBlocks;
    }

    public final ScriptBlock[] getRegions() {
        return this.regions;
    }

    /**
     * With motion on, the tile map's checkCell result is returned as given. Otherwise the result
     * is 1 for a cell that is not walkable and 0 for one that is.
     */
    public final byte checkCollision(int x, int y, boolean flag) {
        byte result = 0;
        if (this.moving) {
            result = this.camera.checkCell(x, y, false, this.shakeParam, flag);
        } else if (!this.camera.isWalkable(x, y, false)) {
            result = 1;
        }
        return result;
    }

    /**
     * Calls updateFrame on every shown, non-Placeholder unit with flags 8 and 16 for which
     * hasFlagAt(32) is false.
     */
    public final void refreshChildren() {
        for (BattleUnit battleUnit : (ArrayList<BattleUnit>)this.objectList) {
            if (battleUnit != null && !(battleUnit instanceof Placeholder) && battleUnit.checkFlag(8) && battleUnit.checkFlag(16) && !battleUnit.hasFlagAt(32)) {
                battleUnit.updateFrame();
            }
        }
    }

    // Objects flagged 33554432 go to the front of the queue, those flagged 134217728 to the back.
    public final boolean rebuildDrawList() {
        this.visibleCount = 0;
        if (this.objectList == null) {
            return false;
        }
        int back = 0;
        int front = 0;
        for (BattleUnit battleUnit : (ArrayList<BattleUnit>)this.objectList) {
            if (battleUnit == null || !battleUnit.checkFlag(8) || !battleUnit.checkFlag(4) && !battleUnit.isCollidingWithField()) continue;
            if (this.visibleCount >= this.drawQueue.size()) {
                if (battleUnit.checkFlag(33554432)) {
                    this.drawQueue.add(front, battleUnit);
                    ++front;
                } else if (battleUnit.checkFlag(134217728)) {
                    ++back;
                    this.drawQueue.add(battleUnit);
                } else {
                    this.drawQueue.add(this.visibleCount - back, battleUnit);
                }
            } else if (battleUnit.checkFlag(33554432)) {
                Object[] elements = this.drawQueue.getElements();
                // Shifting the whole filled part opens slot front. visibleCount is below the queue
                // size here, so the copy stays in bounds.
                System.arraycopy(elements, front, elements, front + 1, this.visibleCount - front);
                this.drawQueue.set(front, battleUnit);
                ++front;
            } else if (battleUnit.checkFlag(134217728)) {
                this.drawQueue.set(this.visibleCount, battleUnit);
                ++back;
            } else {
                // A normal unit goes just before the back group, which moves one slot right to
                // make room.
                int position = this.visibleCount - back;
                if (back > 0) {
                    Object[] elements = this.drawQueue.getElements();
                    System.arraycopy(elements, position, elements, position + 1, back);
                }
                this.drawQueue.set(position, battleUnit);
            }
            ++this.visibleCount;
        }
        return true;
    }

    @Override
    public final void release() {
        this.disposed = true;
        if (this.nameIndex != null) {
            this.nameIndex.clear();
            this.nameIndex = null;
        }
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        if (this.regions != null) {
            int i = 0;
            while (i < this.regions.length) {
                if (this.regions[i] != null) {
                    this.regions[i].release();
                    this.regions[i] = null;
                }
                ++i;
            }
            this.regions = null;
        }
        if (this.objectList != null) {
            int size = this.objectList.size();
            if (size >= templates.length) {
                int i = 0;
                while (i < size) {
                    BattleUnit battleUnit = (BattleUnit)this.objectList.get(i);
                    if (battleUnit != null && i >= templates.length) {
                        battleUnit.release();
                    }
                    ++i;
                }
            }
            this.objectList.clear();
            this.objectList = null;
        }
        this.objects = null;
        if (this.drawQueue != null) {
            this.drawQueue.clear();
            this.drawQueue = null;
        }
        if (this.children != null) {
            this.children.clear();
            this.children = null;
        }
        if (this.drawOrder != null) {
            this.drawOrder.clear();
            this.drawOrder = null;
        }
        this.lastIndex = -1;
        if (this.registry != null) {
            this.registry.clear();
            this.registry = null;
        }
        this.typeList = null;
        if (this.helpers != null) {
            int i = 0;
            while (i < 4) {
                this.helpers[i] = null;
                ++i;
            }
            this.helpers = null;
        }
        GameApi.getInstance().getGameDataAddin().onLevelUnloaded();
    }
}
