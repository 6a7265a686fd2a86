/*
 * Evaluates a condition for a conditional action group. A value read from the unit is combined
 * with a second operand, and the result is compared against a third operand, the limit. Each of
 * the second and third operands is either an int constant from the stream or a value read from
 * another unit, which bind finds through the actor. load fills the fields first. bind must run
 * before check whenever a variable flag is set, because check reads leftVar and rightVar and only
 * bind assigns them.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public final class CompareCondition extends ConditionBase {
   public byte leftType;
   public short leftIndex;
   public byte leftScale;
   public boolean hasVarRight;
   public short rightVarIndex;
   public byte rightVarType;
   public short rightVarOffset;
   public int rightConst;
   public boolean hasVarIndex;
   public short varIndex;
   public byte rightVarScale;
   public short varOffset;
   public int constValue;
   public byte operator;

   private BattleUnit leftVar;
   private BattleUnit rightVar;
   final ConditionalActionGroup owner;

   public CompareCondition(ConditionalActionGroup group, BaseActor actor) {
      super(group, actor);
      this.owner = group;
   }

   @Override
   public final void bind(BattleUnit unit) {
      // leftVar holds the unit for the second operand, which is combined into left; it is not the
      // left side itself. rightVar, bound below, supplies the limit.
      if (this.hasVarRight) {
         this.leftVar = this.actor.resolveTarget(unit, this.rightVarIndex, this.rightVarType);
      }

      if (this.hasVarIndex) {
         this.rightVar = this.actor.resolveTarget(unit, this.varIndex, this.rightVarScale);
      }
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.leftType = input.readByte();
      this.leftIndex = input.readShort();
      // The operator byte is read before leftScale, so the stream order differs from the field
      // order.
      this.operator = input.readByte();
      this.leftScale = input.readByte();
      this.hasVarRight = input.readBoolean();
      // Each optional block is either a short, a byte and a short for a variable operand, or a
      // single int constant, never both.
      if (this.hasVarRight) {
         this.rightVarIndex = input.readShort();
         this.rightVarType = input.readByte();
         this.rightVarOffset = input.readShort();
      } else {
         this.rightConst = input.readInt();
      }

      this.hasVarIndex = input.readBoolean();
      if (this.hasVarIndex) {
         this.varIndex = input.readShort();
         this.rightVarScale = input.readByte();
         this.varOffset = input.readShort();
      } else {
         this.constValue = input.readInt();
      }

   }

   @Override
   public final boolean check(BattleUnit unit) {
      int left = this.actor.resolveValue(unit, this.leftType, this.leftIndex);
      int right = this.hasVarRight ? this.actor.resolveValue(this.leftVar, this.rightVarType, this.rightVarOffset) : this.rightConst;
      // Without the matching flag the loaded constant is used and the bound unit is ignored, so
      // leftVar or rightVar may stay null.
      int limit = this.hasVarIndex ? this.actor.resolveValue(this.rightVar, this.rightVarScale, this.varOffset) : this.constValue;
      left = Bounds.combine(left, this.leftScale, right);
      // The comparison uses the combined left value, not the raw one read from the unit.
      return Bounds.compare(left, this.operator, limit);
   }

   @Override
   public final String toString() {
      return super.toString();
   }
}
