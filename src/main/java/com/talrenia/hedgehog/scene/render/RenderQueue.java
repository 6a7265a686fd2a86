/*
 * Keeps two draw lists, overlays and regular, of renderables positioned relative to a source
 * sprite. addRenderable sets up a renderable, appends it and records its source in an identity
 * map. drawList draws each entry in order and collects attached entries that have a target. After
 * the whole list is drawn, those entries are rendered onto their target with their recorded
 * source. removeRenderable and release release entries and drop their sources.
 */
package com.talrenia.hedgehog.scene.render;

import com.talrenia.engine.graphics.Canvas;
import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.Sprite;
import com.talrenia.core.lifecycle.AdListener2;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RenderQueue implements AdListener2 {
	public final boolean addRenderable(Renderable r,
			Sprite source, int x, int y, boolean staticRef,
			boolean isOverlay, boolean hasParent,RenderState state) {
		
		final List list;
		if(isOverlay){
			if(overlays==null)
				overlays=new ArrayList();
			list = overlays;
		}else{
			if(regular==null)
				regular=new ArrayList();
			list = regular;
		}
		// lastSource keeps the most recent add; each renderable's own source is kept in sources
		// and is used when its deferred entry is applied.
		lastSource = source;
		sources.put(r, source);
		// Parented entries are offset by the source position, so x 5 with source x 100 becomes
		// 105.
		if(hasParent){
			x+=source.getX();
			y+=source.getY();
		}
		
		r.setPosition(x, y);
		r.setState(state);
		r.setSource(source);
		r.setStatic(staticRef);
		r.setRelative(hasParent);
		r.refresh();
		list.add(r);
		// Always reports success; nothing here rejects an entry.
		return true;
	}
	
	public final void removeRenderable(Renderable r) {
		int j;
		
		// Overlays are searched first, and only the first matching entry is removed. Lookup uses
		// matches, not identity.
		if(overlays!=null){
			j=indexOf(overlays,r);
			if(j>=0){
				((Renderable)overlays.get(j)).release();
				// The source key is the stored entry, which may be a different object that only
				// matches r.
				sources.remove(overlays.get(j));
				overlays.remove(j);
				return;
			}
		}
		
		if(regular!=null){
			j=indexOf(regular,r);
			if(j>=0){
				((Renderable)regular.get(j)).release();
				sources.remove(regular.get(j));
				regular.remove(j);
			}
				
		}
	}
	
	
	
	public final void drawOverlays(Canvas c){
		drawList(overlays, c);
	}
	
	public final void drawRegular(Canvas c){
		drawList(regular, c);
	}
	
	private void drawList(List list,Canvas c){
		if(list==null)return;
		final int count;
		
		// Size is read once, so entries added while drawing are not visited in this pass.
		count = list.size();				
		for(int i=0;i<count;i++){			
			
			Renderable  r = (Renderable) list.get(i);						
			
			if(r.isAttached()){
				if(r.isDirty())
					r.refresh();
				
				if(r.getTarget()!=null)
					addDeferred(r);
			}
			
			// Detached entries are still drawn; they only skip the refresh and deferral.
			r.draw(c);
		}
		
		// entries with a target are applied to it once the whole list has been drawn
		if(deferred!=null){
			
			for(Iterator j=deferred.iterator();j.hasNext();){
				final Renderable d = (Renderable) j.next();
				d.getTarget().render((Sprite) sources.get(d),d);
			}
			// Cleared rather than nulled, so the list is reused on the next draw.
			deferred.clear();
		}
	}
	
	
	
	@Override
	public final void release(){
		deferred=null;
		disposeList(overlays);
		disposeList(regular);
		sources.clear();
		overlays = null;
		regular = null;
		
	}
	
	
	private static void disposeList(List list){
		if(list==null)return;
		
		for(Iterator i = list.iterator() ;i.hasNext();){
			Renderable r;
			r = (Renderable) i.next();
			if(r!=null)r.release();
		}
		list.clear();
		
	}
	
	private void addDeferred(Renderable r){
		if(deferred==null)
			deferred=new ArrayList();
		deferred.add(r);                               	
	}
	
	private static int indexOf(List list,Renderable r){
		int size,i;
		size = list.size();
		for(i=0;i<size;i++)
			if(((Renderable)list.get(i)).matches(r))return i;
		return -1;
	}
	
	private List overlays;
	private List regular;
	
	
	
	private List deferred;
	/**
	 * Identity keys keep separate sources for distinct renderables that match each other.
	 */
	private final Map sources = new IdentityHashMap();
	protected Sprite lastSource;
	
}
