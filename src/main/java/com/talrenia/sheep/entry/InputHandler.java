/*
 * Extends the libGDX gesture detector so GameListener still gets gesture callbacks. Every raw
 * touch and key event is also forwarded to the app and reported as handled, and the back key goes
 * to onReady instead of onKeyPressed.
 */
package com.talrenia.sheep.entry;

import com.badlogic.gdx.Input;

public final class InputHandler extends com.badlogic.gdx.input.GestureDetector {
	private Application app;
	
	public InputHandler(final Application app, final GameListener listener) {
		super(listener);
		this.app = app;
	}
	
	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button){
		// super runs first so that gesture tracking sees each touch before the app does.
		super.touchDown(x, y, pointer, button);
		app.onTouchDown(pointer, x, y);
		return true;
	}
	
	@Override
	public boolean touchDragged(final int x, final int y, final int pointer){
		super.touchDragged(x, y, pointer);
		app.onTouchDragged(pointer, x, y);
		return true;
	}

    @Override
	public boolean touchUp(final int x, final int y, final int pointer, final int button){
    	super.touchUp(x, y, pointer, button);
	    app.onTouchUp(pointer, x, y);
		return true;
	}
    
    @Override
	public boolean keyDown(final int keycode){
    	if(keycode == Input.Keys.BACK){
    		app.onReady();
    	}
    	else{
    	    app.onKeyPressed(keycode);
    	}
		return true;
	}
    
    @Override
    public boolean keyUp(final int keyCode){
    	app.onKeyReleased(keyCode);
    	return true;
    }

}
