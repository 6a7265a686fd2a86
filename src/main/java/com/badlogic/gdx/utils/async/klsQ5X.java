package com.badlogic.gdx.utils.async;

import java.util.concurrent.Callable;

/** Adapts an {@link AsyncTask} to a {@link Callable} for the executor service. */
final class klsQ5X implements Callable
{

  final AsyncExecutor Hyi;
  final AsyncTask AIzp;
  
  /**
   * Pairs a task with the executor that submitted it.
   */
  klsQ5X(AsyncExecutor executor, AsyncTask task)
  {
    this.Hyi = executor;
    this.AIzp = task;
  }
  
  @Override
  public final Object call()
  {
    // Exceptions thrown here are captured by the Future and surface from AsyncResult.get.
    return AIzp.call();
  }
  

  
}
