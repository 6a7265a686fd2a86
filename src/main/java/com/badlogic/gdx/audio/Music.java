package com.badlogic.gdx.audio;

import com.badlogic.gdx.utils.Disposable;

/**
 * A streamed piece of audio with one playback state per instance.
 */
public interface Music extends Disposable
{
  /**
   * Starts playback of the music stream.
   */
  public void play ();

  /**
   * Pauses playback of the music stream.
   */
  public void pause ();

  /**
   * Stops playback of the music stream.
   */
  public void stop ();

  /**
   * @return whether the music stream is playing.
   */
  public boolean isPlaying ();

  /**
   * @param isLooping whether to loop the stream.
   */
  public void setLooping (boolean isLooping);

  /**
   * Sets the volume of the Music.
   *
   * @param volume the new volume.
   */
  public void setVolume (float volume);

  /**
   * Releases the stream. The instance must not be used afterwards.
   */
  @Override
  public void dispose ();
}
