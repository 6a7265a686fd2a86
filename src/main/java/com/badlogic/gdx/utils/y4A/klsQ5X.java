package com.badlogic.gdx.utils.y4A;

/**
 * A checked exception, so callers must catch it or declare it.
 */
public final class klsQ5X extends Exception
{
  public klsQ5X()
  {
    super();
  }
  
  /**
   * Keeps the original cause for stack traces.
   */
  public klsQ5X(String reason, Throwable cause)
  {
    super(reason, cause);
  }
}
