/*
 * Models one unit on a battle field: position, direction, current state and packed flags live in a
 * 27-slot short array, numeric stats in a properties array, and an AnimationPlayer draws the frame
 * chosen for the current state and direction. Movement clamps to the tile map and the field
 * rectangle, probes tiles and other units through two static scratch rectangles, and keeps the
 * map's occupancy cell in step by clearing it before and writing it after each move. A hit goes
 * from applySkill or applyAreaEffect through applyAttack into applyHit and calcDamage; any
 * reaction state is only queued in pendingState and takes effect at the next resetStatus. Timed
 * effects fold their stat deltas into properties when added, and clearRoundEffects ticks and
 * expires them once per round. release nulls all of this state, so a released unit cannot be used
 * again until initState and properties are supplied anew.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.ui.control.MouseInfo;
import com.talrenia.core.math.Bounds;
import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.core.graphics.Font;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.Sprite;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.debug.DebugSettings;
import com.talrenia.hedgehog.animation.AnimFrame;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.hedgehog.animation.CellCallback;
import com.talrenia.hedgehog.animation.FrameBounds;
import com.talrenia.hedgehog.game.core.ActionHook;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.anim.ItemDetail;
import com.talrenia.hedgehog.anim.ItemRequirement;
import com.talrenia.hedgehog.anim.SkillData;
import com.talrenia.hedgehog.anim.TextRenderer;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.scene.render.RenderQueue;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.rule.ListenerBase;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.data.motion.FrameSet;
import com.talrenia.hedgehog.sprite.FramePart;
import com.talrenia.sheep.canvas.GdxFont;
import com.talrenia.hedgehog.util.BitFlags;
import com.talrenia.sheep.cache.IntSparseCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class BattleUnit 
  extends ScriptState
  implements Indexable, EffectFactory, CellCallback, Sprite, Cloneable
{
  
  public static final byte[] stateIndices = { 18, 19, 9, 2, 13, 11, 7, 8, 20, 14, 15, 16, 21, 22, 23};
  /**
   * Scratch rectangle shared by all units. fitsInMap, computeMoveSteps, findStopTile and
   * checkUnitBlock write the map, tile or obstacle rectangle here, and tryStep later reads it to
   * snap targetY, so any probe made between those steps overwrites what tryStep will use.
   */
  private static FrameBounds sharedRect = new FrameBounds();
  /**
   * Second shared scratch rectangle; checkUnitBlock copies the mover's frame bounds here before
   * testing every other unit against it.
   */
  private static StatBlock sharedHitRect = new FrameBounds();
  /**
   * Passed to the render queue only for renderables that addToRender receives with invert set.
   */
  private static RenderState collisionFilter = new Forwarder();
  /**
   * Number of draws still to come before drawId is dropped, stored as a negative count:
   * setDeferred writes -count and restoreDrawState counts it up to zero.
   */
  private byte deferCount;
  /**
   * flagsLow/flagsHigh form a 32-bit mask for properties 0 to 31, and flags2Low/flags2High one for
   * properties 32 and up; a set bit stops setProperty from calling onPropertyChanged for that
   * index.
   */
  protected short flags2High;
  private short moveDeltaY;
  protected short flags2Low;
  private int nameId;
  private Object tag;
  private List effects;
  private short offsetY;
  private int drawId;
  /**
   * Twenty-seven state slots. Slots read here: 7 and 8 position, 9 current state, 10 base sequence
   * id, 11 frame index, 12 group, 14 direction (3 counts as flipped), 15 speed for moveToward, 16
   * move direction for moveStep, 17 region index for tryCollect, 18 and 19 the packed unit flags,
   * 20 a vertical offset added when drawing, 21 to 23 written through setBaseInfo indices 23 to
   * 25, 25 and 26 the packed defense flags.
   */
  public short[] states;
  private boolean visibleFlag;
  private short offsetX;
  private ValueListener valueListener;
  private short requestedState;
  private List bufferEffects;
  /**
   * Per-round results exposed through getStatusValue. clearRoundEffects zeroes lastDamage,
   * lastRecovered, lastHealed and skillPower, while resetStatus zeroes damageDealt, drainedHp and
   * reflectedDamage.
   */
  private int lastDamage;
  private SkillData skillData;
  private int lastRecovered;
  private short skillLevel;
  public List targetFilter;
  private short prevState;
  private TextRenderer[] particleEmitters;
  private byte nameFont;
  private short nameOffsetY;
  private boolean percentMode;
  private short priority;
  private short moveSpeed;
  private RenderQueue renderQueue;
  private int lastHealed;
  private int actionResult;
  private ActionHook actionHook;
  private FrameSet frameSequence;
  private IntSparseCache replaceIds;
  public int[] unifiedCustomData;
  private short scaleFrames;
  private HashMap replaceMap;
  private short maxDelay;
  private HashMap replaceActors;
  private int frameStep;
  protected short flagsLow;
  private byte[] stateBytes;
  private short skillPower;
  private AnimationNode animNode;
  private short nameOffsetX;
  private Level battleField;
  private byte nameType;
  /**
   * Stat array that this class never assigns, so a subclass or caller must set it before any stat
   * method runs. Effect loops walk indices 0 to 38. Index 0 is kept within 0 and index 1, index 2
   * within 0 and index 3, and index 33 is the absorbing pool that applyHit spends first.
   */
  public int[] properties;
  protected short flagsHigh;
  /**
   * Frame index per state and per direction: applyStateAnimation copies
   * stateFrames[states[9]][states[14]] into states[11].
   */
  private short[][] stateFrames;
  /**
   * Extra delay keyed by a cell's timer value, read by getDelay; it stays null until addFrameDelay
   * is first called.
   */
  private IntSparseCache frameDelays;
  private String name;
  /**
   * One flag per frame of animNode, telling applyReplacements that this frame's parts are already
   * remapped. The flags are cleared whenever a replacement is added or the node changes.
   */
  private boolean[] replacedFlags;
  private int reflectedDamage;
  private int damageDealt;
  private short[] stateFlags;
  private int drainedHp;
  private short moveDeltaX;
  public int[] customData;
  private ListenerBase stateListener;
  private IntSparseCache replaceCache;
  private boolean sequenceEnded;
  private StageManager owner;
  /**
   * Count of active particle emitters. The unit is a child of the battle field while this count is
   * above zero.
   */
  private short emitterCount = 0;
  public short lastIndex;
  private int orderIndex = -1;
  /**
   * scaleX/scaleY hold the target scale, prevScaleX/prevScaleY the scale that is actually drawn,
   * and the step fields hold the per-update increment set by setScaleTarget.
   */
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private float prevScaleX = 1.0f;
  private float prevScaleY = 1.0f;
  private float scaleXStep = 0.0f;
  private float scaleYStep = 0.0f;
  /**
   * A single bounds object reused by every raw-bounds getter and by getStatBounds. Each call
   * overwrites what the previous call returned, so callers must copy a result before asking again.
   */
  private FrameBounds rawBounds;
  private AnimationPlayer player;
  protected GameData gameData;
  /**
   * State queued by applyAttack or applyHit and applied by resetStatus; -1 means nothing is
   * queued.
   */
  private short pendingState;
  private boolean removed;
  /**
   * Last mouse type that handleMouse accepted. The constructor and resetPointer set it to 1.
   */
  private byte pointerState;
  
  /**
   * owner must be non-null, because its animation bank feeds the player. The states array and the
   * per-state tables stay null until initState runs, and the flag and movement methods read
   * states, so initState must come before them.
   */
  protected BattleUnit(StageManager owner)
  {
    this.owner = owner;
    this.lastIndex = -1;
    this.rawBounds = new FrameBounds();
    this.player = new AnimationPlayer(owner.getAnimationBank());
    this.gameData = GameApi.getInstance().getGameDataAddin();
    this.pendingState = -1;
    this.removed = false;
    this.pointerState = 1;
  }
  
  protected final StageManager getStage()
  {
    return this.owner;
  }
  
  @Override
  public final AnimationBank getItemInfo()
  {
    return this.owner != null ? this.owner.getAnimationBank() : null;
  }
  
  /**
   * Loads a unit's state arrays. A states array shorter than 27 is copied into the existing array,
   * or a new 27-slot one, so slots past the input keep their old values. An array of exactly 27 is
   * adopted by reference. A longer array is ignored and the previous states stay in place.
   */
  public void initState(short[] states, int[] otherData, int[] unifiedCustomData) 
  {
    this.lastIndex = -1;
    if(states.length < 27) {
      if(this.states == null) { this.states = new short[27]; }
      System.arraycopy(states, 0, this.states, 0, states.length);
    }
    else if(states.length == 27) {
      this.states = states;
    }
    // customData is replaced by reference when either side is null or the lengths match. Otherwise
    // only the overlapping prefix is copied into the existing array: 5 values into an 8-slot array
    // fill slots 0 to 4 and keep slots 5 to 7.
    if(customData == null || otherData == null || otherData.length == customData.length) {
      this.customData = otherData;
    }
    else {
      System.arraycopy(otherData, 0, customData, 0, Math.min(otherData.length, customData.length));
    }
    // unifiedCustomData follows the same reference-or-prefix rule as customData.
    if(unifiedCustomData == null || this.unifiedCustomData == null || unifiedCustomData.length == this.unifiedCustomData.length) {
      this.unifiedCustomData = unifiedCustomData;
    }
    else {
      System.arraycopy(unifiedCustomData, 0, this.unifiedCustomData, 0, Math.min(unifiedCustomData.length, this.unifiedCustomData.length));
    }
    // states[10] selects the per-state tables, the action hook and the starting animation. A value
    // of -1 leaves the previous tables in place.
    short state = this.states[10];
    if(state != -1) {
      this.stateBytes = this.owner.getActorFlags(state);
      this.stateFlags = this.owner.getActorIds(state);
      this.stateFrames = this.owner.getSceneLayer((int)state);
      this.actionHook = this.owner.getAudioHost().getActionHook(state);
      this.applyStateAnimation(true);
    }
    // stop zeroes states[20] before it is read, so moveAnimSpeed always starts at 0 here.
    stop();
    // targetX, targetY and moveAnimSpeed are superclass movement fields, seeded here from the
    // freshly loaded position.
    targetX = this.states[7];
    targetY = this.states[8];
    moveAnimSpeed = this.states[20];
  }
  
  /**
   * Besides the superclass stop, clears states[20], the vertical offset that draw, drawParticles
   * and the box getters add to y.
   */
  @Override
  public final void stop()
  {
    super.stop();
    this.states[20] = 0;
  }
  
  /**
   * Ten emitter slots exist only for units that have flag 0x40. Without it particleEmitters stays
   * null, and startEmitter, endEmitter and drawParticles do nothing.
   */
  public final void initEmitters() {
    if (checkFlag(0x40)) {
      particleEmitters = new TextRenderer[10];
      for (int n = 0; n < 10; n++) {
        particleEmitters[n] = new TextRenderer();
      }
    }
  }
  
  /**
   * Reloads the node from states[10] when none is loaded or the loaded one reports empty.
   */
  public final void ensureAnimationNode() {
    if (this.animNode == null || this.animNode.isEmpty()) {
      loadAnimationNode();
    }
  }
  
  public final void loadAnimationNode() {
    this.animNode = findAnimationNode(this.states[10]);
  }
  
  /**
   * The hook gets onAttach here and onDetach at the start of clearRoundEffects.
   */
  public final void triggerHook() {
    if (this.actionHook != null) {
      this.actionHook.onAttach(this);
    }
  }
  
  /**
   * With skill data present, properties 0 to 3 and 33 are overwritten with their getStat values,
   * so the skill's change is baked into the stored stats. percentMode is stored afterwards and
   * affects only getStat calls made after this one.
   */
  public final void setSkillData(SkillData skillData, short skillLevel, boolean percentMode) {
    this.skillData = skillData;
    this.skillLevel = skillLevel;
    if (this.skillData != null) {
      this.properties[1] = getStat(1);
      this.properties[0] = getStat(0);
      this.properties[3] = getStat(3);
      this.properties[2] = getStat(2);
      this.properties[33] = getStat(33);
    }
    this.percentMode = percentMode;
  }
  
  /**
   * Without skill data the stored value is returned unchanged. In percentMode, when
   * hasProperty(index) is true the value is scaled in parts per 10000 (200 with 5000 gives 100);
   * otherwise it is replaced by the skill value. Outside percentMode, hasProperty adds that share
   * (200 with 5000 gives 300); otherwise the skill value is added as a flat amount.
   */
  @Override
  public final int getStat(int index) {
    int property = this.properties[index];
    if (this.skillData != null) {
      if (this.percentMode) {
        if (this.skillData.hasProperty(index)) {
          property = property * this.skillData.getProperty(index, this.skillLevel) / 10000;
        }
        else {
          property = this.skillData.getProperty(index, this.skillLevel);
        }
      }
      else {
        if (this.skillData.hasProperty(index)) {
          property += this.skillData.getProperty(index, this.skillLevel) * property / 10000;
        }
        else {
          property += this.skillData.getProperty(index, this.skillLevel);
        }
      }
    }
    return property;
  }
  
  public void setName(String name, long nameId, byte nameType, short nameOffsetX, short nameOffsetY) {
    setName(name, nameId, (byte)0, nameType, nameOffsetX, nameOffsetY);
  }
  
  /**
   * A null name turns off the label in draw; any other name first goes through
   * BitFlags.resolveText. useLevel is stored in nameType, which draw passes to GdxFont.getByIndex.
   * The nameType argument is stored in nameFont, which draw uses as the font size.
   */
  public void setName(String name, long nameId, byte useLevel, byte nameType, short nameOffsetX, short nameOffsetY) {
    if (name == null) {
      this.name = null;
    }
    else {
      this.name = BitFlags.resolveText(name);
    }
    this.nameId = (int)nameId;
    this.nameType = useLevel;
    this.nameFont = nameType;
    this.nameOffsetX = nameOffsetX;
    this.nameOffsetY = nameOffsetY;
  }
  
  public void addTipsText(String text, long textId, long colorId, byte targetType, short destX, short destY, short offsetX, short offsetY) {
    addTipsText(text, textId, colorId, (byte)0, targetType, destX, destY, offsetX, offsetY);
  }
  
  /**
   * The tip starts at the unit's position, with y shifted by states[20] so that it matches the
   * drawn height.
   */
  public void addTipsText(String text, long textId, long colorId, byte option, byte targetType, short destX, short destY, short offsetX, short offsetY) {
    this.owner.getEffectManager().add(this.states[7], this.states[8] + this.states[20], text, textId, colorId, option, targetType, destX, destY, offsetX, offsetY);
  }
  
  public void setTag(Object tag) {
    this.tag = tag;
  }
  
  public Object getTag() {
    return this.tag;
  }
  
  /**
   * Spreads a scale change over frames updates of playAnimation. Example: going from 1.0 to 2.0
   * over 4 frames gives a step of 0.25, so the drawn scale reads 1.25, 1.5, 1.75 and 2.0, then
   * stays on the target.
   */
  public final void setScaleTarget(float scaleX, float scaleY, short frames) {
    this.scaleXStep = (scaleX - this.scaleX) / frames;
    this.scaleYStep = (scaleY - this.scaleY) / frames;
    this.prevScaleX = this.scaleX;
    this.prevScaleY = this.scaleY;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.scaleFrames = frames;
  }
  
  /**
   * Keeps the largest cost requested since the last count-down: costs 5 then 3 leave 5.
   * decrementDelay lowers it by one per call and stops at 0.
   */
  private void raiseMaxDelay(short framesRequested) {
    if (framesRequested > this.maxDelay) {
      this.maxDelay = framesRequested;
    }
  }
  
  public final short getMaxDelay() {
    return this.maxDelay;
  }
  
  public final void decrementDelay() {
    if (this.maxDelay > 0) {
      --this.maxDelay;
    }
  }
  
  @Override
  public final boolean isFlipped() {
    return this.states[14] == 3;
  }
  
  /**
   * Switches the node and the per-state tables to id and restarts the player. Remapped parts
   * belong to the old node, so the replacement caches and per-frame flags are cleared, and any
   * replacement registered with replaceMLG must be registered again.
   */
  public final void setAnimationId(short id) {
    this.animNode = findAnimationNode(id);
    if (this.replaceCache != null) {
      this.replaceCache.clear();
      if (this.replaceIds != null) {
        this.replaceIds.clear();
      }
      Arrays.fill(this.replacedFlags, false);
    }
    this.stateBytes = this.owner.getActorFlags(id);
    this.stateFlags = this.owner.getActorIds(id);
    this.stateFrames = this.owner.getSceneLayer((int)id);
    this.player.reset();
  }
  
  public final AnimationNode getAnimationNode() {
    return this.animNode;
  }
  
  /**
   * Type 1 nodes also set the player's sprite, even when only looked up for createEffect.
   */
  private final AnimationNode findAnimationNode(short index) {
    // Index -1 means no sequence and returns null without touching the bank. Any other index goes
    // straight into the bank's sequence array.
    AnimationNode node = null;
    if (index != -1) {
      node = this.owner.getAnimationBank().getSequences()[index];
      if (node != null && node.getType() == 1) {
        this.player.setSprite(node.getSprite());
      }
    }
    return node;
  }
  
  /**
   * Writes one state slot by script index, with a side effect that depends on the index; unknown
   * indices are ignored. Indices 23 to 25 land in states[21] to states[23], two slots lower, the
   * same mapping that getDataValue reads back.
   */
  public void setBaseInfo(int index, short value) {
    switch (index) {
      case 9: {
        // Only states that have a frame table are accepted, and setState may still refuse them.
        if (value >= 0 && value < this.stateFrames.length) {
          setState(value);
        }
        break;
      }
      case 20: {
        // The occupancy cell at the old spot is cleared first. setPosition then clamps the
        // camera-relative value: camera x 320 plus value 40 places the unit at 360.
        this.battleField.getCamera().clearCellFlag(this.states[7], this.states[8]);
        setPosition((int)(short)(TileMap.getCameraX() + value), (int)this.states[8]);
        break;
      }
      case 21: {
        this.battleField.getCamera().clearCellFlag(this.states[7], this.states[8]);
        setPosition((int)this.states[7], (int)(short)(TileMap.getCameraY() + value));
        break;
      }
      case 7: {
        TileMap map = this.battleField.getCamera();
        // Unlike setPosition, this clamps to the full map width inclusive, so on a map 640 wide
        // the value 640 is accepted.
        if (value < 0) {
          value = 0;
        }
        else if (value > map.getMapPixelWidth()) {
          value = (short)map.getMapPixelWidth();
        }
        syncTileIn();
        this.states[index] = value;
        break;
      }
      case 16: {
        // Values 0 to 3 are the four directions that moveStep handles; anything else is ignored.
        if (value >= 0 && value < 4) {
          setDirectionByte((byte)value);
        }
        break;
      }
      case 2: {
        this.states[index] = value;
        break;
      }
      case 24: {
        this.states[22] = value;
        break;
      }
      case 25: {
        this.states[23] = value;
        break;
      }
      case 23: {
        this.states[21] = value;
        break;
      }
      case 8: {
        TileMap map = this.battleField.getCamera();
        if (value < 0) {
          value = 0;
        }
        else if (value > map.getMapPixelHeight()) {
          value = (short)map.getMapPixelHeight();
        }
        syncTileIn();
        this.states[index] = value;
        break;
      }
      case 15: {
        this.moveSpeed = value;
        this.states[15] = value;
        break;
      }
      case 14: {
        // Modes 0 to 6 are passed on, although setStateByMode does nothing for 5.
        if (value >= 0 && value <= 6) {
          setStateByMode((byte)value, false);
        }
        break;
      }
      case 22: {
        // Only zero or negative values are kept: -12 stays -12, while 5 becomes 0.
        this.states[20] = (value <= 0) ? value : 0;
        break;
      }
    }
  }
  
  /**
   * Adds to the stored slot and routes the sum through setBaseInfo, so the same clamping and side
   * effects apply. The sum is cast to short and wraps past 32767.
   */
  public void addBaseInfo(int index, short value) {
    setBaseInfo(index, (short)(this.states[index] + value));
  }
  
  /**
   * notify only controls onPropertyDelta, which for indices 0, 2 and 16 receives the signed change
   * before the new value is stored. onPropertyChanged runs afterwards for any index unless that
   * index's bit is set in the suppression masks.
   */
  public void setProperty(int index, int value, boolean notify) {
    boolean needsNotify = true;
    int previous = this.properties[index];
    switch (index) {
      case 0: {
        if (notify) {
          this.onPropertyDelta(index, value - previous);
        }
        this.properties[index] = value;
        this.clampHp();
        break;
      }
      // Changing index 1 or 3 re-clamps its partner: lowering index 1 from 100 to 80 pulls index 0
      // from 95 down to 80.
      case 1: {
        this.properties[index] = value;
        this.clampHp();
        break;
      }
      case 16: {
        if (notify) {
          this.onPropertyDelta(index, value - previous);
        }
        this.properties[index] = value;
        break;
      }
      case 2: {
        if (notify) {
          this.onPropertyDelta(index, value - previous);
        }
        this.properties[index] = value;
        this.clampMp();
        break;
      }
      case 3: {
        this.properties[index] = value;
        this.clampMp();
        break;
      }
      default: {
        this.properties[index] = value;
        break;
      }
    }
    // a set bit in the packed mask suppresses the change notification
    if (index < 32) {
      // Example: index 17 tests bit 17 of the combined mask, which is bit 1 of flagsHigh.
      if (((1 << index) & ((flagsLow & 0xFFFF) | ((flagsHigh << 16) & 0xFFFF0000))) != 0) {
        needsNotify = false;
      }
    }
    else if (((1 << index - 32) & ((flags2Low & 0xFFFF) | ((flags2High << 16) & 0xFFFF0000))) != 0) {
      needsNotify = false;
    }
    if (needsNotify) {
      this.onPropertyChanged(index);
    }
  }
  
  /**
   * Maps a script property code to an index and always notifies: code 1 goes to index 0, code 2 to
   * index 2 and code 3 to index 16. Other codes do nothing.
   */
  public final void applyProperty(int property, int value) {
    switch (property) {
      case 1: {
        this.setProperty(0, value, true);
        break;
      }
      case 2: {
        this.setProperty(2, value, true);
        break;
      }
      case 3: {
        this.setProperty(16, value, true);
        break;
      }
    }
  }
  
  /**
   * Read-only view of per-round results and selected stats; unknown codes return 0, as do the stat
   * codes while properties is null.
   */
  public final int getStatusValue(int statusType) {
    int n = 0;
    switch (statusType) {
      case 0: {
        n = this.damageDealt;
        break;
      }
      case 1: {
        if (this.properties != null) {
          n = this.properties[0];
        }
        break;
      }
      case 2: {
        if (this.properties != null) {
          n = this.properties[2];
        }
        break;
      }
      case 3: {
        if (this.properties != null) {
          n = this.properties[16];
        }
        break;
      }
      case 4: {
        n = this.lastDamage;
        break;
      }
      case 5: {
        n = this.offsetX;
        break;
      }
      case 6: {
        n = this.offsetY;
        break;
      }
      case 7: {
        n = this.moveDeltaX;
        break;
      }
      case 8: {
        n = this.moveDeltaY;
        break;
      }
      case 9: {
        n = this.drainedHp;
        break;
      }
      case 10: {
        n = this.lastRecovered;
        break;
      }
      case 11: {
        n = this.reflectedDamage;
        break;
      }
      case 12: {
        n = this.lastHealed;
        break;
      }
      case 13: {
        if (this.properties == null) break;
        // Codes 13 and 14 scale in parts per 10000: properties[1] of 500 with properties[26] of
        // 2000 gives 100.
        n = this.properties[1] * this.properties[26] / 10000;
        break;
      }
      case 14: {
        if (this.properties == null) break;
        n = this.properties[3] * this.properties[27] / 10000;
        break;
      }
      case 15: {
        n = this.skillPower;
        break;
      }
    }
    return n;
  }
  
  /**
   * Subclass hook that setProperty calls with the signed change, before the new value is stored.
   */
  public void onPropertyDelta(int property, int amount) {}
  
  public void setProperty(int property, int value) {
    setProperty(property, value, false);
  }
  
  public void addProperty(int property, int amount) {
    addProperty(property, amount, false);
  }
  
  public void addProperty(int property, int amount, boolean notify) {
    // A zero change to index 13 returns early, so it produces no onPropertyChanged call.
    if (property == 13 && amount == 0) {
      return;
    }
    setProperty(property, this.properties[property] + amount, notify);
  }
  
  /**
   * Keeps index 0 within 0 and properties[1]; clampMp does the same for index 2 against
   * properties[3].
   */
  private void clampHp() {
    if (this.properties[0] < 0) {
      this.properties[0] = 0;
    }
    else if (this.properties[0] > this.properties[1]) {
      this.properties[0] = this.properties[1];
    }
  }
  
  private void clampMp() {
    if (this.properties[2] < 0) {
      this.properties[2] = 0;
    }
    else if (this.properties[2] > this.properties[3]) {
      this.properties[2] = this.properties[3];
    }
  }
  
  private void clampAll() {
    this.clampHp();
    this.clampMp();
  }
  
  public final void setMoveSpeed(short speed) {
    this.moveSpeed = speed;
  }
  
  public final short getMoveSpeed() {
    return this.moveSpeed;
  }
  
  public final void setDirectionByte(byte direction) {
    this.states[16] = direction;
  }
  
  /**
   * Places the unit and resets how it is shown. Mode 0 goes through setPosition's clamping, and
   * (-1, -1) keeps the current spot; mode 1 is camera-relative and unclamped; other modes leave
   * the position as it is. flipped sets or clears flag 16, which draw, isTarget and playAnimation
   * require, and flag 8 enables picking in handleMouse.
   */
  public final void moveToPosition(short x, short y, byte locationMode, byte state, boolean flipped) {
    syncTileIn();
    switch (locationMode) {
      case 0: {
        if (x == -1 && y == -1) {
          x = this.states[7];
          y = this.states[8];
        }
        setPosition((int)x, (int)y);
        break;
      }
      case 1: {
        this.states[7] = (short)(TileMap.getCameraX() + x);
        this.states[8] = (short)(TileMap.getCameraY() + y);
        break;
      }
    }
    if (flipped) {
      this.setFlag(16);
    }
    else {
      this.clearFlag(16);
    }
    this.setFlag(8);
    this.setStateByMode(state, true);
    // The draw list and visibility are rebuilt last, so they see the new position and state.
    if (this == this.battleField.getParent()) {
      this.battleField.updateParent();
    }
    this.battleField.rebuildDrawList();
    this.battleField.rebuildVisibility();
  }
  
  /**
   * Modes 0 to 3 are taken as they are. Mode 4 picks 0 to 3 at random (Math.random() times 4,
   * truncated). Mode 6 takes BitFlags.reverseDirection of the current value. Mode 5 and values
   * above 6 do nothing.
   */
  public final void setStateByMode(byte mode, boolean clearMlg) {
    switch (mode) {
      case 0:
      case 1:
      case 2:
      case 3: {
        this.setStateIndex(mode, clearMlg);
        break;
      }
      case 4: {
        this.setStateIndex((byte)(int)(Math.random() * 4.0), clearMlg);
        break;
      }
      case 6: {
        this.setStateIndex(BitFlags.reverseDirection((byte)this.states[14]), clearMlg);
        break;
      }
    }
  }
  
  /**
   * Returns early when the direction is unchanged, so repeating the same direction never restarts
   * the animation.
   */
  private final void setStateIndex(byte state, boolean clearMlg) {
    if (this.states[14] == state) {
      return;
    }
    this.states[14] = state;
    applyStateAnimation(clearMlg);
  }
  
  /**
   * Clamps to 0..width-1 and 0..height-1: x 700 on a map 640 wide becomes 639. With no map, the
   * position is left unchanged.
   */
  public final void setPosition(int x, int y) {
    TileMap map = this.battleField.getCamera();
    if (map != null) {
      if (x < 0) {
        x = 0;
      }
      else if (x >= map.getMapPixelWidth()) {
        x = (short)(map.getMapPixelWidth() - 1);
      }
      if (y < 0) {
        y = 0;
      }
      else if (y >= map.getMapPixelHeight()) {
        y = (short)(map.getMapPixelHeight() - 1);
      }
      this.states[7] = (short)x;
      this.states[8] = (short)y;
    }
  }
  
  @Override
  public final short getX() {
    return this.states[7];
  }
  
  @Override
  public final short getY() {
    return this.states[8];
  }
  
  @Override
  public final short getAlt() {
    return this.states[20];
  }
  
  /**
   * Works on the absolute id. Ids past stateFlags, or ids for which testStateFlag with 1 is true,
   * are refused. A negative id also restarts the player, and it never matches the stored positive
   * value: with states[9] at 3, setState(-3) replays state 3 from the start, while setState(3)
   * does nothing.
   */
  public final void setState(short state) {
    short absState = (short)Math.abs(state);
    if (absState >= this.stateFlags.length) {
      return;
    }
    if (DebugSettings.logState) {
      System.out.println(this + " setState=" + (int)state);
    }
    if (testStateFlag(absState, 1)) {
      return;
    }
    this.requestedState = state;
    this.prevState = this.states[9];
    if (this.prevState == state) {
      return;
    }
    this.states[9] = absState;
    // A positive id restarts the animation only when stateBytes differ between the old and new
    // state; otherwise the player carries on.
    if (this.prevState < this.stateFlags.length) {
      byte prevFlags = this.stateBytes[this.prevState];
      byte currentFlags = this.stateBytes[absState];
      this.applyStateAnimation(state < 0 || prevFlags != currentFlags);
    }
  }
  
  /**
   * Remaps the parts of every cell in one frame through replaceCache, at most once per frame until
   * replacedFlags is cleared. Nothing happens when no replacement has ever been registered.
   */
  private void applyReplacements(short state) {
    if (this.replaceCache != null && !this.replacedFlags[state]) {
      AnimFrame[] frames = this.animNode.getFrames()[state].getCells();
      for (int i = 0, len = frames.length; i < len; ++i) {
        FramePart[] parts = frames[i].getParts();
        for (FramePart part : parts) {
          // replaceMap remembers, per part, the id under which that part first matched, so later
          // lookups use that key rather than the value getId returns at that time.
          Short replaceId = (Short)this.replaceMap.get(part);
          short value;
          if (replaceId != null) {
            value = (short)this.replaceCache.get(replaceId.shortValue());
          }
          else {
            value = (short)this.replaceCache.get(part.getId());
            // A value of -1 from the cache means the id has no replacement, and nothing is
            // remembered for it.
            if (value != -1) {
              this.replaceMap.put(part, part.getId());
            }
          }
          if (value != -1) {
            part.setMappedId(value);
            // When type replacements exist, the part's alias id also follows replaceIds, keyed by
            // the part's type.
            if (this.replaceIds != null) {
              part.setAliasId((short)this.replaceIds.get(part.getType()));
            }
          }
        }
      }
      this.replacedFlags[state] = true;
    }
  }
  
  /**
   * targetSide picks one of the frame sets registered for seqId. frameStep restarts at 0 and
   * sequenceEnded is cleared.
   */
  public final void setFrameSequence(short seqId, short targetSide) {
    this.frameSequence = this.owner.getPhysicsWorld().getFrameSets(seqId)[targetSide];
    this.frameStep = 0;
    this.sequenceEnded = false;
  }
  
  /**
   * Applies the next offset pair of the frame sequence. For a sequence of 4 entries, frameStep
   * runs 1, 2, 3, sets sequenceEnded at 3, then wraps to 1, so entry 0 is never applied. A
   * frameStep already past the end returns without moving.
   */
  public final void stepSequence() {
    if (this.frameSequence == null) {
      return;
    }
    this.sequenceEnded = false;
    short[] stepX = this.frameSequence.getXOffsets();
    short[] stepY = this.frameSequence.getYOffsets();
    ++this.frameStep;
    if (this.frameStep == stepX.length - 1) {
      this.sequenceEnded = true;
    }
    else if (this.frameStep == stepX.length) {
      this.frameStep = 1;
    }
    else if (this.frameStep > stepX.length) {
      return;
    }
    targetX = this.states[7];
    targetY = this.states[8];
    TileMap map = this.battleField.getCamera();
    // The occupancy value at the old cell is read before syncTileIn clears it, and it is written
    // back at the new cell at the end.
    byte flags = map.getCellValue((byte)4, targetX, targetY);
    if (this.states[2] != 100) {
      this.syncTileIn();
    }
    targetX = (short)(stepX[this.frameStep] + targetX);
    targetY += stepY[this.frameStep];
    boolean blocked;
    // A unit with states[2] below 100 needs a walkable target cell. From 100 upward it is never
    // blocked, and at exactly 100 the occupancy sync is skipped.
    if (this.states[2] < 100) {
      blocked = !map.isWalkable(targetX, targetY, true);
    }
    else {
      if (!(this instanceof PlayerCharacter)) {
        Bounds.withinRect(targetX, targetY, 0, 0, map.getMapPixelWidth(), map.getMapPixelHeight());
      }
      blocked = false;
    }
    // A PlayerCharacter that is not the field's parent may not step outside the camera view.
    boolean outOfView = this instanceof PlayerCharacter && this.battleField.getParent() != this
        && !Bounds.withinRect(targetX, targetY, TileMap.getCameraX(), TileMap.getCameraY(), TileMap.getViewWidth(), TileMap.getViewHeight());
    if (!outOfView && !blocked) {
      this.states[7] = targetX;
      this.states[8] = targetY;
    }
    if (this.states[2] != 100) {
      this.syncTileOut(flags);
    }
  }
  
  public final boolean isFinished() {
    return this.sequenceEnded;
  }
  
  /**
   * Returns whether the unit takes the mouse event. Type 0 hit-tests the screen point against the
   * hit rectangle of a unit with flag 8. Type 1 always resets pointerState to 1 and is taken. Type
   * 2 is taken only when the previously accepted type was 0 or 2 and flag 8 is set.
   */
  public final boolean handleMouse(MouseInfo mouse) {
    switch (mouse.getMouseType()) {
      case 0: {
        if (checkFlag(0x8)) {
          StatBlock bb = getHitRect();
          if (bb != null) {
            // getHitRect returns the shared rawBounds object, so this shift into screen space
            // changes it in place until the next bounds call.
            bb.x -= TileMap.getCameraX();
            bb.y -= TileMap.getCameraY();
            if (bb.contains(mouse.getX(), mouse.getY())) {
              // Flag 0x10000000 rewrites the event type to 1 before it is recorded in
              // pointerState.
              if (checkFlag(0x10000000)) {
                mouse.setMouseType(1);
              }
              this.pointerState = (byte)mouse.getMouseType();
              return true;
            }
          }
          return false;
        }
        return false;
      }
      case 1: {
        this.pointerState = 1;
        return true;
      }
      case 2: {
        if ((this.pointerState == 0 || this.pointerState == 2) && checkFlag(0x8)) {
          this.pointerState = 2;
          return true;
        }
        return false;
      }
      default: {
        return false;
      }
    }
  }
  
  public final void resetPointer() {
    this.pointerState = 1;
  }
  
  public final void setStateListener(ListenerBase l) {
    this.stateListener = l;
  }
  
  /**
   * The state listener attaches only while flag 8192 is set; tryCollect refuses to dispatch under
   * the same flag.
   */
  public final void onAnimationEnd() {
    if (this.stateListener != null && checkFlag(8192)) {
      this.stateListener.attach(this);
    }
  }
  
  /**
   * Moves without clamping or collision checks. It carries the occupancy value from the old cell
   * to the new one and keeps the superclass targetX/targetY equal to the new position.
   */
  public final void setPositionAt(short x, short y) {
    byte cellFlags = this.battleField.getCamera().getCellValue((byte)4, this.states[7], this.states[8]);
    this.syncTileIn();
    this.states[7] = x;
    targetX = x;
    this.states[8] = y;
    targetY = y;
    this.syncTileOut(cellFlags);
  }
  
  public short getBaseInfo(int index) {
    return this.states[index];
  }
  
  /**
   * -1 is returned when the properties array is missing.
   */
  public int getProperty(int index) {
    if (this.properties != null) {
      return this.properties[index];
    }
    return -1;
  }
  
  public int getCustomData(int index) {
    return this.customData[index];
  }
  
  public void setCustomData(int index, int data) {
    this.customData[index] = data;
  }
  
  public void addCustomData(int index, int data) {
    this.setCustomData(index, this.customData[index] + data);
  }
  
  public void addUnifiedCustomData(int index, int data) {
    this.unifiedCustomData[index] += data;
  }
  
  /**
   * flipped is passed through as the restart request for the player. Without tables, or when the
   * state or direction is out of range, the frame index stays as it is.
   */
  protected final void applyStateAnimation(boolean flipped) {
    short angle = this.states[14];
    short state = this.states[9];
    if (this.stateFrames == null) {
      return;
    }
    if (state < 0 || state >= this.stateFrames.length) {
      return;
    }
    if (angle < 0 || angle >= this.stateFrames[state].length) {
      return;
    }
    this.setAnimIndex(this.stateFrames[state][angle], flipped);
  }
  
  /**
   * Replacements are applied lazily, per frame index, the first time a frame is selected after a
   * change.
   */
  private void setAnimIndex(short frameIndex, boolean flipped) {
    this.states[11] = frameIndex;
    if (flipped) {
      this.player.reset();
    }
    this.applyReplacements(frameIndex);
  }
  
  public final void resetAnimator() {
    this.player.reset();
  }
  
  /**
   * The reaction queued by the last hit or dodge is applied first. actionResult then goes back to
   * 9, the same start value tryStep uses.
   */
  public final void resetStatus() {
    if (this.pendingState != -1) {
      this.setState(this.pendingState);
      this.pendingState = -1;
    }
    this.damageDealt = 0;
    this.moveDeltaY = 0;
    this.moveDeltaX = 0;
    this.drainedHp = 0;
    this.reflectedDamage = 0;
    this.actionResult = 9;
  }
  
  /**
   * Ends a round for this unit. It calls onDetach on the action hook, ticks every skill effect and
   * buffer effect, then zeroes the per-round results. Both lists are walked from the end so that
   * remove(i) does not skip the entry after a removed one.
   */
  public void clearRoundEffects() {
    if (this.actionHook != null) {
      this.actionHook.onDetach(this);
    }
    if (this.effects != null) {
      for (int i = this.effects.size() - 1; i >= 0; --i) {
        SkillInstance effect = (SkillInstance)this.effects.get(i);
        --effect.remainingTurns;
        ++effect.index;
        int duration = effect.getTemplate().getCooldown();
        // A cooldown of n fires applyTo on ticks n, 2n, 3n and so on: with cooldown 3, ticks 3 and
        // 6 fire. A cooldown of 0 never fires.
        if (duration > 0 && effect.index % duration == 0) {
          effect.applyTo(this);
        }
        if (effect.isExpired()) {
          this.effects.remove(i);
        }
      }
    }
    if (this.bufferEffects != null) {
      for (int i = this.bufferEffects.size() - 1; i >= 0; --i) {
        EffectInstance effect2 = (EffectInstance)this.bufferEffects.get(i);
        int j = 0;
        --effect2.remainingTurns;
        ++effect2.index;
        ItemDetail tmpl = effect2.getTemplate();
        int duration2 = tmpl.getDuration();
        // Every duration-th tick applies the required-class modifiers to unifiedCustomData;
        // duration 2 fires on ticks 2, 4 and 6.
        if (duration2 > 0 && effect2.index % duration2 == 0) {
          ItemRequirement[] change = tmpl.getRequiredClasses();
          if (change != null) {
            ItemRequirement[] array;
            for (int length = (array = change).length, len2 = 0; len2 < length; ++len2) {
              ItemRequirement amt = array[len2];
              this.unifiedCustomData[amt.rank] = BitFlags.applyModifier(amt.kind, this.unifiedCustomData[amt.rank], amt.amount);
            }
          }
        }
        if (effect2.isExpired()) {
          // When a bindable template expires, its stored stat deltas are taken back for every
          // index except 0 and 2, which keep their current values, and both pairs are re-clamped.
          // Excluded-job modifiers are applied once on the way out.
          if (tmpl.isBindable()) {
            for (int n = 0; n < 39; ++n) {
              if (n != 0 && n != 2) {
                this.properties[n] -= effect2.properties[n];
              }
            }
            this.clampAll();
          }
          ItemRequirement[] conflicts = tmpl.getExcludedJobs();
          if (conflicts != null) {
            ItemRequirement[] array2;
            for (int length2 = (array2 = conflicts).length, len3 = j; len3 < length2; ++len3) {
              ItemRequirement alter = array2[len3];
              this.unifiedCustomData[alter.rank] = BitFlags.applyModifier(alter.kind, this.unifiedCustomData[alter.rank], alter.amount);
            }
          }
          this.bufferEffects.remove(i);
        }
        else {
          // An effect that is still live applies its enabled required-job modifiers on every tick.
          ItemRequirement[] tickConflicts = tmpl.getRequiredJobs();
          if (tickConflicts != null) {
            for (ItemRequirement requirement : tickConflicts) {
              if (requirement.enabled) {
                this.unifiedCustomData[requirement.rank] = BitFlags.applyModifier(requirement.kind, this.unifiedCustomData[requirement.rank], requirement.amount);
              }
            }
          }
        }
      }
    }
    this.lastRecovered = 0;
    this.lastDamage = 0;
    this.lastHealed = 0;
    this.skillPower = 0;
    // offsetX/offsetY are set to 32767 until applyAreaEffect or applyTargetEffect stores the
    // centre offset of a new hit.
    this.offsetY = 32767;
    this.offsetX = 32767;
  }
  
  /**
   * Flag 2 holds the unit: no move starts, and setFlag(2) also resets the move.
   */
  @Override
  public final void start(int index) {
    if (!checkFlag(2)) {
      super.start(index);
    }
  }
  
  /**
   * Takes a vertical step toward the superclass targetY and returns true when blocked. With
   * freeMove, a negative moveAnimSpeed becomes states[20] and counts as a free step, while zero or
   * more resets both to 0 and reports blocked. Otherwise actionResult is rebuilt from 9: 34 or 130
   * at the map or field edge, or a direction bit (32 for up, 128 for down) ORed with the block
   * kind.
   */
  @Override
  public final boolean tryStep(byte dir, boolean allowStep, boolean freeMove) {
    this.actionResult = 9;
    TileMap map = this.battleField.getCamera();
    boolean blocked;
    if (freeMove) {
      if (this.moveAnimSpeed >= 0) {
        this.states[20] = 0;
        this.moveAnimSpeed = 0;
        this.moveCheckFlag = 0;
        blocked = true;
      }
      else {
        this.states[20] = this.moveAnimSpeed;
        this.moveCheckFlag = 1;
        blocked = false;
      }
    }
    else {
      boolean useCollision = map.hasFlag(4);
      StatBlock rect = this.battleField.getBounds();
      byte cellFlags = map.getCellValue((byte)4, this.states[7], this.states[8]);
      this.syncTileIn();
      StatBlock bounds = this.rawBoundsAt(targetX, targetY);
      boolean stopped;
      if (bounds != null && !bounds.isEmpty()) {
        // top and bottom are the frame's edges moved by the pending change in y.
        int top = bounds.y + targetY - this.states[8];
        int bottom = bounds.getBottom() + targetY - this.states[8];
        if (bounds.y >= 0 && (rect == null || bounds.y >= rect.y || top < rect.y)) {
          // Crossing the map bottom, or leaving the field rect downward, stops the step. The unit
          // is pushed back so that its frame bottom sits on the rect bottom.
          if (bounds.getBottom() >= map.getMapPixelHeight() || (rect != null && bounds.getBottom() > rect.getBottom() && bottom <= rect.getBottom())) {
            this.states[8] = (short)((rect != null) ? this.states[8] + (rect.getBottom() - bottom) : (int)this.states[8]);
            targetY = this.states[8];
            this.actionResult = 130;
            stopped = true;
          }
          else {
            stopped = false;
          }
        }
        else {
          // Frame bounds at negative y or above the field rect shift states[8] by top - rect.y + 1
          // and report 34, but the step still goes on to the cell checks.
          this.states[8] = (short)((rect != null) ? top - rect.y + this.states[8] + 1 : (int)this.states[8]);
          targetY = this.states[8];
          this.actionResult = 34;
          stopped = false;
        }
      }
      else if (targetY < 0 || (rect != null && targetY < rect.y && this.states[8] >= rect.y)) {
        targetY = this.states[8];
        this.actionResult = 34;
        stopped = true;
      }
      else if (targetY >= map.getMapPixelHeight() || (rect != null && targetY > rect.getBottom() && this.states[8] <= rect.getBottom())) {
        targetY = this.states[8];
        this.actionResult = 130;
        stopped = true;
      }
      else {
        stopped = false;
      }
      if (stopped) {
        blocked = true;
      }
      else {
        // Units with states[2] of 100 or more skip the cell check. checkCell's result becomes
        // moveCheckFlag, where 0 means blocked. b is 1 when free and 2 when the cell blocks, or
        // the 4 that computeMoveSteps returns for a stop tile or a unit.
        this.moveCheckFlag = (this.states[2] < 100) ? map.checkCell(this.states[7], targetY, true, dir, allowStep) : (byte)1;
        blocked = this.moveCheckFlag == 0;
        int b = blocked ? 2 : 1;
        if (useCollision && !blocked && this.states[2] < 100) {
          int res = this.computeMoveSteps(false, allowStep, targetY - this.states[8], rect);
          if (res != 1) {
            b = res;
            blocked = true;
          }
        }
        // A player that is not the field's parent stays inside the camera, unless map flags 16,
        // 32, 64 or 128 free the top, bottom, left or right side.
        if (this instanceof PlayerCharacter && !(this.battleField.getParent() instanceof PlayerCharacter) && ((!map.hasFlag(16) && targetY < TileMap.getCameraY()) || (!map.hasFlag(32) && targetY > TileMap.getCameraBottom()) || (!map.hasFlag(64) && targetX < TileMap.getCameraX()) || (!map.hasFlag(128) && targetX > TileMap.getCameraRight()))) {
          b = 2;
          blocked = true;
        }
        if (blocked) {
          // Example: a step down blocked by a unit gives 128 | 4 = 132.
          this.actionResult = (((targetY > this.states[8]) ? 128 : 32) | b);
          int shift = 0;
          // moveType decides how a blocked unit is snapped. A cell block (b 2) shifts the probed
          // tile row by one, down for type 1 and up for types 3, 4 and 6. A unit block places
          // targetY against the obstacle rect that the probes left in sharedRect.
          switch (this.moveType) {
            case 1: {
              if (b == 2) {
                shift = 1;
                break;
              }
              if (bounds != null) {
                targetY = (short)(sharedRect.getBottom() + bounds.height + 1);
              }
              break;
            }
            case 3:
            case 4:
            case 6: {
              if (b == 2) {
                shift = -1;
                break;
              }
              if ((b & 0x80) == 0x0 && bounds != null) {
                targetY = (short)(sharedRect.y - bounds.getBottom() + targetY);
              }
              break;
            }
          }
          // After a cell block, targetY is snapped only when the shifted cell's type-2 value is
          // neither 1 nor Byte.MAX_VALUE. With 16-pixel tiles, targetY 40 and shift 1, the row is
          // 3 and targetY becomes 16 + 1 + 48 = 65.
          if (b == 2) {
            int tileX = targetX / map.getTileWidth();
            int tileY = targetY / map.getTileHeight() + shift;
            byte terrain = map.getCellValueByType((byte)2, tileX, tileY);
            if (terrain != 1 && terrain != Byte.MAX_VALUE) {
              int base = map.getTileHeight() * tileY;
              targetY = (short)(map.getTileHeight() + shift + base);
            }
          }
        }
        // setPosition clamps the final y to the map, then the occupancy value is written at the
        // new cell.
        this.setPosition((int)this.states[7], (int)targetY);
        this.syncTileOut(cellFlags);
      }
    }
    return blocked;
  }
  
  /**
   * Tests the unit's position point only, not its frame.
   */
  public final boolean isInBounds(int x, int y, int width, int height) {
    return Bounds.withinRect(this.states[7], this.states[8], x, y, width, height);
  }
  
  /**
   * Converts the position to screen space (camera minus screen offset) and tests that point
   * against the map's cull rectangle. With no map the result is false.
   */
  public final boolean isPointerInside() {
    TileMap map = this.battleField.getCamera();
    if (map != null) {
      int offsetX = TileMap.getCameraX() - TileMap.getOffsetX();
      int offsetY = TileMap.getCameraY() - TileMap.getOffsetY();
      int pointX = this.states[7] - offsetX;
      int pointY = this.states[8] - offsetY;
      StatBlock bb = map.getCullRect();
      if (bb != null && bb.contains(pointX, pointY)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Placeholders use the single-point test. Other units overlap their frame's scaled extent,
   * placed in screen space, with the cull rectangle. With no map or no current frame the result is
   * false.
   */
  public final boolean isCollidingWithField() {
    if (this instanceof Placeholder) {
      return this.isPointerInside();
    }
    TileMap map = this.battleField.getCamera();
    AnimFrame frame = this.getActionFrame();
    if (map == null || frame == null) {
      return false;
    }
    int offsetX = TileMap.getCameraX() - TileMap.getOffsetX();
    int offsetY = TileMap.getCameraY() - TileMap.getOffsetY();
    short w = frame.getScaledMaxX();
    short h = frame.getScaledMaxY();
    short ww = frame.getScaledMinX();
    short hh = frame.getScaledMinY();
    int pointX = this.states[7] - offsetX + w;
    int pointY = this.states[8] - offsetY + h;
    StatBlock bb = map.getCullRect();
    if (bb != null) {
      return Bounds.overlapsRect(pointX, pointY, ww, hh, bb.x, bb.y, bb.width, bb.height);
    }
    return false;
  }
  
  /**
   * Called by the player for each cell. A non-looping cell moves the unit by the cell's mirror
   * value and runs its commands. The cell's render state then becomes drawId, unless a count set
   * through setDeferred is still running.
   */
  @Override
  public final void onCell(AnimFrame frame, boolean loop) {
    if (!loop) {
      this.applyDirection(frame.getMirror());
      this.applyCommand(this.battleField, frame);
    }
    this.setDeferred(frame.getRenderState(), (byte)0, false);
  }
  
  @Override
  public final int getDelay(AnimFrame frame) {
    return (this.frameDelays != null) ? this.frameDelays.get(frame.getTimer(), 0) : 0;
  }
  
  /**
   * A delay of 0 removes the entry instead of storing it, so getDelay falls back to 0.
   */
  public void addFrameDelay(int timerValue, int delay) {
    if (this.frameDelays == null) {
      this.frameDelays = new IntSparseCache();
    }
    if (delay == 0) {
      this.frameDelays.remove(timerValue);
    }
    else {
      this.frameDelays.put(timerValue, delay);
    }
  }
  
  /**
   * Reruns the current cell's commands and render state without advancing, and only for drawable
   * type-0 nodes whose cell has extra data.
   */
  public final void refreshFrame() {
    if (this.animNode != null && this.checkFlag(16) && this.animNode.getType() == 0) {
      AnimFrame frame = this.getActionFrame();
      if (frame != null && frame.hasExtra()) {
        this.applyCommand(this.battleField, frame);
        this.setDeferred(frame.getRenderState(), (byte)0, false);
      }
    }
  }
  
  /**
   * Advances the given player; unless forced, only units with flag 16 advance. Flag 16384 is
   * passed through to updateNode. Each advance also moves this unit's drawn scale one step,
   * including advances that createEffect makes on another player.
   */
  private final void playAnimation(AnimationPlayer mh, AnimationNode node, int index, boolean force) {
    if (node == null) {
      return;
    }
    if (!force && !this.checkFlag(16)) {
      return;
    }
    mh.updateNode(node, index, this, this.checkFlag(16384));
    if (this.scaleFrames > 0) {
      --this.scaleFrames;
      this.prevScaleX += this.scaleXStep;
      this.prevScaleY += this.scaleYStep;
    }
    else {
      this.prevScaleX = this.scaleX;
      this.prevScaleY = this.scaleY;
    }
  }
  
  public final void updateFrame() {
    this.playAnimation(this.player, this.animNode, this.states[11], false);
  }
  
  /**
   * Moves by |dy| in the direction stored in states[14], reversed through
   * BitFlags.reverseDirection when dy is negative. moveSpeed is borrowed and then restored, while
   * states[16] keeps the new direction.
   */
  private void applyDirection(short dy) {
    byte state = (byte)this.states[14];
    short oldSpeed = this.moveSpeed;
    if (dy < 0) {
      dy = (short)(-dy);
      state = BitFlags.reverseDirection(state);
    }
    this.moveSpeed = dy;
    this.setDirectionByte(state);
    this.moveStep();
    this.moveSpeed = oldSpeed;
  }
  
  /**
   * Sets flag 32768 on every other unit on the field, skipping nulls, placeholders and units with
   * flag 1073741824.
   */
  @Override
  public final void tick() {
    for (BattleUnit unit : (ArrayList<BattleUnit>)this.battleField.getObjectList()) {
      if (unit != null && unit != this && !(unit instanceof Placeholder) && !unit.checkFlag(1073741824)) {
        unit.setFlag(32768);
      }
    }
  }
  
  public final boolean isAnimating() {
    return this.player.isFinished();
  }
  
  public final boolean isLooping() {
    return this.player.isAtLastFrame();
  }
  
  /**
   * Starts the region script named by states[17] when that index is 0 or more, the unit is not
   * already running and flag 8192 is clear. requestedState and prevState are reset to -1. Returns
   * true only when the dispatch left the unit running.
   */
  public final boolean tryCollect() {
    if (this.states[17] >= 0 && !super.isRunning() && !this.checkFlag(8192)) {
      short activation = this.states[17];
      this.setBlock(this.battleField.getRegions()[activation]);
      this.owner.getPathFinder().dispatch(this);
      this.requestedState = -1;
      this.prevState = -1;
      if (super.isRunning()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Splits speed states[15] into x and y parts along the line to the destination and returns true
   * when either axis moved. With speed 10, a target 8 to the right is reached exactly through
   * setPositionAt. A target 25 to the right gives vx 10 and vy 0: one 10-pixel step in direction
   * 3, then a y step of speed 0, which moveStep skips.
   */
  public final boolean moveToward(int destX, int destY) {
    boolean moved = false;
    int dx = destX - this.states[7];
    int dy = destY - this.states[8];
    if (dx != 0 || dy != 0) {
      double angle = Math.atan2(dy, dx);
      if (angle < 0.0) {
        angle += 6.283185307179586;
      }
      int vx = (int)(this.states[15] * Math.cos(angle));
      int vy = (int)(this.states[15] * Math.sin(angle));
      if (Math.abs(dx) <= Math.abs(vx) && Math.abs(dy) <= Math.abs(vy)) {
        this.setPositionAt((short)destX, (short)destY);
      }
      else {
        this.moveSpeed = (short)Math.abs(vx);
        this.states[16] = (vx > 0) ? (short)3 : (short)2;
        boolean moveX = this.moveStep();
        this.moveSpeed = (short)Math.abs(vy);
        this.states[16] = (vy > 0) ? (short)1 : (short)0;
        boolean moveY = this.moveStep();
        if (moveX || moveY) {
          moved = true;
        }
      }
    }
    return moved;
  }
  
  /**
   * Moves one step along states[16] (0 up, 1 down, 2 left, 3 right) and returns true when
   * actionResult keeps bit 1. The result carries a direction bit (32 up, 128 down, 16 left, 64
   * right) ORed with 1 for moved, 2 for a map or cell block, or the 4 from computeMoveSteps. A
   * speed of 0 returns false with actionResult 1.
   */
  public final boolean moveStep() {
    boolean moved = false;
    this.actionResult = 1;
    short speed = this.moveSpeed;
    if (speed == 0) {
      return moved;
    }
    TileMap map = this.battleField.getCamera();
    this.targetX = this.states[7];
    this.targetY = this.states[8];
    boolean useCollision = map.hasFlag(4);
    StatBlock rect = this.battleField.getBounds();
    byte cellFlags = map.getCellValue((byte)4, this.targetX, this.targetY);
    this.syncTileIn();
    int flag = 0;
    switch (this.states[16]) {
      case 0: {
        flag = 32;
        // Speed is scaled by the field's camera factor in percent, with a minimum magnitude of 1:
        // speed 3 at factor 50 gives 150 / 100 = 1, and speed 1 gives 0, which is forced to -1.
        this.moveDeltaY = (short)(-speed * this.battleField.getCameraY() / 100);
        if (this.moveDeltaY == 0) {
          this.moveDeltaY = -1;
        }
        this.targetY += this.moveDeltaY;
        // Leaving the field rect across its edge from inside is refused, as is leaving the map.
        // The result is 34, which is 32 | 2.
        if (targetY < 0 || (rect != null && targetY < rect.y && this.states[8] >= rect.y)) {
          this.actionResult = 34;
          return moved;
        }
        break;
      }
      case 1: {
        flag = 128;
        this.moveDeltaY = (short)(speed * this.battleField.getCameraY() / 100);
        if (this.moveDeltaY == 0) {
          this.moveDeltaY = 1;
        }
        this.targetY += this.moveDeltaY;
        if (targetY >= map.getMapPixelHeight() || (rect != null && targetY > rect.getBottom() && this.states[8] <= rect.getBottom())) {
          this.actionResult = 130;
          return moved;
        }
        break;
      }
      case 2: {
        flag = 16;
        this.moveDeltaX = (short)(-speed * this.battleField.getCameraX() / 100);
        if (this.moveDeltaX == 0) {
          this.moveDeltaX = -1;
        }
        this.targetX += this.moveDeltaX;
        if (targetX < 0 || (rect != null && targetX < rect.x && this.states[7] >= rect.x)) {
          this.actionResult = 18;
          return moved;
        }
        break;
      }
      case 3: {
        flag = 64;
        this.moveDeltaX = (short)(speed * this.battleField.getCameraX() / 100);
        if (this.moveDeltaX == 0) {
          this.moveDeltaX = 1;
        }
        this.targetX += this.moveDeltaX;
        if (targetX >= map.getMapPixelWidth() || (rect != null && targetX > rect.getRight() && this.states[7] <= rect.getRight())) {
          this.actionResult = 66;
          return moved;
        }
        break;
      }
    }
    // With map flag 4, the whole frame at the target must fit inside the map, and a unit with no
    // current frame never fits.
    if (useCollision && !this.fitsInMap(map, this.targetX, this.targetY)) {
      this.actionResult = (flag | 0x2);
    }
    else {
      int b1 = 1;
      int b2 = 1;
      if (this.states[2] < 100) {
        if (this.states[7] != this.targetX) {
          b1 = map.getMoveCost(this.targetX, (int)this.states[8]);
          // A unit with states[2] of 99 treats a move cost of 4 as free.
          if (this.states[2] == 99 && b1 == 4) {
            b1 = 1;
          }
          if (useCollision && b1 == 1) {
            b1 = this.computeMoveSteps(true, this.moveCheckFlag == 2, this.targetX - this.states[7], rect);
          }
        }
        if (this.states[8] != this.targetY) {
          b2 = map.getMoveCost((int)this.states[7], this.targetY);
          if (this.states[2] == 99 && b2 == 4) {
            b2 = 1;
          }
          if (useCollision && b2 == 1) {
            b2 = this.computeMoveSteps(false, this.moveCheckFlag == 2, this.targetY - this.states[8], rect);
          }
        }
      }
      if (this instanceof PlayerCharacter && !(this.battleField.getParent() instanceof PlayerCharacter)) {
        if ((!map.hasFlag(16) && this.targetY < TileMap.getCameraY()) || (!map.hasFlag(32) && this.targetY > TileMap.getCameraBottom())) {
          b2 = 2;
        }
        if ((!map.hasFlag(64) && this.targetX < TileMap.getCameraX()) || (!map.hasFlag(128) && this.targetX > TileMap.getCameraRight())) {
          b1 = 2;
        }
      }
      // Each axis is applied only when its cost is 1. Only the axis in states[16] changes, so the
      // other call just repeats the current position. Example: a step right blocked by a unit
      // gives 4 | 64 = 68, bit 1 is clear and the result is false.
      if (b1 == 1) {
        this.setPosition((int)this.targetX, (int)this.states[8]);
      }
      else {
        this.actionResult = b1 | flag;
      }
      if (b2 == 1) {
        this.setPosition((int)this.states[7], (int)this.targetY);
      }
      else {
        this.actionResult = b2 | flag;
      }
      this.syncTileOut(cellFlags);
      if ((this.actionResult & 0x1) != 0x0) {
        moved = true;
      }
    }
    return moved;
  }
  
  /**
   * sharedRect becomes the whole map in pixels before the containment test.
   */
  private boolean fitsInMap(TileMap map, short x, short y) {
    sharedRect.x = 0;
    sharedRect.y = 0;
    sharedRect.width = map.getMapPixelWidth();
    sharedRect.height = map.getMapPixelHeight();
    FrameBounds bounds = this.rawBoundsAt(x, y);
    return (bounds != null) ? sharedRect.containsRect(bounds) : false;
  }
  
  /**
   * Probes the next tile in the direction of delta, and only while states[20] is 0. Returns 4 when
   * a stop tile (under flag 536870912) or another unit blocks, otherwise 1. sharedRect is reset
   * and sized to one tile first, so that findStopTile can turn a tile index into pixels. A
   * neighbour index outside the map skips the probe: moving left from column 0 returns 1.
   */
  private int computeMoveSteps(boolean horizontal, boolean flipped, int delta, StatBlock rect) {
    int result = 1;
    sharedRect.reset();
    if (this.states[20] == 0) {
      TileMap map = this.battleField.getCamera();
      short tileW = map.getTileWidth();
      short tileH = map.getTileHeight();
      sharedRect.width = tileW;
      sharedRect.height = tileH;
      int tX = this.targetX / tileW;
      int tY = this.targetY / tileH;
      short maxStep = map.getMapCols();
      if (horizontal) {
        if (delta < 0) {
          if (--tX >= 0) {
            if (this.checkFlag(536870912) && this.findStopTile(map, rect, (byte)2)) {
              result = 4;
            }
            else if (this.checkUnitBlock(flipped, false, (byte)2)) {
              result = 4;
            }
          }
        }
        else if (delta > 0 && ++tX <= maxStep) {
          if (this.checkFlag(536870912) && this.findStopTile(map, rect, (byte)3)) {
            result = 4;
          }
          else if (this.checkUnitBlock(flipped, false, (byte)3)) {
            result = 4;
          }
        }
      }
      else if (delta < 0) {
        if (tY - 1 >= 0) {
          boolean hitCell = false;
          if (this.checkFlag(536870912)) {
            hitCell = this.findStopTile(map, rect, (byte)0);
          }
          // Moving up, the unit probe runs even after a tile hit, with byTile set, so
          // checkUnitBlock decides whether the tile or the unit stays in sharedRect.
          if (this.checkUnitBlock(flipped, hitCell, (byte)0) || hitCell) {
            result = 4;
          }
        }
      }
      else if (delta > 0 && tY + 1 <= map.getMapRows()) {
        if (this.checkFlag(536870912) && this.findStopTile(map, rect, (byte)1)) {
          result = 4;
        }
        else if (this.checkUnitBlock(flipped, false, (byte)1)) {
          result = 4;
        }
      }
    }
    return result;
  }
  
  /**
   * If the frame straddles the field rect, overlapping it without lying inside, sharedRect becomes
   * the rect moved one rect-size in the probe direction (direction 0 gives y = rect.y -
   * rect.height) and the move stops. Otherwise every tile under the frame is scanned row by row.
   * The first tile whose type-2 value is 1 or Byte.MAX_VALUE stops the move, and its pixel origin
   * goes into sharedRect.
   */
  private boolean findStopTile(TileMap map, StatBlock rect, byte state) {
    StatBlock bounds = this.rawBoundsAt(targetX, targetY);
    if (bounds == null) {
      return false;
    }
    if (rect != null && !rect.containsRect(bounds) && rect.intersects(bounds)) {
      rect.copyTo(sharedRect);
      switch (state) {
        case 0: {
          sharedRect.y = rect.y - rect.height;
          break;
        }
        case 1: {
          sharedRect.y = rect.y + rect.height;
          break;
        }
        case 2: {
          sharedRect.x = rect.x - rect.width;
          break;
        }
        case 3: {
          sharedRect.x = rect.x + rect.width;
          break;
        }
      }
      return true;
    }
    // With 16-pixel tiles, a frame at x 20 and width 32 ends at 52, so columns 1 to 51 / 16 = 3
    // are scanned; the -1 keeps an edge that sits on a tile boundary out of the next tile.
    int lX = bounds.x / map.getTileWidth();
    int rX = (bounds.getRight() - 1) / map.getTileWidth();
    int tY = bounds.y / map.getTileHeight();
    int bY = (bounds.getBottom() - 1) / map.getTileHeight();
    for (int y = tY; y <= bY; ++y) {
      for (int x = lX; x <= rX; ++x) {
        byte flags = map.getCellValueByType((byte)2, x, y);
        if (flags == 1 || flags == Byte.MAX_VALUE) {
          sharedRect.x = x * sharedRect.width;
          sharedRect.y = sharedRect.height * y;
          this.moveCheckFlag = 0;
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Tests the mover's frame against each other drawn unit, last drawn first, that has flags 16 and
   * 1024, passes isTargetable, is not a placeholder, and has states[2] other than 0 and 99 and
   * below 100. A mover with states[2] of 99 never collides. The first overlapping unit decides the
   * result.
   */
  private boolean checkUnitBlock(boolean checkSolid, boolean byTile, byte off) {
    if (this.states[2] == 99) {
      return false;
    }
    ObjectArrayList drawList = this.battleField.getDrawAttributes();
    StatBlock rect = this.rawBoundsAt(targetX, targetY);
    if (rect != null) {
      rect.copyTo(sharedHitRect);
      for (int i = drawList.size() - 1; i >= 0; --i) {
        BattleUnit entry = (BattleUnit)drawList.get(i);
        if (entry != null && entry != this && entry.checkFlag(16) && entry.checkFlag(1024) && this.isTargetable(entry) && !(entry instanceof Placeholder) && entry.states[2] != 0 && entry.states[2] != 99 && entry.states[2] < 100) {
          FrameBounds bounds = entry.getRawBounds();
          if (bounds != null && sharedHitRect.intersects(bounds)) {
            if (checkSolid) {
              if (bounds.getFlags() % 2 != 0) {
                // After a tile hit, a unit whose bottom is above the tile's bottom (going up), or
                // whose top is below the tile's top (going down), blocks without overwriting
                // sharedRect, so the tile stays the snap target. Otherwise the unit's rect
                // replaces it.
                if (byTile) {
                  switch (off) {
                    case 0: {
                      if (bounds.getBottom() < sharedRect.getBottom()) {
                        this.moveCheckFlag = 0;
                        return true;
                      }
                      break;
                    }
                    case 1: {
                      if (bounds.y > sharedRect.y) {
                        this.moveCheckFlag = 0;
                        return true;
                      }
                      break;
                    }
                  }
                }
                bounds.copyTo(sharedRect);
                this.moveCheckFlag = 0;
                return true;
              }
              // With checkSolid, overlapping a unit whose bounds flags are even lets the step
              // pass. moveCheckFlag becomes 2, which moveStep passes on as checkSolid to its next
              // probe.
              this.moveCheckFlag = 2;
              return false;
            }
            if (byTile) {
              switch (off) {
                case 0: {
                  if (bounds.getBottom() < sharedRect.getBottom()) {
                    this.moveCheckFlag = 0;
                    return true;
                  }
                  break;
                }
                case 1: {
                  if (bounds.y > sharedRect.y) {
                    this.moveCheckFlag = 0;
                    return true;
                  }
                  break;
                }
              }
            }
            bounds.copyTo(sharedRect);
            this.moveCheckFlag = 0;
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * A unit with flag 67108864 blocks only movers of other groups; movers of its own group pass
   * through it.
   */
  private boolean isTargetable(BattleUnit unit) {
    return !unit.checkFlag(67108864) || !isSameGroup(unit);
  }
  
  /**
   * Flag 1 marks the unit in the map's occupancy cells: syncTileIn clears the cell under the
   * current position and syncTileOut writes a value there, so a move clears before changing the
   * position and writes after.
   */
  private void syncTileIn() {
    TileMap map = this.battleField.getCamera();
    if (this.checkFlag(1)) {
      map.clearCellFlag(this.states[7], this.states[8]);
    }
  }
  
  private void syncTileOut(byte flags) {
    TileMap map = this.battleField.getCamera();
    if (this.checkFlag(1)) {
      map.setCellFlag(this.states[7], this.states[8], flags);
    }
  }
  
  /**
   * Units with flag 128 follow the camera. Normally they move by the camera's change since the
   * last frame: camera x going from 100 to 104 adds 4 to x.
   */
  public final void applyCameraScroll() {
    if (this.checkFlag(128)) {
      if (!TileMap.isShaking()) {
        this.syncTileIn();
        this.states[7] += (short)(TileMap.getCameraX() - TileMap.getPrevCameraX());
        this.states[8] += (short)(TileMap.getCameraY() - TileMap.getPrevCameraY());
      }
      else {
        TileMap map = this.battleField.getCamera();
        short interval = TileMap.getShakeInterval();
        int offset = TileMap.getShakeOffset();
        int timer = GameApi.getInstance().frameCount;
        switch (TileMap.getShakeMode()) {
          case 0: {
            // While the camera shakes, modes 0 to 3 push the unit by the shake offset every
            // interval frames, and only while the camera is not at that map edge. An interval of 0
            // disables this.
            if (TileMap.getCameraY() > 0 && interval > 0 && timer % interval == 0) {
              this.syncTileIn();
              this.states[8] -= (short)offset;
            }
            break;
          }
          case 1: {
            if (TileMap.getCameraBottom() < map.getMapPixelHeight() && interval > 0 && timer % interval == 0) {
              this.syncTileIn();
              this.states[8] += (short)offset;
            }
            break;
          }
          case 2: {
            if (TileMap.getCameraX() > 0 && interval > 0 && timer % interval == 0) {
              this.syncTileIn();
              this.states[7] -= (short)offset;
            }
            break;
          }
          case 3: {
            if (TileMap.getCameraRight() < map.getMapPixelWidth() && interval > 0 && timer % interval == 0) {
              this.syncTileIn();
              this.states[7] += (short)offset;
            }
            break;
          }
        }
      }
    }
  }
  
  private void applyDrawState(Canvas g) {
    if (this.drawId != -1) {
      g.setShader(this.drawId);
    }
    g.setSecondaryColor(this.orderIndex);
  }
  
  /**
   * Counts a deferred draw id down once per draw. setDeferred(id, 0) shows id for one draw.
   * setDeferred(id, 3) gives -3, which climbs to 0 over three draws, so id shows on four draws
   * before drawId returns to -1.
   */
  private void restoreDrawState(Canvas g) {
    if (this.deferCount < 0) {
      ++this.deferCount;
    }
    else if (this.drawId != -1) {
      this.drawId = -1;
    }
    g.setShader(-1);
    g.setSecondaryColor(-1);
  }
  
  /**
   * Draws nothing until a node is set and flag 16 is on. The order is: the render queue's regular
   * layer, the body with the pending shader and order index, the overlays, then the name label.
   * states[20] is added to screen y, so the body and the label shift together.
   */
  public void draw(Canvas g, int camX, int camY) {
    boolean flip = this.states[14] == 3;
    short frameIndex = this.states[11];
    if (this.animNode == null) {
      return;
    }
    short ox = this.states[7];
    short oy = this.states[8];
    int dx = ox - camX;
    int dy = oy - camY + this.states[20];
    if (!this.checkFlag(16)) {
      return;
    }
    if (this.renderQueue != null) {
      this.renderQueue.drawRegular(g);
    }
    this.applyDrawState(g);
    this.player.drawNode(g, this.animNode, frameIndex, dx, dy, flip, this.prevScaleX, this.prevScaleY);
    this.restoreDrawState(g);
    if (this.renderQueue != null) {
      this.renderQueue.drawOverlays(g);
    }
    if (this.name != null) {
      Font font = GdxFont.getByIndex(this.nameType);
      g.setFont(font);
      g.setColor(this.nameId);
      font.setSize(this.nameFont);
      font.setScale(1.0f, 1.0f);
      g.drawText(this.name, this.nameOffsetX + dx, this.nameOffsetY + dy, 17);
    }
  }
  
  public final void drawParticles(Canvas g, int camX, int camY) {
    if (this.particleEmitters != null) {
      boolean flip = this.states[14] == 3;
      int dx = this.states[7] - camX;
      int dy = this.states[8] - camY + this.states[20];
      TextRenderer[] particleEmitters = this.particleEmitters;
      int length = this.particleEmitters.length;
      for (int i = 0; i < length; ++i) {
        TextRenderer e = particleEmitters[i];
        if (e.hasNumber()) {
          this.drawEmitter(g, e, camX, camY, dx, dy, flip, true);
        }
      }
    }
  }
  
  /**
   * When a finished emitter resets, the active count drops; at zero the unit leaves the battle
   * field's children. relative sets the camera offset on the emitter before it draws.
   */
  protected void drawEmitter(Canvas g, TextRenderer e, int camX, int camY, int drawX, int drawY, boolean flip, boolean relative) {
    if (relative) {
      e.setOffset((short)camX, (short)camY);
    }
    e.draw(g, drawX, drawY, flip);
    if (e.isFinished()) {
      e.reset();
      --this.emitterCount;
      if (this.emitterCount == 0) {
        this.battleField.removeChild(this);
      }
    }
  }
  
  /**
   * Advances and draws a separate effect player over this unit's frames. selfSequence uses the
   * base node from states[10] rather than the current node, and an out-of-range sprite index
   * returns null. On type-0 nodes the frame is held, its extra cell commands run and it is drawn
   * without advancing, in two cases: loop mode 0 with a positive first index, or a positive loop
   * mode whose remaining count has run out. That count drops at each last frame. Every other case
   * advances the player, forced past flag 16, then draws.
   */
  @Override
  public final AnimationFrame createEffect(Canvas g, AnimationPlayer args, int x, int y, float scaleX, float scaleY, boolean selfSequence) {
    short num = args.getSpriteIndex();
    int loopMode = args.getMode();
    AnimationNode node;
    if (selfSequence) {
      node = this.findAnimationNode(this.states[10]);
    }
    else {
      node = this.animNode;
    }
    if (node == null) {
      return null;
    }
    if (num < 0 || num >= node.getFrameCount()) {
      return null;
    }
    switch (node.getType()) {
      case 0: {
        AnimationFrame frame = node.getFrames()[num];
        if (loopMode == 0) {
          if (args.getIndices()[0] > 0) {
            AnimFrame aframe = args.getCell(frame);
            if (aframe.hasExtra()) {
              this.onCell(aframe, false);
            }
            return this.drawEffectFrame(g, args, node, num, x, y, scaleX, scaleY);
          }
        }
        else if (loopMode > 0) {
          if (args.isAtLastFrame()) {
            --args.remaining;
          }
          if (args.remaining <= 0) {
            AnimFrame aframe = args.getCell(frame);
            if (aframe.hasExtra()) {
              this.onCell(aframe, false);
            }
            return this.drawEffectFrame(g, args, node, num, x, y, scaleX, scaleY);
          }
        }
        break;
      }
    }
    this.playAnimation(args, node, num, true);
    return this.drawEffectFrame(g, args, node, num, x, y, scaleX, scaleY);
  }
  
  @Override
  public final AnimationFrame createEffect(Canvas g, AnimationPlayer args, int x, int y, float scaleX, float scaleY) {
    return this.createEffect(g, args, x, y, scaleX, scaleY, false);
  }
  
  private AnimationFrame drawEffectFrame(Canvas g, AnimationPlayer args, AnimationNode node, int index, int x, int y, float scaleX, float scaleY) {
    boolean flip = this.states[14] == 3;
    this.applyDrawState(g);
    args.drawNode(g, node, index, x, y, flip, scaleX, scaleY);
    this.restoreDrawState(g);
    return node.getFrames()[index];
  }
  
  /**
   * Null before initState, after release, or without a node; otherwise the player's current cell
   * of frame states[11].
   */
  public final AnimFrame getActionFrame() {
    if (this.states == null) {
      return null;
    }
    if (this.animNode == null) {
      return null;
    }
    if (this.player == null) {
      return null;
    }
    short index = this.states[11];
    AnimationFrame[] frames = this.animNode.getFrames();
    if (frames != null) {
      return this.player.getCell(frames[index]);
    }
    return null;
  }
  
  /**
   * Each box getter asks the current cell for a rectangle at the drawn position (y plus
   * states[20]) and the direction in states[14]; with no frame the result is null.
   */
  public final StatBlock getHitBox() {
    AnimFrame frame = this.getActionFrame();
    return (frame != null) ? frame.fillBufferB(this.states[7], (short)(this.states[8] + this.states[20]), this.states[14]) : null;
  }
  
  public final StatBlock getFrameBounds() {
    AnimFrame frame = this.getActionFrame();
    return (frame != null) ? this.getBoundsFor(frame) : null;
  }
  
  public final StatBlock getBoundsFor(AnimFrame frame) {
    return frame.buildEffect(this.states[7], (short)(this.states[8] + this.states[20]), this.states[14]);
  }
  
  public final StatBlock getCollisionBox() {
    AnimFrame frame = this.getActionFrame();
    return (frame != null) ? frame.fillBufferE(this.states[7], (short)(this.states[8] + this.states[20]), this.states[14]) : null;
  }
  
  public final StatBlock getHurtBox() {
    AnimFrame frame = this.getActionFrame();
    return (frame != null) ? frame.fillBufferD(this.states[7], (short)(this.states[8] + this.states[20]), this.states[14]) : null;
  }
  
  public final StatBlock getHitRect() {
    return this.getBoxFor(this.getActionFrame());
  }
  
  private StatBlock getBoxFor(AnimFrame frame) {
    return this.boxAt(frame, this.states[7], (short)(this.states[8] + this.states[20]));
  }
  
  /**
   * boxAt and rawBoundsIn copy into the single rawBounds object, so every hit rectangle or raw
   * bound handed out is that same instance.
   */
  private StatBlock boxAt(AnimFrame frame, short x, short y) {
    FrameBounds bounds;
    if (frame != null) {
      frame.fillBufferC(x, y, this.states[14]).copyTo(this.rawBounds);
      bounds = this.rawBounds;
    }
    else {
      bounds = null;
    }
    return bounds;
  }
  
  public final FrameBounds getRawBounds() {
    AnimFrame frame = this.getActionFrame();
    return (frame != null) ? this.rawBoundsFor(frame) : null;
  }
  
  private FrameBounds rawBoundsAt(short x, short y) {
    AnimFrame frame = this.getActionFrame();
    return (frame != null) ? this.rawBoundsIn(frame, x, y) : null;
  }
  
  private FrameBounds rawBoundsFor(AnimFrame frame) {
    return this.rawBoundsIn(frame, this.states[7], (short)(this.states[8] + this.states[20]));
  }
  
  private FrameBounds rawBoundsIn(AnimFrame frame, short x, short y) {
    frame.fillMatrix(x, y, this.states[14]).copyTo(this.rawBounds);
    return this.rawBounds;
  }
  
  /**
   * Exposes states[3] to states[6] as x, y, width and height, written into the shared rawBounds.
   */
  public final StatBlock getStatBounds() {
    this.rawBounds.x = this.states[3];
    this.rawBounds.y = this.states[4];
    this.rawBounds.width = this.states[5];
    this.rawBounds.height = this.states[6];
    return this.rawBounds;
  }
  
  public static FrameBounds getSharedRect() {
    return BattleUnit.sharedRect;
  }
  
  /**
   * Adds a timed buffer effect and folds its stats into properties. It returns null when
   * properties is missing, or when defense flag 2 is set and add is false. A template with a
   * non-zero grade stacks onto an existing effect of the same price: for any target when the grade
   * is 2, otherwise only for the same target. The stacked effect's old contribution is undone and
   * the new one applied in its place.
   */
  public final EffectInstance addEffect(short skill, BattleUnit target, int turns, boolean add, short level) {
    if (this.properties == null || (hasDefenseFlag(2) && !add)) {
      return null;
    }
    if (this.bufferEffects == null) {
      this.bufferEffects = new ArrayList();
    }
    ItemDetail newTmpl = EffectInstance.lookupTemplate(skill);
    int price = newTmpl.getPrice();
    byte mode = newTmpl.getGrade();
    EffectInstance effect;
    if (mode != 0) {
      for (Object obj : this.bufferEffects) {
        effect = (EffectInstance)obj;
        ItemDetail tmpl = effect.getTemplate();
        if (tmpl.getPrice() == price && (mode == 2 || effect.getTarget() == target)) {
          ItemRequirement[] remove = tmpl.getExcludedJobs();
          ItemRequirement[] apply = tmpl.getRequiredJobs();
          // A sellable template extends the remaining turns. Any other template restarts both the
          // turns and the tick index.
          if (newTmpl.isSellable()) {
            effect.remainingTurns += turns;
            effect.assign(effect.remainingTurns, target);
          }
          else {
            effect.assign(turns, target);
            effect.index = 0;
          }
          if (remove != null) {
            for (ItemRequirement amt : remove) {
              this.unifiedCustomData[amt.rank] = BitFlags.applyModifier(amt.kind, this.unifiedCustomData[amt.rank], amt.amount);
            }
          }
          if (tmpl.isBindable()) {
            for (int n2 = 0; n2 < 39; ++n2) {
              if (n2 != 0 && n2 != 2) {
                this.properties[n2] -= effect.properties[n2];
              }
            }
          }
          effect.init(newTmpl, level);
          // Walks from index 38 down, so the maxima at 1 and 3 change before the values at 0 and 2
          // are clamped against them. With 90 of 100 and +20 on both, index 1 becomes 120 first,
          // so index 0 reaches 110; the other order would cap it at 100.
          for (int k = 38; k >= 0; --k) {
            int previous = this.properties[k];
            if (newTmpl.hasProperty(k)) {
              // A percentage property is taken from the current stat in parts per 10000: 200 with
              // 1500 adds 30.
              effect.properties[k] = this.properties[k] * effect.properties[k] / 10000;
            }
            this.addProperty(k, effect.properties[k]);
            // The delta is recorded after setProperty's clamping, so later removal takes back
            // exactly what was added.
            effect.properties[k] = this.properties[k] - previous;
          }
          this.clampAll();
          if (apply != null) {
            for (ItemRequirement amt2 : apply) {
              this.unifiedCustomData[amt2.rank] = BitFlags.applyModifier(amt2.kind, this.unifiedCustomData[amt2.rank], amt2.amount);
            }
          }
          return effect;
        }
      }
    }
    effect = EffectInstance.acquire(skill, level);
    effect.assign(turns, target);
    if (this.bufferEffects.add(effect)) {
      effect.index = 0;
      for (int j = 38; j >= 0; --j) {
        int previous2 = this.properties[j];
        if (newTmpl.hasProperty(j)) {
          effect.properties[j] = this.properties[j] * effect.properties[j] / 10000;
        }
        this.addProperty(j, effect.properties[j]);
        effect.properties[j] = this.properties[j] - previous2;
      }
      this.clampAll();
      ItemRequirement[] tickConflicts = effect.getTemplate().getRequiredJobs();
      if (tickConflicts != null) {
        for (ItemRequirement requirement : tickConflicts) {
          this.unifiedCustomData[requirement.rank] = BitFlags.applyModifier(requirement.kind, this.unifiedCustomData[requirement.rank], requirement.amount);
        }
      }
    }
    else {
      effect = null;
    }
    return effect;
  }
  
  /**
   * Removes up to n buffer effects whose template price lies between minId and maxId inclusive,
   * undoing bindable stat deltas (except 0 and 2) and applying excluded-job modifiers. Each
   * removed effect's remaining turns are set to 0.
   */
  public final void removeEffectsInRange(int minId, int maxId, int n) {
    if (this.bufferEffects != null && n > 0) {
      for (int i = this.bufferEffects.size() - 1; i >= 0; --i) {
        EffectInstance effect = (EffectInstance)this.bufferEffects.get(i);
        ItemDetail tmpl = effect.getTemplate();
        int id = tmpl.getPrice();
        if (id >= minId && id <= maxId && n > 0) {
          if (tmpl.isBindable()) {
            for (int j = 0; j < 39; ++j) {
              if (j != 0 && j != 2) {
                this.properties[j] -= effect.properties[j];
              }
            }
            this.clampAll();
          }
          ItemRequirement[] remove = tmpl.getExcludedJobs();
          if (remove != null) {
            ItemRequirement[] array;
            for (int length = (array = remove).length, k = 0; k < length; ++k) {
              ItemRequirement amt = array[k];
              this.unifiedCustomData[amt.rank] = BitFlags.applyModifier(amt.kind, this.unifiedCustomData[amt.rank], amt.amount);
            }
          }
          ((EffectInstance)this.bufferEffects.remove(i)).remainingTurns = 0;
          --n;
          if (n == 0) {
            return;
          }
        }
      }
    }
  }
  
  /**
   * Takes every bindable effect's stat deltas, except 0 and 2, out of properties without clamping.
   * reapplyEffects adds the same deltas back, so the two calls must be made in pairs.
   */
  public final void revertEffects() {
    if (this.bufferEffects != null) {
      for (int i = this.bufferEffects.size() - 1; i >= 0; --i) {
        EffectInstance effect = (EffectInstance)this.bufferEffects.get(i);
        ItemDetail tmpl = effect.getTemplate();
        if (tmpl.isBindable()) {
          for (int j = 0; j < 39; ++j) {
            if (j != 0 && j != 2) {
              this.properties[j] -= effect.properties[j];
            }
          }
        }
      }
    }
  }
  
  public final void reapplyEffects() {
    if (this.bufferEffects != null) {
      for (int i = this.bufferEffects.size() - 1; i >= 0; --i) {
        EffectInstance effect = (EffectInstance)this.bufferEffects.get(i);
        ItemDetail tmpl = effect.getTemplate();
        if (tmpl.isBindable()) {
          for (int j = 0; j < 39; ++j) {
            if (j != 0 && j != 2) {
              this.properties[j] += effect.properties[j];
            }
          }
        }
      }
    }
  }
  
  /**
   * Adds a skill effect to the effects list. Unlike addEffect it leaves properties alone, since
   * clearRoundEffects applies it on its cooldown ticks. A non-zero target type stacks onto an
   * effect with the same order id, and isAllTargets extends the turns instead of restarting them.
   */
  public final SkillInstance addSkill(short skill, BattleUnit target, int turns, short fxId, int power, short keyId) {
    if (this.effects == null) {
      this.effects = new ArrayList();
    }
    SkillData newSkill = SkillInstance.lookupTemplate(skill);
    int orderId = newSkill.getOrderId();
    byte mode = newSkill.getTargetType();
    SkillInstance effect;
    if (mode != 0) {
      for (Object obj : this.effects) {
        SkillInstance s = (SkillInstance)obj;
        SkillData current = s.getTemplate();
        if (current.getOrderId() == orderId && (mode == 2 || s.getTarget() == target)) {
          if (newSkill.isAllTargets()) {
            s.remainingTurns += turns;
            s.setup(s.remainingTurns, target, power, keyId);
          }
          else {
            s.setup(turns, target, power, keyId);
            s.index = 0;
          }
          s.init(newSkill, fxId);
          return s;
        }
      }
    }
    effect = SkillInstance.acquire(skill, fxId);
    effect.setup(turns, target, power, keyId);
    if (this.effects.add(effect)) {
      effect.index = 0;
    }
    else {
      effect = null;
    }
    return effect;
  }
  
  /**
   * Removes up to n skill effects whose order id lies between minId and maxId inclusive, setting
   * their remaining turns to 0.
   */
  public final void removeSkillsInRange(int minId, int maxId, int n) {
    if (this.effects != null && n > 0) {
      for (int i = this.effects.size() - 1; i >= 0; --i) {
        SkillInstance effect = (SkillInstance)this.effects.get(i);
        int orderId = effect.getTemplate().getOrderId();
        if (orderId >= minId && orderId <= maxId) {
          ((SkillInstance)this.effects.remove(i)).remainingTurns = 0;
          --n;
          if (n == 0) {
            return;
          }
        }
      }
    }
  }
  
  /**
   * True once release has run or setRemoved(true) was called.
   */
  @Override
  public final boolean isReusable() {
    return this.removed;
  }

  public final void setRemoved(boolean removed) {
    this.removed = removed;
  }
  
  /**
   * Drops every reference and marks all pending effects with 0 remaining turns before the lists
   * are cleared. states becomes null, so any later call that reads flags or position fails until
   * initState runs again.
   */
  @Override
  public void release() {
    super.release();
    this.actionHook = null;
    this.name = null;
    this.states = null;
    this.properties = null;
    this.animNode = null;
    this.rawBounds = null;
    this.stateFrames = null;
    this.customData = null;
    this.unifiedCustomData = null;
    this.tag = null;
    if (this.player != null) {
      this.player.release();
      this.player = null;
    }
    this.stateBytes = null;
    this.stateFlags = null;
    this.stateFrames = null;
    if (this.frameDelays != null) {
      this.frameDelays.clear();
      this.frameDelays = null;
    }
    if (this.replaceCache != null) {
      this.replaceCache.clear();
      this.replaceCache = null;
      this.replacedFlags = null;
    }
    if (this.replaceIds != null) {
      this.replaceIds.clear();
      this.replaceIds = null;
    }
    if (this.replaceMap != null) {
      this.replaceMap.clear();
      this.replaceMap = null;
    }
    if (this.replaceActors != null) {
      this.replaceActors.clear();
      this.replaceActors = null;
    }
    if (this.particleEmitters != null) {
      for (int i = 0; i < this.particleEmitters.length; ++i) {
        if (this.particleEmitters[i] != null) {
          this.particleEmitters[i].release();
          this.particleEmitters[i] = null;
        }
      }
      this.particleEmitters = null;
    }
    if (this.renderQueue != null) {
      this.renderQueue.release();
      this.renderQueue = null;
    }
    if (this.targetFilter != null) {
      this.targetFilter.clear();
      this.targetFilter = null;
    }
    if (this.effects != null) {
      for (Object effect : this.effects) {
        ((SkillInstance)effect).remainingTurns = 0;
      }
      this.effects.clear();
      this.effects = null;
    }
    if (this.bufferEffects != null) {
      for (Object effect2 : this.bufferEffects) {
        ((EffectInstance)effect2).remainingTurns = 0;
      }
      this.bufferEffects.clear();
      this.bufferEffects = null;
    }
    this.removed = true;
  }
  
  /**
   * stateFlags is indexed by state id; hasFlagAt tests the current state, states[9].
   */
  private boolean testStateFlag(short state, int flag) {
    return BitFlags.isSet(this.stateFlags[state], flag);
  }
  
  public final boolean hasFlagAt(int flag) {
    return this.testStateFlag(this.states[9], flag);
  }
  
  public final short getPriorityLevel() {
    return this.priority;
  }
  
  public final void setPriority(short priority) {
    this.priority = priority;
  }
  
  /**
   * enabled clears the suppression bit, so onPropertyChanged runs; disabled sets it. Property 20
   * maps to bit 4 of flagsHigh, and property 35 to bit 3 of flags2Low.
   */
  public void setNotifyUpdateUIProperty(int property, boolean enabled) {
    if (property < 32) {
      if (enabled) {
        this.flagsLow &= (short)(0xFFFFFFFF ^ (1 << property & 0xFFFF));
        this.flagsHigh &= (short)(0xFFFFFFFF ^ (1 << property >> 16 & 0xFFFF));
      }
      else {
        this.flagsLow |= (short)(1 << property & 0xFFFF);
        this.flagsHigh |= (short)(1 << property >> 16 & 0xFFFF);
      }
    }
    else if (enabled) {
      this.flags2Low &= (short)(0xFFFFFFFF ^ 1 << property - 32 & 0xFFFF);
      this.flags2High &= (short)(0xFFFFFFFF ^ 1 << property - 32 >> 16 & 0xFFFF);
    }
    else {
      this.flags2Low |= (short)(1 << property - 32 & 0xFFFF);
      this.flags2High |= (short)(1 << property - 32 >> 16 & 0xFFFF);
    }
  }
  
  /**
   * Only exact values trigger side effects: setFlag(1) writes occupancy value 1 at the current
   * cell, and setFlag(2) calls reset. A combined value such as 3 only sets the bits. Flag 0x20000
   * sets bit 1 of states[19].
   */
  public void setFlag(int flag) {
    switch (flag) {
      case 1: {
        this.syncTileOut((byte)1);
        break;
      }
      case 2: {
        this.reset();
        break;
      }
    }
    this.states[18] |= (short)(flag & 0xFFFF);
    this.states[19] |= (short)(flag >> 16 & 0xFFFF);
  }
  
  /**
   * clearFlag(16) and clearFlag(1) clear the occupancy cell. clearFlag(2) sets moveType to 6 when
   * flag 2 was on, before the bit is cleared.
   */
  public void clearFlag(int flag) {
    switch (flag) {
      case 16: {
        this.syncTileIn();
        break;
      }
      case 2: {
        if (this.checkFlag(2)) {
          this.moveType = 6;
        }
        break;
      }
      case 1: {
        this.syncTileIn();
        break;
      }
    }
    this.states[18] &= (short)(~(flag & 0xFFFF));
    this.states[19] &= (short)(~(flag >> 16 & 0xFFFF));
  }
  
  // flags are packed into two shorts of the state array
  public final boolean checkFlag(int flag) {
    return (((this.states[18] & 0xFFFF) | (this.states[19] << 16 & 0xFFFF0000)) & flag) != 0x0;
  }
  
  /**
   * Packed like the unit flags, in states[25] (low) and states[26] (high). Defense flag 2 refuses
   * addEffect unless add is set, and defense flag 1 makes applyHit add overflow damage to index 0
   * instead of subtracting it.
   */
  public final void setDefenseFlag(int flag) {
    this.states[25] |= (short)(flag & 0xFFFF);
    this.states[26] |= (short)(flag >> 16 & 0xFFFF);
  }
  
  public final void clearDefenseFlag(int flag) {
    this.states[25] &= (short)(~(flag & 0xFFFF));
    this.states[26] &= (short)(~(flag >> 16 & 0xFFFF));
  }
  
  public final boolean hasDefenseFlag(int flag) {
    return (((this.states[25] & 0xFFFF) | (this.states[26] << 16 & 0xFFFF0000)) & flag) != 0x0;
  }
  
  public final Level getBattleField() {
    return this.battleField;
  }
  
  public final void setBattleField(Level battleField) {
    this.battleField = battleField;
  }
  
  public final TileMap getTileMap() {
    return this.battleField.getCamera();
  }
  
  public final int getActionResult() {
    return this.actionResult;
  }
  
  public final void setValueListener(ValueListener listener) {
    this.valueListener = listener;
  }
  
  public void onPropertyChanged(int property) {
  }
  
  /**
   * Uses the current frame as the skill area, placed at the unit's own position and direction,
   * with critical hits allowed and targets turning to face the attacker.
   */
  public final void applySkill(byte targetMode, byte effectType, int damage, int rate, short rangeY, EffectCallback hitCallback, EffectCallback dodgeCallback, EffectCallback blockCallback, boolean canDodge, boolean canBlock, boolean ignoreDefense, boolean allowDrain, boolean allowReflect, boolean levelCritBonus, boolean penetrate, boolean forceCrit, boolean forceDrain, boolean drainMp, boolean noHitReaction, boolean percentMode, int maxTargets) {
    AnimFrame frame = this.getActionFrame();
    if (frame != null) {
      this.applyAreaEffect(frame, targetMode, effectType, damage, rate, rangeY, this.states[7], this.states[8], this.states[14], canDodge, canBlock, ignoreDefense, allowDrain, allowReflect, levelCritBonus, penetrate, forceCrit, forceDrain, noHitReaction, drainMp, true, false, percentMode, hitCallback, dodgeCallback, blockCallback, null, maxTargets);
    }
  }
  
  /**
   * Hits the drawn units, in draw order up to getDrawCount, that are not excluded, accept this
   * unit under targetMode, have a non-empty hit box, lie within rangeY vertically (-1 turns that
   * test off) and overlap the skill area. Units with flag 4096 count as hit without applyAttack.
   * maxTargets 0 does nothing, and a negative value is never reached by the counter.
   */
  public final void applyAreaEffect(BattleStats skill, byte targetMode, byte effectType, int damage, int rate, short rangeY, short areaX, short areaY, short direction, boolean canDodge, boolean canBlock, boolean ignoreDefense, boolean allowDrain, boolean allowReflect, boolean levelCritBonus, boolean penetrate, boolean forceCrit, boolean forceDrain, boolean noHitReaction, boolean drainMp, boolean canCrit, boolean keepFacing, boolean percentMode, EffectCallback hitCallback, EffectCallback dodgeCallback, EffectCallback blockCallback, List excluded, int maxTargets) {
    if (skill.getTargetType() == 0 || maxTargets == 0) {
      return;
    }
    StatBlock area = skill.buildEffect(areaX, areaY, direction);
    if (area.isEmpty()) {
      return;
    }
    ObjectArrayList drawList = this.battleField.getDrawAttributes();
    int drawListSize = this.battleField.getDrawCount();
    int killCount = 0;
    int targetCount = 0;
    short cost = skill.getCost();
    for (int i = 0; i < drawListSize; ++i) {
      BattleUnit unit = (BattleUnit)drawList.get(i);
      if (excluded != null && excluded.contains(unit)) {
        continue;
      }
      if (!unit.isTarget(this, targetMode)) {
        continue;
      }
      StatBlock hitRect = unit.getHitBox();
      if (hitRect == null || hitRect.isEmpty()) {
        continue;
      }
      if (rangeY != -1 && Math.abs(this.states[8] - unit.states[8]) > rangeY) {
        continue;
      }
      if (area.intersects(hitRect)) {
        boolean alternatePipeline = unit.checkFlag(4096);
        if (alternatePipeline || unit.applyAttack(this, this, skill, damage, rate, effectType, canDodge, canBlock, ignoreDefense, allowDrain, allowReflect, levelCritBonus, penetrate, forceCrit, forceDrain, drainMp, canCrit, keepFacing, noHitReaction, percentMode, dodgeCallback, blockCallback)) {
          if (effectType != 0 && effectType != 1) {
            if ((effectType == 2 || effectType == 3) && hitCallback != null) {
              hitCallback.onApply(this, null, unit);
            }
          }
          else {
            unit.setFlag(131072);
            this.raiseMaxDelay(cost);
            unit.raiseMaxDelay(cost);
            // The target stores the vector from its hit-box centre to the area centre: area centre
            // (100, 50) with hit centre (90, 40) gives offsets (10, 10).
            int centerX = area.x + (area.width >> 1);
            int centerY = area.y + (area.height >> 1);
            int hitX = hitRect.x + (hitRect.width >> 1);
            int hitY = hitRect.y + (hitRect.height >> 1);
            unit.offsetX = (short)(centerX - hitX);
            unit.offsetY = (short)(centerY - hitY);
            if (!alternatePipeline) {
              ++killCount;
            }
            if (hitCallback != null) {
              hitCallback.onApply(this, null, unit);
            }
          }
          ++targetCount;
          if (targetCount == maxTargets) {
            break;
          }
        }
      }
    }
    // The listener receives the count of type 0 or 1 hits that went through applyAttack.
    if (this.valueListener != null) {
      this.valueListener.onValue(killCount);
    }
  }
  
  /**
   * Single-target form of applyAreaEffect. Passing -32768 for both areaX and areaY means the
   * unit's own position and direction. An empty area counts as a hit and is passed as keepFacing,
   * so the target does not turn. The listener gets 1 for a type 0 or 1 hit through applyAttack,
   * otherwise 0.
   */
  public final void applyTargetEffect(BattleStats skill, BattleUnit targetUnit, byte effectType, int damage, int rate, short rangeY, short areaX, short areaY, short direction, boolean canDodge, boolean canBlock, boolean ignoreDefense, boolean allowDrain, boolean allowReflect, boolean levelCritBonus, boolean penetrate, boolean forceCrit, boolean forceDrain, boolean noHitReaction, boolean drainMp, boolean percentMode, EffectCallback hitCallback, EffectCallback dodgeCallback, EffectCallback blockCallback) {
    if (skill.getTargetType() == 0) {
      return;
    }
    if (areaX == -32768 && areaY == -32768) {
      areaX = this.states[7];
      areaY = this.states[8];
      direction = this.states[14];
    }
    StatBlock area = skill.buildEffect(areaX, areaY, direction);
    short cost = skill.getCost();
    StatBlock hitRect = targetUnit.getHitBox();
    if (hitRect == null || hitRect.isEmpty()) {
      return;
    }
    if (rangeY != -1 && Math.abs(this.states[8] - targetUnit.states[8]) > rangeY) {
      return;
    }
    int hits = 0;
    if (area.isEmpty() || area.intersects(hitRect)) {
      boolean alternatePipeline = targetUnit.checkFlag(4096);
      boolean empty = area.isEmpty();
      if ((alternatePipeline || targetUnit.applyAttack(this, this, skill, damage, rate, effectType, canDodge, canBlock, ignoreDefense, allowDrain, allowReflect, levelCritBonus, penetrate, forceCrit, forceDrain, drainMp, true, empty, noHitReaction, percentMode, dodgeCallback, blockCallback)) && (effectType == 0 || effectType == 1)) {
        targetUnit.setFlag(131072);
        this.raiseMaxDelay(cost);
        targetUnit.raiseMaxDelay(cost);
        int centerX = area.x + (area.width >> 1);
        int centerY = area.y + (area.height >> 1);
        int hitX = hitRect.x + (hitRect.width >> 1);
        int hitY = hitRect.y + (hitRect.height >> 1);
        targetUnit.offsetX = (short)(centerX - hitX);
        targetUnit.offsetY = (short)(centerY - hitY);
        hits = !alternatePipeline ? 1 : 0;
        if (hitCallback != null) {
          hitCallback.onApply(this, null, targetUnit);
        }
      }
    }
    if (this.valueListener != null) {
      this.valueListener.onValue(hits);
    }
  }
  
  private int getDefenseVs(Indexable opponent) {
    return this.properties[13] - opponent.getStat(13);
  }
  
  /**
   * Resolves one hit by effect type and returns whether it landed. Types 2 and 3 accept only
   * skills of target type 1, or no skill. Types 0 and 1 may turn the target toward the attacker,
   * roll dodge and then block, and when neither succeeds call applyHit and applyCounter. Other
   * types return false.
   */
  public final boolean applyAttack(BattleUnit attacker, Indexable source, BattleStats skill, int damage, int rate, byte effectType, boolean canDodge, boolean canBlock, boolean ignoreDefense, boolean allowDrain, boolean allowReflect, boolean levelCritBonus, boolean penetrate, boolean forceCrit, boolean forceDrain, boolean drainMp, boolean canCrit, boolean keepFacing, boolean noHitReaction, boolean percentMode, EffectCallback dodgeCallback, EffectCallback blockCallback) {
    switch (effectType) {
      case 2: {
        if (skill != null && skill.getTargetType() != 1) {
          return false;
        }
        // Without percentMode: index 2 of 30 and source stat 21 of 50 give n = -20. With drainMp
        // the attacker gains the full 30, because n is negative, and setProperty then clamps the
        // target to 0.
        int n = percentMode ? (this.properties[2] * rate / 100) : (this.properties[2] - source.getStat(21));
        if (drainMp) {
          if (n >= 0) {
            this.lastRecovered = source.getStat(21);
          }
          else {
            this.lastRecovered = this.properties[2];
          }
          attacker.addProperty(2, this.lastRecovered, true);
        }
        this.setProperty(2, n, true);
        attacker.setFlag(2097152);
        this.setFlag(0x400000);
        return true;
      }
      case 3: {
        if (skill != null && skill.getTargetType() != 1) {
          return false;
        }
        // A critical heal scales by 10000 plus the non-negative stat 18, in parts per 10000: a
        // base of 100 with stat 18 of 5000 gives 150, and properties[37] of 2000 then makes the
        // heal 180.
        if (forceCrit ? true : (canCrit ? Bounds.rollChance(source.getStat(11), 10000) : false)) {
          int bonus = source.getStat(18);
          if (bonus < 0) {
            bonus = 0;
          }
          bonus += 10000;
          damage = bonus * damage / 10000;
        }
        int heal = (percentMode ? (this.properties[1] * rate / 100) : damage) * (this.properties[37] + 10000) / 10000;
        this.addProperty(0, heal, true);
        this.setFlag(16777216);
        this.lastHealed = heal;
        return true;
      }
      case 0:
      case 1: {
        // A positive level difference (properties[13] above the source's stat 13) raises both
        // chances by gameData factors: a difference of 2 with a factor of 100 adds 200.
        int dodgeChance = this.properties[10] - source.getStat(9);
        int blockChance = this.properties[34] - source.getStat(9);
        int levelDiff = this.getDefenseVs(source);
        if (levelDiff > 0) {
          dodgeChance += this.gameData.getHpFactor() * levelDiff;
          blockChance += this.gameData.getSpFactor() * levelDiff;
        }
        if (!keepFacing) {
          this.faceTarget(attacker);
        }
        if (canDodge && Bounds.rollChance(dodgeChance, 10000)) {
          short state;
          if (skill == null) {
            state = -1;
          }
          else {
            state = skill.getPower();
          }
          // A dodge only queues the skill's power value as the next state, for resetStatus to
          // apply. Unit flag 262144 or state flag 4 prevents the queueing.
          if (!this.checkFlag(262144) && state != -1 && !this.hasFlagAt(4)) {
            this.pendingState = state;
          }
          if (dodgeCallback != null) {
            dodgeCallback.onApply(attacker, source, this);
          }
          return false;
        }
        if (canBlock && Bounds.rollChance(blockChance, 10000)) {
          if (blockCallback != null) {
            blockCallback.onApply(attacker, source, this);
          }
          return false;
        }
        // The critical chance is the source's stat 11. With levelCritBonus it is reduced by
        // properties[17], plus the attack factor times the level difference when that difference
        // is positive. forceCrit skips the roll, and canCrit false rules out a critical.
        this.applyHit(attacker, source, damage, rate, effectType, skill, ignoreDefense, forceCrit ? true : (canCrit ? Bounds.rollChance(source.getStat(11) - (levelCritBonus ? ((levelDiff > 0) ? (this.properties[17] + this.gameData.getAtkFactor() * levelDiff) : this.properties[17]) : 0), 10000) : false), allowDrain, allowReflect, penetrate, forceDrain, noHitReaction, percentMode, levelDiff);
        this.applyCounter(skill);
        return true;
      }
      default: {
        return false;
      }
    }
  }
  
  /**
   * Groups are compared through states[12]; a unit is always in its own group.
   */
  public boolean isSameGroup(BattleUnit unit) {
    return this.states[12] == unit.states[12];
  }
  
  /**
   * Target modes: 0 other groups, 1 the same group including the attacker itself, 2 the attacker
   * itself only, 3 the same group except the attacker, 4 anyone, 5 the attacker itself or other
   * groups, 6 anyone but the attacker. Units without flag 16 are never targets.
   */
  public boolean isTarget(BattleUnit attacker, byte target) {
    boolean result = false;
    if (!this.checkFlag(16)) {
      return result;
    }
    // contains receives a boxed Short, so only Short entries in targetFilter can match.
    if (this.targetFilter != null && this.targetFilter.size() != 0 && this.targetFilter.contains(attacker.states[10])) {
      return result;
    }
    switch (target) {
      case 3: {
        if (this != attacker && this.isSameGroup(attacker)) {
          result = true;
        }
        break;
      }
      case 4: {
        result = true;
        break;
      }
      case 5: {
        result = !(this != attacker && this.isSameGroup(attacker));
        break;
      }
      case 6: {
        result = (this != attacker);
        break;
      }
      case 1: {
        result = this.isSameGroup(attacker);
        break;
      }
      case 2: {
        if (this == attacker) {
          result = true;
        }
        break;
      }
      case 0: {
        if (!this.isSameGroup(attacker)) {
          result = true;
        }
        break;
      }
    }
    return result;
  }
  
  /**
   * Acts only in owner audio modes 0 and 1, and only for units with flag 256 whose state lacks
   * state flag 8: direction becomes 3 when the attacker is further right, otherwise 2.
   */
  private void faceTarget(BattleUnit target) {
    switch (this.owner.getAudioMode()) {
      case 0:
      case 1: {
        if (this.checkFlag(256) && !this.hasFlagAt(8)) {
          if (this.states[7] < target.states[7]) {
            this.setStateByMode((byte)3, false);
          }
          else {
            this.setStateByMode((byte)2, false);
          }
        }
        break;
      }
    }
  }
  
  /**
   * After a hit from a skill, units with flag 256 and no state flag 8 point states[16] against
   * their direction, and units without flag 512 are moved by the skill's range value through
   * applyDirection.
   */
  private void applyCounter(BattleStats skill) {
    if (skill == null) {
      return;
    }
    if (this.checkFlag(256) && !this.hasFlagAt(8)) {
      this.setDirectionByte(BitFlags.reverseDirection((byte)this.states[14]));
    }
    if (!this.checkFlag(512)) {
      this.applyDirection(skill.getRange());
    }
  }
  
  /**
   * count is stored negated so that restoreDrawState can count it up. While a count is running,
   * only a call with allowOverride replaces the id, as applyHit does.
   */
  public final void setDeferred(int drawId, byte count, boolean allowOverride) {
    if (this.deferCount >= 0 || allowOverride) {
      this.drawId = drawId;
      this.deferCount = (byte)-count;
    }
  }
  
  public final void setOrderIndex(int index) {
    this.orderIndex = index;
  }
  
  /**
   * properties[15], in parts per 1000 of the damage, widens a band around it that is floored at 0
   * and passed to Bounds.clamp: damage 100 with 200 gives 80 and 120.
   */
  public final int getDamageAfterDefense(int damage) {
    final int defense = this.properties[15] * damage / 1000;
    final int min = damage - defense;
    final int max = defense + damage;
    return Bounds.clamp((min < 0) ? 0 : min, (max >= 0) ? max : 0);
  }
  
  /**
   * Adds the drain gathered in drainedHp to index 0, with notification.
   */
  public final void applyDrain() {
    this.addProperty(0, this.drainedHp, true);
  }
  
  /**
   * Applies a landed hit. A skill's duration becomes skillPower. Damage of types 0 and 1 first
   * drains the absorbing pools, then may trigger drain and reflect. The reaction state is chosen
   * last. Returns true while index 0 stays above 0.
   */
  protected boolean applyHit(BattleUnit attacker, Indexable source, int damage, int rate, byte effectType, BattleStats skill, boolean ignoreDefense, boolean critical, boolean allowDrain, boolean allowReflect, boolean penetrate, boolean forceDrain, boolean noHitReaction, boolean percentMode, int levelDiff) {
    if (skill != null) {
      this.skillPower = skill.getDuration();
    }
    if ((skill == null || skill.getTargetType() == 1) && (effectType == 0 || effectType == 1)) {
      int basicDmg = this.calcDamage(source, damage, rate, effectType, ignoreDefense, critical, penetrate, percentMode, levelDiff);
      // Flag 65536 on the target adds the damage to the attacker's damageDealt.
      if (this.checkFlag(65536)) {
        attacker.damageDealt += basicDmg;
      }
      this.lastDamage = basicDmg;
      // Damage is taken from pool 33 and from each effect's share of it, in list order, with any
      // overflow passed on. Shares of 10 and 25 against 50 both empty, leaving 15 unabsorbed.
      this.properties[33] -= basicDmg;
      if (this.bufferEffects != null) {
        int damageWork = basicDmg;
        for (Object obj : this.bufferEffects) {
          EffectInstance effect = (EffectInstance)obj;
          if (effect.properties[33] > 0) {
            int rest = effect.properties[33] - damageWork;
            if (rest < 0) {
              damageWork = -rest;
              effect.properties[33] = 0;
              continue;
            }
            effect.properties[33] = rest;
            break;
          }
        }
      }
      // Damage beyond the pool reaches index 0 without notification. Pool 30 and damage 50 leave
      // -20, so index 0 drops by 20 and the pool resets to 0.
      if (this.properties[33] < 0) {
        int hp = this.properties[0];
        this.setProperty(0, (this.hasDefenseFlag(1) ? (-this.properties[33]) : this.properties[33]) + hp, false);
        this.properties[33] = 0;
      }
      // forceDrain rolls against the full 10000; otherwise source stat 19 is the chance. The
      // amount is source stat 20 parts per 10000 of the damage: 3000 of 200 gives 60, which waits
      // in drainedHp for applyDrain.
      if ((forceDrain || allowDrain) && Bounds.rollChance(forceDrain ? 10000 : source.getStat(19), 10000)) {
        attacker.setFlag(1048576);
        int drain = source.getStat(20) * basicDmg / 10000;
        if (drain != 0) {
          attacker.drainedHp = drain + attacker.drainedHp;
          this.battleField.deferUpdate(attacker);
        }
      }
      // Reflect uses properties[22] as the chance and properties[23] as the share: 5000 of 200
      // takes 100 from the attacker's index 0.
      if (allowReflect && Bounds.rollChance(this.properties[22], 10000)) {
        attacker.setFlag(8388608);
        int loss = this.properties[23] * basicDmg / 10000;
        attacker.addProperty(0, -loss, true);
        attacker.reflectedDamage = loss + attacker.reflectedDamage;
      }
    }
    // A surviving target queues the skill's speed value as its hit state and holds the skill's
    // count value as drawId for its flags value of draws. When noHitReaction is set or the
    // source's stat 28 roll succeeds, the delay value is queued instead. Unit flag 262144 and
    // state flags 2 or 16 block the queueing.
    if (this.properties[0] > 0) {
      if (!noHitReaction && !Bounds.rollChance(source.getStat(28), 10000)) {
        short hitState;
        if (skill == null) {
          hitState = -1;
        }
        else {
          hitState = skill.getSpeed();
        }
        if (skill != null) {
          this.setDeferred(skill.getCount(), skill.getFlags(), true);
        }
        if (!this.checkFlag(262144) && hitState != -1 && hitState < this.stateFrames.length && !this.hasFlagAt(2)) {
          this.pendingState = hitState;
        }
      }
      else {
        short altState;
        if (skill == null) {
          altState = -1;
        }
        else {
          altState = skill.getDelay();
        }
        if (!this.checkFlag(262144) && altState != -1 && altState < this.stateFrames.length && !this.hasFlagAt(16)) {
          this.pendingState = altState;
        }
      }
      return true;
    }
    else {
      // At 0 or below, the radius value is queued as the final state and false is returned;
      // neither unit flag 262144 nor the state flags block it here.
      short deathState;
      if (skill == null) {
        deathState = -1;
      }
      else {
        deathState = skill.getRadius();
      }
      if (deathState != -1 && deathState < this.stateFrames.length) {
        this.pendingState = deathState;
      }
      return false;
    }
  }
  
  /**
   * Computes damage in long arithmetic: a critical bonus, then defense, then the level penalty,
   * then the type modifier, with a final floor of 1. A base of 0 returns 0 before any of this.
   */
  protected int calcDamage(Indexable source, int basicAttrib, int basicDmgVal, byte attr, boolean ignoreDefense, boolean critical, boolean penetrate, boolean percentMode, int level) {
    if (basicAttrib == 0) {
      return 0;
    }
    long damage = basicAttrib;
    if (percentMode) {
      // percentMode skips defense and critical: properties[1] of 500 with a rate of 20 gives 100.
      return this.properties[1] * basicDmgVal / 100;
    }
    long defense;
    if (ignoreDefense) {
      defense = 0L;
    }
    else {
      int foedef = 0;
      switch (attr) {
        case 0: {
          // Defense is properties[6] for type 0 and properties[8] for type 1, lowered by source
          // stat 24 or 25 when penetrate is set; other types have no defense.
          foedef = this.properties[6] - (penetrate ? source.getStat(24) : 0);
          break;
        }
        case 1: {
          foedef = this.properties[8] - (penetrate ? source.getStat(25) : 0);
          break;
        }
      }
      defense = foedef;
    }
    // Critical damage scales by 10000 plus the source's stat 18 minus properties[32], never below
    // 10000: 200 with a bonus of 5000 gives 300.
    if (critical) {
      int critBonus = source.getStat(18) - this.properties[32];
      if (critBonus < 0) {
        critBonus = 0;
      }
      critBonus += 10000;
      damage = critBonus * damage / 10000L;
    }
    if (defense != 0L) {
      int au = this.gameData.getVersion();
      // Version 0 subtracts defense and lifts only negative results to 1: 120 against 50 gives 70,
      // while 40 against 50 gives 1.
      if (au == 0) {
        damage -= defense;
        if (damage < 0L) {
          damage = 1L;
        }
      }
      else {
        // Other versions divide: scale = version x 100 and result = scale x damage / (scale +
        // 6|defense|). Version 1 with damage 200 and defense 50 gives 20000 / 400 = 50, and
        // defense -50 gives 2 x 200 - 50 = 350.
        long scale = au * 100;
        long max = scale * damage;
        long reduced = max / (scale + 6L * Math.abs(defense));
        if (reduced == 0L && max > 0L) {
          reduced = 1L;
        }
        if (defense < 0L) {
          damage = (damage << 1) - reduced;
        }
        else {
          damage = reduced;
        }
      }
    }
    // A positive level difference takes combat x level percent off: 5 x 2 = 10% off 50 leaves 45.
    if (level > 0) {
      byte combat = 0;
      switch (attr) {
        case 0: {
          combat = this.gameData.getPriority();
          break;
        }
        case 1: {
          combat = this.gameData.getKind();
          break;
        }
      }
      damage = (100 - combat * level) * damage / 100L;
    }
    int modifier = 0;
    switch (attr) {
      case 0: {
        modifier = this.properties[30];
        break;
      }
      case 1: {
        modifier = this.properties[31];
        break;
      }
    }
    // properties[30] or [31] adds parts per 10000: 2000 turns 45 into 54.
    modifier += 10000;
    long result = modifier * damage / 10000L;
    return (int)((result <= 0L) ? 1L : result);
  }
  
  /**
   * Returns the horizontal centre of the current frame's bounds. Integer.MIN_VALUE means there is
   * no frame, no extra data or empty bounds. getTopEdge does the same vertically.
   */
  public final int getLeftEdge() {
    int out = Integer.MIN_VALUE;
    AnimFrame frame = this.getActionFrame();
    if (frame != null && frame.hasExtra()) {
      StatBlock bounds = this.getBoundsFor(frame);
      if (!bounds.isEmpty()) {
        out = bounds.x + (bounds.width >> 1);
      }
    }
    return out;
  }
  
  public final int getTopEdge() {
    int out = Integer.MIN_VALUE;
    AnimFrame frame = this.getActionFrame();
    if (frame != null && frame.hasExtra()) {
      StatBlock bounds = this.getBoundsFor(frame);
      if (!bounds.isEmpty()) {
        out = bounds.y + (bounds.height >> 1);
      }
    }
    return out;
  }
  
  /**
   * Script read access. Source 0 gives state slots 0 to 16 directly, then derived values: 17 and
   * 18 are the right and bottom of the getStatBounds rect, 19 a player's hit count, 20 and 21 the
   * screen position, and 22 to 25 states[20] to states[23]. Source 1 reads properties, 2
   * customData, 5 getStatusValue and 8 unifiedCustomData; other sources give 0.
   */
  public final int getDataValue(int source, int position) {
    int n = 0;
    switch (source) {
      case 0: {
        if (position < 17) {
          n = this.states[position];
          break;
        }
        switch (position) {
          case 17: {
            n = this.states[3] + this.states[5];
            break;
          }
          case 18: {
            n = this.states[4] + this.states[6];
            break;
          }
          case 19: {
            if (this instanceof PlayerCharacter) {
              n = ((PlayerCharacter)this).getHitCount();
            }
            break;
          }
          case 20: {
            int camX = TileMap.getCameraX() - TileMap.getOffsetX();
            n = this.states[7] - camX;
            break;
          }
          case 21: {
            int camY = TileMap.getCameraY() - TileMap.getOffsetY();
            n = this.states[8] - camY;
            break;
          }
          case 22: {
            n = this.states[20];
            break;
          }
          case 23: {
            n = this.states[21];
            break;
          }
          case 24: {
            n = this.states[22];
            break;
          }
          case 25: {
            n = this.states[23];
            break;
          }
        }
        break;
      }
      case 8: {
        n = this.unifiedCustomData[position];
        break;
      }
      case 2: {
        n = this.customData[position];
        break;
      }
      case 5: {
        n = this.getStatusValue(position);
        break;
      }
      case 1: {
        n = this.properties[position];
        break;
      }
    }
    return n;
  }
  
  /**
   * The shorter overloads pass -32768 for both offsets and loop mode 0.
   */
  public final void startEmitter(int index, short sfxId, short[] frames, short[] offset) {
    this.startEmitter(index, sfxId, (short)(-32768), (short)(-32768), frames, offset);
  }
  
  public final void startEmitter(int index, short sfxId, short ox, short oy, short[] frames, short[] offset) {
    this.startEmitter(index, sfxId, ox, oy, (byte)0, frames, offset);
  }
  
  /**
   * Takes the first free slot and silently drops the request when all ten are busy. The first
   * active emitter adds this unit as a child of the battle field. frames must hold at least two
   * values.
   */
  public final void startEmitter(int index, short sfxId, short ox, short oy, byte loopMode, short[] frames, short[] offset) {
    if (this.particleEmitters == null || sfxId == -1) {
      return;
    }
    for (int i = 0; i < this.particleEmitters.length; ++i) {
      TextRenderer e = this.particleEmitters[i];
      if (!e.hasNumber()) {
        if (this.emitterCount == 0) {
          this.battleField.addChild(this);
        }
        ++this.emitterCount;
        e.resetCursor();
        e.setMode(loopMode);
        e.setOffsets(offset);
        e.setFrameSet(frames[0], frames[1]);
        e.setNumberWithOffset(index, sfxId, ox, oy);
        return;
      }
    }
  }
  
  /**
   * Resets the emitters that match ttf through resetIfStyle and counts each one that went from
   * active to inactive. The count never goes below 0, and at 0 the unit leaves the battle field's
   * children.
   */
  public final void endEmitter(short ttf) {
    if (this.particleEmitters == null) {
      return;
    }
    for (int i = 0; i < this.particleEmitters.length; ++i) {
      TextRenderer e = this.particleEmitters[i];
      boolean active = e.hasNumber();
      e.resetIfStyle(ttf);
      if (active && !e.hasNumber()) {
        --this.emitterCount;
        if (this.emitterCount <= 0) {
          this.emitterCount = 0;
          if (this.battleField != null) {
            this.battleField.removeChild(this);
          }
        }
      }
    }
  }
  
  /**
   * Registers a replacement of part id originId by newId; -1 for either id is ignored. The first
   * call needs animNode, because replacedFlags is sized to its frame count. Later calls clear
   * replacedFlags so every frame is remapped again when next selected, and the current frame is
   * remapped at once.
   */
  public void replaceMLG(int originId, int newId) {
    if (originId == -1 || newId == -1) {
      return;
    }
    if (this.replaceCache == null) {
      this.replaceCache = new IntSparseCache();
      this.replaceMap = new HashMap();
      this.replacedFlags = new boolean[this.animNode.getFrames().length];
    }
    else {
      Arrays.fill(this.replacedFlags, false);
    }
    this.replaceCache.put(originId, newId);
    this.applyReplacements(this.states[11]);
  }
  
  /**
   * Like the two-argument form, but also maps part type originType to newType through replaceIds,
   * which sets the alias ids of remapped parts.
   */
  public void replaceMLG(int match, int originType, int newId, int newType) {
    if (match == -1 || originType == -1 || newId == -1 || newType == -1) {
      return;
    }
    if (this.replaceCache == null) {
      this.replaceCache = new IntSparseCache();
      this.replaceMap = new HashMap();
      this.replacedFlags = new boolean[this.animNode.getFrames().length];
    }
    else {
      Arrays.fill(this.replacedFlags, false);
    }
    if (this.replaceIds == null) {
      this.replaceIds = new IntSparseCache();
    }
    this.replaceCache.put(match, newId);
    this.replaceIds.put(originType, newType);
    this.applyReplacements(this.states[11]);
  }
  
  public void addReplaceActor(BattleUnit toReplace, BattleUnit replacement) {
    if (this.replaceActors == null) {
      this.replaceActors = new HashMap();
    }
    this.replaceActors.put(toReplace, replacement);
  }
  
  public final void removeReplaceActor(BattleUnit replacement) {
    if (this.replaceActors != null) {
      this.replaceActors.remove(replacement);
    }
  }
  
  /**
   * Returns the unit registered for unit through addReplaceActor, or unit itself when none is
   * registered.
   */
  public final BattleUnit resolveReplace(BattleUnit unit) {
    if (this.replaceActors != null) {
      BattleUnit replacement = (BattleUnit)this.replaceActors.get(unit);
      if (replacement != null) {
        unit = replacement;
      }
    }
    return unit;
  }
  
  /**
   * another must pass this unit's isTarget with key as the target mode, taking the attacker role.
   * Only then is another's states[21] set to order.
   */
  public final boolean applyOrder(BattleUnit another, int key, short order) {
    if (this.isTarget(another, (byte)key)) {
      another.states[21] = order;
      return true;
    }
    return false;
  }
  
  /**
   * The render queue is created on first use.
   */
  public final boolean addToRender(Renderable r, int x, int y, boolean invert, boolean preserveRatio, boolean pixelPerfect) {
    return this.getRenderQueue().addRenderable(r, this, x, y, invert, preserveRatio, pixelPerfect, invert ? BattleUnit.collisionFilter : null);
  }
  
  public final void removeFromRender(Renderable r) {
    this.getRenderQueue().removeRenderable(r);
  }
  
  /**
   * Handed back by the shared collisionFilter after the unit's render list is drawn: a renderable
   * that is no longer in use leaves the list.
   */
  final void render(Renderable r) {
    if (!r.isInUse()) {
      this.removeFromRender(r);
    }
  }
  
  private RenderQueue getRenderQueue() {
    if (this.renderQueue == null) {
      this.renderQueue = new RenderQueue();
    }
    return this.renderQueue;
  }
  
  /**
   * states[23] lowers the depth in hundredths: a value of 50 subtracts 0.5.
   */
  @Override
  public final void advance(TileMap map, float depth, byte ofs, byte direction, boolean selbox) {
    super.advance(map, (this.states[23] == 0) ? depth : (depth - this.states[23] / 100.0f), ofs, direction, selbox);
  }
  
  @Override
  public String toString() {
    return super.toString();
  }
  
  /**
   * Copies only the name label fields.
   */
  public void copyFrom(BattleUnit other) {
    this.name = other.name;
    this.nameId = other.nameId;
    this.nameType = other.nameType;
    this.nameFont = other.nameFont;
    this.nameOffsetX = other.nameOffsetX;
    this.nameOffsetY = other.nameOffsetY;
  }
  
  /**
   * visibleFlag is only stored and returned here; draw does not read it.
   */
  public final boolean isVisible() {
    return this.visibleFlag;
  }
  
  public final void setVisible(boolean value) {
    this.visibleFlag = value;
  }
  
  @Override
  public abstract Object clone();
  
  public abstract byte[][] getFrameBytes();
}
