/*
 * Maps numeric type codes to rule node classes and returns a new instance for each request. The
 * constructor fills two lookup arrays: fifteen Condition classes and fifty-one Instruction
 * classes. createCondition and createInstruction use the given code directly as an index into the
 * matching array and create that class through its no-argument constructor. A code's meaning
 * therefore comes only from its position in the array. release drops both arrays, and neither
 * create method can be used after it.
 */
package com.talrenia.hedgehog.GHUF;

import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.NodeFactory;
import com.talrenia.hedgehog.rule.impl.ActionCondition;
import com.talrenia.hedgehog.rule.impl.ArrayCompareCondition;
import com.talrenia.hedgehog.rule.impl.ArrayCondition;
import com.talrenia.hedgehog.rule.impl.ArrayValueCondition;
import com.talrenia.hedgehog.rule.impl.CombinedCondition;
import com.talrenia.hedgehog.rule.impl.FlagCondition;
import com.talrenia.hedgehog.rule.impl.GameDataCondition;
import com.talrenia.hedgehog.rule.impl.GoodsCountCondition;
import com.talrenia.hedgehog.rule.impl.KindCondition;
import com.talrenia.hedgehog.rule.impl.MouseTypeCondition;
import com.talrenia.hedgehog.rule.impl.PlayerStateCondition;
import com.talrenia.hedgehog.rule.impl.RangeCondition;
import com.talrenia.hedgehog.rule.impl.SlotEqualsCondition;
import com.talrenia.hedgehog.rule.impl.ValueMatchCondition;
import com.talrenia.hedgehog.rule.impl.ValueCondition;
import com.talrenia.hedgehog.script.action.ActionGroup;
import com.talrenia.hedgehog.script.action.AddEquipmentAction;
import com.talrenia.hedgehog.script.action.AddGoodsAction;
import com.talrenia.hedgehog.script.action.AdjustStatsAction;
import com.talrenia.hedgehog.script.action.AnimationAction;
import com.talrenia.hedgehog.script.action.ApplyModeAction;
import com.talrenia.hedgehog.script.action.ArrayValueAction;
import com.talrenia.hedgehog.script.action.CallFunctionAction;
import com.talrenia.hedgehog.script.action.CallbackAction;
import com.talrenia.hedgehog.script.action.ChildListAction;
import com.talrenia.hedgehog.script.action.ClearSlotAction;
import com.talrenia.hedgehog.script.action.ComputeAction;
import com.talrenia.hedgehog.script.action.ComputeValueAction;
import com.talrenia.hedgehog.script.action.CounterPacket;
import com.talrenia.hedgehog.script.action.DialogAction;
import com.talrenia.hedgehog.script.action.DispatchAction;
import com.talrenia.hedgehog.script.action.DispatchAction2;
import com.talrenia.hedgehog.script.action.EffectAction;
import com.talrenia.hedgehog.script.action.ExtendedDataAction;
import com.talrenia.hedgehog.script.action.FlagAction;
import com.talrenia.hedgehog.script.action.FloatDataAction;
import com.talrenia.hedgehog.script.action.GuideAddinAction;
import com.talrenia.hedgehog.script.action.InvokeEventAction;
import com.talrenia.hedgehog.script.action.MoveAction;
import com.talrenia.hedgehog.script.action.ModifyValueAction;
import com.talrenia.hedgehog.script.action.NopAction;
import com.talrenia.hedgehog.script.action.PlayMovieAction;
import com.talrenia.hedgehog.script.action.PlaySoundAction;
import com.talrenia.hedgehog.script.action.PositionPacket;
import com.talrenia.hedgehog.script.action.PropertyUpdateAction;
import com.talrenia.hedgehog.script.action.SetAttributeAction;
import com.talrenia.hedgehog.script.action.SetBoundsAction;
import com.talrenia.hedgehog.script.action.SetCameraAction;
import com.talrenia.hedgehog.script.action.SetFpsAction;
import com.talrenia.hedgehog.script.action.SetLightAction;
import com.talrenia.hedgehog.script.action.SetPositionAction;
import com.talrenia.hedgehog.script.action.ApplyBitsAction;
import com.talrenia.hedgehog.script.action.SetSpeedAction;
import com.talrenia.hedgehog.script.action.SetSpriteAction;
import com.talrenia.hedgehog.script.action.SetSpriteAction2;
import com.talrenia.hedgehog.script.action.SetActorNameAction;
import com.talrenia.hedgehog.script.action.SetTimerAction;
import com.talrenia.hedgehog.script.action.ShowStatusAction;
import com.talrenia.hedgehog.script.action.SpawnEffectAction;
import com.talrenia.hedgehog.script.action.SpriteMoveAction;
import com.talrenia.hedgehog.script.action.StatisticAction;
import com.talrenia.hedgehog.script.action.StatusAction;
import com.talrenia.hedgehog.script.action.SwapSlotsAction;
import com.talrenia.hedgehog.script.action.SwitchSceneAction;
import com.talrenia.hedgehog.script.action.TextRecord;
import com.talrenia.hedgehog.script.action.TilePacket;

public final class ServiceFactory implements NodeFactory {
  /**
   * Indexed by condition code; every entry must implement Condition, or the cast in
   * createCondition throws ClassCastException.
   */
  private Class[] conditionClasses;
  /**
   * Indexed by instruction code; every entry must implement Instruction, or the cast in
   * createInstruction throws ClassCastException.
   */
  private Class[] instructionClasses;

  public ServiceFactory() {
    // Condition codes run 0 to 14: 0 is ValueMatchCondition, 14 is ArrayValueCondition. New types must
    // be appended at the end so existing codes keep their class.
    this.conditionClasses = new Class[] { ValueMatchCondition.class, GameDataCondition.class, GoodsCountCondition.class, ValueCondition.class,
        FlagCondition.class, ArrayCondition.class, ArrayCompareCondition.class, SlotEqualsCondition.class, ActionCondition.class,
        KindCondition.class, PlayerStateCondition.class, CombinedCondition.class, RangeCondition.class, MouseTypeCondition.class,
        ArrayValueCondition.class };
    // Instruction codes run 0 to 50 under the same positional rule, for example 0 is ActionGroup,
    // 22 NopAction and 50 DispatchAction2, so inserting a class anywhere but the end shifts every
    // later code onto a different class.
    this.instructionClasses = new Class[] { ActionGroup.class, SetSpriteAction2.class, ApplyModeAction.class, ChildListAction.class,
        ComputeValueAction.class, PropertyUpdateAction.class, SetAttributeAction.class, ShowStatusAction.class, ApplyBitsAction.class,
        ModifyValueAction.class, GuideAddinAction.class, StatisticAction.class, SwitchSceneAction.class, SetLightAction.class,
        TilePacket.class, SetSpeedAction.class, EffectAction.class, ClearSlotAction.class, TextRecord.class, SetPositionAction.class,
        AddGoodsAction.class, AddEquipmentAction.class, NopAction.class, MoveAction.class, PlaySoundAction.class, CallbackAction.class,
        PlayMovieAction.class, AnimationAction.class, DialogAction.class, SetTimerAction.class, FlagAction.class, SetFpsAction.class,
        StatusAction.class, InvokeEventAction.class, SetBoundsAction.class, SpriteMoveAction.class, ComputeAction.class,
        CallFunctionAction.class, SpawnEffectAction.class, SetSpriteAction.class, AdjustStatsAction.class, ExtendedDataAction.class,
        CounterPacket.class, SetActorNameAction.class, SwapSlotsAction.class, SetCameraAction.class, FloatDataAction.class,
        DispatchAction.class, ArrayValueAction.class, PositionPacket.class, DispatchAction2.class };
  }

  @Override
  public final Condition createCondition(final int index) {
    // A code outside 0 to 14 throws ArrayIndexOutOfBoundsException instead of returning null, and
    // a call after release throws NullPointerException.
    Class cls = this.conditionClasses[index];

    try {
      // Each call builds a separate object, so createCondition(3) twice yields two distinct
      // ValueCondition instances that share no state through this factory.
      return (Condition) cls.newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    // Reached only when the class is abstract, lacks a no-argument constructor or cannot be
    // accessed; callers must be ready for null here.
    return null;
  }

  @Override
  public final Instruction createInstruction(final int index) {
    // Valid codes are 0 to 50; anything else throws ArrayIndexOutOfBoundsException, and a call
    // after release throws NullPointerException.
    Class cls = this.instructionClasses[index];

    try {
      // For example createInstruction(22) returns a new NopAction and createInstruction(19) a new
      // SetPositionAction; an exception thrown by the constructor itself passes straight out of
      // this method.
      return (Instruction) cls.newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    // Null means the class could not be instantiated reflectively; the stack trace is the only
    // other sign of it.
    return null;
  }

  @Override
  public final void release() {
    // Both create methods dereference these arrays, so release must come after the last create
    // call.
    this.conditionClasses = null;
    this.instructionClasses = null;
  }
}
