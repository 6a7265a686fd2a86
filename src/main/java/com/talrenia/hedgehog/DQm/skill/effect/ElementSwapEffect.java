package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.io.StreamReadable;
import com.talrenia.hedgehog.common.Flags;
import com.talrenia.hedgehog.game.skill.TargetedAction;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import java.io.DataInputStream;

/**
 * Resets the target's element from attribute slot 15, then sets it
 * according to {@code mode}: {@code 0}-{@code 3} fixed element,
 * {@code 4} random element, {@code 6} {@link Flags#opposite} of slot 16,
 * {@code 7} slot 14, {@code 8} {@link Flags#opposite} of slot 14.
 * Other modes keep the reset element.
 */
public class ElementSwapEffect extends TargetedAction implements StreamReadable {

    private byte mode;

    @Override
    public final void read(DataInputStream is) throws Exception {
        targetRef = is.readShort();
        mode = is.readByte();
    }

    @Override
    protected final void apply(SceneContext caster, SceneContext target) {
        // This runs before the switch for every mode, so each case below starts from the slot 15
        // element.
        target.setElementValue(target.attrs[15]);
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Only values 0-3 reach here, so the mode byte is passed on unchanged as the
                // element.
                target.setElement(mode); // fixed element
                break;
            case 4:
                // Math.random() is in [0, 1), so the truncated product is always 0-3 and never 4.
                // For example, 0.99 * 4 = 3.96 becomes element 3.
                target.setElement((byte) ((Math.random() * 4.0)));
                break;
            case 6:
                target.setElement(Flags.opposite((byte) (target.attrs[16])));
                break;
            case 7:
                target.setElement((byte) (target.attrs[14]));
                break;
            case 8: {
                int cur = target.attrs[14];
                target.setElement(Flags.opposite((byte) cur));
                break;
            }
        }
        // This also runs for modes with no case, so the reset alone is applied to them.
        target.updateElement();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
