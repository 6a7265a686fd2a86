/*
 * Relays one file download's progress and errors to the ResourceUpdater's listener. It adds the
 * updater's current file index, file count and file name, so the listener sees progress across the
 * whole batch.
 */
package com.talrenia.hedgehog.game.update;

import com.talrenia.util.http.DownloadListener;

final class ProgressForwarder implements DownloadListener {

    final ResourceUpdater updater;

    ProgressForwarder(ResourceUpdater resourceUpdater) {
        this.updater = resourceUpdater;
    }

    @Override
    public final void onProgress(int i, int i2) {
        // The listener field is read on every call, so a null listener just drops the event.
        if (this.updater.listener != null) {
            this.updater.listener.onProgress(i, i2, this.updater.fileIndex, this.updater.fileCount, this.updater.currentFile);
        }
    }

    @Override
    public final void onError(String str) {
        if (this.updater.listener != null) {
            this.updater.listener.onError(str);
        }
    }
}
