/*
 * A pooled projectile owned by a battle unit: initialize aims it, update advances it one frame and
 * draw renders it. Each update first counts frames through a start delay (the pattern lifetime).
 * It then steps the pattern animation for the current phase and applies that frame's effect
 * through the owner. After that it moves the bullet by pattern kind and decides whether it expires
 * or dies. The field state requests a phase (0 travelling, 1 after the on-expire spawner, 2 after
 * the on-hit spawner), and phase adopts it at the start of the next update. A bullet is alive from
 * initialize until culling, a finished phase-1 or phase-2 animation, or release.
 */
package com.talrenia.hedgehog.bullet;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.animation.AnimFrame;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.hedgehog.data.motion.FrameSet;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.game.world.actor.Actor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.util.BitFlags;
import com.talrenia.core.math.Bounds;
import com.talrenia.core.geom.shape.StatBlock;

import java.util.ArrayList;
import java.util.List;

public final class Bullet extends Actor implements AdListener2 {
    private static final int STATE_ACTIVE = 0;
    /**
     * Per-bullet bit set filled by initialize, kept separate from the pattern's own flags; update
     * reads both.
     */
    private short flags;
    private float x;
    private float y;
    private float dx;
    private float dy;
    private float accel;
    /**
     * Percentage applied to power in update, or -32768 meaning no scaling.
     */
    private short scale;
    private short width;
    private byte side;
    private boolean alive;
    private AnimationPlayer cursor;
    private AnimationBank world;
    private BattleUnit actor;
    private BattleUnit target;
    BulletPattern pattern;
    private EffectCallback primaryCallback;
    private EffectCallback secondaryCallback;
    private EffectCallback tertiaryCallback;
    /**
     * Created by setAlive only for patterns with flags 8 and 8192, and handed to every area-effect
     * call so one list lives across frames until the bullet dies.
     */
    List hitList;
    /**
     * Phase whose animation is playing; it lags state by one update so the cursor can be reset
     * when the state changes.
     */
    int phase;
    int state;
    private int frameIndex;
    private int layer;
    /**
     * Updates since activation; setAlive sets it to -1 so the first update sees 0.
     */
    private int shotCount;

    /**
     * Callbacks are bound to this bullet once and reused. Layer and phase start at -1 until
     * initialize runs.
     */
    public Bullet(AnimationBank bank) {
        this.layer = -1;
        this.primaryCallback = new PrimaryEffectCallback(this);
        this.secondaryCallback = new SecondaryEffectCallback(this);
        this.tertiaryCallback = new TertiaryEffectCallback(this);
        this.phase = -1;
        this.world = bank;
        this.cursor = new AnimationPlayer(bank);
    }

    public final boolean isActive() {
        return this.alive;
    }

    /**
     * Also resets the frame counter, both state fields and the cursor, so a recycled bullet starts
     * over. The pattern must already be set when z is true, because its flags are read here.
     */
    public final void setAlive(boolean z) {
        this.alive = z;
        this.shotCount = -1;
        this.state = STATE_ACTIVE;
        this.phase = STATE_ACTIVE;
        this.cursor.reset();
        if (z) {
            if (this.pattern.hasFlag(8) && this.pattern.hasFlag(8192)) {
                this.hitList = new ArrayList();
                return;
            }
            return;
        }
        if (this.hitList != null) {
            this.hitList.clear();
            this.hitList = null;
        }
    }

    private void setFlag(int i, boolean z) {
        if (z) {
            this.flags = BitFlags.set(this.flags, i);
        } else {
            this.flags = BitFlags.clear(this.flags, i);
        }
    }

    /**
     * Each listed bit is set or cleared explicitly, so values from a previous use of a pooled
     * bullet do not carry over. The start point is the caller's point plus the pattern offset.
     * Kind 1 aims at the target or the level's active object and stores the pattern speed as its
     * growing homing speed. Kind 4 picks a speed that reaches the aim point in travelFrames steps.
     * Other kinds aim at the target, or along the pattern angle when there is none.
     */
    public final void initialize(short x, short y, BulletPattern cb, BattleUnit actor, BattleUnit target,
                                 byte side, short scale, short width,
                                 boolean flag1, boolean flag2, boolean flag4, boolean flag8192, boolean flag8,
                                 boolean flag16, boolean flag32, boolean flag64, boolean flag128,
                                 boolean flag256, boolean flag512, boolean flag1024, boolean flag2048,
                                 boolean flag4096, boolean flag16384, int layer) {
        // Must come before setAlive(true), which queries the pattern's flags.
        this.pattern = cb;
        setAlive(true);
        this.actor = actor;
        this.target = target;
        this.side = side;
        this.width = width;
        this.scale = scale;
        setFlag(1, flag1);
        setFlag(2, flag2);
        setFlag(4, flag4);
        setFlag(8192, flag8192);
        setFlag(8, flag8);
        setFlag(16, flag16);
        setFlag(32, flag32);
        setFlag(64, flag64);
        setFlag(128, flag128);
        setFlag(256, flag256);
        setFlag(512, flag512);
        setFlag(1024, flag1024);
        setFlag(2048, flag2048);
        setFlag(4096, flag4096);
        setFlag(16384, flag16384);
        this.x = (float) (this.pattern.getOffsetX() + x);
        this.y = (float) (this.pattern.getOffsetY() + y);
        short startX = (short) this.x;
        short startY = (short) this.y;
        this.layer = layer;
        switch (this.pattern.getKind()) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6:
                // Only path kind 6 uses this index, but it is reset for every non-homing kind.
                this.frameIndex = 0;
                setVelocity(startX, startY, target, this.pattern.getSpeed());
                break;
            case 1:
                setVelocity(startX, startY, target != null ? target : Level.getActiveObject(),
                        this.pattern.getSpeed());
                this.accel = this.pattern.getSpeed();
                break;
            case 4: {
                BattleUnit aim = target != null ? target : Level.getActiveObject();
                short targetX = aim.states[7];
                short targetY = aim.states[8];
                int distX = targetX - startX;
                int distY = targetY - startY;
                // Speed that covers the distance to the target within the travel frames
                setVelocity(startX, startY, aim,
                        (float) Math.sqrt(distX * distX + distY * distY) / this.pattern.getTravelFrames());
                break;
            }
            default:
                break;
        }
        this.pattern.load(this.world.getSequences());
    }

    /**
     * Reads states[7] and states[8] of the aim as its x and y. Adding 2*PI to a negative angle
     * only normalises it to [0, 2*PI) and does not change the cosine or sine. With no aim, the
     * pattern angle is taken in degrees, so 90 gives dx 0 and dy equal to speed.
     */
    private void setVelocity(short fromX, short fromY, BattleUnit aim, double speed) {
        if (aim != null) {
            short targetX = aim.states[7];
            double atan2 = Math.atan2(aim.states[8] - fromY, targetX - fromX);
            if (atan2 < 0.0) {
                atan2 += 2 * Math.PI;
            }
            this.dx = (float) (Math.cos(atan2) * speed);
            this.dy = (float) (Math.sin(atan2) * speed);
            return;
        }
        double radians = (this.pattern.getAngle() * Math.PI) / 180.0;
        this.dx = (float) (Math.cos(radians) * speed);
        this.dy = (float) (Math.sin(radians) * speed);
    }

    @Override
    public final void release() {
        this.alive = false;
        this.pattern = null;
        this.cursor.release();
        this.cursor = null;
        this.primaryCallback = null;
        this.secondaryCallback = null;
        this.tertiaryCallback = null;
        if (this.hitList != null) {
            this.hitList.clear();
            this.hitList = null;
        }
    }

    /**
     * True while the bullet is still inside its start delay, before it is drawn or moves.
     */
    public final boolean stopSound() {
        return this.shotCount < this.pattern.getLifetime();
    }

    public final BattleUnit getActor() {
        return this.actor;
    }

    @Override
    public final short getX() {
        return (short) this.x;
    }

    @Override
    public final short getY() {
        return (short) this.y;
    }

    @Override
    public final void tick() {
        this.actor.tick();
    }

    /**
     * Tests the bullet's truncated position against the given rectangle.
     */
    public final boolean hitTest(int x, int y, int width, int height) {
        return Bounds.overlaps((int) this.x, (int) this.y, x, y, width, height);
    }

    public final byte getType() {
        return this.pattern.getType();
    }

    public final void update(Level level, ArrayList bullets) {
        // A state change made during the previous update takes effect here: the phase switches and
        // its animation restarts from the first frame.
        if (this.phase != this.state) {
            this.phase = this.state;
            this.cursor.reset();
        }
        this.shotCount++;
        short lifetime = this.pattern.getLifetime();
        int travelFrames = this.pattern.getTravelFrames();
        // Until the counter reaches lifetime nothing happens. Example with lifetime 3: updates 0
        // to 2 are idle, update 3 only repositions the bullet, and from update 4 it acts. With
        // lifetime 0 the repositioning is skipped and the bullet acts on its first update.
        if (this.shotCount >= lifetime) {
            if (this.shotCount == lifetime && lifetime != 0) {
                // Place the bullet at the centre of the owner's current frame
                AnimFrame ownerFrame = this.actor.getActionFrame();
                if (ownerFrame != null && ownerFrame.getTargetType() == 1) {
                    StatBlock ownerBounds = this.actor.getBoundsFor(ownerFrame);
                    if (!ownerBounds.isEmpty()) {
                        // Halving with a shift: a box at x 100 with width 21 gives a centre x of
                        // 110.
                        short centerX = (short) (ownerBounds.x + (ownerBounds.width >> 1));
                        int top = ownerBounds.y;
                        short centerY = (short) ((ownerBounds.height >> 1) + top);
                        this.x = centerX + this.pattern.getOffsetX();
                        this.y = centerY + this.pattern.getOffsetY();
                    }
                }
            } else {
                // The counter includes the start delay, so travelFrames counts from activation
                // rather than from the first active frame.
                if (this.shotCount == travelFrames && travelFrames >= 0 && this.phase == 0) {
                    this.state = 2;
                    spawnChild(this.pattern.getOnHit());
                }
                this.pattern.stepCursor(this.cursor, this.phase);
                AnimFrame frame = this.pattern.getFrame(this.cursor, this.phase);
                int power = this.pattern.getPower();
                // Base power plus owner property 5 when bit 1 is set and property 7 when bit 2 is
                // set.
                if (BitFlags.has(this.flags, 1) && this.actor.properties != null) {
                    power += this.actor.properties[5];
                }
                if (BitFlags.has(this.flags, 2) && this.actor.properties != null) {
                    power += this.actor.properties[7];
                }
                if (frame != null) {
                    if (frame.hasExtra()) {
                        applyCommand(level, frame);
                    }
                    boolean patternFlag64 = this.pattern.hasFlag(64);
                    // Several effect switches can come from either a pattern flag or a per-bullet
                    // bit.
                    boolean flag4 = this.pattern.hasFlag(256) || BitFlags.has(this.flags, 4);
                    boolean flag8192 = this.pattern.hasFlag(4096) || BitFlags.has(this.flags, 8192);
                    boolean patternFlag128 = this.pattern.hasFlag(128);
                    boolean patternFlag512 = this.pattern.hasFlag(512);
                    boolean notFlag8 = !BitFlags.has(this.flags, 8);
                    boolean flag16 = BitFlags.has(this.flags, 16);
                    boolean flag32 = BitFlags.has(this.flags, 32);
                    boolean flag64 = BitFlags.has(this.flags, 64);
                    boolean flag128 = BitFlags.has(this.flags, 128);
                    boolean flag256 = BitFlags.has(this.flags, 256);
                    boolean flag512 = BitFlags.has(this.flags, 512);
                    boolean flag2048 = BitFlags.has(this.flags, 2048);
                    boolean flag1024 = BitFlags.has(this.flags, 1024);
                    boolean flag4096 = BitFlags.has(this.flags, 4096);
                    boolean flag16384 = BitFlags.has(this.flags, 16384);
                    int effectScale = this.scale;
                    // Integer scaling truncates: power 40 at scale 150 gives 60, and power 7 at 50
                    // gives 3. Without scaling, the raw power is also passed as the scale
                    // argument.
                    if (effectScale != -32768) {
                        power = (power * effectScale) / 100;
                    } else {
                        effectScale = power;
                    }
                    if (patternFlag512) {
                        power = this.actor.getDamageAfterDefense(power);
                    }
                    byte patternSide = this.pattern.getSide();
                    // Bit 16384 hits one target (falling back to the level's active object);
                    // otherwise the area form uses the bullet's side, hit list and layer.
                    if (flag16384) {
                        BattleUnit effectTarget = this.target != null ? this.target : Level.getActiveObject();
                        this.actor.applyTargetEffect(frame, effectTarget, patternSide, power, effectScale, this.width,
                                (short) this.x, (short) this.y, (short) -1, flag4, flag8192, notFlag8, flag16, flag32,
                                flag64, flag128, flag256, flag512, flag2048, flag1024, flag4096,
                                this.primaryCallback, this.secondaryCallback, this.tertiaryCallback);
                    } else {
                        this.actor.applyAreaEffect(frame, this.side, patternSide, power, effectScale, this.width,
                                (short) this.x, (short) this.y, (short) -1, flag4, flag8192, notFlag8, flag16, flag32,
                                flag64, flag128, flag256, flag512, flag2048, flag1024, patternFlag128, patternFlag64,
                                flag4096, this.primaryCallback, this.secondaryCallback, this.tertiaryCallback,
                                this.hitList, this.layer);
                    }
                    // Bullets that collide with each other both expire
                    if (this.pattern.hasFlag(4) && !this.pattern.hasFlag(8) && this.phase != 1) {
                        StatBlock ownBounds = frame.buildEffect((short) this.x, (short) this.y, (short) -1);
                        int size = bullets.size();
                        for (int i = 0; i < size; i++) {
                            // The list is expected to hold only Bullet objects; the cast fails
                            // otherwise.
                            Bullet bullet = (Bullet) bullets.get(i);
                            if (bullet != this && bullet.alive) {
                                AnimFrame otherFrame = bullet.pattern.getFrame(bullet.cursor, bullet.phase);
                                if (otherFrame != null && ownBounds
                                        .intersects(otherFrame.fillBufferB((short) bullet.x, (short) bullet.y, (short) -1))) {
                                    if (this.state != 1) {
                                        this.state = 1;
                                        spawnChild(this.pattern.getOnExpire());
                                    }
                                    if (bullet.pattern.hasFlag(4) && !bullet.pattern.hasFlag(8) && bullet.phase != 1
                                            && bullet.state != 1) {
                                        bullet.state = 1;
                                        bullet.spawnChild(bullet.pattern.getOnExpire());
                                    }
                                }
                            }
                        }
                    }
                }
                // Mode 0 to 3 nudge the bullet by the shake offset every shakeInterval frames, but
                // only while the camera can still move that way on the map. Any other mode adds
                // the camera's movement since the last frame, which keeps the bullet at the same
                // place on screen.
                if (this.pattern.hasFlag(16)) {
                    TileMap tileMap = this.actor.getTileMap();
                    short shakeInterval = TileMap.getShakeInterval();
                    int shakeOffset = TileMap.getShakeOffset();
                    int frameCount = GameApi.getInstance().frameCount;
                    switch (TileMap.getShakeMode()) {
                        case 0:
                            if (TileMap.getCameraY() > 0 && shakeInterval > 0 && frameCount % shakeInterval == 0) {
                                this.y -= (float) shakeOffset;
                            }
                            break;
                        case 1:
                            if (TileMap.getCameraBottom() < tileMap.getMapPixelHeight() && shakeInterval > 0
                                    && frameCount % shakeInterval == 0) {
                                this.y += (float) shakeOffset;
                            }
                            break;
                        case 2:
                            if (TileMap.getCameraX() > 0 && shakeInterval > 0 && frameCount % shakeInterval == 0) {
                                this.x -= (float) shakeOffset;
                            }
                            break;
                        case 3:
                            if (TileMap.getCameraRight() < tileMap.getMapPixelWidth() && shakeInterval > 0
                                    && frameCount % shakeInterval == 0) {
                                this.x += (float) shakeOffset;
                            }
                            break;
                        default:
                            this.x += (float) (TileMap.getCameraX() - TileMap.getPrevCameraX());
                            this.y += (float) (TileMap.getCameraY() - TileMap.getPrevCameraY());
                            break;
                    }
                }
                switch (this.phase) {
                    case 0: {
                        // Taken before movement so the blocking test below can tell whether the
                        // bullet moved up this frame.
                        float prevY = this.y;
                        switch (this.pattern.getKind()) {
                            case 0:
                            case 4:
                                // With pattern flag 1024 each step is scaled by the battle field's
                                // getCameraX and getCameraY values taken as percentages.
                                this.dx += this.pattern.getAccelX();
                                this.dy += this.pattern.getAccelY();
                                if (this.pattern.hasFlag(1024)) {
                                    Level battleField = this.actor.getBattleField();
                                    this.x += this.dx * battleField.getCameraX() / 100.0F;
                                    this.y += this.dy * battleField.getCameraY() / 100.0F;
                                    break;
                                }
                                this.x += this.dx;
                                this.y += this.dy;
                                break;
                            // Homing: the scalar speed grows by accelX every frame, and the
                            // direction is re-aimed at the target's current point each time.
                            // Example: speed 2 and accelX 0.5 give a step of length 2.5.
                            case 1: {
                                BattleUnit battleUnit = this.target;
                                this.accel += this.pattern.getAccelX();
                                if (battleUnit == null) {
                                    battleUnit = Level.getActiveObject();
                                }
                                int deltaX = (int) (battleUnit.states[7] - this.x);
                                double atan2 = Math.atan2((int) (battleUnit.states[8] - this.y), deltaX);
                                if (atan2 < 0.0) {
                                    atan2 += 2 * Math.PI;
                                }
                                this.dx = (float) (this.accel * Math.cos(atan2));
                                this.dy = (float) (Math.sin(atan2) * this.accel);
                                if (this.pattern.hasFlag(1024)) {
                                    Level battleField = this.actor.getBattleField();
                                    this.x += this.dx * battleField.getCameraX() / 100.0F;
                                    this.y += this.dy * battleField.getCameraY() / 100.0F;
                                    break;
                                }
                                this.x += this.dx;
                                this.y += this.dy;
                                break;
                            }
                            case 2:
                                applyMovement(true, false);
                                break;
                            case 3:
                                applyMovement(false, true);
                                break;
                            case 5:
                                applyMovement(true, true);
                                break;
                            case 6: {
                                FrameSet pathData = this.pattern.getPath();
                                short[] xs = pathData.getXOffsets();
                                short[] ys = pathData.getYOffsets();
                                // The index is incremented before use, so the first step after
                                // initialize uses entry 1, and entry 0 is reached only after
                                // wrapping. With 4 entries the order is 1, 2, 3, 0, 1 and so on.
                                this.frameIndex++;
                                if (this.frameIndex >= xs.length) {
                                    this.frameIndex = 0;
                                }
                                this.x += (float) xs[this.frameIndex];
                                this.y += (float) ys[this.frameIndex];
                                break;
                            }
                            default:
                                break;
                        }
                        int cameraX = TileMap.getCameraX() - TileMap.getOffsetX();
                        int cameraY = TileMap.getCameraY() - TileMap.getOffsetY();
                        int left;
                        int top;
                        int areaWidth;
                        int areaHeight;
                        // Pattern flag 32 culls against the whole map in world coordinates.
                        // Otherwise the position is made view-relative and culled against the view
                        // size. A culled bullet still runs the checks below in this update.
                        if (this.pattern.hasFlag(32)) {
                            TileMap tileMap2 = this.actor.getTileMap();
                            left = (int) this.x;
                            top = (int) this.y;
                            areaWidth = tileMap2.getMapPixelWidth();
                            areaHeight = tileMap2.getMapPixelHeight();
                        } else {
                            left = (int) (this.x - cameraX);
                            top = (int) (this.y - cameraY);
                            areaWidth = TileMap.getViewWidth();
                            areaHeight = TileMap.getViewHeight();
                        }
                        if (!Bounds.overlaps(left, top, 0, 0, areaWidth, areaHeight)) {
                            this.alive = false;
                            if (this.hitList != null) {
                                this.hitList.clear();
                                this.hitList = null;
                            }
                        }
                        // Unless pattern flag 2 is set, a travelling bullet whose animation
                        // reaches its end counts as a hit. The break skips the blocking check for
                        // this frame.
                        if (this.state == 0 && !this.pattern.hasFlag(2)
                                && (this.cursor.isAtLastFrame() || this.cursor.isFinished())) {
                            this.state = 2;
                            spawnChild(this.pattern.getOnHit());
                            break;
                        }
                        boolean blocked = false;
                        // Cell value 127 on grid layer 2 always blocks. Otherwise, with pattern
                        // flag 1, the level collision test blocks when it returns 0.
                        if (level.getCamera().getCellValue((byte) 2, (int) this.x, (int) this.y) == 127) {
                            blocked = true;
                        } else if (this.pattern.hasFlag(1)) {
                            blocked = level.checkCollision((int) this.x, (int) this.y, this.y < prevY) == 0;
                        }
                        if (blocked && this.state == 0) {
                            this.state = 1;
                            spawnChild(this.pattern.getOnExpire());
                        }
                        break;
                    }
                    case 1:
                        // Phases 1 and 2 end the bullet when the pattern has no frame for that
                        // phase or when its animation has finished.
                        if (this.pattern.getFrameAt(1) == null || this.cursor.isFinished()) {
                            this.alive = false;
                            if (this.hitList != null) {
                                this.hitList.clear();
                                this.hitList = null;
                            }
                        }
                        break;
                    case 2:
                        if (this.pattern.getFrameAt(2) == null || this.cursor.isFinished()) {
                            this.alive = false;
                            if (this.hitList != null) {
                                this.hitList.clear();
                                this.hitList = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Children inherit the bullet's position, side, scale, width, single-target bit and layer. A
     * null spawner means nothing is spawned.
     */
    void spawnChild(Spawner spawner) {
        if (spawner != null) {
            spawner.spawn(this.actor, (short) this.x, (short) this.y, this.side, this.scale,
                    this.width, BitFlags.has(this.flags, 16384), this.layer);
        }
    }

    /**
     * Kinds 2, 3 and 5 pin the chosen axes to the owner's left or top edge plus the pattern
     * offset. Integer.MIN_VALUE from the edge getter means the owner's own x or y is used instead.
     * Free axes accelerate as in kind 0. If the owner lacks flag 8, setAlive(false) also resets
     * the counter and cursor, but this call still finishes moving the bullet.
     */
    private void applyMovement(boolean snapX, boolean snapY) {
        boolean hasFlag = this.pattern.hasFlag(1024);
        if (!this.actor.checkFlag(8)) {
            setAlive(false);
        }
        Level battleField = hasFlag ? this.actor.getBattleField() : null;
        if (snapX) {
            int leftEdge = this.actor.getLeftEdge();
            this.x = (leftEdge == Integer.MIN_VALUE ? (int) this.actor.getX() : leftEdge) + this.pattern.getOffsetX();
        } else {
            this.dx += this.pattern.getAccelX();
            if (hasFlag) {
                this.x += this.dx * battleField.getCameraX() / 100.0F;
            } else {
                this.x += this.dx;
            }
        }
        if (snapY) {
            int topEdge = this.actor.getTopEdge();
            this.y = (topEdge == Integer.MIN_VALUE ? (int) this.actor.getY() : topEdge) + this.pattern.getOffsetY();
            return;
        }
        this.dy += this.pattern.getAccelY();
        if (hasFlag) {
            this.y += this.dy * battleField.getCameraY() / 100.0F;
        } else {
            this.y += this.dy;
        }
    }

    /**
     * Nothing is drawn during the start delay. The offsets turn world coordinates into canvas
     * coordinates.
     */
    public final void draw(Canvas canvas, int offsetX, int offsetY) {
        if (this.shotCount >= this.pattern.getLifetime()) {
            this.pattern.drawCell(canvas, this.cursor, this.phase, (int) (this.x - offsetX), (int) (this.y - offsetY));
        }
    }
}
