/*
 * Stores numbered byte records as files named directory + id + extension under the app's private
 * directory. init must run before the first getInstance, because the constructor creates the
 * directory from that static path. getInstance also sets the extension that save, load, exists and
 * delete use to build paths. reset clears all three statics, so the next init and getInstance
 * cycle starts over.
 */
package com.talrenia.sheep.canvas;

import com.talrenia.sheep.entry.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordStorage{
   private static RecordStorage instance = null;
   private static String directory = null; 
   private static String extension = null;
   
   private RecordStorage(){
      final File dir = new File(directory);
	  if(!dir.exists()){
		  dir.mkdirs();
	  }
   }
   
   public static void init(final Application app){
	   // The trailing slash lets pathFor append the id directly; for example, id 3 with extension
	   // ".dat" gives .../record/3.dat.
	   directory = app.getPrivateDir() + "/record/";
   }
   
   public static RecordStorage getInstance(final String ext){
     if(instance == null){
    	 instance = new RecordStorage();
     }
     // This is overwritten on every call, even when the instance already exists, so the last
     // caller's extension applies to every later path.
     extension = ext;
     return instance;
   }
    
   public static String getDirectory(){
	   return directory;
   }
   
   /**
    * Writes only the first len bytes of data and replaces any earlier file for that id.
    */
   public static void save(final int id, final byte[] data, final int len) throws IOException{
      final File file = new File(pathFor(id));
      if(file.exists()){
    	  file.delete();
      }
      file.createNewFile();
      //write
      final FileOutputStream out = new FileOutputStream(file);
	  out.write(data, 0, len);
	  out.close();
   }
   
   public static void delete(final int id){
      final File file = new File(pathFor(id));
      if(file.exists()){
    	  file.delete();
      }
   }
   
   public static boolean exists(final int id){
       final File file = new File(pathFor(id));
       return file.exists();
    }
   
   public static byte[] load(final int id) throws IOException{
      byte[] data = null;
      final File file = new File(pathFor(id));
      if(file.exists()){
    	  final FileInputStream in = new FileInputStream(file);
		  // The buffer is sized from available() and filled by a single read; load returns null
		  // when no file exists.
		  data = new byte[in.available()];
		  in.read(data);	
		  in.close();
      }
	  return data;
   }
   
   private static String pathFor(final int id){
		return directory + id + extension;
   }
   
   public static void reset(){
	  instance = null;
      extension = null;
      directory = null; 
   }
  
}
