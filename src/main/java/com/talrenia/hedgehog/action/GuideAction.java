/*
 * Action with no stored data that, when executed, runs the guide add-in held by the shared GameApi
 * instance.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;

public class GuideAction extends Action {

    /**
     * Consumes no bytes, because the action carries no parameters.
     */
    @Override
    public final void read(DataInputStream stream) throws Exception {
    }

    @Override
    public final byte execute(ScriptState context) {
        GameApi.getInstance().getGuideAddin().execute();
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
