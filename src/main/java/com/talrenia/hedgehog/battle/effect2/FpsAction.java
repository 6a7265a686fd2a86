/*
 * Actor step that reads one byte from the stream and, each time it runs, passes it to setFps on
 * the GameApi singleton. run always returns 0, and attach adds nothing to the base behaviour.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class FpsAction extends BaseActor implements Serializable2 {
   private byte fps;

   @Override
   public final void load(DataInputStream input) throws IOException {
      // Read as a signed byte, so stored values above 127 come back negative.
      this.fps = input.readByte();
   }

   @Override
   public final void attach(BattleUnit unit) {
      super.attach(unit);
   }

   @Override
   public final int run(BattleUnit unit) {
      GameApi.getInstance().setFps(this.fps);
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
