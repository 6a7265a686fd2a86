/*
 * Scans the battle field's object list and binds the first unit that passes a type filter and a
 * set of conditions as the replacement for a target unit. load reads the target id, the filter
 * bytes and a typed list of conditions. attach resolves the target, fetches the object list and
 * binds each condition to the owner, which must happen before run calls check. Each run registers
 * at most one replacement through owner.addReplaceActor and returns 0.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.ChargeEffect;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ConditionalActionGroup
        extends BaseActor
        implements Serializable2 {
    private short targetId;
    private BattleUnit targetActor;
    private ArrayList actors;
    private byte matchValue;
    private byte eventType;
    private byte matchMode;
    private ConditionBase[] conditions;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        targetId = dataStream.readShort();
        eventType = dataStream.readByte();
        // matchValue is read only when eventType is 7; for other types no byte is consumed here.
        if (eventType == 7) {
            matchValue = dataStream.readByte();
        }
        matchMode = dataStream.readByte();
        short conditionCount = dataStream.readShort();
        conditions = new ConditionBase[conditionCount];
        for (int i = 0; i < conditionCount; ++i) {
            // Each condition is prefixed by a type byte, 0 for a CompareCondition and 1 for a
            // FlagCondition, and the condition then reads its own fields.
            switch (dataStream.readByte()) {
                case 0:
                    conditions[i] = new CompareCondition(this, this);
                    break;
                case 1:
                    conditions[i] = new FlagCondition(this, this);
                    break;
                default:
            }
            conditions[i].load(dataStream);
        }
    }

    @Override
    public final void attach(BattleUnit owner) {
        super.attach(owner);
        // The object list is fetched once here and iterated on each run.
        actors = owner.getBattleField().getObjectList();
        targetActor = resolveUnit(owner, targetId);
        for (ConditionBase conditionBase : conditions) {
            conditionBase.bind(owner);
        }
    }

    @Override
    public final int run(BattleUnit owner) {
        // The target is used as resolved at attach time and is not passed through resolveReplace.
        BattleUnit target = targetActor == null ? owner : targetActor;
        for (Object actor1 : actors) {
            BattleUnit actor = (BattleUnit) actor1;
            boolean isMatch = false;
            // An eventType of -1 accepts every unit; otherwise states[0] must equal it, and for
            // type 7 the unit is treated as a ChargeEffect: matchValue -2 accepts any kind, -3 any
            // kind of 0 or more, and any other value needs that exact kind, so matchValue 4
            // matches only getKind() == 4.
            if (eventType == -1) {
                isMatch = true;
            } else {
                if (actor.states[0] == eventType) {
                    if (eventType == 7) {
                        switch (matchValue) {
                            case -2:
                                isMatch = true;
                                break;
                            case -3:
                                ChargeEffect ceffect = (ChargeEffect) actor;
                                isMatch = ceffect.getKind() >= 0;
                                break;
                            default:
                                ceffect = (ChargeEffect) actor;
                                isMatch = matchValue == ceffect.getKind();
                        }
                    } else {
                        isMatch = true;
                    }
                }
            }
            if (isMatch) {
                // mode 0: all conditions must hold, mode 1: any condition is enough
                boolean isCondMatch = false;
                int i;
                // With no conditions mode 0 matches and mode 1 does not; any other matchMode never
                // matches.
                switch (matchMode) {
                    case 0:
                        isCondMatch = true;
                        for (i = 0; i < conditions.length; ++i) {
                            if (!conditions[i].check(actor)) {
                                isCondMatch = false;
                                break;
                            }
                        }
                        break;
                    case 1:
                        for (i = 0; i < conditions.length; ++i) {
                            if (conditions[i].check(actor)) {
                                isCondMatch = true;
                                break;
                            }
                        }
                }
                if (isCondMatch) {
                    owner.addReplaceActor(target, actor);
                    // The first matching unit wins and the loop stops, so later units are not
                    // considered in this run.
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public final void release() {
        super.release();
        // Conditions are dropped here, so attach or run must not be called after release.
        for (int i = 0; i < conditions.length; ++i) {
            conditions[i] = null;
        }
        conditions = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
