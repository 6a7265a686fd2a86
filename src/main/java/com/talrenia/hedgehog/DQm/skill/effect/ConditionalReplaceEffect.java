package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.io.StreamReadable;
import com.talrenia.core.math.NumberUtil;
import com.talrenia.hedgehog.game.skill.SkillAction;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import com.talrenia.hedgehog.game.world.actor.TypedActor;
import java.io.DataInputStream;

/**
 * Looks for the first actor in the scene that passes the category filter
 * {@code (conditionType, conditionValue)} and the {@code conditions}
 * (all of them for match mode {@code 0}, any of them for match mode
 * {@code 1}), and registers it as replacement for {@code actor}.
 * <p>
 * Stream layout:
 * <pre>
 *   actorId         short
 *   conditionType   byte    (-1 = any actor)
 *   conditionValue  byte    (only when conditionType == 7)
 *   matchMode       byte    (0 = AND, 1 = OR)
 *   conditionCount  short
 *   then per condition a type byte (0 = {@link ValueCondition},
 *   1 = {@link FlagCondition}) followed by its body
 * </pre>
 */
public class ConditionalReplaceEffect extends SkillAction
        implements StreamReadable {

    private short actorId;
    private byte conditionType;
    private byte conditionValue;
    private byte matchMode;
    private Condition[] conditions;
    private SceneContext actor;
    private java.util.ArrayList<SceneContext> targets;

    @Override
    public final void read(DataInputStream is) throws Exception {
        actorId = is.readShort();
        conditionType = is.readByte();
        // conditionValue is present in the stream only for type 7. Otherwise it stays 0 and is
        // never consulted, because matching checks for type 7 first.
        if (conditionType == 7) {
            conditionValue = is.readByte();
        }
        matchMode = is.readByte();
        short condCnt = is.readShort();
        // The count is a signed short. A negative value throws NegativeArraySizeException, and 0
        // gives an empty array.
        this.conditions = new Condition[condCnt];
        for (int i = 0; i < condCnt; i++) {
            byte condType = is.readByte();
            switch (condType) {
                case 0:
                    this.conditions[i] = new ValueCondition(this);
                    break;
                case 1:
                    this.conditions[i] = new FlagCondition(this);
                    break;
            }
            // Each condition body follows its type byte directly, so the read order must match the
            // stream layout.
            this.conditions[i].read(is);
        }
    }

    @Override
    public final void bind(SceneContext sc) {
        super.bind(sc);
        // The actor list is captured at bind. Scanning follows the list's order, and the first
        // qualifying actor wins.
        this.targets = sc.getScene().getActors();
        // A null actor means the executing context is the one being replaced.
        this.actor = resolveTarget(sc, actorId);
        for (Condition c : conditions) {
            // Conditions resolve their bound contexts only here, so bind must run before execute.
            c.prepare(sc);
        }
    }

    @Override
    public final int execute(SceneContext sc) {
        SceneContext xSource = (actor == null) ? sc : actor;
        for (SceneContext tgt : this.targets) {
            boolean match;
            // -1 accepts every actor without reading attrs[0].
            if (conditionType == -1) {
                match = true;
            } else if (tgt.attrs[0] == conditionType) {
                // Actors whose attrs[0] equals 7 must be TypedActor, or the casts below throw
                // ClassCastException.
                if (conditionType == 7) {
                    switch (conditionValue) {
                        // -3 accepts any non-negative type id, -2 accepts every type, and other
                        // values must equal the type id exactly.
                        case -3:
                            match = ((TypedActor) tgt).getTypeId() >= 0;
                            break;
                        case -2:
                            match = true;
                            break;
                        default:
                            match = conditionValue == ((TypedActor) tgt).getTypeId();
                    }
                } else {
                    match = true;
                }
            } else {
                match = false;
            }
            if (!match) {
                continue;
            }
            boolean condOk;
            switch (matchMode) {
                // With no conditions this passes, since condOk starts true. It stops at the first
                // failing condition.
                case 0:
                    condOk = true;
                    for (int i = 0; i < conditions.length; i++) {
                        condOk = conditions[i].matches(tgt);
                        if (!condOk) {
                            condOk = false;
                            break;
                        }
                    }
                    break;
                // With no conditions this fails, since condOk starts false. It stops at the first
                // passing condition.
                case 1:
                    condOk = false;
                    for (int i = 0; i < conditions.length; i++) {
                        condOk = conditions[i].matches(tgt);
                        if (condOk) {
                            condOk = true;
                            break;
                        }
                    }
                    break;
                // An unknown match mode never registers a replacement.
                default:
                    condOk = false;
            }
            if (condOk) {
                sc.addReplaceActor(xSource, tgt);
                // At most one replacement is registered per execute.
                break;
            }
        }
        return 0;
    }

    @Override
    public final void release() {
        // Once the conditions are nulled, bind and execute would throw, so the action cannot be
        // reused after release.
        super.release();
        for (int i = 0; i < conditions.length; i++) {
            conditions[i] = null;
        }
        conditions = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Combines a value read from the tested actor with a constant or a
     * value read from a bound target via {@code arithmeticOp}, then
     * compares the result with another constant or bound value via
     * {@code compareOp}.
     */
    public final class ValueCondition extends Condition {

        public byte sourceType;
        public short sourceId;
        public byte compareOp;
        public byte arithmeticOp;
        public boolean dynamicValue;
        public short dynamicSourceId;
        public byte dynamicSourceType;
        public short dynamicStatId;
        public int constantValue; // used when dynamicValue is false
        public boolean compareDynamic;
        public short compareSourceId;
        public byte compareSourceType;
        public short compareStatId;
        public int compareConstant; // used when compareDynamic is false
        // Cached resolutions populated by prepare(SceneContext)
        private SceneContext dynamicValueContext; // resolved from (dynamicSourceId, dynamicSourceType)
        private SceneContext compareContext; // resolved from (compareSourceId, compareSourceType)

        public ValueCondition(SkillAction owner) {
            super(owner);
        }

        @Override
        public final void prepare(SceneContext sc) {
            if (dynamicValue) {
                // When dynamicValue is false, the context stays null and matches uses
                // constantValue instead.
                dynamicValueContext = owner.resolveTargetOfType(sc, dynamicSourceId, dynamicSourceType);
            }
            if (compareDynamic) {
                compareContext = owner.resolveTargetOfType(sc, compareSourceId, compareSourceType);
            }
        }

        @Override
        public final void read(DataInputStream is) throws Exception {
            // The layout is sourceType byte, sourceId short, compareOp byte, arithmeticOp byte,
            // then a flag followed by either short, byte, short or one int, repeated for the
            // comparison value.
            sourceType = is.readByte();
            sourceId = is.readShort();
            compareOp = is.readByte();
            arithmeticOp = is.readByte();
            dynamicValue = is.readBoolean();
            if (dynamicValue) {
                dynamicSourceId = is.readShort();
                dynamicSourceType = is.readByte();
                dynamicStatId = is.readShort();
            } else {
                constantValue = is.readInt();
            }
            compareDynamic = is.readBoolean();
            if (compareDynamic) {
                compareSourceId = is.readShort();
                compareSourceType = is.readByte();
                compareStatId = is.readShort();
            } else {
                compareConstant = is.readInt();
            }
        }

        @Override
        public final boolean matches(SceneContext tgt) {
            // Only the left operand comes from the tested actor. Both right-hand values come from
            // constants or contexts cached at prepare.
            int lhs = owner.readValue(tgt, sourceType, sourceId);
            int rhs = dynamicValue
                    ? owner.readValue(dynamicValueContext, dynamicSourceType, dynamicStatId)
                    : constantValue;
            int rhs2 = compareDynamic
                    ? owner.readValue(compareContext, compareSourceType, compareStatId)
                    : compareConstant;
            // The arithmetic result, not the raw stat, is what gets compared against rhs2.
            int result = NumberUtil.calc(lhs, arithmeticOp, rhs);
            return NumberUtil.compare(result, compareOp, rhs2);
        }

        @Override
        public final String toString() {
            return super.toString();
        }

    }

    /**
     * Passes when the flag bit {@code flagIndex} of the tested context
     * equals {@code expected}.
     */
    public final class FlagCondition extends Condition {

        public byte flagIndex; // bit index
        public boolean expected; // desired state

        public FlagCondition(SkillAction owner) {
            super(owner);
        }

        @Override
        public final void prepare(SceneContext sc) {
            // nothing to resolve
        }

        @Override
        public final void read(DataInputStream is) throws Exception {
            flagIndex = is.readByte();
            expected = is.readBoolean();
        }

        @Override
        public final boolean matches(SceneContext sc) {
            // Java masks the shift count to 5 bits, so index 32 tests bit 0 and index 31 tests the
            // sign bit.
            return sc.checkFlag(1 << flagIndex) == expected;
        }

        @Override
        public final String toString() {
            return super.toString();
        }

    }

    /**
     * Base of the conditions; keeps the owning action to resolve targets
     * and read values.
     */
    public abstract class Condition implements StreamReadable {

        /**
         * This is the enclosing action. Conditions use its resolveTargetOfType and readValue so
         * they resolve ids the same way it does.
         */
        protected SkillAction owner;

        public Condition(SkillAction e) {
            owner = e;
        }

        public abstract void prepare(SceneContext sc);

        public abstract boolean matches(SceneContext sc);

    }

}
