/*
 * Adds a scaled gain to one of two target properties, chosen by mode. The base is multiplied by a
 * rate in hundredths of a percent, then raised by a bonus in the same units. Modes other than 0
 * and 1 change nothing.
 */
package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.io.StreamReadable;
import com.talrenia.hedgehog.game.skill.TargetedAction;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import java.io.DataInputStream;

/**
 * Adds {@code target.props[base] * target.props[rate] / 10000
 * * (target.props[bonus] + 10000) / 10000} to a property of the target:
 * mode {@code 0} uses slots 1/26/37 and property 0, mode {@code 1} uses
 * slots 3/27/38 and property 2.
 */
public class PropertyGainEffect extends TargetedAction implements StreamReadable {

    private byte mode;

    @Override
    public final void read(DataInputStream is) throws Exception {
        targetRef = is.readShort();
        mode = is.readByte();
    }

    @Override
    protected final void apply(SceneContext caster, SceneContext target) {
        switch (mode) {
            case 0: {
                // For example, props[1] = 5000 and props[26] = 2000 give 1000. With props[37] =
                // 500, this becomes 1000*10500/10000 = 1050. Each division truncates toward zero.
                long v = ((target.props[1] * target.props[26]) / 10000);
                v = v * (target.props[37] + 10000) / 10000L;
                // The long result is narrowed to int. The flag is true only for a strictly
                // positive gain, so zero or a negative value passes false.
                target.addProperty(0, (int) v, v > 0 ? true : false);
                break;
            }
            case 1: {
                long v = ((target.props[3] * target.props[27]) / 10000);
                v = v * (target.props[38] + 10000) / 10000L;
                target.addProperty(2, (int) v, v > 0 ? true : false);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
