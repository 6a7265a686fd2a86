/*
 * A checked exception that can carry a reason message and an underlying cause.
 */
package com.badlogic.gdx.utils.reflect;

public final class ReflectionException extends Exception
{
  public ReflectionException()
  {
    super();
  }
  
  public ReflectionException(String reason, Throwable cause)
  {
    super(reason, cause);
  }
}
