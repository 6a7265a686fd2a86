package com.badlogic.gdx.utils.async;

/**
 * Runs on the executor's background thread. The return value, null included, is what
 * AsyncResult.get returns.
 */
public interface AsyncTask
{
  /**The code that is to be executed. After the task is executed its state can be queried
   * using an instance of {@link AsyncResult}.
   * 
   * @return whatever is to be returned by this task. */
  public Object call();

  
}
