package com.talrenia.sheep.entry;

/**
 * Each event goes to the superclass first, then to the Application. Every handler returns true.
 */
public final class InputHandler extends com.badlogic.gdx.uHET.NXuL7LHJ {
	private Application app;
	
	public InputHandler(final Application app, final GameListener listener) {
		super(listener);
		this.app = app;
	}
	
	@Override
	public boolean AIzp(final int x, final int y, final int pointer, final int button){
		super.AIzp(x, y, pointer, button);
		app.setScreenMode(x, y, pointer);
		return true;
	}
	
	@Override
	public boolean AIzp(final int x, final int y, final int pointer){
		super.AIzp(x, y, pointer);
		app.setDisplayMode(x, y, pointer);
		return true;
	}

    @Override
	public boolean Hyi(final int x, final int y, final int pointer, final int button){
    	super.Hyi(x, y, pointer, button);
	    app.setPixelFormat(x, y, pointer);
		return true;
	}
    
    @Override
	public boolean AIzp(final int keycode){
    	//back key
    	if(keycode == 4){
    		app.onReady();
    	}
    	else{
    	    app.setRenderMode(keycode);
    	}
		return true;
	}
    
    @Override
    public boolean Hyi(final int keyCode){
    	app.setSoundMode(keyCode);
    	return true;
    }

}
