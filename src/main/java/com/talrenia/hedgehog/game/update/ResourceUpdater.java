/*
 * Checks and downloads game resources, and fronts the cache record that holds the session token
 * and player name. setup must run first: it creates the CacheRecord and reads the upload, download
 * and update URLs from a bundled asset. update hands the work to UpdateTask on a new thread.
 * ProgressForwarder and UpdateTask reach the package-private fields fileCount, fileIndex,
 * currentFile, listener and updateUrl directly, so those fields are shared across threads while an
 * update runs. dispose releases the record and clears the fields.
 */
package com.talrenia.hedgehog.game.update;

import com.talrenia.hedgehog.callback.ResourceListener;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.util.http.DownloadListener;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ResourceUpdater extends AnimationContext {
    /**
     * fileCount, fileIndex and currentFile are written by UpdateTask as it walks the pending list.
     * ProgressForwarder reads them for each progress event.
     */
    int fileCount;
    ResourceListener listener;
    String updateUrl;
    String currentFile;
    int fileIndex;
    private String uploadUrl;
    private String downloadUrl;
    private String clientKey;
    private String serverKey;
    private String sessionToken;
    private String secret;
    private String platform;
    private CacheRecord cacheRecord;
    private StringBuffer logBuffer;

    /**
     * Both helpers are built once, with this updater, at construction, so every update call reuses
     * the same task object.
     */
    private Runnable updateTask = new UpdateTask(this);
    DownloadListener progressListener = new ProgressForwarder(this);

    @Override
    public final void setup(GameEngine engine) {
        this.logBuffer = new StringBuffer();
        try {
            this.cacheRecord = new CacheRecord();
            InputStream openAsset = AssetLoader.openAsset(AssetLoader.keys[1]);
            DataInputStream dataInputStream = new DataInputStream(openAsset);
            try {
                // The asset holds three modified-UTF strings in this order: upload URL, download
                // URL, update URL.
                this.uploadUrl = dataInputStream.readUTF();
                this.downloadUrl = dataInputStream.readUTF();
                this.updateUrl = dataInputStream.readUTF();
            } finally {
                dataInputStream.close();
                openAsset.close();
            }
        } catch (Exception e) {
            // Any failure here, including an asset that is too short, only prints the stack trace.
            // Fields not yet read stay null, and setup still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public final void dispose() {
        // dispose needs setup to have run, because cacheRecord and logBuffer are dereferenced
        // without a null check.
        this.cacheRecord.release();
        this.cacheRecord = null;
        this.serverKey = null;
        this.clientKey = null;
        this.sessionToken = null;
        this.secret = null;
        this.platform = null;
        this.uploadUrl = null;
        this.downloadUrl = null;
        this.updateUrl = null;
        this.logBuffer.delete(0, this.logBuffer.length());
        this.logBuffer = null;
    }

    @Override
    public final void setContext(Object obj) {
    }

    /**
     * These setters replace the URLs read in setup. Call setUpdateURL before update, since the
     * worker reads updateUrl when it starts.
     */
    public final void setUploadDownloadURL(String str, String str2) {
        this.uploadUrl = str;
        this.downloadUrl = str2;
    }

    public final void setUpdateURL(String str) {
        this.updateUrl = str;
    }

    /** Runs the update on a thread of its own; the listener hears its progress and end. */
    public final void update(ResourceListener listener) {
        // Each call starts another thread on the same task and fields, so overlapping calls write
        // the same progress fields.
        this.listener = listener;
        new Thread(this.updateTask).start();
    }

    public final String getSessionToken() {
        return this.cacheRecord.getToken();
    }

    /**
     * Goes through CacheRecord.setToken, which saves the record at once.
     */
    public final void setSessionToken(String str) {
        this.cacheRecord.setToken(str);
    }

    public final String getCacheName() {
        return this.cacheRecord.getCacheName();
    }

    /** The player's name and id live in the cache record too; the id is the cache name. */
    public final String getPlayerName() {
        return this.cacheRecord.getUserName();
    }

    public final void setPlayerName(String name) {
        this.cacheRecord.setUserName(name);
    }

    public final String getPlayerUUID() {
        return this.cacheRecord.getCacheName();
    }
}
