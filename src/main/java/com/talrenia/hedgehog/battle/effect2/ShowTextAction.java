/*
 * Actor step that shows text from GameApi as a tip, either on one unit or on every child of the
 * running unit. attach resolves an optional target from a stored index. run looks the text up by
 * id and passes it, with the stored position, size, offset, alignment and style values, to
 * addTipsText. run always returns 0.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class ShowTextAction extends BaseActor {
   private short targetIndex;
   private int textId;
   private int tipX;
   private int tipY;
   private byte tipAlign;
   private byte tipStyle;
   private short tipWidth;
   private short tipHeight;
   private short tipOffsetX;
   private short tipOffsetY;

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.targetIndex = input.readShort();
      this.textId = input.readInt();
      // The alignment and style bytes are read before the two int positions, so the stream order
      // differs from the field order.
      this.tipAlign = input.readByte();
      this.tipStyle = input.readByte();
      this.tipX = input.readInt();
      this.tipY = input.readInt();
      this.tipWidth = input.readShort();
      this.tipHeight = input.readShort();
      this.tipOffsetX = input.readShort();
      this.tipOffsetY = input.readShort();
   }

   @Override
   public final void attach(BattleUnit unit) {
      super.attach(unit);
      this.target = this.resolveUnit(unit, this.targetIndex);
   }

   @Override
   public final int run(BattleUnit unit) {
      // With no target, the running unit receives the tip. Otherwise resolveReplace on the running
      // unit picks the receiver from the stored target.
      BattleUnit receiver = this.target == null ? unit : unit.resolveReplace(this.target);
      String text = GameApi.getInstance().getText(this.textId);
      // A NullEffect receiver sends the tip to each child instead, counting with getChildCount and
      // reading from getChildren. The NullEffect itself shows nothing.
      if (receiver instanceof NullEffect) {
         List children = unit.getChildren();
         int childCount = unit.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            this.showText((BattleUnit)children.get(i), text);
         }
      } else {
         this.showText(receiver, text);
      }

      return 0;
   }

   private void showText(BattleUnit unit, String text) {
      unit.addTipsText(text, this.tipX, this.tipY, this.tipAlign, this.tipStyle, this.tipWidth, this.tipHeight, this.tipOffsetX, this.tipOffsetY);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
