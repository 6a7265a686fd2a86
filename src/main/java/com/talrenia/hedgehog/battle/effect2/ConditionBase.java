/*
 * Base for conditions held by a ConditionalActionGroup. It keeps the group and the actor that
 * subclasses use in bind, which looks up units ahead of time, and in check, which returns the test
 * result.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

public abstract class ConditionBase implements Serializable2 {
   final ConditionalActionGroup owner;
   protected BaseActor actor;

   public ConditionBase(ConditionalActionGroup group, BaseActor actor) {
      this.owner = group;
      this.actor = actor;
   }

   public abstract void bind(BattleUnit unit);

   public abstract boolean check(BattleUnit unit);
}
