/*
 * Plays a sound clip on each run. load reads a sound id and loop count; attach gets or creates the
 * clip from game data and sets its loop count. run then restarts the clip, so attach has to come
 * before run.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.platform.media.AnimationInstance;

public class SoundEffect extends BaseActor implements Serializable2 {

    private short soundId;

    private AnimationInstance clip;

    private byte loops;

    public SoundEffect() {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        this.soundId = in.readShort();
        this.loops = in.readByte();
    }

    @Override
    public final void attach(BattleUnit parent) {
        super.attach(parent);
        this.clip = gameData.getOrCreateInstance(soundId, 0);
        this.clip.setLoopCount(this.loops);
    }

    @Override
    public final int run(BattleUnit actor) {
        // A clip that is already playing is stopped first, so each run starts playback afresh. Any
        // exception is printed and swallowed, so run returns 0 even when playback fails.
        try {
            if (this.clip.isPlaying()) {
                this.clip.stop();
            }
            this.clip.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
