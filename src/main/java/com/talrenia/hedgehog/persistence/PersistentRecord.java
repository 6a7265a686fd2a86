/*
 * Base for game state kept as a byte record, keyed by the engine's current archive record ID
 * together with a subclass suffix. On construction it registers with the engine as a listener and
 * loads the record at once, or writes a fresh one if nothing can be loaded. save serializes
 * through writeTo into memory and hands the bytes to RecordStorage, and tryLoad reads them back
 * through load. Because data streams carry no field names, load must read values in exactly the
 * order writeTo wrote them.
 */
package com.talrenia.hedgehog.persistence;

import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.common.io.Serializable2;
import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.config.BuildConfig;
import com.talrenia.sheep.canvas.RecordStorage;
import com.talrenia.sheep.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class PersistentRecord implements AdListener2, Serializable2, Disposable {
  protected GameEngine    gameData;
  protected Application   application;

  /**
   * onRecordChanged, and through it load or writeTo and getRecordSuffix, runs inside this
   * constructor. That happens before the subclass's own field initializers, so those methods must not
   * depend on subclass fields.
   */
  public PersistentRecord() {
    this.gameData = GameApi.getInstance();
    this.application = this.gameData.getApplication();

    this.gameData.addListener(this);
    this.onRecordChanged();
  }

  public void onRecordChanged() {
    // A missing record or a failed read both lead to writing the current in-memory values, so the
    // first run stores the defaults as the record.
    if (!this.tryLoad()) {
      this.save();
    }
  }

  public final void save() {
    // The record ID is read again on every call, so switching the engine's archive changes which
    // record is written.
    short recordId = this.gameData.getGameArchiveRecordID();

    try {
      ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
      DataOutputStream dataOutput = new DataOutputStream(bytesOutput);
      this.writeTo(dataOutput);

      byte[] bytes = bytesOutput.toByteArray();

      // The suffix reaches RecordStorage only through this getInstance call, so it has to come
      // before the static save.
      RecordStorage.getInstance(this.getRecordSuffix());
      RecordStorage.save(recordId, bytes, bytes.length);

      dataOutput.close();
      bytesOutput.close();

      if (BuildConfig.debugMode) {
        StringBuilder builder = new StringBuilder();
        // With record ID 3 and a suffix "_opt", the debug copy is named "3_opt" under /record/.
        builder.append(recordId).append(this.getRecordSuffix());

        Application.saveFile("/record/", builder.toString(), bytes);
        builder.delete(0, builder.length());
      }
    } catch (Exception e) {
      // Any failure is only logged, so callers of save get no signal that the write did not
      // happen.
      e.printStackTrace();
    }
  }

  public boolean tryLoad() {
    short recordId = this.gameData.getGameArchiveRecordID();

    try {
      byte[] bytes;

      RecordStorage.getInstance(this.getRecordSuffix());
      bytes = RecordStorage.load(recordId);

      if (bytes == null) {
        // debug builds fall back to the file copy of the record
        if (BuildConfig.debugMode) bytes = this.application.readAndCopyFile("/record/", recordId + this.getRecordSuffix());
        // A record that is missing from storage, and in debug builds also from the file copy,
        // reports false so that onRecordChanged writes a new one.
        if (bytes == null) return false;
      }

      ByteArrayInputStream bytesInput = new ByteArrayInputStream(bytes);
      DataInputStream dataInput = new DataInputStream(bytesInput);

      this.load(dataInput);
      dataInput.close();
      bytesInput.close();

      return true;
    } catch (Exception e) {
      // A read that throws part-way also returns false, which makes onRecordChanged overwrite the
      // stored record with whatever values are in memory at that point.
      e.printStackTrace();
    }

    return false;
  }

  @Override
  public void dispose() {
    // After dispose, save and tryLoad throw NullPointerException on gameData, which their catch
    // blocks log.
    this.gameData = null;
    this.application = null;
  }

  /**
   * Also names the debug file copy, so it should return the same value on every call.
   */
  protected abstract String getRecordSuffix();
}
