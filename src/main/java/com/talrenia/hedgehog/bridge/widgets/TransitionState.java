package com.talrenia.hedgehog.bridge.widgets;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.tilemap.TileMap;

/**
 * State 5: an effect spawned at a point of the map. A ring grows by the scale each frame for the
 * given number of frames; after the duration the event script goes on (state 1).
 */
public class TransitionState extends ActiveState {
   private static final int RING_COLOR = 0xffffffff;

   private int x;
   private int y;
   private int scaleX;
   private int scaleY;
   private int duration;
   private int frames;
   private int age;

   public final void spawn(int x, int y, int scaleX, int scaleY, int duration, int frames) {
      this.x = x;
      this.y = y;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.duration = duration;
      this.frames = frames;
      this.age = 0;
   }

   @Override
   public final void update() {
      if(this.age >= this.duration) {
         GameApi.getInstance().setSceneIndex(1);
      } else {
         ++this.age;
         this.game.refreshChildren();
         this.game.rebuildVisibility();
      }
   }

   @Override
   public final void onEvent(Canvas canvas) {
      super.onEvent(canvas);
      if(this.age < this.frames) {
         int radius = this.age * Math.max(this.scaleX, this.scaleY);
         canvas.setColor(RING_COLOR);
         canvas.drawArc(this.x - TileMap.getCameraX(), this.y - TileMap.getCameraY(), radius, 0, 24, true);
      }
   }
}
