/*
 * Compares a system variable, chosen by index from the shared context's variable table, with a
 * stored int using an operator code. bind only defers to the superclass.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.anim.StreamReadable;
import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class VariableCondition extends Condition {

    private short variableIndex;

    private byte operator;

    private int operand;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        variableIndex = inputStream.readShort();
        operator = inputStream.readByte();
        operand = inputStream.readInt();
    }

    @Override
    public final boolean matches(BattleUnit source) {
        StreamReadable[] variables = context.getSystemVariables();
        // A missing variable table makes the condition fail.
        if (variables == null) {
            return false;
        }
        // The entry at variableIndex must exist and be a SystemVariable, or the array access or
        // the cast throws.
        SystemVariable variable = (SystemVariable) variables[variableIndex];
        return Bounds.compare(variable.getValue(), operator, operand);
    }

    @Override
    public final void bind(BattleUnit u) {
        super.bind(u);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
