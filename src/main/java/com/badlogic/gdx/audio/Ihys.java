/*
 * Declares an empty interface with no methods in the audio package.
 */
package com.badlogic.gdx.audio;

public interface Ihys
{
}
