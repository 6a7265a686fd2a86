/*
 * Runs a script instruction that starts a transition effect at an actor's position. execute finds
 * the actor and gives scene renderer 5 the offset position, scales, duration and frame count. It
 * then makes scene 5 current and returns 1.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.TransitionState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class SpawnEffectAction extends Instruction {
    private short targetId;
    private short offsetX;
    private short offsetY;
    private byte frames;
    private byte scaleX;
    private byte scaleY;
    private short duration;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.targetId = dataInputStream.readShort();
        // The offsets are added to the actor's origin each time execute runs, not at load.
        this.offsetX = dataInputStream.readShort();
        this.offsetY = dataInputStream.readShort();
        this.frames = dataInputStream.readByte();
        this.scaleX = dataInputStream.readByte();
        this.scaleY = dataInputStream.readByte();
        this.duration = dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        // Example: an actor with origin (200, 120) and offsets (-10, 30) spawns the effect at
        // (190, 150). spawn takes frames last, after duration.
        BattleUnit actor = this.getActor(((BattleUnit)state).getBattleField(), this.targetId);
        ((TransitionState)GameApi.getInstance().getSceneRenderer(5)).spawn(actor.getOriginX() + this.offsetX, actor.getOriginY() + this.offsetY, this.scaleX, this.scaleY, this.duration, this.frames);
        // Renderer 5 is configured before it becomes the current scene.
        GameApi.getInstance().setSceneIndex(5);
        // Returns 1 after the scene switch, as the dialog action does.
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
