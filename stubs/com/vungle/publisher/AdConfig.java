/*
 * Stand-in for the Vungle SDK's ad settings.
 */
package com.vungle.publisher;

public class AdConfig {
    private boolean soundEnabled;
    private Orientation orientation = Orientation.matchVideo;

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
