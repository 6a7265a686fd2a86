/*
 * Reads a short key and an int value and, on execution, stores the value under that key on the
 * stage of the scene context.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.engine.logic.ActionContext;
import com.talrenia.hedgehog.engine.scene.actor.SceneContext;
import java.io.DataInputStream;

public class SetValueAction extends Action {

    private short key;
    private int value;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        this.key = stream.readShort();
        this.value = stream.readInt();
    }

    @Override
    public final byte execute(ActionContext context) {
        ((SceneContext) context).getStage().setValue(this.key, this.value);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
