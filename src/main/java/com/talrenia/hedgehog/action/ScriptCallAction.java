/*
 * Looks up a text by id, splits it at commas into a script function name and its arguments, and on
 * execution calls that function through the script engine from GameApi. Arguments that
 * Bounds.isNumeric accepts are turned into Integer when read, while the words this, true and false
 * are replaced at each execution by the context and by Boolean values. argTexts keeps the raw
 * strings and args the converted values, indexed in parallel.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.ui.js.JsEngine;
import java.io.DataInputStream;

public class ScriptCallAction extends Action {
    
    private String functionName;
    private Object[] args;
    /**
     * Taken from GameApi when the object is constructed, so the script runtime must already exist
     * at that point.
     */
    private JsEngine engine = GameApi.getInstance().getScriptRuntime();
    private String[] argTexts;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        int textId = stream.readInt();
        // text format: function name followed by comma-separated arguments
        String[] functions = GameApi.getInstance().getText(textId)
                .split(",");
        functionName = functions[0].trim();
        // A text with no comma gives empty argument arrays. For the text "move, 3, this" the name
        // becomes "move" and argTexts holds "3" and "this", where "3" becomes Integer 3 if
        // Bounds.isNumeric accepts it.
        args = new Object[functions.length - 1];
        argTexts = new String[functions.length - 1];
        for (int i = 0; i < functions.length - 1; i++) {
            argTexts[i] = functions[i + 1].trim();
            if (Bounds.isNumeric(argTexts[i])) {
                args[i] = Integer.parseInt(argTexts[i]);
            } else {
                args[i] = argTexts[i];
            }
        }
    }

    @Override
    public final byte execute(ScriptState context) {
        try {
            if (argTexts.length > 0) {
                // Matching entries are overwritten on every run, so "this" binds to the current
                // context each time; other entries keep their read-time values.
                for (int i = 0; i < argTexts.length; i++) {
                    String arg = argTexts[i].toString();
                    if (arg.equals("this")) {
                        args[i] = context;
                    } else if (arg.equals("true")) {
                        args[i] = true;
                    } else if (arg.equals("false")) {
                        args[i] = false;
                    }
                }
            }
            engine.call(functionName, args);
        } catch (Exception e) {
            // Exceptions from the call are printed and swallowed, and 0 is returned in either
            // case.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void recycle() {
        super.recycle();
        if (args != null) {
            // argTexts always has the same length as args, so the shared index stays in range.
            for (int i = 0; i < args.length; i++) {
                args[i] = null;
                argTexts[i] = null;
            }
        }
        args = null;
        argTexts = null;
        engine = null;
        functionName = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
