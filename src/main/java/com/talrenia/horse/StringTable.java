package com.talrenia.horse;

import com.talrenia.sheep.canvas.AssetLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StringTable{
	
	/**
	 * Lines of the string table asset, loaded once by {@link #loadLines()}.
	 */
	public static String[] lines=null;

	public static void loadLines(){
		// Loads only once. lines is assigned before the stream opens, so after a failed read later
		// calls find it non-null and do not retry.
		if(lines ==null){
			try{
	            // 81 entries
	            lines = new String[81];
	            InputStream stream = AssetLoader.openStreamAt("penguin/", "sparrow");
	            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	            String entry;
	            int idx=0;
	            // read one entry per line until EOF
	            while ((entry = reader.readLine()) != null) {
	                // Slots past the last line stay null. More than 81 lines makes this throw, and
	                // the exception is printed below.
	                lines[idx] = entry;
	                ++idx;
	            }
	            // close reader
	            reader.close();
	        }catch(Exception e){
	        	e.printStackTrace();
			}
		}
	}
}
