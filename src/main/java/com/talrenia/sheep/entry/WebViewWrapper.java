/*
 * Positions and drives a WebView whose container is managed through a WindowManager, scaling game
 * coordinates by scaleX and scaleY. Setters change only the layout params, and commitLayout posts
 * the update to the UI thread. Destruction takes two steps: destroy queues removal of the view,
 * and the removal runnable then calls tryRelease to destroy the WebView and drop its references.
 */
package com.talrenia.sheep.entry;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talrenia.canvas.ui.NativeView;
import com.talrenia.core.ui.ScalableView;

public final class WebViewWrapper implements NativeView, ScalableView {
	//layout gadget
	private Activity activity;
	private WebView webView;
	private LinearLayout container;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private float scaleX, scaleY;
	private boolean destroyed;
	private boolean pendingDestroy;
	/**
	 * The sense is inverted: false means the params have changed and a post is due. commitLayout
	 * sets it true, so repeated commits post only once until a setter runs.
	 */
	private boolean layoutDirty;
	//url loaded by the load runnable
	private String url;
		
	public void setScale(final float scaleX, final float scaleY){
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	public void loadUrl(final String url){
		this.url = url;
		activity.runOnUiThread(loadRunnable);
	}
	
	private Runnable loadRunnable = new Runnable(){
		
		public void run(){
			webView.loadUrl(url);
		}
		
	};
	
	@Override
	public void setX(final int x){
		layoutParams.x = (int)(x * scaleX);
		layoutDirty = false;
	}

	@Override
	public void setY(final int y){
		// topOffset is subtracted after scaling; for example, y 100 with scaleY 1.5 and topOffset
		// 20 gives 130.
		layoutParams.y = -topOffset + (int)(y * scaleY);
		layoutDirty = false;
	}

	@Override
	public void setWidth(final int width){
		layoutParams.width = (int)(width * scaleX);
		layoutDirty = false;
	}

	@Override
	public void setHeight(final int height){
		layoutParams.height = (int)(height * scaleY);
		layoutDirty = false;
	}
	
	@Override
	public void commitLayout(){
		if(!layoutDirty){
			layoutDirty = true;
			activity.runOnUiThread(layoutRunnable);
		}
	}
	
	private int topOffset;
	private Runnable layoutRunnable = new Runnable(){

		public void run(){
			windowManager.updateViewLayout(container, layoutParams);
		}
		
	};

	@Override
	public void setBounds(int x, int y, int width, int height){
		layoutParams.x = (int)(x * scaleX);
		layoutParams.y = -topOffset + (int)(y * scaleY);
		layoutParams.width = (int)(width * scaleX);
		layoutParams.height = (int)(height * scaleY);
		layoutDirty = false;
	}
	
	public void refresh(){
		webView.reload();
	}
	
	public void goBack(){
		webView.goBack();
	}
	
	public void goForward(){
		webView.goForward();
	}
	
	@Override
	public void tryRelease(){
		// The call from destroy only posts removal. The later call, from destroyRunnable after
		// removal, destroys the WebView and clears the fields. With neither flag set, nothing
		// happens.
		if(pendingDestroy){
			pendingDestroy = false;
			activity.runOnUiThread(destroyRunnable);
		}
		else if(destroyed){
			activity = null;
			layoutParams = null;
			webView.destroy();
			webView = null;
			//window components
			container = null;
			windowManager = null;
			//runnable
			loadRunnable = null;
			destroyRunnable = null;
			layoutRunnable = null;
		}
	}
	
	@Override
	public void destroy(){
		pendingDestroy = true;
		tryRelease();
	}

	private Runnable destroyRunnable = new Runnable(){

		public void run(){
			windowManager.removeView(container);
			destroyed = true;
			tryRelease();
			windowManager = null;
		}

	};

}
