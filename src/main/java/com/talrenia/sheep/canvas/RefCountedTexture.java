package com.talrenia.sheep.canvas;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture;
import com.talrenia.canvas.image.ImageResource;
import com.talrenia.sheep.entry.GameListener;

/**
 * One instance per path, shared through ResourceCache. acquire raises the count, and release
 * lowers it. At zero, the texture leaves the cache and is disposed on the main thread.
 */
public final class RefCountedTexture implements ImageResource {
	//texture can be accessed in main thread only
	//dispose from another thread is trapped by runnable
	//if set to null then disposing can be safely skipped
	Texture texture;
	
	private int refCount;
	
	protected RefCountedTexture(final String resName){
        try{
        	final Thread curr = Thread.currentThread();
        	final byte[] bytes = AssetLoader.readAssetBytes(resName);
		    //read pixmap data
		    final AssetTextureData pixmap = new AssetTextureData(resName, new Pixmap(bytes, 0, bytes.length));
			// Bytes are read on any thread. A texture is created here only on the main thread;
			// otherwise a TextureFilterTask is posted.
			if(GameListener.mainThread == curr){
				//if currently running in the main thread
				this.texture = new Texture(pixmap);
				this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
			else{
				com.badlogic.gdx.Gdx.app.postRunnable(new TextureFilterTask(this, pixmap));
			}	
        }
	    catch(final Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Each acquire needs a matching release.
	 */
	public static RefCountedTexture acquire(final String resName){
		//this must be run in a single thread
		final RefCountedTexture rc = ResourceCache.getInstance().obtain(resName);
		rc.refCount++;
		return rc;
	}
	
	@Override
	public int getWidth(){
		return texture.getWidth();
	}
	
	@Override
	public int getHeight(){
		return texture.getHeight();
	}
	
	public Texture getTexture(){
		return texture;
	}
	
	@Override
	public void release(){
		refCount--;
		// Removed from the cache first, so a later acquire of the same path builds a new texture.
		if(refCount == 0){
			ResourceCache.getInstance().remove(this);
		    final Thread curr = Thread.currentThread();
			if(GameListener.mainThread == curr){
				//dispose safely
				if(texture != null){
				   texture.dispose();
				   texture = null;
				}
			}
			else{
				//dispose inside main thread
				com.badlogic.gdx.Gdx.app.postRunnable(new TextureDisposer(this));
			}
		}
	}
	
}
