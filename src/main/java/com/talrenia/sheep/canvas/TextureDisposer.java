/*
 * Disposes a released texture on the main thread and skips it when it is already null.
 */
package com.talrenia.sheep.canvas;

final class TextureDisposer implements Runnable {
	
	final RefCountedTexture texture;
	
	TextureDisposer(final RefCountedTexture texture){
		this.texture = texture;
	}

	@Override
	public void run(){
        if(texture.texture != null){
        	texture.texture.dispose();
        	texture.texture = null;
        }
	}	

}
