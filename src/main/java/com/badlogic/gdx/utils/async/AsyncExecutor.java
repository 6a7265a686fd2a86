package com.badlogic.gdx.utils.async;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutor implements Disposable
{
  private final ExecutorService executor;
  
  /** Creates an executor that runs its tasks on a single background thread. */
  public AsyncExecutor()
  {
    // A fixed pool of one thread runs tasks one at a time, in the order they were submitted. The
    // second argument must be a ThreadFactory.
    executor = Executors.newFixedThreadPool(1, new Ihys(this));
  }
  
  /**Submits a new {@link AsyncTask} that will be executed as soon as possible. The task is represented
   * by an {@link AsyncResult}.
   * @param task the task to execute. 
   * @return the AsyncResult to query the state of the task.
   * @throws GdxRuntimeException in case the executor was disposed. */
  public final AsyncResult submit(AsyncTask task)
  {
    // Checked here so a disposed executor fails with GdxRuntimeException instead of the executor's
    // own rejection exception.
    if(executor.isShutdown()) throw new GdxRuntimeException("Cannot run tasks on an executor that has been shutdown (disposed)");
    // The task is wrapped because ExecutorService only accepts Callable or Runnable.
    return new AsyncResult(executor.submit(new AsyncTaskCallable(this, task)));
  }

  
  /**Shuts the executor down and blocks until all submitted tasks have finished. */
  @Override
  public final void dispose()
  {
    // shutdown() refuses new tasks, but tasks already queued still run to completion.
    executor.shutdown();
    
    try
    {
      // Long.MAX_VALUE seconds means dispose blocks until the last queued task returns.
      executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
    }
    catch(InterruptedException e)
    {
      // An interrupt while waiting is rethrown as an unchecked exception, so dispose keeps the
      // Disposable signature.
      throw new GdxRuntimeException("Couldn't shutdown loading thread", e);
    }
  }
  
}
