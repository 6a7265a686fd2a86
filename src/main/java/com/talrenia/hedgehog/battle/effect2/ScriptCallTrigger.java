/*
 * Calls a named script function with arguments parsed from a comma-separated text entry. load
 * fetches the text by id, takes the first token as the function name and the rest as arguments,
 * converting numeric ones to Integer. run then substitutes runtime values for the words this, true
 * and false and calls the script engine.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.SpriteFactory;
import com.talrenia.hedgehog.ui.js.JsEngine;
import com.talrenia.hedgehog.bridge.GameApi;
import java.io.DataInputStream;
import java.io.IOException;

public class ScriptCallTrigger
        extends BaseActor
        implements Serializable2 {
    /**
     * Both the script runtime and the actor factory are fetched from GameApi when the trigger is
     * constructed.
     */
    private JsEngine scriptEngine = GameApi.getInstance().getScriptRuntime();
    private SpriteFactory sceneAddin = GameApi.getInstance().getSceneAddin().getActorFactory();
    private String functionName;
    private Object[] args;
    private String[] argStrings;
    private int functionId;
    private boolean isNative;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        isNative = dataStream.readBoolean();
        int textId = dataStream.readInt();
        // A text such as "doHit, 3, this" yields functionName doHit, args [3, "this"] and
        // argStrings ["3", "this"].
        String[] funcNStr = GameApi.getInstance().getText(textId).split(",");
        functionName = funcNStr[0].trim();
        if (isNative) {
            // For native entries the name must itself parse as an integer.
            functionId = Integer.parseInt(functionName);
        } else {
            // drop a leading byte order mark
            if (functionName.charAt(0) == 65279) {
                functionName = functionName.substring(1);
            }
        }
        args = new Object[funcNStr.length - 1];
        argStrings = new String[funcNStr.length - 1];
        for (int i = 0; i < funcNStr.length - 1; ++i) {
            argStrings[i] = funcNStr[i + 1].trim();
            if (Bounds.isNumeric(argStrings[i])) {
                args[i] = Integer.parseInt(argStrings[i]);
            } else {
                args[i] = argStrings[i];
            }
        }
    }

    @Override
    public final void attach(BattleUnit owner) {
        super.attach(owner);
    }

    @Override
    public final int run(BattleUnit owner) {
        try {
            if (argStrings.length > 0) {
                // Substitution runs on every call and writes into the kept args array, so a this
                // slot holds the owner of the latest run.
                for (int i = 0; i < argStrings.length; ++i) {
                    String argStr = argStrings[i].toString();
                    if (argStr.equals("this")) {
                        args[i] = owner;
                    } else if (argStr.equals("true")) {
                        args[i] = Boolean.TRUE;
                    } else if (argStr.equals("false")) {
                        args[i] = Boolean.FALSE;
                    }
                }
            }
            if (!isNative) {
                scriptEngine.call(functionName, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void release() {
        super.release();
        // args and argStrings are created with the same length, so one loop clears both.
        for (int i = 0; i < args.length; ++i) {
            args[i] = null;
            argStrings[i] = null;
        }
        args = null;
        argStrings = null;
        scriptEngine = null;
        functionName = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
