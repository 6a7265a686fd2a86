/*
 * Gives callers one object, reached through a static instance, for engine services: the active
 * hero and hero templates from Level, audio loading by file name, calendar fields from a
 * millisecond time, long splitting and joining through Bounds, string helpers, and record and
 * property file access. Methods that take a callback name turn it into an EventCallback with
 * jsBridge.createCallback and pass it to a task run on a new Thread, so results arrive off the
 * calling thread. The constructor overwrites the instance and dispose clears it, so getInstance
 * after dispose makes a new object.
 */
package com.talrenia.hedgehog.bridge;

import com.talrenia.engine.event.EventCallback;
import com.talrenia.platform.media.AnimationInstance;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.platform.PlatformConfig;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.GdxFont;
import com.talrenia.sheep.canvas.CpuInfo;
import com.talrenia.sheep.canvas.RecordStorage;
import com.talrenia.sheep.canvas.SoundClip;
import com.talrenia.util.io.RecordOutput;
import com.talrenia.core.math.Bounds;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

public final class GameApi extends GameEngine {
   /**
    * Holds the most recently constructed object; every constructor call sets it, not only
    * getInstance.
    */
   private static GameApi instance;

   public GameApi() {
      instance = this;
   }

   /**
    * Creates an object only when none exists, which includes any call after dispose.
    */
   public static GameApi getInstance() {
      if(instance == null) {
         instance = new GameApi();
      }

      return instance;
   }

   @Override
   public final void dispose() {
      super.dispose();
      // Clearing after super.dispose lets the next getInstance build a fresh object.
      instance = null;
   }

   public final PlayerCharacter getCurHero() {
      return Level.getActiveObject();
   }

   public final PlayerCharacter[] getHeros() {
      return Level.getTemplates();
   }

   public final void debugPrint(String message) {
      System.out.println(message);
   }

   public final void setVolume(int volume) {
      SoundClip.setMasterVolume(volume);
   }

   public final HashMap createHashMap() {
      return new HashMap();
   }

   public final int stringWidth(String text) {
      return GdxFont.getDefault().measureWidth(text);
   }

   /**
    * Returns null after printing the stack trace when anything fails, including a null path.
    */
   public final AnimationInstance createSound(String path) {
      AnimationInstance sound;
      try {
         // keep only the file name
         if(path.contains("/")) {
            path = path.substring(path.lastIndexOf("/") + 1);
         }

         // The path is two AssetLoader table entries followed by the bare file name, so
         // "music/theme.ogg" contributes only "theme.ogg".
         final StringBuilder file = AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte)6), (byte)10).append(path);
         sound = SoundClip.createSound(file);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      return sound;
   }

   /**
    * Uses the same path handling and failure result as createSound, but loads through
    * SoundClip.createMusic.
    */
   public final AnimationInstance createMusic(String path) {
      AnimationInstance music;
      try {
         // keep only the file name
         if(path.contains("/")) {
            path = path.substring(path.lastIndexOf("/") + 1);
         }

         final StringBuilder file = AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte)6), (byte)10).append(path);
         music = SoundClip.createMusic(file);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      return music;
   }

   public final int getYear(long time) {
      // Each calendar getter uses Calendar.getInstance, so results follow the default time zone of
      // the JVM it runs in.
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      return calendar.get(Calendar.YEAR);
   }

   public final int getMonth(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      // Calendar months start at 0, so adding 1 maps January to 1 and December to 12.
      return calendar.get(Calendar.MONTH) + 1;
   }

   public final int getDay(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      return calendar.get(Calendar.DAY_OF_MONTH);
   }

   public final int getHour(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      // From 0 to 23.
      return calendar.get(Calendar.HOUR_OF_DAY);
   }

   public final int getMinute(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      return calendar.get(Calendar.MINUTE);
   }

   public final int getSecond(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      return calendar.get(Calendar.SECOND);
   }

   public final int getWeek(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 for Sunday up to 6
      // for Saturday.
      return calendar.get(Calendar.DAY_OF_WEEK) - 1;
   }

   public final void getCurrentDayFromLocal(String callbackName) {
      // Returns at once; the task calls the callback later on its own thread.
      EventCallback callback = jsBridge.createCallback(callbackName);
      (new Thread(new LocalDayTask(this, callback))).start();
   }

   public final void getCurrentMillionSecondsFromLocal(String callbackName) {
      EventCallback callback = jsBridge.createCallback(callbackName);
      (new Thread(new LocalMillisTask(this, callback))).start();
   }

   public final void getCurrentDayFromNetwork(String callbackName) {
      EventCallback callback = jsBridge.createCallback(callbackName);
      (new Thread(new NetworkDayTask(this, callback))).start();
   }

   public final void getCurrentMillionSecondsFromNetwork(String callbackName) {
      EventCallback callback = jsBridge.createCallback(callbackName);
      (new Thread(new NetworkMillisTask(this, callback))).start();
   }

   public final void threadRun(String taskName, String doneName) {
      EventCallback task = jsBridge.createCallback(taskName);
      EventCallback done = jsBridge.createCallback(doneName);
      (new Thread(new ThreadRunTask(this, task, done))).start();
   }

   public final long currentTimeMillis() {
      return System.currentTimeMillis();
   }

   public final int separateLongLow(long value) {
      return Bounds.lowPart(value);
   }

   public final int separateLongHigh(long value) {
      return Bounds.highPart(value);
   }

   public final long combineLong(int low, int high) {
      return Bounds.combine(low, high);
   }

   public final int getRandomInt(int min, int max) {
      return Bounds.randomInt(min, max);
   }

   public final String[] split(String text, String regex) {
      // regex is a regular expression, so "." or "|" must be escaped; trailing empty strings are
      // dropped, so "a,b,," split on "," gives two elements.
      return text.split(regex);
   }

   public final String replace(String text, String target, String replacement) {
      // Unlike split, target is matched literally and every occurrence is replaced.
      return text.replace(target, replacement);
   }

   public final int getCpuMaxMhz() {
      return CpuInfo.getMaxCpuFreq();
   }

   public final DataInputStream newDataInputStream(String name) {
      DataInputStream stream = null;
      String directory = RecordStorage.getDirectory();
      // The name is appended straight to the directory string, so the directory must end with a
      // separator.
      File file = new File(directory + name);
      if(file.exists()) {
         try {
            FileInputStream fileStream = new FileInputStream(file);
            stream = new DataInputStream(fileStream);
         } catch (FileNotFoundException e) {
            e.printStackTrace();
            stream = null;
         }
      } else if(PlatformConfig.readRecordsFromApp) {
         // Reached only when the file is missing and app records are enabled; null is returned
         // when neither source gives data.
         byte[] data = this.getApplication().readAndCopyFile("/record/", name);
         if(data != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            stream = new DataInputStream(byteStream);
         }
      }

      return stream;
   }

   public final RecordOutput newDataOutputStream(String name) {
      return new RecordOutput(name);
   }

   public final Properties newProperties(String path) {
      Properties properties = new Properties();

      // A missing or unreadable file prints the error and yields an empty or partly loaded
      // Properties instead of throwing; the stream is closed either way.
      try (FileInputStream input = new FileInputStream(path)) {
         properties.load(input);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return properties;
   }

   public final boolean showQRcode(byte[] data) {
      return this.getApplication().checkSignature(data);
   }

   public final void scanQRcode(String callbackName) {
      EventCallback callback = jsBridge.createCallback(callbackName);
      this.getApplication().setListener(callback);
   }
}
