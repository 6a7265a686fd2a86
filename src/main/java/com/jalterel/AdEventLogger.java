/*
 * Sends analytics events to the Facebook app events logger and folds any parameters into the event
 * name. The constructor sets both fields only on Ice Cream Sandwich or later. On older devices
 * activity stays null, so send does nothing. invoke returns its argument unchanged.
 */
package com.jalterel;

import android.os.Build;

import com.facebook.appevents.AppEventsLogger;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.entry.EventSink;

public final class AdEventLogger implements EventSink
{
  private Entry activity = null;
  private AppEventsLogger appLogger;
  
  public AdEventLogger(Entry activity)
  {
    try
    {
      // If this check fails or newLogger throws, activity stays null, and that null is what turns
      // send into a no-op.
      if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
      {
        this.activity = activity;
        appLogger = AppEventsLogger.newLogger(activity);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
  }
  
  @Override
  public final Object invoke(Object args)
  {
    return args;
  }

  @Override
  public final void send(String event, Object... params)
  {
    try
    {
      // Checking activity also guards appLogger, because the constructor assigns both together.
      if(activity != null)
      {
        // Parameters are appended to the event name as "event:p1, p2, ..."
        if(params != null && params.length > 0)
        {
          // For example, send("level", 3, "hard") logs the event name "level:3, hard".
          StringBuilder builder = new StringBuilder(event);
          builder.append(":");
          
          for(int i=0; i< params.length; i++)
          {
            // A null element makes toString throw; the catch below swallows it and the event is
            // not logged.
            builder.append(params[i].toString());
            
            if(i < params.length - 1)
            {
              builder.append(", ");
            }
          }
          
          event = builder.toString();
          builder.delete(0, builder.length());
        }
        
        // The flattened name is logged with no separate parameter bundle.
        appLogger.logEvent(event, null);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
}
