package com.talrenia.hedgehog.bridge;

import com.talrenia.engine.event.EventCallback;

import java.util.Calendar;

/**
 * Reports the start of the device's current day, in local time, in milliseconds.
 */
final class LocalDayTask implements Runnable {
   final EventCallback callback;

   LocalDayTask(GameApi api, EventCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      this.callback.onResult(calendar.getTimeInMillis());
   }
}
