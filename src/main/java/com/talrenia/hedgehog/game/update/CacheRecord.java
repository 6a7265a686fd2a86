/*
 * Persists a player's cache identity (cache name, session token, role name and user name) through
 * the PersistentRecord load and save cycle. tryLoad falls back to fresh values when nothing loads,
 * and each setter saves at once. load and writeTo must keep the same field order so that a saved
 * record reads back into the same fields.
 */
package com.talrenia.hedgehog.game.update;

import com.talrenia.hedgehog.persistence.PersistentRecord;
import com.talrenia.sheep.entry.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CacheRecord extends PersistentRecord {
    private String cacheName;
    private String sessionToken;
    /**
     * roleName has no getter or setter here. It is only carried through load and writeTo, and its
     * empty default gives writeTo a non-null value before any load.
     */
    private String roleName = "";
    private String userName = "";

    @Override
    public final boolean tryLoad() {
        boolean tryLoad = super.tryLoad();
        if (!tryLoad) {
            this.sessionToken = "";
            this.userName = "";
            this.roleName = "";
            // A fresh name joins a generated UUID and the archive record ID cast to int, so an ID
            // of 42 gives a name of the form <uuid>_42.
            this.cacheName = Application.generateUuid() + "_" + ((int) this.gameData.getGameArchiveRecordID());
        }
        return tryLoad;
    }

    public final String getCacheName() {
        return this.cacheName;
    }

    public final String getToken() {
        return this.sessionToken;
    }

    public final void setToken(String str) {
        this.sessionToken = str;
        // Each setter writes the whole record back through save, so changing both the token and
        // the name costs two saves.
        super.save();
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String name) {
        this.userName = name;
        super.save();
    }

    @Override
    public final void release() {
        // dispose runs before the fields are nulled. After release every getter returns null.
        super.dispose();
        this.cacheName = null;
        this.sessionToken = null;
        this.roleName = null;
        this.userName = null;
    }

    @Override
    protected final String getRecordSuffix() {
        return ".cicada";
    }

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        // Read order must match writeTo: cacheName, sessionToken, roleName, userName. Each is a
        // modified-UTF string with a two-byte length prefix.
        this.cacheName = dataInputStream.readUTF();
        this.sessionToken = dataInputStream.readUTF();
        this.roleName = dataInputStream.readUTF();
        this.userName = dataInputStream.readUTF();
    }

    @Override
    public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
        // writeUTF throws on null, so saving after release() fails.
        dataOutputStream.writeUTF(this.cacheName);
        dataOutputStream.writeUTF(this.sessionToken);
        dataOutputStream.writeUTF(this.roleName);
        dataOutputStream.writeUTF(this.userName);
    }
}
