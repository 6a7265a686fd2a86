/*
 * Relays start and end events to the adapter's callback and ignores all other events.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.vungle.publisher.EventListener;

final class VungleEventListener implements EventListener {
    final VungleAdapter adapter;
    VungleEventListener(VungleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdStart() {
        if (adapter.listener != null) {
            adapter.listener.onAdStarted();
        }
    }

    @Override
    public final void onAdUnavailable(String reason) {}

    @Override
    public final void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // wasSuccessfulView becomes the rewarded flag, so an unsuccessful view reports no reward.
        // After release, listener is null and nothing is reported.
        if (adapter.listener != null) {
            adapter.listener.onAdFinished(wasSuccessfulView);
        }
    }

    @Override
    public final void onAdPlayableChanged(boolean isAdPlayable) {}

    @Override
    public final void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {}
}
