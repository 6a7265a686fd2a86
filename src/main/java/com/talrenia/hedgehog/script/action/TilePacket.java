/*
 * Script instruction holding an actor id and a tile index. When run, it starts the SlideAnimation
 * renderer at scene index 3 from that actor's position with the tile index, then switches to scene
 * 3.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.SlideAnimation;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 地块数据包
 */
public class TilePacket extends Instruction {
    
    private short mapId;
    private short tileIndex;
    
    @Override
    public final void load(DataInputStream in) throws IOException {
        // The payload is two big-endian shorts (four bytes), mapId first.
        mapId = in.readShort();
        tileIndex = in.readShort();
    }
    
    @Override
    public final byte execute(ScriptState state) {
        // As in PositionPacket, the state must be a BattleUnit, and the actor comes from the
        // inherited getActor on its battle field.
        BattleUnit entry = (BattleUnit) state;
        BattleUnit map = getActor(entry.getBattleField(), mapId);
        SlideAnimation slider = (SlideAnimation) GameApi.getInstance().getSceneRenderer(3);
        // The slider is started before setSceneIndex, so it is already running from the actor's x
        // and y when scene 3 becomes current.
        slider.start(map.getX(), map.getY(), tileIndex);
        GameApi.getInstance().setSceneIndex(3);
        return 1;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
