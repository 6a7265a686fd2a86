/*
 * Camera pan: start records a target point and step count, and enter computes a per-step offset
 * from the current view center. Each update then moves the camera one step until no steps remain,
 * and after that switches to scene index 1. start must come before enter, since enter divides by
 * steps.
 */
package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.tilemap.TileMap;

public class SlideAnimation extends ActiveState {
   private float deltaX;
   private float deltaY;
   private float posX;
   private float posY;
   private int steps;
   private int targetX;
   private int targetY;

   public final void start(int targetX, int targetY, int steps) {
      this.targetX = targetX;
      this.targetY = targetY;
      this.steps = steps;
      // Zero or negative counts become 1, so the division in enter has a nonzero divisor and the
      // pan takes at least one frame.
      if(this.steps <= 0) {
         this.steps = 1;
      }

   }

   @Override
   public final void enter() {
      super.enter();
      // start from the center of the current view
      this.posX = (float)(TileMap.getCameraX() + (TileMap.getViewWidth() >> 1));
      this.posY = (float)(TileMap.getCameraY() + (TileMap.getViewHeight() >> 1));
      float offsetX = (float)this.targetX - this.posX;
      float offsetY = (float)this.targetY - this.posY;
      // With a view center of 100, a target of 160 and 4 steps, deltaX is 15, so the camera passes
      // 115, 130, 145 and 160.
      this.deltaX = offsetX / (float)this.steps;
      this.deltaY = offsetY / (float)this.steps;
   }

   @Override
   public final void update() {
      if(this.steps == 0) {
         GameApi.getInstance().setSceneIndex(1);
      } else {
         --this.steps;
         this.posX += this.deltaX;
         this.posY += this.deltaY;
         // Only the camera position is truncated to int; posX and posY keep the fraction, so small
         // deltas still add up across steps.
         this.game.moveCamera((int)this.posX, (int)this.posY);
         this.game.refreshChildren();
         this.game.rebuildVisibility();
      }
   }
}
