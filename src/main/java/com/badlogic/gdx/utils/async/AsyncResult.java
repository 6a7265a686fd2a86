package com.badlogic.gdx.utils.async;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class AsyncResult
{

  private final Future future;
  
  /**
   * Package-private, so only AsyncExecutor.submit creates results.
   */
  AsyncResult(Future future)
  {
    this.future = future;
  }
  
  /**@return true if the asynchronous task completed. Also returns true if the task was cancelled. */
  public final boolean isDone()
  {
    return future.isDone();
  }

  /**Waits if necessary for the task to complete, and then retrieves its result.
   * 
   * @return the computed result  
   * @throws GdxRuntimeException if the computation threw an exception  */
  public final Object get()
  {
    // Stays null if the waiting thread is interrupted, so a null result can also mean
    // "interrupted".
    Object result = null;
    
    try
    {
      // Blocks the calling thread until the task finishes. A cancelled task throws
      // CancellationException here, which is not caught.
      result = future.get();
    }
    catch(InterruptedException e)
    {
      //Thread was interrupted. The interrupt flag is restored and null is returned.
      Thread.currentThread().interrupt();
    }
    catch(ExecutionException e)
    {
      // The cause is unwrapped so callers see the task's own exception, not the ExecutionException
      // wrapper.
      throw new GdxRuntimeException(e.getCause());
    }
    
    return result;
  }
  
  
}
