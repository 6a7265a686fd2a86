package com.talrenia.hedgehog.bullet;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimFrame;
import com.talrenia.hedgehog.animation.AnimationFrame;
import com.talrenia.hedgehog.animation.AnimationNode;
import com.talrenia.hedgehog.animation.AnimationPlayer;
import com.talrenia.hedgehog.data.motion.FrameSet;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.module.particle.ParticleManager;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One entry of the bullet table (add-in 9): how a bullet starts, moves, hits and what it leaves
 * behind. The record layout is the project's own (big-endian): s16 flags, s8 kind, s8 type,
 * s8 side, s16 offsetX, s16 offsetY, f32 speed, s16 angle (degrees), f32 accelX, f32 accelY,
 * s16 travelFrames, s16 lifetime, s16 power, s16 sequence (a bank sequence id), 3 x s16 frame of
 * that sequence for the phases travel, expire and hit (-1: none), s16 path group and s8 path set
 * (add-in 8's frame set that kind 6 follows; group -1: none), s16 onHit and s16 onExpire (the table
 * index of the pattern spawned then, -1: none).
 */
public final class BulletPattern {
    private short flags;
    private byte kind;
    private byte type;
    private byte side;
    private short offsetX;
    private short offsetY;
    private float speed;
    private short angle;
    private float accelX;
    private float accelY;
    private short travelFrames;
    private short lifetime;
    private short power;
    private short sequence;
    private short[] phaseFrames = new short[3];
    private FrameSet path;
    private Spawner onHit;
    private Spawner onExpire;
    private AnimationNode node;
    private short pathGroup;
    private byte pathSet;
    private short hitIndex;
    private short expireIndex;

    public BulletPattern(DataInputStream dis) throws IOException {
        this.flags = dis.readShort();
        this.kind = dis.readByte();
        this.type = dis.readByte();
        this.side = dis.readByte();
        this.offsetX = dis.readShort();
        this.offsetY = dis.readShort();
        this.speed = dis.readFloat();
        this.angle = dis.readShort();
        this.accelX = dis.readFloat();
        this.accelY = dis.readFloat();
        this.travelFrames = dis.readShort();
        this.lifetime = dis.readShort();
        this.power = dis.readShort();
        this.sequence = dis.readShort();
        for (int i = 0; i < 3; i++) {
            this.phaseFrames[i] = dis.readShort();
        }
        this.pathGroup = dis.readShort();
        this.pathSet = dis.readByte();
        this.hitIndex = dis.readShort();
        this.expireIndex = dis.readShort();
    }

    /** Resolves the path in add-in 8 and the follow-up patterns in the table that read this one. */
    public void link(ParticleManager particles, BulletManager table) {
        if (this.pathGroup >= 0 && particles != null) {
            this.path = particles.getFrameSets(this.pathGroup)[this.pathSet];
        }
        this.onHit = this.hitIndex >= 0 ? new Spawner(table, this.hitIndex) : null;
        this.onExpire = this.expireIndex >= 0 ? new Spawner(table, this.expireIndex) : null;
    }

    public boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    public byte getKind() {
        return this.kind;
    }

    public byte getType() {
        return this.type;
    }

    public byte getSide() {
        return this.side;
    }

    public short getOffsetX() {
        return this.offsetX;
    }

    public short getOffsetY() {
        return this.offsetY;
    }

    public float getSpeed() {
        return this.speed;
    }

    public short getAngle() {
        return this.angle;
    }

    public float getAccelX() {
        return this.accelX;
    }

    public float getAccelY() {
        return this.accelY;
    }

    public short getTravelFrames() {
        return this.travelFrames;
    }

    public short getLifetime() {
        return this.lifetime;
    }

    public short getPower() {
        return this.power;
    }

    public FrameSet getPath() {
        return this.path;
    }

    public Spawner getOnHit() {
        return this.onHit;
    }

    public Spawner getOnExpire() {
        return this.onExpire;
    }

    /** Takes the pattern's sequence from the bank's loaded sequences; one not loaded gives no frames. */
    public void load(AnimationNode[] sequences) {
        this.node = sequences != null && this.sequence >= 0 && this.sequence < sequences.length
                ? sequences[this.sequence] : null;
    }

    /** The animation frame of a phase, or null when the pattern has none for it. */
    public AnimationFrame getFrameAt(int phase) {
        if (this.node == null || this.node.getType() != 0) {
            return null;
        }
        short index = this.phaseFrames[phase];
        AnimationFrame[] frames = this.node.getFrames();
        return index >= 0 && index < frames.length ? frames[index] : null;
    }

    public void stepCursor(AnimationPlayer player, int phase) {
        AnimationFrame frame = getFrameAt(phase);
        if (frame != null) {
            player.update(frame);
        }
    }

    public AnimFrame getFrame(AnimationPlayer player, int phase) {
        AnimationFrame frame = getFrameAt(phase);
        return frame != null ? player.getCell(frame) : null;
    }

    public void drawCell(Canvas canvas, AnimationPlayer player, int phase, int x, int y) {
        AnimationFrame frame = getFrameAt(phase);
        if (frame != null) {
            player.drawFrame(canvas, frame, x, y, false, 1.0F, 1.0F);
        }
    }
}
