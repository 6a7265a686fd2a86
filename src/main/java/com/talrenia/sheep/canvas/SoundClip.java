/*
 * Wraps either a libGDX Sound or a Music as an AnimationInstance, with exactly one of the two set
 * by the factory that created it. Every clip is registered in the static activeClips table, so
 * master volume, pause, resume and releaseAll reach every open clip. Both factories try the data
 * directory first and then the packaged assets with keys[0] prefixed. Sound clips are also tracked
 * in playingClips, which keeps a sound from starting again until clearPlaying empties the list.
 */
package com.talrenia.sheep.canvas;

import com.talrenia.platform.media.AnimationInstance;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class SoundClip implements AnimationInstance {
    /**
     * Clips are the keys and their unprefixed paths the values; only the keys are iterated.
     */
    private static Hashtable activeClips = new Hashtable();
    private static float masterVolume = 1.0f;
    /**
     * start adds sound clips here, and only clearPlaying removes them.
     */
    private static List playingClips = new ArrayList();

    private long soundId;
    private boolean looping;
    private com.badlogic.gdx.audio.Sound sound;
    private com.badlogic.gdx.audio.Music music;
    private boolean paused;

    public static void setMasterVolume(int volume) {
        // Maps a 0–100 volume to 0–1, so 50 becomes 0.5, and then pushes it to every registered
        // clip.
        masterVolume = volume / 100.0f;
        Enumeration clips = activeClips.keys();
        while (clips.hasMoreElements()) {
            ((AnimationInstance) clips.nextElement())
                    .setVolume(masterVolume);
        }
    }

    public static void pauseAll() {
        Enumeration clips = activeClips.keys();
        while (clips.hasMoreElements()) {
            ((AnimationInstance) clips.nextElement()).pause();
        }
    }

    public static void clearPlaying() {
        playingClips.clear();
    }

    public static void resumeAll() {
        Enumeration clips = activeClips.keys();
        while (clips.hasMoreElements()) {
            ((AnimationInstance) clips.nextElement()).resume();
        }
    }

    public static AnimationInstance createSound(
            StringBuilder sb) {
        SoundClip clip = new SoundClip();

        String path = sb.toString();
        com.badlogic.gdx.files.FileHandle file = com.badlogic.gdx.Gdx.files
                .absolute(AssetLoader.getDataDirectory() + path);

        if (!file.exists()) {
            // Inserting modifies the caller's builder; the path stored in activeClips stays
            // without the prefix.
            sb.insert(0, AssetLoader.keys[0]);
            file = com.badlogic.gdx.Gdx.files.internal(sb.toString());
        }

        clip.sound = com.badlogic.gdx.Gdx.audio.newSound(file);
        clip.setVolume(masterVolume);
        activeClips.put(clip, path);

        return clip;
    }

    public static AnimationInstance createMusic(StringBuilder sb) {
        SoundClip clip = new SoundClip();

        String path = sb.toString();
        com.badlogic.gdx.files.FileHandle file = com.badlogic.gdx.Gdx.files
                .absolute(AssetLoader.getDataDirectory() + path);

        if (!file.exists()) {
            sb.insert(0, AssetLoader.keys[0]);
            file = com.badlogic.gdx.Gdx.files.internal(sb.toString());
        }

        clip.music = com.badlogic.gdx.Gdx.audio.newMusic(file);
        clip.setVolume(masterVolume);
        activeClips.put(clip, path);

        return clip;
    }

    @Override
    public final void setVolume(float volume) {
        if (music != null) {
            music.setVolume(masterVolume);
        } else {
            sound.setVolume(soundId, masterVolume);
        }
    }

    @Override
    public final void setLoopCount(int loopCount) {
        // Only -1 means endless; any other count plays once. A sound reads this flag at start,
        // while music applies it immediately.
        looping = (loopCount == -1);
        if (music != null) {
            music.setLooping(looping);
        }
    }

    @Override
    public final boolean isPlaying() {
        // Sound clips always report false, because libGDX gives no playing state for a sound.
        return sound != null ? false : music.isPlaying();
    }

    @Override
    public final void start() {
        if (sound != null) {
            // A sound already in playingClips is not started again, even after it has finished,
            // until clearPlaying runs.
            if (!playingClips.contains(this)) {
                playingClips.add(this);
                if (looping) {
                    // The id is kept so that stop and setVolume act on this playback.
                    soundId = sound.loop(masterVolume);
                } else {
                    soundId = sound.play(masterVolume);
                }
            }
        } else {
            music.play();
        }
    }

    @Override
    public final void pause() {
        // Only music pauses. The paused flag lets resume restart just the music that this pause
        // stopped.
        if (music != null) {
            if (music.isPlaying()) {
                music.pause();
                paused = true;
            }
        }
    }

    @Override
    public final void resume() {
        if (music != null && paused) {
            music.play();
            paused = false;
        }
    }

    @Override
    public final void stop() {
        if (sound != null) {
            sound.stop(soundId);
        } else {
            music.stop();
            paused = false;
        }
    }

    @Override
    public final void close() {
        if (sound != null) {
            sound.dispose();
            sound = null;
        } else {
            music.dispose();
            music = null;
        }
        // Removing the clip from the registry keeps the static operations from reaching a disposed
        // clip.
        activeClips.remove(this);
    }

    public static void releaseAll() {
        Enumeration clips = activeClips.keys();
        // Disposes each clip's sound or music and then clears the whole registry; playingClips is
        // left as it is.
        while (clips.hasMoreElements()) {
            SoundClip clip = (SoundClip) clips.nextElement();
            if (clip.sound != null) {
                clip.sound.dispose();
                clip.sound = null;
            } else {
                clip.music.dispose();
                clip.music = null;
            }
        }
        activeClips.clear();
    }
}
