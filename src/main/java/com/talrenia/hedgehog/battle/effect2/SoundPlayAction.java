/*
 * Reads a volume byte after the action id and, on each apply, passes the target and that byte to
 * the addin's spawn method.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import java.io.DataInputStream;
import java.io.IOException;

public class SoundPlayAction
        extends BaseAction
        implements Serializable2 {
    /**
     * Addin 9 is cast to BulletManager when the action is constructed.
     */
    private BulletManager bulletFactory = (BulletManager) GameApi.getInstance().getAddin(9);
    private byte volume;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        actionId = dataStream.readShort();
        volume = dataStream.readByte();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        // volume is passed as the signed byte read from the stream, with no conversion.
        bulletFactory.spawn(target, volume);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
