/*
 * Keeps a stack of open dialog forms and drives them once per frame. openForm and closeForm only
 * queue changes. update applies closes first, then opens, then renders visible forms from bottom
 * to top, draws floating and tip text, and runs posted and main-loop tasks. Mouse and touch input
 * walks the same stack from the top, so the last form added is the active one and is asked first.
 * createDialog reads a dialog from an asset stream: first its animation ids, which are loaded into
 * the shared animation bank, then a widget tree built from type codes. One instance is published
 * through a static field from construction until dispose.
 */
package com.talrenia.hedgehog.ui.widget;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.game.GameDataBase;
import com.talrenia.hedgehog.ui.action.ActionExecutor;
import com.talrenia.hedgehog.animation.AnimationManager;
import com.talrenia.hedgehog.ui.core.GameContext;
import com.talrenia.hedgehog.ui.core.component.ComboBox;
import com.talrenia.hedgehog.ui.core.component.Effect;
import com.talrenia.hedgehog.ui.core.component.Image;
import com.talrenia.hedgehog.ui.core.component.InputBox;
import com.talrenia.hedgehog.ui.core.component.Label;
import com.talrenia.hedgehog.ui.core.component.ListBox;
import com.talrenia.hedgehog.ui.core.component.MainloopRunnable;
import com.talrenia.hedgehog.ui.core.component.NamedRenderState;
import com.talrenia.hedgehog.ui.core.component.ProgressBar;
import com.talrenia.hedgehog.ui.core.component.PushButton;
import com.talrenia.hedgehog.ui.core.component.ScrollBar;
import com.talrenia.hedgehog.ui.core.component.Sprite;
import com.talrenia.hedgehog.ui.core.component.TextBox;
import com.talrenia.hedgehog.ui.core.component.Timer;
import com.talrenia.hedgehog.scene.render.AssetTable;
import com.talrenia.hedgehog.floatingtext.FloatingTextManager;
import com.talrenia.hedgehog.floatingtext.TextBatch;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.GraphicsContext;
import com.talrenia.ui.control.MouseInfo;
import com.talrenia.ui.control.Viewport;
import com.talrenia.ui.event.touch.TouchPoint;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class UiManager extends GameDataBase
{
	/**
	 * Set by the constructor and cleared by dispose; getInstance reads it.
	 */
	private static UiManager instance;
	
	GameContext context;
	private AssetTable resourceLoader;
	
	private ActionExecutor executor;
	/**
	 * Open forms in stacking order; the last element is the top form.
	 */
	private List forms;
	/**
	 * Set to the top of forms after each close or open pass in update, or null when none remain.
	 */
	private Button activeForm;
	
	/**
	 * Tasks from postRunnable, run once after the next rendered frame and then dropped.
	 */
	private List pendingRunnables;
	/**
	 * Kept alongside pendingRunnables; update runs that queue only when this is above zero.
	 */
	private int pendingRunnableCount;
	
	private GraphicsContext graphics;
	/**
	 * Two reused event objects: the screen one is set for every dispatched event, and the other is
	 * refilled before it is handed to forms.
	 */
	private MouseInfo screenMouseEventArgs;
	private MouseInfo mouseEventArgs;
	private Viewport viewport;
	
	/**
	 * Animation ids in use by dialogs; the whole list goes to the bank on each dialog read, and
	 * releaseAnimation prunes it.
	 */
	private List loadedAnimations;
	/**
	 * Render states shared by keyGroup name, created lazily by bindWidget.
	 */
	private Hashtable boundGroups;
	/**
	 * Both queues are applied and cleared by update, so changes made mid-frame take effect on the
	 * next update.
	 */
	private List pendingOpenForms;
	private List pendingCloseForms;
	
	/**
	 * Press position per pointer id, used to compute move deltas.
	 */
	private Hashtable touchPoints;
	/**
	 * Exclusion list that applies once; readAnimationIds resets it to null after the next dialog
	 * read.
	 */
	private short[] donotLoadAnimationIds;
	/**
	 * Per-frame tasks keyed by class uri, with the newest at index 0.
	 */
	private List mainloopRunnables;
	
	private TextBatch tipManager;
	
	public UiManager()
	{
		// Publishing here makes getInstance work from construction on; a second construction
		// replaces the first instance.
		instance=this;
		forms=new ArrayList();
		pendingRunnables=new ArrayList();
		graphics=new GraphicsContext();
		screenMouseEventArgs=new MouseInfo();
		mouseEventArgs=new MouseInfo();
		viewport=new Viewport();
		loadedAnimations=new ArrayList();
		pendingOpenForms=new ArrayList();
		pendingCloseForms=new ArrayList();
		touchPoints=new Hashtable();
		mainloopRunnables=new ArrayList();
		tipManager=new TextBatch();
	}
	
	public static UiManager getInstance()
	{
		// Throws instead of returning null when no manager exists, including after dispose.
		if(instance==null)
			throw new NullPointerException("UIAddin未初始化!");
		return instance;
	}
	
	public final void addTipText(int x,int y,String text,long timeout,byte layer,byte direction,short offsetx,short offsety,short width,short height)
	{
		// The value 0xffffffL is fixed for every tip; callers cannot choose it.
		tipManager.add(x,y,text,timeout,0xffffffL,layer,direction,offsetx,offsety,width,height);
	}
	
	public final void clearTipText()
	{
		tipManager.recycle();
	}
	
	public final void postRunnable(Runnable task)
	{
		pendingRunnables.add(task);
		pendingRunnableCount++;
	}
	
	public final void addMainloopRunnable(String classUri)
	{
		// If any entry matches the uri, nothing is added; this includes an entry flagged removed
		// but not yet purged, so re-adding before the next update leaves no entry at all.
		for (Object t : mainloopRunnables)
		{
			if (((MainloopRunnable) t).matches(classUri))
			{
				return;
			}
		}
		// Inserted at the front; update walks from the end back to 0, so older tasks run before
		// newer ones.
		mainloopRunnables.add(0, new MainloopRunnable(context, classUri));
	}
	
	public final void removeMainloopRunnable(String classUri)
	{
		for (Object obj : mainloopRunnables)
		{
			MainloopRunnable t = (MainloopRunnable) obj;
			if (t.matches(classUri))
			{
				// Only the first match is flagged; it stays in the list until update's backward
				// pass disposes and removes it.
				t.removed = true;
				break;
			}
		}
	}
	
	public final void releaseAnimation(Short animationId)
	{
		// The id stays loaded while any open form, or any form queued to open, still uses it;
		// forms queued to close do not count.
		boolean found=hasFormWithId(forms,animationId.shortValue());
		if(!found)
			found=hasFormWithId(pendingOpenForms,animationId.shortValue());
		if(!found)
			loadedAnimations.remove(animationId);
	}
	
	private boolean hasFormWithId(List formList, short animationId)
	{
		for (Object obj : formList)
		{
			Button sc=(Button)obj;
			if (!pendingCloseForms.contains(sc) && sc.hasAnimationId(animationId))
			{
				return true;
			}
		}
		return false;
	}
	
	public final List getForms()
	{
		// Returns the live list, not a copy.
		return forms;
	}
	
	public final void openForm(Button form)
	{
		// Queuing the same form twice before an update adds it only once.
		if (!pendingOpenForms.contains(form))
		{
			pendingOpenForms.add(form);
		}
	}
	
	public final void closeForm(Button form)
	{
		if (!pendingCloseForms.contains(form))
		{
			pendingCloseForms.add(form);
		}
	}
	
	public final void update(Canvas display)
	{
		// Closes run before opens, so a form in both queues is closed and then added back by the
		// open pass.
		if (pendingCloseForms.size() != 0)
		{
			for (Object obj : pendingCloseForms)
			{
				Button sc=(Button)obj;
				// A form that is already disposed skips the cascade but is still removed from
				// forms below.
				if (!sc.isDisposed())
				{
					sc.dispose();
					// Example: forms [A,B,C,D] with B closed gives index 1 and count 3, so D and
					// then C are hidden, disposed and removed; removing B then leaves [A].
					int count = forms.size();
					int index = forms.indexOf(sc);
					if (index != -1)
					{
						// forms stacked above the closed one are closed with it
						count--;
						while (count > index)
						{
							Button elementAt = (Button) forms.get(count);
							elementAt.hide();
							elementAt.dispose();
							forms.remove(elementAt);
							count--;
						}
					}
				}
				forms.remove(sc);
			}
			pendingCloseForms.clear();
			// The topmost remaining form becomes active again; it is reattached to the shared
			// graphics context and the executor runs before its refresh.
			activeForm = forms.size() > 0 ? (Button) forms.get(forms.size() - 1) : null;
			if(activeForm != null)
			{
				activeForm.attach(graphics);
				executor.execute();
				activeForm.refresh();
			}
		}
		if (pendingOpenForms.size() != 0)
		{
			int index=0;
			// Size is re-read on each pass, so forms queued during this loop are also opened now;
			// null entries are skipped.
			while (index<pendingOpenForms.size())
			{
				Button sc = (Button) pendingOpenForms.get(index);
				if(sc != null)
				{
					forms.add(sc);
					// Each opened form becomes active in turn, so the last one in the queue ends
					// up on top.
					activeForm=sc;
					sc.prepare(graphics);
					sc.attach(graphics);
					executor.execute();
				}
				index++;
			}
			pendingOpenForms.clear();
		}
		// Rendering, text drawing and both task queues run only while at least one form is open;
		// otherwise queued tasks wait.
		if(forms.size()!=0)
		{
			// The viewport is reset to the canvas bounds every frame before it is given to each
			// drawn form.
			int positionx = display.getBoundsX();
			int positiony = display.getBoundsY();
			int width = display.getBoundsWidth();
			int height = display.getBoundsHeight();
			viewport.setCanvas(display);
			viewport.setBounds(positionx, positiony, width, height);
			if(activeForm!=null)
			{
				for (Object obj : forms) {
					Button sc=(Button)obj;
					if (!sc.isDisposed()) {
						// Suspended or hidden forms stay in the stack but are not drawn.
						if (!sc.isSuspended() && sc.isVisible()) {
							sc.setViewport(viewport);
							executor.render(display, sc);
						}
					} else {
						// A form disposed elsewhere is queued here and leaves forms on the next
						// update; closeForm only touches pendingCloseForms, so this iteration over
						// forms is not disturbed.
						closeForm(sc);
					}
				}
			}
			FloatingTextManager.getInstance().draw(display);
			tipManager.draw(display, 0, 0);
			if(pendingRunnableCount>0)
			{
				// Size is re-read, so tasks posted while this loop runs are also run and then
				// cleared with the rest.
				for(int i=0;i<pendingRunnables.size();i++)
				{
					Runnable action=(Runnable)pendingRunnables.get(i);
					action.run();
				}
				pendingRunnables.clear();
				pendingRunnableCount=0;
			}
			// Walks backward so entries can be removed by index without skipping the next one.
			int count=mainloopRunnables.size();
			if(count>0)
			{
				count--;
				while(count>=0)
				{
					MainloopRunnable tt=(MainloopRunnable)mainloopRunnables.get(count);
					if(tt.removed)
					{
						tt.dispose();
						mainloopRunnables.remove(count);
					}else{
						tt.run();
					}
					count--;
				}
			}
		}
	}
	
	public final void sendCancel()
	{
		if (activeForm != null)
		{
			activeForm.dispatchEvent(GraphicsContext.CANCEL);
		}
	}
	
	public final Button getActiveForm()
	{
		return activeForm;
	}
	
	public final MouseInfo getScreenMouseEventArgs()
	{
		return screenMouseEventArgs;
	}
	
	/**
	 * Codes follow the handlers they reach: 0 calls onMouseDown, 1 onMouseUp and 2 onMouseMove;
	 * any other code only updates the screen event object.
	 */
	public final void dispatchMouse(int event, int positionx, int positiony, int wheelx, int wheely, int pointerId)
	{
		// Input is dropped entirely while no form is active.
		if(activeForm == null)
		{
			return;
		}
		TouchPoint touchPoint;
		Button sc;
		MouseInfo eventArgs = screenMouseEventArgs;
		eventArgs.set(positionx,positiony,event);
		switch(event)
		{
			case 0:
			{
				// The press position is recorded per pointer; move deltas are measured from it,
				// and moves do not update it.
				touchPoints.put(pointerId, new TouchPoint(positionx, positiony));
				for(int index=forms.size()-1;index>=0;index--)
				{
					sc = (Button) forms.get(index);
					if (!sc.isSuspended() && sc.isVisible() && !sc.isDisposed())
					{
						eventArgs = mouseEventArgs;
						eventArgs.set(positionx, positiony, event);
						// Example: a form that handles the press and is not mouse-penetrate stops
						// the walk; a form that ignores the press also stops it unless it is
						// penetrate-outside.
						boolean ret = sc.onMouseDown(eventArgs, pointerId);
						// the event goes on to lower forms only if this one lets it through
						if ((ret && !sc.isMousePenetrate()) || (!ret && !sc.isMousePenetrateOutside()))
						{
							break;
						}
					}
				}
				break;
			}
			case 1:
			{
				touchPoints.remove(pointerId);
				// The release reaches every eligible form from top to bottom with no early stop,
				// so forms below a blocking one still get it.
				for(int index=forms.size()-1;index>=0;index--)
				{
					sc = (Button) forms.get(index);
					if (!sc.isSuspended() && sc.isVisible() && !sc.isDisposed())
					{
						eventArgs = mouseEventArgs;
						eventArgs.set(positionx, positiony, event);
						sc.onMouseUp(eventArgs, pointerId);
					}
				}
				break;
			}
			case 2:
			{
				touchPoint = (TouchPoint) touchPoints.get(pointerId);
				// A move with no recorded press for its pointer is ignored.
				if(touchPoint != null)
				{
					eventArgs = mouseEventArgs;
					eventArgs.set(positionx, positiony, event);
					// Deltas count from the press point, not from the last move: a press at
					// (10,20) followed by moves to (15,20) and (18,25) gives (5,0) and then (8,5).
					int deltax = positionx - touchPoint.getX();
					int deltay = positiony - touchPoint.getY();
					for(int index=forms.size()-1;index>=0;index--)
					{
						sc = (Button) forms.get(index);
						if (!sc.isSuspended() && sc.isVisible() && !sc.isDisposed())
						{
							// Unlike down and up, the same event object goes to each form without
							// being refilled in between.
							boolean ret = sc.onMouseMove(eventArgs, pointerId, deltax, deltay, wheelx, wheely);
							if((ret && !sc.isMousePenetrate()) || (!ret && !sc.isMousePenetrateOutside()))
							{
								break;
							}
						}
					}
				}
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public final void setContext(Object target)
	{
		// Chooses by the runtime type of the injected object and replaces only the matching field;
		// objects of other types are ignored.
		if(target instanceof GameContext)
		{
			context=(GameContext)target;
		}else if(target instanceof AnimationManager)
		{
			// The UI animation bank is table 7 with parts[11] (the start data names it "animations").
			StringBuilder sb=AssetLoader.appendSegmentTwelve(new StringBuilder());
			animationBank=((AnimationManager)target).loadBank(sb.toString());
		}else if(target instanceof AssetTable)
		{
			resourceLoader=(AssetTable)target;
		}else if(target instanceof ActionExecutor)
		{
			executor=(ActionExecutor)target;
		}
	}
	
	@Override
	public final void setup(GameEngine engine)
	{
		// Registers this manager with the base class; the engine argument is not used.
		super.register(this);
	}
	
	@Override
	public final void dispose()
	{
		// Lists are set to null here, so this instance cannot be used again, and getInstance
		// throws afterwards.
		pendingRunnables.clear();
		pendingRunnables=null;
		graphics=null;
		screenMouseEventArgs=null;
		mouseEventArgs=null;
		viewport.release();
		viewport=null;
		animationBank=null;
		// Forms still open are disposed, while forms queued to open are dropped without being
		// disposed.
		for(Object obj : forms)
		{
			Button sc=(Button)obj;
			if(!sc.isDisposed())
			{
				sc.dispose();
			}
		}
		forms.clear();
		forms=null;
		loadedAnimations.clear();
		loadedAnimations=null;
		pendingOpenForms.clear();
		pendingOpenForms=null;
		pendingCloseForms.clear();
		pendingCloseForms=null;
		touchPoints.clear();
		touchPoints=null;
		mainloopRunnables.clear();
		mainloopRunnables=null;
		context=null;
		executor=null;
		resourceLoader=null;
		if(boundGroups!=null)
		{
			boundGroups.clear();
			boundGroups=null;
		}
		instance=null;
		// Also releases the shared floating-text manager that update draws every frame.
		FloatingTextManager.getInstance().release();
		tipManager.release();
		tipManager=null;
	}
	
	// maps the type code read from a dialog stream to a new control
	private static Control create(byte type)
	{
		// Codes 1 to 12, except 8, map to a widget class; any other code leaves tt null.
		Control tt=null;
		switch(type)
		{
			case 1:
			{
				tt=new PlainWidget();
				break;
			}
			case 2:
			{
				tt=new TextPanel();
				break;
			}
			case 3:
			{
				tt=new Gauge();
				break;
			}
			case 4:
			{
				tt=new Button();
				break;
			}
			case 5:
			{
				tt=new CheckBox();
				break;
			}
			case 6:
			{
				tt=new Leaf();
				break;
			}
			case 7:
			{
				tt=new Draggable();
				break;
			}
			case 9:
			{
				tt=new Spinner();
				break;
			}
			case 10:
			{
				tt=new ItemSlot();
				break;
			}
			case 11:
			{
				tt=new Picture();
				break;
			}
			case 12:
			{
				tt=new ControlContainer();
				break;
			}
		}
		return tt;
	}
	
	public final void setDonotLoadAnimationIDs(short... animationIds)
	{
		// Applies only to the next dialog read; readAnimationIds clears it afterwards.
		donotLoadAnimationIds=animationIds;
	}
	
	/**
	 * Returns null if the asset cannot be opened or parsed before the form is built; errors are
	 * printed, not rethrown.
	 */
	public final Button createDialog(String uri)
	{
		Button sc=null;
		InputStream in=null;
		try
		{
			DataInputStream dis;
			StringBuilder sb=AssetLoader.appendNamed(new StringBuilder(),uri);
			String assetUri=sb.toString();
			sb.delete(0, sb.length());
			in=AssetLoader.openAsset(assetUri);
			dis=new DataInputStream(in);
			// Animation ids come first in the stream and must be read before the widget tree.
			short[] animationIds = readAnimationIds(dis);
			// The root widget must be a Button (type code 4); any other root fails the cast, which
			// is caught, and null is returned.
			sc=(Button)readWidget(dis);
			sc.setAnimationIds(animationIds);
			sc.setLoadHandler(new LoadHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not parsing succeeded.
			if(in!=null)
			{
				try
				{
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sc;
	}
	
	private boolean isAnimationAllowed(short animationId)
	{
		// With no exclusion list every id is allowed; otherwise an id is allowed only if it is
		// absent from the list.
		if(donotLoadAnimationIds!=null) {
			boolean yes=true;
			for(short id : donotLoadAnimationIds){
				if(id==animationId){
					yes=false;
					break;
				}
			}
			return yes;
		}else {
			return true;
		}
	}
	
	private short[] readAnimationIds(DataInputStream dis)throws IOException
	{
		List temp=null;
		short[] animationIds=null;
		// With no exclusions the count prefix sizes the array directly; otherwise kept ids are
		// collected first because the final length is unknown. Example: count 3, ids 5, 9, 5 and
		// exclusion {9} give [5,5], and 5 is added to loadedAnimations once.
		short count=dis.readShort();
		if(donotLoadAnimationIds==null)
		{
			animationIds=new short[count];
		}else{
			temp=new ArrayList(count);
		}
		short animationId;
		int index=0;
		while(index<count)
		{
			animationId=dis.readShort();
			if(donotLoadAnimationIds==null)
			{
				animationIds[index]=animationId;
				// Duplicates stay in the returned array but are added to loadedAnimations only
				// once.
				if(!loadedAnimations.contains(animationId))
				{
					loadedAnimations.add(animationId);
				}
			}else{
				if(isAnimationAllowed(animationId))
					temp.add(animationId);
			}
			index++;
		}
		if(temp!=null)
		{
			animationIds=new short[temp.size()];
			for(index=0;index<animationIds.length;index++)
			{
				animationId=((Short)temp.get(index)).shortValue();
				animationIds[index]=animationId;
				if(!loadedAnimations.contains(animationId))
				{
					loadedAnimations.add(animationId);
				}
			}
			temp.clear();
		}
		// The bank gets the full loadedAnimations list each time, including ids from earlier
		// dialogs.
		animationBank.loadSequences(AssetLoader.keys[7], loadedAnimations);
		donotLoadAnimationIds=null;
		return animationIds;
	}
	
	@Override
	public final boolean loadAnimation(short animationId)
	{
		// Records the id first so it joins the list that releaseAnimation prunes; the result is
		// the base class's load result.
		if(!loadedAnimations.contains(animationId))
			loadedAnimations.add(animationId);
		return super.loadAnimationBank(AssetLoader.keys[7], animationId);
	}
	
	public static Control readWidget(DataInputStream dis) throws IOException
	{
		// Each widget starts with one type byte, followed by fields that readFields reads from the
		// same stream.
		byte type=dis.readByte();
		Control tt=create(type);
		((Widget)tt).readFields(dis);
		return tt;
	}
	
	public final void bindWidget(String assetKey, Control sc, int centerx, int centery, boolean directLoad, String keyGroup)
	{
		// A non-null keyGroup makes every widget bound under that name share one render state.
		Renderable resource=resourceLoader.getByName(assetKey);
		RenderState renderState=null;
		if(keyGroup!=null)
		{
			if(boundGroups==null)
				boundGroups=new Hashtable();
			renderState=(RenderState)boundGroups.get(keyGroup);
			if(renderState==null){
				renderState=new NamedRenderState(context, keyGroup);
				boundGroups.put(keyGroup, renderState);
			}
		}
		// If bind reports failure, the looked-up resource is invalidated.
		if(!sc.bind(resource, centerx, centery, directLoad, renderState))
		{
			resource.invalidate();
		}
	}
	
	public final void applyWidget(String assetKey,Control sc)
	{
		sc.attachTo(resourceLoader.findByName(assetKey));
	}
	
	/**
	 * Each factory passes the GameContext last given to setContext, which is null until then.
	 */
	public final Sprite newSprite(String uri)
	{
		return new Sprite(context, uri);
	}
	
	public final TextBox newTextBox(String uri)
	{
		return new TextBox(context, uri);
	}
	
	public final Image newImage(String uri)
	{
		return new Image(context, uri);
	}
	
	/**
	 * Same as newBoundLabel with a null owner.
	 */
	public final Label newLabel(String uri)
	{
		return new Label(context, null, uri);
	}
	
	public final Label newBoundLabel(Object owner,String uri)
	{
		return new Label(context, owner, uri);
	}
	
	public final ProgressBar newProgressBar(String uri)
	{
		return new ProgressBar(context, uri);
	}
	
	public final PushButton newButton(String uri)
	{
		return new PushButton(context, uri);
	}
	
	/**
	 * Builds the same InputBox type as newNumberBox, differing only in the null owner.
	 */
	public final InputBox newCheckBox(String uri)
	{
		return new InputBox(context, null, uri);
	}
	
	public final InputBox newNumberBox(Object owner,String uri)
	{
		return new InputBox(context, owner, uri);
	}
	
	public final ListBox newListBox(String uri)
	{
		return new ListBox(context, uri);
	}
	
	public final ScrollBar newScrollBar(String uri)
	{
		return new ScrollBar(context, uri);
	}
	
	public final ComboBox newComboBox(String uri)
	{
		return new ComboBox(context, uri);
	}
	
	public final Timer newTimer(String uri)
	{
		return new Timer(context, uri);
	}
	
	public final Effect newEffect(String uri)
	{
		return new Effect(context,uri);
	}
}
