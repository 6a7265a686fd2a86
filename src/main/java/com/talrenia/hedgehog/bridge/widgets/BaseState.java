package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.level.Level;

/**
 * game must be set through setGame before any callback, since every default path dereferences it.
 */
public abstract class BaseState implements AdListener2 {
   protected Level game;

   public final void setGame(Level game) {
      this.game = game;
   }

   /**
    * By default an event just redraws the level onto the canvas.
    */
   public void onEvent(Canvas canvas) {
      this.game.draw(canvas);
   }

   public abstract void enter();

   public abstract void update();

   public abstract void exit();

   /** The engine disposes every state on release; by default that releases it. */
   public void dispose() {
      this.release();
   }

   @Override
   public void release() {
   }
}
