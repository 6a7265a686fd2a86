package com.talrenia.hedgehog.action;

import com.talrenia.hedgehog.load.GameLoadHandler;

/**
 * One step of a scene change that an ActionDispatcher runs.
 */
public abstract class ActionListener {
    /**
     * @param handler told how the load goes
     * @param percent the progress reached when this step starts
     * @param end the progress at which the change is done
     * @param map the id of the scene being entered
     */
    public abstract void onAction(GameLoadHandler handler, float percent, float end, int map);
}
