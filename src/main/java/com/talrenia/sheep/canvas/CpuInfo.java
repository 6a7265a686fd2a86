/*
 * Reads the first CPU core's maximum frequency, in kHz as the Linux cpufreq sysfs file reports it,
 * and returns 0 when the file is missing or unreadable.
 */
package com.talrenia.sheep.canvas;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfo {

	public static int getMaxCpuFreq(){
		int result = 0;
		FileReader fr = null;
		BufferedReader br = null;
		try{
			fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			br = new BufferedReader(fr);
			String text = br.readLine();
			// An empty file or non-numeric text raises an unchecked exception here, which the
			// IOException handlers do not catch.
			result = Integer.parseInt(text.trim());
		}
		catch(final FileNotFoundException e){
			e.printStackTrace();
		}
		catch(final IOException e){
			e.printStackTrace();
		}finally{
			if(fr != null){
				try{
					fr.close();
				}
				catch(final IOException e){
					e.printStackTrace();
				}
			}
			if(br != null){
				try{
					br.close();
				}
				catch(final IOException e){
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
}
