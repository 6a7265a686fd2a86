package com.talrenia.hedgehog.bridge;

import com.talrenia.engine.event.EventCallback;

/**
 * Runs the script's task on its own thread, then calls the done callback on that thread.
 */
final class ThreadRunTask implements Runnable {
   final EventCallback task;
   final EventCallback done;

   ThreadRunTask(GameApi api, EventCallback task, EventCallback done) {
      this.task = task;
      this.done = done;
   }

   @Override
   public final void run() {
      this.task.onResult(null);
      this.done.onResult(null);
   }
}
