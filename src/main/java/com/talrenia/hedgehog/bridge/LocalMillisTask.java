/*
 * Runnable started by GameApi on its own thread that passes the current system time in
 * milliseconds to its callback.
 */
package com.talrenia.hedgehog.bridge;

import com.talrenia.engine.event.EventCallback;

final class LocalMillisTask implements Runnable {
   final GameApi api;
   final EventCallback callback;

   LocalMillisTask(GameApi api, EventCallback callback) {
      this.api = api;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.callback.onResult(System.currentTimeMillis());
   }
}
