package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.Disposable;

/**
 * Each play or loop call returns an id that selects one playing instance.
 */
public interface Sound extends Disposable
{
 /**
  * Plays the sound with the given volume.
  * @param volume Volume value
  * @return The id of the sound instance
  */
 public long play (float volume);
 
 /**
  * soundId must be a value returned by play or loop.
  */
 public void stop (long soundId);
 
 /**
  * Changes only the instance with this id, not the whole sound.
  */
 public void setVolume (long soundId, float volume);
 
 /**
  * Plays the sound in a loop with the given volume.
  * @param volume Volume value
  * @return The id of the sound instance
  */
 public long loop (float volume);
    
 @Override
 public void dispose ();
}
