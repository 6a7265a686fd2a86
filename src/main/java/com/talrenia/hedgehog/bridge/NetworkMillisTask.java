package com.talrenia.hedgehog.bridge;

import com.talrenia.engine.event.EventCallback;
import com.talrenia.util.http.HttpUtil;

/**
 * Reports the server's time in milliseconds.
 */
final class NetworkMillisTask implements Runnable {
   final EventCallback callback;

   NetworkMillisTask(GameApi api, EventCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.callback.onResult(HttpUtil.getServerTime());
   }
}
