/*
 * Builds modules from the classes given to setModuleClasses once the display is set, then forwards
 * lifecycle callbacks, string-keyed calls, URL opens and billing requests to them. Dialogs are
 * never shown directly: show and exit requests post codes to a Handler whose MessageCallback
 * builds the AlertDialogs, and the button listeners call back into callSuperExitRequested or
 * callSuperShowSimpleDialog. The first ContainerCallback and the first BillingProvider module are
 * cached in fields. setModuleClasses has to run before setCurrentDisplay, and setCurrentDisplay
 * before onStart, because the lifecycle loops read the modules array.
 */
package com.talrenia.horse.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.hedgehog.game.Game;
import com.talrenia.horse.kangaroo.AdComponentBase;
import com.talrenia.horse.kangaroo.billing.BillingProvider;
import com.talrenia.horse.kangaroo.callback.ContainerCallback;
import com.talrenia.horse.kangaroo.webview.BrowserLauncher;

/**
 * <p>
 *     Game activity that creates the configured modules and forwards lifecycle, billing and browser calls to them.
 * </p>
 * @see Game
 */
public abstract class Entry extends Game{

	/**
	 * When set, {@link #onCreate(Bundle)} creates the analytics sink.
	 */
	public static boolean debugMode=true;

	/**
	 * These codes are posted to handler and matched in MessageCallback, which also handles the
	 * plain literals 2 and 3.
	 */
	public static final int EVENT_CONTINUE_DIALOG=1;

	public static final int EVENT_DISMISS_DIALOG=4;

	/**
	 * exitRequested posts this code when no exit callback is set.
	 */
	public static final int EVENT_CONFIRMED=0;
	/**
	 * Modules created from the pending module classes.
	 */
	AdComponentBase[] modules;

	/**
	 * When set, this listener receives activity results in place of the base handling.
	 */
	private ActivityResultListener activityResultListener;
	/**
	 * Handler object.
	 */
	private Handler handler=new Handler(new MessageCallback(this));

	private boolean paused;
	private ContainerCallback gameModule;
	/**
	 * Classes still waiting to be instantiated; setCurrentDisplay clears this after building the
	 * modules, so they are created only once.
	 */
	private Class[] pendingModuleClasses;
	BillingProvider billing;
	private EventSink analytics;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Analytics exists only in debug mode, and every later use checks it for null, so tracking
		// and wrapping are skipped otherwise.
		if(debugMode){
			analytics=createAnalytics(this);
		}
	}

	public final void setModuleClasses(Class[] classes){
		pendingModuleClasses=classes;
		return;
	}

	/**
	 * Matches the exact runtime class, so a subclass of moduleClass does not match. Returns null
	 * when nothing matches or before the modules are built.
	 */
	public final AdComponentBase findModule(Class moduleClass){
		if(modules!=null){
			for(AdComponentBase module:modules){
				if(module!=null&&module.getClass().equals(moduleClass)){
					return module;
				}
			}
		}

		return null;
	}

	@Override
	public final Object dispatchCall(Object key,Object...args){
		// The first module in array order whose getAdName is a prefix of key.toString() handles
		// the call; a module named "shop" would take the key "shop.open", and later modules with a
		// matching prefix never see it. Returns null when no module matches.
		if(modules!=null){
			for(AdComponentBase module:modules){
				if(module!=null){
					final String prefix=module.getAdName();
					if(prefix!=null&&key.toString().startsWith(prefix)){
						return module.handleEvent(key,args);
					}
				}
			}
		}

		return null;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	private ContainerCallback findGameModule(){
		// Searches only while nothing is cached, so the first ContainerCallback found stays in use
		// from then on.
		if(modules!=null && gameModule==null){
			for(AdComponentBase module:modules){
				if(module!=null && module instanceof ContainerCallback){
					gameModule=(ContainerCallback)module;
					break;
				}
			}
		}
		return gameModule;
	}

	final BillingProvider findBillingModule(){
		// Fills the cache lazily. It expects the modules to exist already, because the array is
		// iterated directly.
		if(billing==null){
			for(AdComponentBase module:modules){
				if(module!=null && module instanceof BillingProvider){
					billing=(BillingProvider)module;
					break;
				}
			}
		}
		return billing;
	}

	@Override
	public void setCurrentDisplay(View view){
		if(pendingModuleClasses!=null){
			// If an instantiation throws, the loop stops and the later slots stay null; every loop
			// over modules skips null slots.
			try{
				modules=new AdComponentBase[pendingModuleClasses.length];
				for(int i=0;i<pendingModuleClasses.length;i++){
					final Class clazz=pendingModuleClasses[i];
					if(clazz!=null){
						modules[i]=(AdComponentBase)clazz.newInstance();
						modules[i].setEntry(this);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			// Cleared even after a failure, so later calls reuse whatever modules were built.
			pendingModuleClasses=null;
		}

		gameModule=findGameModule();
		// A container module gets the module layout: the game view goes into containerView and the
		// module attaches to gameLayout. Otherwise the base shows the view on its own.
		if(gameModule!=null){
			this.setContentView(CodeConstants.admobView);
			((LinearLayout)findViewById(LayoutIds.containerView)).addView(view);
			LinearLayout gameLayout=(LinearLayout)findViewById(LayoutIds.gameLayout);
			gameModule.attachView(gameLayout);
		}else{
			super.setCurrentDisplay(view);
		}
		// The loading listener goes through wrapObject, so analytics can wrap it when present.
		addInputListener((GameListener)wrapObject(new GameListener(this)));
	}

	@Override
	public void onStart(){
		super.onStart();

		for(AdComponentBase module:modules){
			if(module!=null){
				module.load();
			}
		}
	}

	@Override
	public void onStop(){
		super.onStop();

		for(AdComponentBase module:modules){
			if(module!=null){
				module.refresh();
			}
		}
	}

	@Override
	public void onResume(){
		super.onResume();

		for(AdComponentBase module:modules){
			if(module!=null){
				module.hide();
			}
		}
	}

	@Override
	public void onPause(){
		super.onPause();

		for(AdComponentBase module:modules){
			if(module!=null){
				module.resume();
			}
		}
	}

	/**
	 * Empty and never calls super, so the back key does nothing in this activity.
	 */
	@Override
	public void onBackPressed(){
	}

	@Override
	public void onDestroy(){
		// Releases each module and clears its slot before the base teardown runs.
		if(modules!=null){
			for(int i=0;i<modules.length;i++){
				if(modules[i]!=null){
					modules[i].release();
					modules[i]=null;
				}
			}
			modules=null;
		}

		super.onDestroy();
	}

	@Override
	public final void openUrl(String url){
		// "[systemBrowser]x" reaches the base openUrl as "x". "[facebook]42" first tries the
		// Facebook app page URI for 42 and, if starting that activity throws, the web page for 42.
		// "[rate]" becomes the store page of this package. Anything else goes to BrowserLauncher
		// with a "browser " prefix.
		if(url.contains("[systemBrowser]")){
			super.openUrl(url.substring("[systemBrowser]".length()));
		}else if(url.startsWith("[facebook]")){
			String fb_id=url.substring("[facebook]".length());
			try{
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://page/" + fb_id)));
			}catch(Exception e){
				try{
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/" + fb_id)));
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}else if(url.equalsIgnoreCase("[billingBrowser]")){
			// "[billingBrowser]", matched ignoring case, only resolves the billing module cache.
			billing=findBillingModule();
			if(billing!=null){
			}
		}else{
			try{
				if(url.equalsIgnoreCase("[rate]")){
					url="https://play.google.com/store/apps/details?id="+this.getPackageName();
				}

				BrowserLauncher.getInstance().handleUrl(this, "browser " + url);

				// Only this last branch reports the URL to analytics.
				if(analytics!=null){
					analytics.send(url,EventSink.EMPTY_ARGS);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}

	@Override
	public final void sendToModule(String url){
		gameModule=findGameModule();
		// Without a container module the URL is dropped.
		if(gameModule!=null){
			gameModule.openUrl(url);
		}
	}

	@Override
	public final void share(){
		shareText(null);
	}

	@Override
	public final void shareText(String text){
		try{
			final ApplicationInfo appInfo=this.getApplicationInfo();
			final Intent intent=new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.SUBJECT", this.getString(StringIds.shareTitle));
			// The shared text is the share title plus the store link for this package, and any
			// given text goes first on its own line. For example, "Hi" yields "Hi \n" followed by
			// the title, " - " and the link.
			String s2 = this.getString(StringIds.shareTitle) + " - https://play.google.com/store/apps/details?id=" + appInfo.packageName;
			String s = s2;
			if(text!=null){
				s = text+" \n"+s2;
			}
			intent.putExtra("android.intent.extra.TEXT", s);
			startActivity(Intent.createChooser(intent, this.getTitle()));
			if(analytics!=null){
				analytics.send("share", EventSink.EMPTY_ARGS);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public final void showMessageDialog(final String message,final String title,final EventCallback callback){
		// Posting to the handler moves the dialog build onto the handler's looper thread, so
		// callers need not be on it. SessionInfo carries the title, message and callback to the
		// button listeners.
		Message msg=new Message();
		msg.what = EVENT_CONTINUE_DIALOG;
		msg.obj = new SessionInfo(this,title,message,callback);
		handler.sendMessage(msg);
	}

	@Override
	public void exitRequested(){
		// An exit callback takes over entirely. Otherwise EVENT_CONFIRMED makes MessageCallback
		// hand off to the billing module or show the exit dialog.
		if(getExitCallback()!=null){
			getExitCallback().onResult(null);
		}else{
			handler.sendEmptyMessage(EVENT_CONFIRMED);
		}
	}

	@Override
	public final void showSimpleDialog(){
		// The notice built for this code calls the base showSimpleDialog only after OK is pressed.
		handler.sendEmptyMessage(EVENT_DISMISS_DIALOG);
	}

	public final void showExitDialog(){
		// OK runs the base exitRequested through callSuperExitRequested, which skips the override
		// above so the exit request is not posted again. Cancel only dismisses, and the dialog
		// cannot be cancelled any other way.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(this.getString(StringIds.dialogTitle));
		builder.setMessage(StringIds.exitMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(StringIds.okLabel,new ExitDialogListener(this));
		builder.setNegativeButton(StringIds.cancelLabel,new DismissListener(this));
		builder.show();
	}

	protected abstract EventSink createAnalytics(Entry entry);

	@Override
	public final void sendBillingRequest(String sku,String label,String info,BillingCallback callback,int code,Object data,boolean option){
		// Each billing entry point resolves the cached module first; without a BillingProvider it
		// does nothing or returns false.
		billing=findBillingModule();
		if(billing!=null){
			billing.sendRequest(sku,label,info,callback,code,data,option);
		}
	}

	@Override
	public final boolean isBillingAvailable(){
		billing=findBillingModule();
		return billing!=null?billing.isAvailable():false;
	}

	@Override
	public final boolean purchase(String sku,int code,Object data,BillingCallback callback){
		billing=findBillingModule();
		return billing!=null?billing.purchase(sku,code,data,callback):false;
	}

	@Override
	public final boolean purchaseWithArgs(String sku,int code,Object data,BillingCallback callback,Object...args){
		billing=findBillingModule();
		return billing!=null?billing.purchaseWithArgs(sku,code,data,callback,args):false;
	}

	public final void setActivityResultListener(ActivityResultListener listener){
		activityResultListener=listener;
		return;
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// A registered listener replaces the base handling and can still reach it through
		// callSuperActivityResult. Modules get onReturned in either case.
		if(activityResultListener!=null){
			activityResultListener.onActivityResult(requestCode,resultCode,data);
		}else{
			super.onActivityResult(requestCode,resultCode,data);
		}

		if(modules!=null){
			for(AdComponentBase adComponentBase:modules){
				if(adComponentBase!=null){
					adComponentBase.onReturned();
				}
			}
		}
	}

	public final void callSuperActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public final boolean checkBilling(){
		billing=findBillingModule();
		if(billing!=null){
		}
		return true;
	}

	@Override
	public final Handler getHandler(){
		return this.handler;
	}

	public final void setPaused(boolean paused){
		this.paused=paused;
		return;
	}

	@Override
	public final void releaseResources(){
		super.releaseResources();
	}

	@Override
	public final Object wrapObject(Object value){
		// Returns the value unchanged unless analytics exists, in which case the result of invoke
		// replaces it.
		if(analytics!=null){
			return analytics.invoke(value);
		}else{
			return value;
		}
	}

	@Override
	public final Object dispatchCallPair(Object key,Object value){
		// With a billing module present, the value comes back through BillingProvider.identity and
		// the base is skipped.
		billing=findBillingModule();
		if(billing!=null){
			return BillingProvider.identity(value);
		}else{
			return super.dispatchCallPair(key, value);
		}
	}

	@Override
	public final void trackEvent(String name,Object...args){
		if(analytics!=null){
			analytics.send(name,args);
		}

		// Besides tracking, this fills the billing module cache as a side effect.
		billing=findBillingModule();
		return;
	}

	// lets the dialog listeners reach the base implementations bypassing the overrides above
	final void callSuperShowSimpleDialog(){
		super.showSimpleDialog();
	}

	/**
	 * ExitDialogListener calls this once the user confirms exit.
	 */
	final void callSuperExitRequested(){
		super.exitRequested();
	}
}
