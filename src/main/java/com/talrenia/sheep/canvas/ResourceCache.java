/*
 * Keeps one RefCountedTexture per resource path, so acquire shares a texture and release removes
 * it once its count reaches zero. dispose empties the table and clears the singleton, so the next
 * getInstance builds a fresh cache.
 */
package com.talrenia.sheep.canvas;

import com.talrenia.core.lifecycle.Disposable;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ResourceCache implements Disposable {
    private static ResourceCache instance;
    
    /**
     * Keys are textures and values are their paths.
     */
    private Hashtable entries;
    
	private ResourceCache(){
     	entries = new Hashtable();
	}
	
	/**
	 * called by RefCountedTexture
	 */
	protected RefCountedTexture obtain(final String path){
		// A linear scan compares the stored paths, because the table is keyed by texture, not by
		// path.
		final Enumeration e = entries.keys();
		while(e.hasMoreElements()){
			final RefCountedTexture next = (RefCountedTexture)e.nextElement();
			if(((String)entries.get(next)).equals(path)){
				return next;
			}
		}
		//if not returned then create a new one
		final RefCountedTexture mem = new RefCountedTexture(path);
		entries.put(mem, path);
		return mem;
	}
	
	/**
	 * remove from table
	 */
	public void remove(final RefCountedTexture texture){
		entries.remove(texture);
	}
	
	@Override
	public void dispose(){
		entries.clear();
		entries = null;
		//clear static
		instance = null;
	}
	
	public static ResourceCache getInstance(){
        if(instance == null){
        	instance = new ResourceCache();
	    }	
        return instance;
	}

}
