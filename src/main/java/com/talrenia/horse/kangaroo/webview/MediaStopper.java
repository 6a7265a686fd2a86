/*
 * StopCallback that stops the bridge's MediaPlayer when it is playing; exceptions from the player
 * are caught and printed, so the calling navigation goes on.
 */
package com.talrenia.horse.kangaroo.webview;

final class MediaStopper implements StopCallback {
    final AudioBridge bridge;

    MediaStopper(AudioBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void stop() {
        try {
            if (bridge.player.isPlaying()) {
                bridge.player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
