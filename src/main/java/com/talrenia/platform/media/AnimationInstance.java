package com.talrenia.platform.media;

/**
 * A playing sound or music handle.
 */
public interface AnimationInstance {
    void setVolume(float volume);

    void setLoopCount(int loopCount);

    boolean isPlaying();

    void start();

    void pause();

    void resume();

    void stop();

    void close();
}
