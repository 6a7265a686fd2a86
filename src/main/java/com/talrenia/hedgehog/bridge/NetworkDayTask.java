/*
 * Runs on a thread started by GameApi, fetches the server time through HttpUtil and gives the
 * callback that time rounded down to whole days.
 */
package com.talrenia.hedgehog.bridge;

import com.talrenia.engine.event.EventCallback;
import com.talrenia.util.http.HttpUtil;

final class NetworkDayTask implements Runnable {
   final GameApi api;
   final EventCallback callback;

   NetworkDayTask(GameApi api, EventCallback callback) {
      this.api = api;
      this.callback = callback;
   }

   @Override
   public final void run() {
      long day = HttpUtil.getServerTime();
      // truncate to the start of the day
      day = day / 86400000L * 86400000L;
      this.callback.onResult(day);
   }
}
