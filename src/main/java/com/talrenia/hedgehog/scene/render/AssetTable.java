/*
 * Maps names from a stored table to indices and hands out renderables for them. setup reads an int
 * count followed by that many UTF names, records each name's index and sizes the base-entry array.
 * createEntry builds the base entry for an index on first request and caches it. get reuses an
 * idle loaded copy that matches the base, or makes and tracks a new copy; find and findByName
 * return entries without retaining or copying. dispose disposes base entries and copies and nulls
 * the collections, so the table cannot be used afterwards.
 */
package com.talrenia.hedgehog.scene.render;

import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.sheep.assets.cache.CacheFactory;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AssetTable extends AnimationContext {
	
	
	@Override
	public final void setup(GameEngine engine) {
		String path;
		InputStream in = null;
		DataInputStream data;

		StringBuilder str=AssetLoader.appendSegmentTen(new StringBuilder());

		path = str.toString();str.delete(0,str.length());
		
		try{
			in =AssetLoader.openAsset(path);
			data = new DataInputStream(in);
			final int count = data.readInt();
			// With a count of zero or less, entries stays null.
			if(count>0){
				entries = new Renderable[count];				
				for(int l=0;l<count;l++){
					final String s;
					s = data.readUTF();
					// A duplicate name maps to its last index.
					indexByName.put(s, Integer.valueOf(l));
				}


			}
			data.close();
			in.close();
			
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			// Closing again after the close above is harmless; this covers the exception path.
			try{if(in!=null)in.close();}catch(Exception e){}
		}
		super.register(this);
	}
	
	public final Renderable getByName(String key){
		
		Integer i = (Integer) indexByName.get(key);
		
		return i!=null?get(i.intValue()):null;
		
	}
	
	
	

	public final Renderable get(int key){
		
		Renderable r;
		r = this.createEntry(key);
		
		if(r==null)	return null;
		else try {
			for(final Iterator i = loaded.iterator();i.hasNext();){
				
				final Renderable o = (Renderable) i.next();
				// Only an idle matching copy is reused, and it is retained before being returned.
				if(!o.isInUse()&&o.matches(r)){
					o.retain();
					return o;
				}
			}			
		} finally {		
		}
		// With no idle copy, a new copy of the base entry is made and tracked in loaded.
		r=CacheFactory.copy(r);
		loaded.add(r);
		return r;
	}
	
	
	
	
	public final Renderable find(int key){
		Renderable r;
		r = this.createEntry(key);
		
		if(r==null)return null;
		else try {
			for(final Iterator i = loaded .iterator();i.hasNext();){
				final Renderable  o = (Renderable) i.next();
				
				// Returns any matching loaded copy, in use or not, without retaining it.
				if(o.matches(r))return o;
			}
			
		} finally {		
		}
		return null;
	}
	
	
	
	
	/**
	 * Returns the base entry for the label; it is not added to the loaded entries.
	 * 
	 * @param key the label of the entry
	 * @return the entry, or null if the label is unknown
	 */
	public final Renderable findByName(String key){
		final Integer i = (Integer) indexByName.get(key);
		return i!=null?this.createEntry(i.intValue()):null;
	}
	
	
	private Renderable createEntry(int key){
		Renderable r;
		// A key outside 0..count-1 throws ArrayIndexOutOfBoundsException here.
		if(entries[key] == null){                                                       
			StringBuilder str;
			str=AssetLoader.appendTable(AssetLoader.appendTable(new StringBuilder(), (byte) 6),(byte) 12);
			// cacheKey is static, so the first prefix built is shared by every instance.
			if(cacheKey == null)cacheKey = str.toString();
			str=AssetLoader.appendIntA(str, key);
			r = CacheFactory.create(str, cacheKey);
			entries[key] = r;
			str.delete(0,str.length());
		}
		r=entries[key];
		return r;
	}
	
	
	@Override
	public final void dispose(){
		if(entries!=null){
			for(Renderable o : entries)
				if(o != null)  o.dispose();
			entries = null;
		}
		for(final Iterator i = loaded.iterator();i.hasNext();){
			final Renderable o = (Renderable) i.next();
			if(o!=null)o.dispose();
		}
		loaded.clear();
		loaded = null;
		indexByName.clear();
		indexByName = null;
	}
	
	
	@Override
	public final void setContext(Object ctx){
		
	}
	

	private static String cacheKey = null;
	private HashMap indexByName = new HashMap();
	private List loaded = new ArrayList();
	private Renderable[] entries;
	
}
