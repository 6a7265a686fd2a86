package com.badlogic.gdx.utils.async;

import java.util.concurrent.Callable;

/** Adapts an {@link AsyncTask} to a {@link Callable} for the executor service. */
final class AsyncTaskCallable implements Callable
{

  final AsyncExecutor executor;
  final AsyncTask task;
  
  /**
   * Pairs a task with the executor that submitted it.
   */
  AsyncTaskCallable(AsyncExecutor executor, AsyncTask task)
  {
    this.executor = executor;
    this.task = task;
  }
  
  @Override
  public final Object call()
  {
    // Exceptions thrown here are captured by the Future and surface from AsyncResult.get.
    return task.call();
  }
  

  
}
