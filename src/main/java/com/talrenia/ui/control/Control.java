/*
 * Provides the base for UI controls: each one holds its bounds, colors, text, an optional child
 * list and a listener table keyed by private sentinel objects. Drawing starts in paint(), which
 * translates the canvas, works out a local clip and fires the paint event. Every drawing job
 * registers a handler on that event: the base handlers, shapes, animations, timers, path moves and
 * sprites. paint() then recurses into visible children, draws bound renderables and advances one
 * queued scale effect and one queued alpha effect. Touch handling walks down the tree, records the
 * claiming control per pointer id in a shared Hashtable, and later move and release calls look it
 * up there.
 */
package com.talrenia.ui.control;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.engine.action.Action;
import com.talrenia.hedgehog.engine.action.ActionFrame;
import com.talrenia.hedgehog.engine.action.ActionSet;
import com.talrenia.hedgehog.data.motion.FrameSet;
import com.talrenia.hedgehog.module.particle.ParticleManager;
import com.talrenia.hedgehog.anim.TextRenderer;
import com.talrenia.hedgehog.anim.ItemIndex;
import com.talrenia.hedgehog.ui.widget.UiManager;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.canvas.ui.NativeView;
import com.talrenia.sheep.canvas.GdxFont;
import com.talrenia.core.graphics.Font;
import com.talrenia.sheep.canvas.VibrationHelper;
import com.talrenia.ui.common.geom.Location;
import com.talrenia.ui.common.geom.Shape;
import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.core.graphics.node.RenderState;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.Sprite;
import com.talrenia.hedgehog.scene.render.RenderQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Control extends Widget implements Cloneable, Sprite {

	/**
	 * Each EVENT_n is a distinct identity object used only as a key into the table from
	 * listeners(); the add, remove and raise methods below pair with these keys, and EVENT_27 and
	 * EVENT_29 are also visible to the package.
	 */
	private static final Object EVENT_0 = new Object();

	private static final Object EVENT_1 = new Object();

	private static final Object EVENT_2 = new Object();

	private static final Object EVENT_3 = new Object();

	private static final Object EVENT_4 = new Object();

	private static final Object EVENT_5 = new Object();

	private static final Object EVENT_6 = new Object();

	private static final Object EVENT_7 = new Object();

	private static final Object EVENT_8 = new Object();

	private static final Object EVENT_9 = new Object();

	private static final Object EVENT_10 = new Object();

	private static final Object EVENT_11 = new Object();

	private static final Object EVENT_12 = new Object();

	private static final Object EVENT_13 = new Object();

	private static final Object EVENT_14 = new Object();

	private static final Object EVENT_15 = new Object();

	private static final Object EVENT_16 = new Object();

	private static final Object EVENT_17 = new Object();

	private static final Object EVENT_18 = new Object();

	private static final Object EVENT_19 = new Object();

	private static final Object EVENT_20 = new Object();

	private static final Object EVENT_21 = new Object();

	private static final Object EVENT_22 = new Object();

	private static final Object EVENT_23 = new Object();

	private static final Object EVENT_24 = new Object();

	private static final Object EVENT_25 = new Object();

	private static final Object EVENT_26 = new Object();

	static final Object EVENT_27 = new Object();

	private static final Object EVENT_28 = new Object();

	static final Object EVENT_29 = new Object();

	private static final Object EVENT_30 = new Object();

	/**
	 * Touch-down position of the last press claimed by this control, in its local coordinates;
	 * dispatchTouchMove adds the drag offset to it.
	 */
	private int pressX;

	/**
	 * Queue of MoveEffect entries; paint advances only the head and sets the field back to null
	 * once the queue is empty.
	 */
	List moveEffects;

	/**
	 * Reset to 0 by moveTo and playSprite just before they register their paint handlers.
	 */
	int pathStep;

	/**
	 * Once createWebViewClient sets this, every position or size change made through applyLeft,
	 * applyTop, applyWidth, applyHeight or restoreBounds is copied to it in screen coordinates.
	 */
	NativeView nativeView;

	/**
	 * Form reference set by reparentTo on this control and its whole subtree; addControl passes it
	 * on to each newly added child.
	 */
	private Control parentFormRef;

	private int pressY;

	/**
	 * Positions computed by moveTo, one per step; releasePath clears each entry and then the
	 * array.
	 */
	Location[] pathPoints;

	Object tag;

	/**
	 * Text segments taken from color tags by setText; entry i is drawn in colorValues[i].
	 */
	private String[] colorTexts;

	/**
	 * Distance from this control's bottom edge to its parent's bottom edge. It is recomputed
	 * whenever top, height or the parent changes, and anchors use it to keep the control pinned to
	 * the bottom.
	 */
	private int bottomGap;

	/**
	 * Container this control is laid out in; the gaps, the anchored positions and the screen and
	 * form offsets are all measured against it.
	 */
	private Control parent;

	/**
	 * Non-null while a sprite plays; playSprite returns early until stopSprite or
	 * clearSpriteHandler clears it.
	 */
	Handler spriteHandler;

	/**
	 * With color tags this holds all segments joined without tags, and paintText measures its
	 * width; without tags it holds the text itself.
	 */
	private String plainText;

	/**
	 * Selects the release behaviour: 0 and 2 fire a release only when it lands inside the control,
	 * 1 always fires, and 2 also fires a release as soon as a drag leaves the client-sized
	 * rectangle.
	 */
	private byte hitMode;

	/**
	 * When positive, it is passed to VibrationHelper.vibrate after a press whose event listeners
	 * return true.
	 */
	private short clickSound;

	List frameWatchers;

	/**
	 * Controls detached by removeControl; they are kept here and released only when this control's
	 * resources are released.
	 */
	List removedControls;

	private boolean checked;

	/**
	 * Distance from this control's right edge to its parent's right edge, kept up to date like
	 * bottomGap.
	 */
	private int rightGap;

	TextRenderer imageText;

	/**
	 * One of the alignment values handled in paintText; any other value leaves the text at the
	 * client origin with align code 0.
	 */
	private short textAlign;

	/**
	 * Index the control was given in its parent's child list when it was added.
	 */
	private short layer;

	/**
	 * Queue of AlphaEffect fades, advanced one step per paint call in the same way as moveEffects.
	 */
	List actions;

	private int[] colorValues;

	/**
	 * Created once by getLocation and then updated in place on each call.
	 */
	Location location;

	/**
	 * When true, hit tests and release checks use clientRect instead of the full bounds.
	 */
	private boolean responseClientRect;

	/**
	 * Mode 1 suppresses every press, move and release event, whatever the enabled flag says.
	 */
	private byte enabledMode;

	/**
	 * Current PathMoveTask from moveTo; a new moveTo or stopMove unregisters it first.
	 */
	private Handler moveHandler;
	private RenderQueue renderQueue;

	/**
	 * TimerState per callback, created lazily by addTimer.
	 */
	HashMap timers;

	/**
	 * Shapes drawn by drawShapes through shapeHandler; created on the first addShape.
	 */
	List shapes;

	private String label;

	private int anchor;

	private boolean draggable;

	/**
	 * Reused pointer state for this control; touch move and release write into it instead of
	 * allocating.
	 */
	MouseInfo hitPoint = new MouseInfo();

	/**
	 * Paint event object reused for every paint call and passed on to the children as well.
	 */
	PaintEvent paintState = new PaintEvent();

	LayoutChange layoutState = new LayoutChange();

	/**
	 * A value of -1 means no baseline yet. The first applyLeft call records its value here, while
	 * setLeft resets it to -1 so that an explicit move becomes the new baseline for scaling.
	 */
	private int originalLeft = -1;

	private int originalTop = -1;

	private int originalWidth = -1;

	private int originalHeight = -1;

	/**
	 * Stored and copied by copyFrom; -1 until set.
	 */
	private int tabIndex = -1;

	private int tabStop = -1;

	boolean flipX = false;

	/**
	 * Shader index applied around this control's own painting; -1 means none is set.
	 */
	private int shader = -1;

	/**
	 * Registered on the paint event by the first addShape, not at construction time.
	 */
	private Handler shapeHandler = new ShapeHandler(this);

	String text = "";

	/**
	 * Scale factors derived from percentages: setScale(150, 50) gives 1.5 and 0.5.
	 */
	float scaleX = 1f;

	float scaleY = 1f;

	/**
	 * Passed to the canvas before this control's paint event and reset to 255 after it.
	 */
	private int alpha = 255;

	private int backColor = -1;

	private int borderColor = -16777216;

	private int foreColor = -16777216;

	private int foreBorderColor = 0;

	private byte fontSize = 12;

	private byte fontStyle = 0;

	private boolean paintable = true;

	private boolean enabled = true;

	/**
	 * Cleared by releaseResources; release() acts only while this is set, and dispatchTouchMove
	 * ignores controls where it is false.
	 */
	boolean created = true;

	private boolean visible = true;

	/**
	 * Lets the control claim touches from any pointer id; without it only pointer 0 is accepted.
	 */
	private boolean noHitTest = false;

	/**
	 * When set, paintText draws through imageText instead of the canvas font; setText(String)
	 * clears it.
	 */
	private boolean imageTextMode = false;

	/**
	 * Scratch rectangle rewritten by getScreenRect, getFormRect and paint. Callers receive this
	 * shared instance, so its contents are only valid until the next such call.
	 */
	StatBlock screenRect = new StatBlock();

	/**
	 * Client area in local coordinates with the current scale applied; it is derived from
	 * savedClientRect each time applyAnchor runs.
	 */
	StatBlock clientRect = new StatBlock();

	/**
	 * Unscaled client-area baseline captured by saveClientRect, so that repeated scaling does not
	 * compound.
	 */
	StatBlock savedClientRect = new StatBlock();

	/**
	 * Created only if isContainer() returns true during construction; it stays null otherwise.
	 */
	List children;

	/**
	 * painters and actionPainters map each painter or Action to its AnimationPlayer;
	 * painterEffects and actionEffects map the same keys to the paint handler that drives the
	 * player.
	 */
	HashMap painters;
	HashMap painterEffects;
	HashMap actionPainters;
	HashMap actionEffects;

	private ActionCallback baseClickHandler;

	private Handler basePaintHandler;

	private int left;

	private int top;

	private int width;

	private int height;

	/**
	 * 绘制控件上添加的全部形状，由形状绘制处理器调用。
	 */
	static void drawShapes(Control control, PaintEvent event) {
		// Type 0 draws a line using the stroke width, type 1 outlines a rectangle and type 2 fills
		// one; any other type is skipped. For rectangles, x1 and y1 carry the width and height, as
		// addRectangle passes them.
		if (control.shapes != null) {
			Canvas canvas = event.getGraphics();
			for (Shape shape : (List<Shape>) control.shapes) {
				canvas.setColor(shape.color);
				switch (shape.type) {
				case 0:
					canvas.drawLine(shape.x0, shape.y0, shape.x1, shape.y1, shape.strokeWidth);
					continue;
				case 1:
					canvas.drawRect(shape.x0, shape.y0, shape.x1, shape.y1);
					continue;
				case 2:
					canvas.fillRect(shape.x0, shape.y0, shape.x1, shape.y1);
					continue;
				default:
					continue;
				}
			}
		}
	}

	/**
	 * 释放控件持有的全部资源及子控件。
	 */
	static void releaseResources(Control control) {
		// Tears the control down field by field. Every reference is nulled afterwards, so the
		// control cannot be painted or laid out again.
		control.tag = null;
		control.text = null;
		if (control.imageText != null) {
			control.imageText.release();
			control.imageText = null;
		}
		control.created = false;
		control.location = null;
		control.screenRect = null;
		control.clientRect = null;
		control.savedClientRect = null;
		// The paint event is released before it is dropped because paint() passes it to children
		// and handlers.
		control.paintState.release();
		control.paintState = null;
		control.layoutState = null;
		if (control.shapes != null) {
			control.shapes.clear();
			control.shapes = null;
		}
		// These four maps are built by the constructor and are not null-checked here; they are
		// null only after this method has already run once.
		control.painterEffects.clear();
		control.painterEffects = null;
		control.actionEffects.clear();
		control.actionEffects = null;
		// Each animation player is released before its map is emptied, so no player is dropped
		// while still active.
		for (Map.Entry entry : (Set<Map.Entry>) control.painters.entrySet()) {
			((AnimationPlayer) entry.getValue()).release();
		}
		control.painters.clear();
		control.painters = null;
		for (Map.Entry entry : (Set<Map.Entry>) control.actionPainters.entrySet()) {
			((AnimationPlayer) entry.getValue()).release();
		}
		control.actionPainters.clear();
		control.actionPainters = null;
		if (control.timers != null) {
			for (Map.Entry entry : (Set<Map.Entry>) control.timers.entrySet()) {
				((TimerState) entry.getValue()).release();
			}
			control.timers.clear();
			control.timers = null;
		}
		if (control.moveEffects != null) {
			for (MoveEffect effect : (List<MoveEffect>) control.moveEffects) {
				if (effect != null) {
					effect.release();
				}
			}
			control.moveEffects.clear();
			control.moveEffects = null;
		}
		if (control.actions != null) {
			for (AlphaEffect effect : (List<AlphaEffect>) control.actions) {
				if (effect != null) {
					effect.release();
				}
			}
			control.actions.clear();
			control.actions = null;
		}
		if (control.frameWatchers != null) {
			for (FrameFlagWatcher watcher : (List<FrameFlagWatcher>) control.frameWatchers) {
				if (watcher != null) {
					watcher.release();
				}
			}
			control.frameWatchers.clear();
			control.frameWatchers = null;
		}
		if (control.children != null) {
			// Children are released through release(), which calls super.release() only for a
			// child that is still created.
			for (int i = 0; i < control.children.size(); i++) {
				((Control) control.children.get(i)).release();
			}
			control.children.clear();
			control.children = null;
		}
		control.hitPoint = null;
		control.releasePath();
		if (control.removedControls != null) {
			// Controls detached by removeControl were never released at removal time; they are
			// released here.
			for (Control removed : (List<Control>) control.removedControls) {
				removed.release();
			}
			control.removedControls.clear();
			control.removedControls = null;
		}
		// The native view is destroyed but the field keeps its reference.
		if (control.nativeView != null) {
			control.nativeView.destroy();
		}
	}

	/**
	 * Static access to the private releasePath for code in the same package.
	 */
	static void releasePathPoints(Control control) {
		control.releasePath();
	}

	/**
	 * Clears the running sprite handler so that playSprite may start again; it always returns
	 * null.
	 */
	static Handler clearSpriteHandler(Control control) {
		control.spriteHandler = null;
		return null;
	}

	protected Control() {
		// isContainer() is called before subclass field initializers run, so an override must not
		// rely on its own instance fields.
		if (isContainer()) {
			children = new ArrayList();
		}
		painters = new HashMap();
		painterEffects = new HashMap();
		actionPainters = new HashMap();
		actionEffects = new HashMap();
		// The base click handler and the base paint handler are both registered on the paint event
		// (EVENT_1); removeBasePaintEvent can later drop the paint one.
		this.baseClickHandler = new BaseClickHandler(this);
		addEvent1(this.baseClickHandler);
		this.basePaintHandler = new BasePaintHandler(this);
		addEvent1(this.basePaintHandler);
	}

	protected Control(int width, int height) {
		this();
		// Bounds are assigned directly, without the apply methods, so the original bounds stay at
		// -1 and no events fire.
		this.left = 0;
		this.top = 0;
		this.width = width;
		this.height = height;
	}

	@Override
	public void release() {
		// Only a control still marked created is released, which makes repeated calls harmless;
		// the render queue is released after the superclass.
		if (this.created) {
			super.release();
			if (this.renderQueue != null) {
				this.renderQueue.release();
				this.renderQueue = null;
			}
		}
	}

	private void releasePath() {
		// Each point is nulled before the array is dropped.
		if (this.pathPoints != null) {
			for (int i = 0; i < this.pathPoints.length; i++) {
				this.pathPoints[i] = null;
			}
			this.pathPoints = null;
		}
	}

	protected void paintSelf(PaintEvent event) {
		// Background first, then text on top of it.
		Canvas g = event.getGraphics();
		paintBackground(g);
		paintText(g);
	}

	protected final void paintBackground(Canvas g) {
		// Fills, then outlines, the full bounds at local 0,0, since paint has already translated
		// the canvas to this control's origin.
		g.setColor(this.backColor);
		g.fillRect(0, 0, this.width, this.height);
		g.setColor(this.borderColor);
		g.drawRect(0, 0, this.width, this.height);
	}

	protected final void paintText(Canvas g) {
		if (this.text != null && !this.text.equals("")) {
			int textWidth = 0;
			// The font comes from a shared index, and its size and scale are set again on every
			// call, so all controls can share one Font instance.
			Font font = GdxFont.getByIndex(this.fontStyle);
			g.setFont(font);
			font.setSize(this.fontSize);
			font.setScale(this.scaleX, this.scaleY);

			// The anchor point starts at the client area's top-left corner; each case moves it to
			// the matching edge or center and chooses an align code. For example, textAlign 32
			// with clientRect (10,4,100,20) gives x=60 and y=14.
			int x = this.clientRect.x;
			int y = this.clientRect.y;
			int align = 0;
			switch (this.textAlign) {
			case 1:
				y += 0;
				align = 20;
				break;
			case 2:
				x += this.clientRect.width >> 1;
				y += 0;
				align = 17;
				break;
			case 4:
				x += this.clientRect.width;
				y += 0;
				align = 24;
				break;
			case 16:
				x += 0;
				y += this.clientRect.height >> 1;
				align = 6;
				break;
			case 32:
				x += this.clientRect.width >> 1;
				y += this.clientRect.height >> 1;
				align = 3;
				break;
			case 64:
				x += this.clientRect.width;
				y += this.clientRect.height >> 1;
				align = 10;
				break;
			case 256:
				x += 0;
				y += this.clientRect.height;
				align = 36;
				break;
			case 512:
				x += this.clientRect.width >> 1;
				y += this.clientRect.height;
				align = 33;
				break;
			case 1024:
				x += this.clientRect.width;
				y += this.clientRect.height;
				align = 40;
				break;
			// Values 2048, 4096 and 8192 take their own path in plain-text mode and return. In
			// image-text mode they fall through to the imageText draw with align 0 at the client
			// origin.
			case 2048:
			case 4096:
			case 8192:
				if (!this.imageTextMode) {
					if (this.colorTexts != null) {

						// Lays out colored segments one character at a time, wrapping at the
						// client area's right edge. x and y carry over from one segment to the
						// next, so segments flow as one run of text.
						for (int i = 0; i < this.colorTexts.length; i++) {
							g.setColor(this.colorValues[i]);

							String ch1 = null, ch2 = null;

							int num = 0;
							for (int j = 0; j < this.colorTexts[i].length(); j++) {
								// ch1 is the current character and ch2 a one-character lookahead;
								// after a normal character ch2 becomes the next ch1, so each
								// character is read once.
								if (ch1 == null) {
									ch1 = this.colorTexts[i].substring(j, j + 1);
								}

								if (ch2 == null) {
									if (j < this.colorTexts[i].length() - 1) {
										ch2 = this.colorTexts[i].substring(j + 1, j + 2);
									}
								}

								// A backslash followed by n (which setText writes in place of real
								// newlines when color tags are present) starts a new line; j++
								// plus the loop increment skip both characters.
								if (ch1.equals("\\") && "n".equals(ch2)) {
									y += font.getLineHeight();
									x = this.clientRect.x;
									j++;
									ch1 = ch2 = null;
								} else {
									num = font.measureWidth(ch1);
									x += num;
									// Wrap check: with right edge 100, x=95 and a character 8
									// wide, x becomes 103, so y moves down one line and x becomes
									// clientRect.x+8, and the character is drawn at clientRect.x.
									if (x > this.clientRect.getRight()) {
										y += font.getLineHeight();
										x = this.clientRect.x + num;
									}
									g.drawTextAt(ch1, x - num, y, num, 0);
									ch1 = ch2;
									ch2 = null;
								}
							}
						}
						return;
					}
					// The outline is made by drawing the text four times, one pixel off in each
					// direction, in foreBorderColor, then once in foreColor on top.
					g.setColor(this.foreBorderColor);
					g.drawTextOutline(this.text, x - 1, y, this.clientRect.width, this.clientRect.height, this.textAlign);
					g.drawTextOutline(this.text, x + 1, y, this.clientRect.width, this.clientRect.height, this.textAlign);
					g.drawTextOutline(this.text, x, y - 1, this.clientRect.width, this.clientRect.height, this.textAlign);
					g.drawTextOutline(this.text, x, y + 1, this.clientRect.width, this.clientRect.height, this.textAlign);
					g.setColor(this.foreColor);
					g.drawTextOutline(this.text, x, y, this.clientRect.width, this.clientRect.height, this.textAlign);
					return;
				}
			}
			if (!this.imageTextMode) {
				if (this.colorTexts != null) {
					// textWidth is the width of all segments joined together, and it is passed
					// with every segment; x advances by each segment's own measured width.
					textWidth = font.measureWidth(this.plainText);
					for (int i = 0; i < this.colorTexts.length; i++) {
						g.setColor(this.colorValues[i]);
						g.drawTextAt(this.colorTexts[i], x, y, textWidth, align);
						x += font.measureWidth(this.colorTexts[i]);
					}
				} else {
					g.drawOutlinedText(this.text, x, y, align, this.foreBorderColor, this.foreColor);
				}
			} else {
				// Image text ignores the font and colors, but uses the same anchor point, align
				// code and scale.
				this.imageText.draw(g, x, y, align, false, this.scaleX, this.scaleY);
			}
		}
	}

	public void removeBasePaintEvent() {
		// Drops the base paint handler registered by the constructor, so background and default
		// text drawing stop, presumably through that handler.
		removeEvent1(this.basePaintHandler);
	}

	public void paint(PaintEvent event) {
		Canvas g = event.getGraphics();
		// The event clip is in the parent's coordinates; the code below turns it into a clip in
		// this control's local coordinates.
		StatBlock paintRect = event.getClipRectangle();

		int offX = this.left;
		int offY = this.top;
		g.translate(offX, offY);

		int clipX = g.getClipWidth();
		int clipY = g.getClipHeight();

		int tclipX = clipX - offX;
		int tclipY = clipY - offY;

		// Narrows the canvas clip size by how far the event clip starts past this control's left
		// or top edge.
		if (paintRect.x > 0) {
			int relX = paintRect.x - offX;
			if (relX > 0) {
				clipX -= relX;
			}
		}
		if (paintRect.y > 0) {
			int relY = paintRect.y - offY;
			if (relY > 0) {
				clipY -= relY;
			}
		}

		int startX = tclipX > clipX ? tclipX : clipX;
		int startY = tclipY > clipY ? tclipY : clipY;

		int maxWidth = paintRect.width + tclipX;
		maxWidth = maxWidth > this.width + clipX ? (this.width + clipX) : maxWidth;
		int maxHeight = paintRect.height + tclipY;
		maxHeight = maxHeight > this.height + clipY ? (this.height + clipY) : maxHeight;

		int clipWidth = 0;
		int clipHeight = 0;

		int x = 0;
		int y = 0;

		// When the event clip starts right of 0, the local clip starts at its offset from this
		// control, clamped to 0. Example: paintRect x=50, width=100, left=30, width=80 gives x=20
		// and clipWidth=150-30=120, which exceeds 80 and becomes 80-20=60.
		if (paintRect.x > 0) {
			x = paintRect.x - offX;
			if (x < 0) {
				x = 0;
			}
			clipWidth = paintRect.x + paintRect.width - offX;
			if (clipWidth < 0) {
				clipWidth = 0;
			} else if (clipWidth > this.width) {
				clipWidth = this.width - x;
				if (clipWidth < 0) {
					clipWidth = 0;
				}
			}
		} else {
			// Otherwise, for left at 0 or more, the clip starts at 0 and its width is the smaller
			// of this control's width and the event clip width minus left. Example: a clip 480
			// wide with left=30 and width=80 gives 80.
			x = startX - clipX;
			clipWidth = maxWidth - startX;
		}
		if (paintRect.y > 0) {
			y = paintRect.y - offY;
			if (y < 0) {
				y = 0;
			}
			clipHeight = paintRect.y + paintRect.height - offY;
			if (clipHeight < 0) {
				clipHeight = 0;
			} else if (clipHeight > this.height) {
				clipHeight = this.height - y;
				if (clipHeight < 0) {
					clipHeight = 0;
				}
			}
		} else {
			y = startY - clipY;
			clipHeight = maxHeight - startY;
		}

		// Alpha and shader are set only around this control's own paint event and then reset, so
		// siblings start from alpha 255, no shader and no clip.
		if (this.paintable) {
			g.clipRect(x, y, clipWidth, clipHeight);
			g.setAlpha(this.alpha);
			if (this.shader != -1) {
				g.setShader(this.shader);
			}

			this.paintState.setGraphics(g);
			// Handlers registered through addEvent1 receive this clip in local coordinates.
			this.paintState.setClipRectangle(x, y, clipWidth, clipHeight);
			raise1(this.paintState);
			if (this.shader != -1) {
				g.setShader(-1);
			}
			g.setAlpha(255);
			g.resetClip();
		}

		// Children are painted even when this control's own painting is off; only visible,
		// paintable children whose bounds meet this control's local bounds are drawn.
		if (this.children != null) {
			// screenRect is reset to local bounds here, while each child's getScreenRect gives its
			// bounds in this control's space, so the intersect test compares like with like.
			this.screenRect.x = 0;
			this.screenRect.y = 0;
			this.screenRect.width = this.width;
			this.screenRect.height = this.height;
			StatBlock myRect = this.screenRect;
			for (int i = 0; i < this.children.size(); ++i) {
				Control c = (Control) this.children.get(i);
				if (c.visible) {
					if (c.paintable) {
						if (myRect.intersects(c.getScreenRect())) {
							// Children get this control's paint event and translate further by
							// their own offset, so canvas translations add up down the tree.
							c.paint(this.paintState);
						}
					}
				}
			}
		}

		// Bound renderables are drawn after all children, so they appear on top of them.
		if (this.renderQueue != null) {
			this.renderQueue.drawRegular(g);
		}
		// The translation is undone before the effects below, so later siblings and the parent see
		// the canvas as it was.
		g.translate(-offX, -offY);

		// Advances the head MoveEffect one step per paint call. Its positions are passed to
		// applyScale as percentages, so it animates the scale.
		if (this.moveEffects != null && this.moveEffects.size() > 0) {
			final MoveEffect effect = (MoveEffect) this.moveEffects.get(0);
			// On the final step the end value is applied exactly, the effect is removed, and its
			// completion task is posted to UiManager to run later rather than inside paint.
			if (effect.step == effect.steps) {
				applyScale(effect.endX, effect.endY);

				this.moveEffects.remove(effect);
				if (this.moveEffects.size() == 0) {
					this.moveEffects = null;
				}

				UiManager.getInstance().postRunnable(new MoveEndTask(this, effect));
			} else {
				effect.step++;
				effect.posX += effect.stepX;
				effect.posY += effect.stepY;
				applyScale((int) effect.posX, (int) effect.posY);
			}
		}

		// Advances the head AlphaEffect the same way; the running value is clamped to 0..255
		// before each setAlpha.
		if (this.actions != null && this.actions.size() > 0) {
			final AlphaEffect effect = (AlphaEffect) this.actions.get(0);
			if (effect.step == effect.steps) {
				setAlpha(effect.targetAlpha, effect.recursive);

				this.actions.remove(effect);
				if (this.actions.size() == 0) {
					this.actions = null;
				}

				UiManager.getInstance().postRunnable(new AlphaEndTask(this, effect));
			} else {
				effect.step++;
				effect.currentAlpha += effect.alphaStep;
				if (effect.currentAlpha < 0) {
					effect.currentAlpha = 0;
				} else if (effect.currentAlpha > 255) {
					effect.currentAlpha = 255;
				}
				setAlpha((int) effect.currentAlpha, effect.recursive);
			}
		}
	}

	/**
	 * 应用控件锚点相关的坐标及大小信息。
	 * 
	 * @param width
	 *            缩放后的控件宽度
	 * @param height
	 *            缩放后的控件高度
	 */
	private void applyAnchor(int width, int height) {
		// Each anchor value picks one horizontal rule and one vertical rule. Horizontally the left
		// is either scaled (left*scaleX), centered (left + (this.width - width)/2), or placed so
		// the scaled rightGap stays from the parent's right edge. Vertically the same three rules
		// apply with top, height and bottomGap. Example: left 100, width 200, scaled width 300
		// gives a centered left of 50. The parent-edge cases require a parent.
		switch (this.anchor) {
		case 4097:
			applyLeft((int) (this.left * this.scaleX));
			applyTop((int) (this.top * this.scaleY));
			break;
		case 4112:
			applyLeft(this.left + (this.width - width) / 2);
			applyTop((int) (this.top * this.scaleY));
			break;
		case 4352:
			applyLeft((int) (this.parent.width - width - this.rightGap * this.scaleX));
			applyTop((int) (this.top * this.scaleY));
			break;
		case 65537:
			applyLeft((int) (this.left * this.scaleX));
			applyTop(this.top + (this.height - height) / 2);
			break;
		case 65552:
			applyLeft(this.left + (this.width - width) / 2);
			applyTop(this.top + (this.height - height) / 2);
			break;
		case 65792:
			applyLeft((int) (this.parent.width - width - this.rightGap * this.scaleX));
			applyTop(this.top + (this.height - height) / 2);
			break;
		case 1048577:
			applyLeft((int) (this.left * this.scaleX));
			applyTop((int) (this.parent.height - height - this.bottomGap * this.scaleY));
			break;
		case 1048592:
			applyLeft(this.left + (this.width - width) / 2);
			applyTop((int) (this.parent.height - height - this.bottomGap * this.scaleY));
			break;
		case 1048832:
			applyLeft((int) (this.parent.width - width - this.rightGap * this.scaleX));
			applyTop((int) (this.parent.height - height - this.bottomGap * this.scaleY));
			break;
		// Unknown anchors leave the position untouched and only resize.
		default:
			break;
		}
		// Size is applied after position, so applyWidth and applyHeight recompute the gaps using
		// the final position.
		applyWidth(width);
		applyHeight(height);
		// The client area is rebuilt from the unscaled snapshot on every call, so scaling twice
		// does not compound.
		this.clientRect.x = (int) (this.savedClientRect.x * this.scaleX);
		this.clientRect.y = (int) (this.savedClientRect.y * this.scaleY);
		this.clientRect.width = (int) (this.savedClientRect.width * this.scaleX);
		this.clientRect.height = (int) (this.savedClientRect.height * this.scaleY);
	}

	public void setScale(final int sx, final int sy) {
		// Percent arguments: 150 becomes 1.5; the new size is computed from the original size, not
		// the current one.
		this.scaleX = sx / 100f;
		this.scaleY = sy / 100f;

		int w = (int) (this.originalWidth * this.scaleX);
		int h = (int) (this.originalHeight * this.scaleY);

		// The position and size recorded before the first scaling come back first, so the anchor
		// rules start from unscaled bounds.
		if (this.originalLeft != -1) {
			this.left = this.originalLeft;
		}
		if (this.originalTop != -1) {
			this.top = this.originalTop;
		}
		if (this.originalWidth != -1) {
			this.width = this.originalWidth;
		}
		if (this.originalHeight != -1) {
			this.height = this.originalHeight;
		}

		// Gaps are measured against the parent's current size; children are scaled after this
		// control has its new size, so their gaps are measured against the scaled parent.
		if (this.parent != null) {
			this.rightGap = this.parent.width - this.left - this.width;
			this.bottomGap = this.parent.height - this.top - this.height;
		}

		applyAnchor(w, h);

		if (this.children != null) {
			for (Control child : (List<Control>) this.children) {
				child.setScale(sx, sy);
			}
		}
	}

	private void applyScale(final int sx, final int sy) {
		// Unlike setScale, originals are copied back without any check for -1, and gaps use the
		// parent's original size; the move effects in paint and addMoveEffect use this path.
		restoreBounds();

		this.scaleX = sx / 100f;
		this.scaleY = sy / 100f;

		applyAnchor((int) (this.width * this.scaleX), (int) (this.height * this.scaleY));

		if (this.children != null) {
			for (Control child : (List<Control>) this.children) {
				child.applyScale(sx, sy);
			}
		}
	}

	/**
	 * Runs after this control's width or height changes. Each child is stretched or moved by its
	 * anchor so that its stored right and bottom gaps stay the same. Example: width 300, child
	 * left 10, rightGap 20, anchor 4112 gives a child width of 270. Each child's apply call then
	 * recomputes its own gaps and lays out its own children.
	 */
	private void relayoutChildren() {
		if (this.children != null) {
			for (Control child : (List<Control>) this.children) {
				switch (child.anchor) {
				case 4112:
					child.applyWidth(this.width - child.rightGap - child.left);
					break;
				case 4352:
					child.applyLeft(this.width - child.rightGap - child.width);
					break;
				case 65537:
					child.applyHeight(this.height - child.bottomGap - child.top);
					break;
				case 65552:
					child.applyWidth(this.width - child.rightGap - child.left);
					child.applyHeight(this.height - child.bottomGap - child.top);
					break;
				case 65792:
					child.applyLeft(this.width - child.rightGap - child.width);
					child.applyHeight(this.height - child.bottomGap - child.top);
					break;
				case 1048577:
					child.applyTop(this.height - child.bottomGap - child.height);
					break;
				case 1048592:
					child.applyWidth(this.width - child.rightGap - child.left);
					child.applyTop(this.height - child.bottomGap - child.height);
					break;
				case 1048832:
					child.applyLeft(this.width - child.rightGap - child.width);
					child.applyTop(this.height - child.bottomGap - child.height);
					break;
				default:
					break;
				}
			}
		}
	}

	public final float getScaleX() {
		return this.scaleX;
	}

	public final float getScaleY() {
		return this.scaleY;
	}

	/**
	 * Empty hook called after visual changes and by children when their bounds move; subclasses
	 * override it to redraw.
	 */
	public void refresh() {

	}

	private void refreshParent() {
		if (this.parent != null) {
			this.parent.refresh();
		}
	}

	public void setShader(int index) {
		this.shader = index;
	}

	public void setShader(int index, boolean recursive) {
		setShader(index);
		// Recursion requires a non-null child list whenever isContainer() is true.
		if (recursive && isContainer()) {
			for (Control child : (List<Control>) this.children) {
				child.setShader(index, recursive);
			}
		}
	}

	/**
	 * Coordinates are in the parent's space; in client-rect mode they are shifted into local space
	 * before testing.
	 */
	private boolean hitTest(int screenX, int screenY) {
		return this.responseClientRect ? this.clientRect.contains(screenX - this.left, screenY - this.top)
				: getScreenRect().contains(screenX, screenY);
	}

	/**
	 * Returns a live object: either clientRect itself or the shared screenRect moved to local 0,0,
	 * so callers must not keep or modify it.
	 */
	public final StatBlock getHitRectangle() {
		StatBlock rect = null;
		if (this.responseClientRect) {
			rect = this.clientRect;
		} else {
			rect = getScreenRect();
			rect.x -= this.left;
			rect.y -= this.top;
		}
		return rect;
	}

	/**
	 * On entry info is in this control's local coordinates. Children are tried from last to first,
	 * so the most recently added one, drawn on top, wins. Each child gets info converted to its
	 * own local space. A child that does not claim the touch puts info back into this control's
	 * space before returning false.
	 */
	protected boolean dispatchTouchDown(MouseInfo info, int id, Hashtable touches) {
		boolean handled = false;
		int localX, localY = 0;
		if (this.children != null && this.children.size() > 0 && this.visible) {
			Control child;
			for (int i = this.children.size() - 1; i >= 0; i--) {
				child = (Control) this.children.get(i);
				if (child.visible && child.hitTest(info.getX(), info.getY())) {
					info.setPosition(info.getX() - child.left, info.getY() - child.top);
					handled = child.dispatchTouchDown(info, id, touches);
					if (handled) {
						return true;
					}
				}
			}
		}

		localX = info.getX() + this.left;
		localY = info.getY() + this.top;

		// A control claims the touch only for pointer 0 unless noHitTest is set. The claim is
		// recorded even when enabledMode suppresses the press events.
		if (!handled && (this.noHitTest || id == 0) && hitTest(localX, localY)) {
			if (this.enabledMode != 1) {
				if (this.enabled) {
					// Enabled controls fire EVENT_18 and disabled ones EVENT_21; the vibration
					// happens only if the listeners return true.
					if (fireEvent(EVENT_18, info) && this.clickSound > 0) {
						VibrationHelper.vibrate(this.clickSound);
					}
				} else {
					if (fireEvent(EVENT_21, info) && this.clickSound > 0) {
						VibrationHelper.vibrate(this.clickSound);
					}
				}
			}
			this.pressX = info.getX();
			this.pressY = info.getY();
			this.hitPoint.setPosition(this.pressX, this.pressY);
			// The Hashtable maps the pointer id, autoboxed, to the claiming control;
			// dispatchTouchMove and dispatchTouchUp find the target there.
			touches.put(id, this);
			handled = true;
		} else {
			// Not claimed: info is moved into the parent's space so the caller sees it unchanged.
			info.setPosition(localX, localY);
		}
		return handled;
	}

	protected final boolean dispatchTouchUp(MouseInfo info, int id, Hashtable touches) {
		Control x = (Control) touches.get(id);
		// The entry is removed before any event fires; Integer.valueOf matches the autoboxed key
		// stored by dispatchTouchDown.
		touches.remove(Integer.valueOf(id));
		if (x != null) {
			MouseInfo testInfo = x.hitPoint;
			if (testInfo == null) {
				testInfo = new MouseInfo();
			}
			// info is in form coordinates here; getFormRect overwrites the shared screenRect with
			// the form-relative bounds of the control that owns the pointer.
			StatBlock rect = x.getFormRect();
			testInfo.setPosition(info.getX() - rect.x, info.getY() - rect.y, 1);
			switch (x.hitMode) {
			case 0:
			case 2:
				// In client-rect mode the test rectangle takes the client area's size and is
				// shifted by its offset.
				if (x.responseClientRect) {
					rect.x -= x.clientRect.x;
					rect.y -= x.clientRect.y;
					rect.width = x.clientRect.width;
					rect.height = x.clientRect.height;
				}
				if (rect.contains(info.getX(), info.getY())) {
					x.raise17(testInfo);
				}
				x.onAnimationEnd();
				return true;
			case 1:
				x.raise17(testInfo);
				x.onAnimationEnd();
				return true;
			// Any other hit mode consumes nothing and skips onAnimationEnd.
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Hook run after every release event path in dispatchTouchUp and when hit mode 2 leaves the
	 * area during a drag.
	 */
	protected void onAnimationEnd() {
	}

	protected boolean dispatchTouchMove(MouseInfo info, int id, int dragX, int dragY, int offsetX,
			int offsetY, Hashtable touches) {
		Control x = (Control) touches.get(id);
		if (x != null && x.created) {
			// The stored press point plus the drag distance gives the current position in the
			// owner's local space.
			x.hitPoint.setBounds(x.pressX + dragX, x.pressY + dragY, offsetX, offsetY);
			// Hit mode 2 fires the release event once the pointer leaves the client-sized
			// rectangle, but the pointer stays registered in touches.
			if (x.hitMode == 2) {
				StatBlock rect = x.getFormRect();
				rect.x -= x.clientRect.x;
				rect.y -= x.clientRect.y;
				rect.width = x.clientRect.width;
				rect.height = x.clientRect.height;
				x.hitPoint.setPosition(info.getX(), info.getY(), 1);
				if (!rect.contains(x.hitPoint.getX(), x.hitPoint.getY())) {
					x.raise17(x.hitPoint);
					x.onAnimationEnd();
				}
			} else {
				MouseInfo testInfo = x.hitPoint;
				if (x.enabledMode != 1) {
					if (x.enabled) {
						// Other modes report the drag as EVENT_19 when enabled or EVENT_22 when
						// disabled, unless enabledMode is 1.
						x.fireEvent(EVENT_19, testInfo);
					} else {
						x.fireEvent(EVENT_22, testInfo);
					}
				}
			}
			return true;
		}
		return false;
	}

	public void addControl(Control control) {
		if (isContainer()) {
			// The layer is the index the control is appended at.
			control.layer = (short) this.children.size();
			this.children.add(control);
			control.setParent(this);
		} else {
			// A control that is not a container adds to its own parent instead, which must exist,
			// while EVENT_25 is still raised on this control.
			Control pCtrl = this.parent;
			control.layer = (short) pCtrl.children.size();
			pCtrl.children.add(control);
			control.setParent(pCtrl);
		}
		// A child joining a control that belongs to a form is registered with that form, along
		// with all of its own children.
		if (this.parentFormRef != null) {
			control.reparentTo(this.parentFormRef);
		}
		this.layoutState.record(control);
		raise25(this.layoutState);
	}

	public void addControl(int layer, Control control) {
		if (isContainer()) {
			// The control is inserted at the given index; a control that is not a container
			// ignores the index and appends to its parent.
			control.layer = (short) layer;
			this.children.add(layer, control);
			control.setParent(this);
		} else {
			Control pCtrl = this.parent;
			control.layer = (short) pCtrl.children.size();
			pCtrl.children.add(control);
			control.setParent(pCtrl);
		}
		if (this.parentFormRef != null) {
			control.reparentTo(this.parentFormRef);
		}
		this.layoutState.record(control);
		raise25(this.layoutState);
	}

	public void removeControl(Control control) {
		// The removed control is not released here; it is kept in removedControls until this
		// control's resources are released, and its parent field is left as it was.
		this.children.remove(control);
		this.layoutState.record(control);
		fireEvent(EVENT_26, this.layoutState);
		if (this.removedControls == null) {
			this.removedControls = new ArrayList();
		}
		this.removedControls.add(control);
	}

	public void removeControl(int layer) {
		removeControl((Control) this.children.get(layer));
	}

	/**
	 * 删除本Control的全部子Control。
	 */
	public final void removeAllControls() {
		// Walks backwards so the remaining indices stay valid while entries are removed.
		for (int i = this.children.size() - 1; i >= 0; --i) {
			removeControl((Control) this.children.get(i));
		}
	}

	public final boolean hasControl(Control control) {
		return this.children.contains(control);
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String label() {
		// Falls back to the superclass toString when no label is set.
		return this.label != null ? this.label : super.toString();
	}

	/**
	 * 获取控件在父控件中的左边距。
	 * 
	 * @return 控件在父控件中的左边距
	 */
	public int getLeft() {
		return this.left;
	}

	protected final void applyLeft(int left) {
		// The first value ever applied becomes the baseline that setScale and applyScale restore.
		if (this.originalLeft == -1) {
			this.originalLeft = left;
		}
		// Nothing fires if the value is unchanged. Otherwise the right gap, the native view and
		// the parent are updated, and raise9 fires EVENT_8 and then EVENT_9.
		if (this.left != left) {
			this.left = left;
			if (this.parent != null) {
				this.rightGap = this.parent.width - this.left - this.width;
			}
			if (this.nativeView != null) {
				this.nativeView.setX(getLeftToScreen());
			}
			refreshParent();
			raise9(EventArgs.EMPTY);
		}
	}

	/**
	 * 设置控件在父控件中的左边距。
	 * 
	 * @param left
	 *            新的控件在父控件中的左边距
	 */
	public void setLeft(int left) {
		// Clearing the baseline first makes this explicit position the new unscaled origin.
		this.originalLeft = -1;
		applyLeft(left);
	}

	public void addLeft(int left) {
		// Relative move; it also resets the baseline through setLeft.
		setLeft(this.left + left);
	}

	/**
	 * 获取控件在父控件中的上边距。
	 * 
	 * @return 控件在父控件中的上边距
	 */
	public int getTop() {
		return this.top;
	}

	protected final void applyTop(int top) {
		// Same rule as applyLeft, vertically, updating the bottom gap.
		if (this.originalTop == -1) {
			this.originalTop = top;
		}
		if (this.top != top) {
			this.top = top;
			if (this.parent != null) {
				this.bottomGap = this.parent.height - this.top - this.height;
			}
			if (this.nativeView != null) {
				this.nativeView.setY(getTopToScreen());
			}
			refreshParent();
			raise9(EventArgs.EMPTY);
		}
	}

	/**
	 * 设置控件在父控件中的上边距。
	 * 
	 * @param top
	 *            控件在父控件中的上边距
	 */
	public void setTop(int top) {
		// Clearing the baseline first makes this explicit position the new unscaled origin.
		this.originalTop = -1;
		applyTop(top);
	}

	public void addTop(int top) {
		// Relative move; it also resets the baseline through setTop.
		setTop(this.top + top);
	}

	/**
	 * 获取控件的宽度。
	 * 
	 * @return 当前控件宽度
	 */
	public int getWidth() {
		return this.width;
	}

	protected void applyWidth(int width) {
		// Records the baseline width on the first call; a real change also lays out the children
		// again and fires EVENT_10.
		if (this.originalWidth == -1) {
			this.originalWidth = width;
		}
		if (width != this.width) {
			this.width = width;
			if (this.parent != null) {
				this.rightGap = this.parent.width - this.left - this.width;
			}
			if (this.nativeView != null) {
				this.nativeView.setWidth(this.width);
			}
			relayoutChildren();
			refreshParent();
			raise10(EventArgs.EMPTY);
		}
	}

	/**
	 * 设置控件的宽度。
	 * 
	 * @param width
	 *            新的控件宽度
	 */
	public void setWidth(int width) {
		// Clearing the baseline first makes this explicit width the new unscaled size.
		this.originalWidth = -1;
		applyWidth(width);
	}

	/**
	 * 获取控件的高度。
	 * 
	 * @return 当前控件高度
	 */
	public int getHeight() {
		return this.height;
	}

	protected void applyHeight(int height) {
		// Records the baseline height on the first call; a real change also lays out the children
		// again and fires EVENT_10.
		if (this.originalHeight == -1) {
			this.originalHeight = height;
		}
		if (height != this.height) {
			this.height = height;
			if (this.parent != null) {
				this.bottomGap = this.parent.height - this.top - this.height;
			}
			if (this.nativeView != null) {
				this.nativeView.setHeight(this.height);
			}
			relayoutChildren();
			refreshParent();
			raise10(EventArgs.EMPTY);
		}
	}

	/**
	 * 设置控件的高度。
	 * 
	 * @param height
	 *            新的控件高度
	 */
	public void setHeight(int height) {
		// Clearing the baseline first makes this explicit height the new unscaled size.
		this.originalHeight = -1;
		applyHeight(height);
	}

	private void restoreBounds() {
		// Copies the baselines back directly, firing no events and laying nothing out; the gaps
		// are measured against the parent's original size.
		this.left = this.originalLeft;
		this.top = this.originalTop;
		this.width = this.originalWidth;
		this.height = this.originalHeight;
		this.clientRect.x = this.savedClientRect.x;
		this.clientRect.y = this.savedClientRect.y;
		this.clientRect.width = this.savedClientRect.width;
		this.clientRect.height = this.savedClientRect.height;
		if (this.parent != null) {
			this.rightGap = this.parent.originalWidth - this.left - this.width;
			this.bottomGap = this.parent.originalHeight - this.top - this.height;
		}
		if (this.nativeView != null) {
			this.nativeView.setBounds(getLeftToScreen(), getTopToScreen(), this.width, this.height);
		}
	}

	/**
	 * 获取父控件。
	 * 
	 * @return 父控件
	 */
	public Control getParent() {
		return this.parent;
	}

	/**
	 * 设置父控件。
	 * 
	 * @param parent
	 *            要设置的父控件
	 */
	public void setParent(Control parent) {
		// Gaps are recomputed against the new parent, and EVENT_3 fires only when the parent
		// actually changes.
		if (parent != this.parent) {
			this.parent = parent;
			if (this.parent != null) {
				this.rightGap = this.parent.width - this.left - this.width;
				this.bottomGap = this.parent.height - this.top - this.height;
			}
			EventArgs event = EventArgs.EMPTY;
			fireEvent(EVENT_3, event);
		}
	}

	public Control getParentForm() {
		return this.parentFormRef;
	}

	public final void reparentTo(Control form) {
		// Passing the form itself leaves the form and its subtree alone. Otherwise children are
		// handled first, then this control records itself and raises EVENT_4 on the form.
		if (this != form) {
			List c = getControls();
			if (c != null) {
				for (Control child : (List<Control>) c) {
					child.reparentTo(form);
				}
			}
			this.parentFormRef = form;
			this.layoutState.record(this);
			form.raise4(this.layoutState);
		}
	}

	public List getControls() {
		// Returns the live child list, which is null for controls that are not containers.
		return this.children;
	}

	public Control getControl(int index) {
		return (Control) this.children.get(index);
	}

	/**
	 * 获取控件是否可见。
	 * 
	 * @return 控件是否可见
	 */
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * 设置控件是否可见。
	 * 
	 * @param visible
	 *            控件是否可见
	 */
	public void setVisible(boolean visible) {
		// Only a real change refreshes and fires EVENT_23.
		if (visible != this.visible) {
			this.visible = visible;
			refresh();
			EventArgs event = EventArgs.EMPTY;
			fireEvent(EVENT_23, event);
		}
	}

	/**
	 * 获取本Control是否绘制的标记。
	 * 
	 * @return 是否绘制本Control
	 */
	public boolean isPaint() {
		return this.paintable;
	}

	/**
	 * 设置是否绘制本Control的标记。
	 * 
	 * @param paint
	 *            是否绘制本Control
	 */
	public void setPaint(boolean paint) {
		this.paintable = paint;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(final boolean enabled) {
		// Only a real change refreshes and fires EVENT_24.
		if (enabled != this.enabled) {
			this.enabled = enabled;
			refresh();
			EventArgs event = EventArgs.EMPTY;
			fireEvent(EVENT_24, event);
		}
	}

	public void setEnabled(final boolean enabled, final boolean recursive) {
		setEnabled(enabled);
		// Recursion requires a non-null child list whenever isContainer() is true.
		if (recursive && isContainer()) {
			for (Control child : (List<Control>) this.children) {
				child.setEnabled(enabled, recursive);
			}
		}
	}

	public final byte getEnabledMode() {
		return this.enabledMode;
	}

	public final void setEnabledMode(byte mode) {
		this.enabledMode = mode;
	}

	public final void setHitMode(byte hitMode) {
		this.hitMode = hitMode;
	}

	/**
	 * 获取控件是否已经创建。
	 * 
	 * @return 控件是否已经创建
	 */
	public boolean isCreated() {
		return this.created;
	}

	public void setResponseClientRectangle(boolean resp) {
		this.responseClientRect = resp;
	}

	/**
	 * 返回控件是否响应客户区域事件。
	 * 
	 * @return 控件是否响应客户区域事件
	 */
	public final boolean isResponseClientRectangle() {
		return this.responseClientRect;
	}

	public final void setNoHitTest(boolean noHit) {
		this.noHitTest = noHit;
	}

	public short getTextAlign() {
		return this.textAlign;
	}

	public void setTextAlign(final short align) {
		this.textAlign = align;
	}

	/**
	 * 获取控件的背景色。
	 * 
	 * @return 当前控件的背景色
	 */
	public int getBackColor() {
		return this.backColor;
	}

	public void setBackColor(long color) {
		// The long is compared with the stored int and then cut to its low 32 bits; a change
		// refreshes and fires EVENT_12.
		if (color != this.backColor) {
			this.backColor = (int) color;
			refresh();
			EventArgs event = EventArgs.EMPTY;
			fireEvent(EVENT_12, event);
		}
	}

	/**
	 * 获取控件的前景色。
	 * 
	 * @return 当前控件的前景色
	 */
	public int getForeColor() {
		return this.foreColor;
	}

	public void setForeColor(long color) {
		// A change refreshes and fires EVENT_13.
		if (color != this.foreColor) {
			this.foreColor = (int) color;
			refresh();
			raise13(EventArgs.EMPTY);
		}
	}

	public int getForeBorderColor() {
		return this.foreBorderColor;
	}

	public void setForeBorderColor(long color) {
		// A change refreshes and fires EVENT_13, the same event as the fore color.
		if (color != this.foreBorderColor) {
			this.foreBorderColor = (int) color;
			refresh();
			raise13(EventArgs.EMPTY);
		}
	}

	/**
	 * 获取控件的字体大小。
	 * 
	 * @return 当前控件的字体大小
	 */
	public byte getFontSize() {
		return this.fontSize;
	}

	public void setFontSize(byte size) {
		this.fontSize = size;
	}

	public final byte getFontStyle() {
		return this.fontStyle;
	}

	public final void setFontStyle(byte style) {
		this.fontStyle = style;
	}

	public int getBorderColor() {
		return this.borderColor;
	}

	public void setBorderColor(long color) {
		// Always refreshes but fires no event.
		this.borderColor = (int) color;
		refresh();
	}

	/**
	 * 获取控件的文字信息。
	 * 
	 * @return 控件的文字信息
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * 设置控件的文字信息。
	 * 
	 * @param text
	 *            控件的新文字信息
	 */
	public void setText(String text) {
		this.imageTextMode = false;
		String oldText = this.text;
		if (text != null) {

			// Counts "<color=" occurrences; indexOf treats the starting -1 as 0, and each match
			// restarts one character later. Two tagged segments give n=2.
			int len = -1;
			int n = 0;
			while ((len = text.indexOf("<color=", len)) >= 0) {
				len++;
				n++;
			}

			// Colored segments from the previous text are dropped before any parsing.
			if (this.colorTexts != null) {
				for (int i = 0; i < this.colorTexts.length; i++) {
					this.colorTexts[i] = null;
				}
				this.colorTexts = null;
				this.colorValues = null;
			}

			if (n > 0) {
				// With tags, real newlines become a backslash-n pair, which the wrapping path in
				// paintText treats as a line break; unchanged text is skipped because it is
				// already converted.
				if (!(text.equals(oldText))) {
					if (text.contains("\n")) {
						text = text.replace("\n", "\\n");
					}
				}

				StringBuffer buf = new StringBuffer();
				this.colorTexts = new String[n];
				this.colorValues = new int[n];
				Matcher matcher = Pattern.compile("<color=([^>]*)>").matcher(text);
				int i = 0;
				while (matcher.find()) {
					// Color values are parsed as hex: "ff0000" gives 16711680. Values up to eight
					// hex digits fit a long and are cut to int.
					this.colorValues[i] = (int) Long.parseLong(matcher.group(1), 16);
					i++;
				}
				// Lazy groups capture each segment's content between its opening tag and the next
				// "</color>"; plainText joins them.
				matcher = Pattern.compile("<color=.*?>(.*?)</color>").matcher(text);
				i = 0;
				while (matcher.find()) {
					this.colorTexts[i] = matcher.group(1);
					buf.append(this.colorTexts[i]);
					i++;
				}
				this.plainText = buf.toString();
				buf.delete(0, buf.length());
			} else {
				// Without tags, backslash-n pairs are turned back into real newlines for the plain
				// drawing paths.
				if (!(text.equals(oldText))) {
					if (text.contains("\\n")) {
						text = text.replace("\\n", "\n");
					}
				}
				this.plainText = text;
			}
		}
		this.text = text;
		refresh();
		raise14(EventArgs.EMPTY);
	}

	public void setText(final String text, short itemIndex) {
		// Switches to image text; the renderer is created once and reset on every call, and the
		// glyph source is looked up in the game data blocks by itemIndex.
		if (this.imageText == null) {
			this.imageText = new TextRenderer();
		}
		this.text = text;
		this.imageTextMode = true;
		ItemIndex ii = (ItemIndex) GameApi.getInstance().getGameDataAddin().getBlocks()[itemIndex];
		this.imageText.reset();
		this.imageText.resetCursor();
		this.imageText.setText(text, ii.getIndex());
		refresh();
		raise14(EventArgs.EMPTY);
	}

	public void setDigitalText(final int num, short itemIndex) {
		// Like the image-text setText, but text becomes the decimal string of num and the renderer
		// is given the number.
		if (this.imageText == null) {
			this.imageText = new TextRenderer();
		}
		this.text = String.valueOf(num);
		this.imageTextMode = true;
		ItemIndex ii = (ItemIndex) GameApi.getInstance().getGameDataAddin().getBlocks()[itemIndex];
		this.imageText.reset();
		this.imageText.resetCursor();
		this.imageText.setNumber(num, ii.getIndex());
		refresh();
		raise14(EventArgs.EMPTY);
	}

	public final void setClickSound(short index) {
		this.clickSound = index;
	}

	/**
	 * 获取Control的锚点值
	 * 
	 * @return 当前Control的锚点值
	 */
	public int getAnchor() {
		return this.anchor;
	}

	/**
	 * 设置Control的锚点值
	 * 
	 * @param anchor
	 *            锚点值
	 */
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	/**
	 * 设置控件可否拖动。
	 * 
	 * @param canDrag
	 *            控件可否拖动
	 */
	public final void setDraggable(boolean canDrag) {
		this.draggable = canDrag;
	}

	/**
	 * 设置Control的Tab顺序
	 * 
	 * @param index
	 *            Tab顺序
	 */
	public final void setTabIndex(int index) {
		this.tabIndex = index;
	}

	/**
	 * 得到Control的Tab顺序
	 * 
	 * @return 得到Control的Tab顺序
	 */
	public final int getTabIndex() {
		return this.tabIndex;
	}

	public final void setTabStop(int stop) {
		this.tabStop = stop;
	}

	public final int getTabStop() {
		return this.tabStop;
	}

	public boolean isContainer() {
		// Defaults to true; a subclass returning false gets no child list, and its addControl
		// forwards to its parent.
		return true;
	}

	/**
	 * 获取控件的层级。
	 * 
	 * @return 控件的层级
	 */
	public short getLayer() {
		return this.layer;
	}

	/**
	 * 设置控件的层级。
	 * 
	 * @param layer
	 *            控件的新层级
	 */
	public void setLayer(short layer) {
		this.layer = layer;
	}

	/**
	 * 获取控件的选中状态。
	 * 
	 * @return 当前控件是否选中
	 */
	public boolean isChecked() {
		return this.checked;
	}

	/**
	 * 设置控件的选中状态。
	 * 
	 * @param isCheck
	 *            控件是否选中
	 */
	public void setChecked(boolean isCheck) {
		this.checked = isCheck;
	}

	public void setFlipX(boolean flip) {
		this.flipX = flip;
	}

	public final boolean isFlipX() {
		return this.flipX;
	}

	/**
	 * 获取控件的客户区域。
	 * 
	 * @return 控件的客户区域
	 */
	public StatBlock getClientRectangle() {
		return this.clientRect;
	}

	public final void saveClientRect() {
		// Takes the unscaled client-area snapshot that applyAnchor and restoreBounds rebuild from,
		// so it should be called before any scaling.
		this.savedClientRect.x = this.clientRect.x;
		this.savedClientRect.y = this.clientRect.y;
		this.savedClientRect.width = this.clientRect.width;
		this.savedClientRect.height = this.clientRect.height;
	}

	/**
	 * 获取控件在父控件中的区域。
	 * 
	 * @return 控件在父控件中的区域
	 */
	public final StatBlock getScreenRect() {
		StatBlock rect = null;
		// Returns bounds in the parent's space in the shared screenRect, or StatBlock.EMPTY after
		// release.
		if (this.screenRect != null) {
			this.screenRect.x = this.left;
			this.screenRect.y = this.top;
			this.screenRect.width = this.width;
			this.screenRect.height = this.height;
			rect = this.screenRect;
		} else {
			rect = StatBlock.EMPTY;
		}
		return rect;
	}

	/**
	 * 获取控件相对窗体的区域。
	 * 
	 * @return 控件相对窗体的区域
	 */
	private StatBlock getFormRect() {
		// Overwrites the same shared screenRect with form-relative bounds, so a rectangle taken
		// from getScreenRect earlier changes too.
		int left = getLeftToForm();
		int top = getTopToForm();
		StatBlock rect = null;
		if (this.screenRect == null) {
			rect = StatBlock.EMPTY;
		} else {
			this.screenRect.x = left;
			this.screenRect.y = top;
			this.screenRect.width = this.width;
			this.screenRect.height = this.height;
			rect = this.screenRect;
		}
		return rect;
	}

	/**
	 * 获取Control的位置。
	 * 
	 * @return Control的位置
	 */
	public Location getLocation() {
		// Reuses one Location, so callers see it change on the next call.
		if (this.location == null) {
			this.location = new Location(this.left, this.top);
		} else {
			this.location.setX(this.left);
			this.location.setY(this.top);
		}
		return this.location;
	}

	public final int getLeftRelativeTo(Control control) {
		// Sums offsets up to, but not including, the given control. Example: left 5 inside A (left
		// 20) inside B gives 25 relative to B; for a control that is not an ancestor the sum runs
		// to the root.
		int left = this.left;
		Control parent = this.parent;
		while (parent != null && parent != control) {
			left += parent.left;
			parent = parent.parent;
		}
		return left;
	}

	public final int getTopRelativeTo(Control control) {
		int top = this.top;
		Control parent = this.parent;
		while (parent != null && parent != control) {
			top += parent.top;
			parent = parent.parent;
		}
		return top;
	}

	/**
	 * 获取控件到窗体左侧的距离，相对窗口，而非绝对屏幕。
	 * 
	 * @return 控件到窗体左侧的距离
	 */
	public int getLeftToForm() {
		int left = this.left;
		Control parent = this.parent;
		// The root ancestor's offset is left out. Example: 5 inside A (20) inside root (100) gives
		// 25 here and 125 from getLeftToScreen.
		while (parent != null && parent.parent != null) {
			left += parent.left;
			parent = parent.parent;
		}
		return left;
	}

	/**
	 * 获取控件到Screen的距离。
	 * 
	 * @return 控件到Screen的距离
	 */
	public int getLeftToScreen() {
		int left = this.left;
		Control parent = this.parent;
		// Adds every ancestor's left, including the root's.
		while (parent != null) {
			left += parent.left;
			parent = parent.parent;
		}
		return left;
	}

	/**
	 * 获取控件到窗体上侧的距离，相对窗口，而非绝对屏幕。
	 * 
	 * @return 控件到窗体上侧的距离
	 */
	public int getTopToForm() {
		int top = this.top;
		Control p = this.parent;
		// The root ancestor's offset is left out, as in getLeftToForm.
		while (p != null && p.parent != null) {
			top += p.top;
			p = p.parent;
		}
		return top;
	}

	/**
	 * 获取控件到Screen的距离。
	 * 
	 * @return 控件到Screen的距离
	 */
	public int getTopToScreen() {
		int top = this.top;
		Control p = this.parent;
		// Adds every ancestor's top, including the root's.
		while (p != null) {
			top += p.top;
			p = p.parent;
		}
		return top;
	}

	public void copyFrom(Control src) {
		// Copies layout, style and text values into this control's own rectangles. Children,
		// parent, handlers, listeners, effects and colored segments are not copied.
		this.left = src.left;
		this.top = src.top;
		this.width = src.width;
		this.height = src.height;
		this.bottomGap = src.bottomGap;
		this.rightGap = src.rightGap;
		this.anchor = src.anchor;
		this.scaleX = src.scaleX;
		this.scaleY = src.scaleY;
		this.originalLeft = src.originalLeft;
		this.originalTop = src.originalTop;
		this.originalWidth = src.originalWidth;
		this.originalHeight = src.originalHeight;
		this.screenRect.x = src.screenRect.x;
		this.screenRect.y = src.screenRect.y;
		this.screenRect.width = src.screenRect.width;
		this.screenRect.height = src.screenRect.height;
		this.clientRect.x = src.clientRect.x;
		this.clientRect.y = src.clientRect.y;
		this.clientRect.width = src.clientRect.width;
		this.clientRect.height = src.clientRect.height;
		this.savedClientRect.x = src.savedClientRect.x;
		this.savedClientRect.y = src.savedClientRect.y;
		this.savedClientRect.width = src.savedClientRect.width;
		this.savedClientRect.height = src.savedClientRect.height;
		this.paintable = src.paintable;
		this.visible = src.visible;
		this.enabled = src.enabled;
		this.draggable = src.draggable;
		this.responseClientRect = src.responseClientRect;
		this.noHitTest = src.noHitTest;
		this.hitMode = src.hitMode;
		this.tabIndex = src.tabIndex;
		this.tabStop = src.tabStop;
		this.fontSize = src.fontSize;
		this.fontStyle = src.fontStyle;
		this.backColor = src.backColor;
		this.borderColor = src.borderColor;
		this.foreColor = src.foreColor;
		this.foreBorderColor = src.foreBorderColor;
		this.text = src.text;
		this.textAlign = src.textAlign;
		this.imageTextMode = src.imageTextMode;
	}

	/**
	 * 提交事件
	 *
	 * @param event
	 */
	protected void raise0(EventArgs event) {
		fireEvent(EVENT_0, event);
	}

	/**
	 * 绘制控件
	 *
	 * @param event
	 */
	protected void raise1(PaintEvent event) {
		// Runs every handler registered through addEvent1: base painting, shapes, animations,
		// timers, path moves and sprites.
		fireEvent(EVENT_1, event);
	}

	private void raise4(LayoutChange event) {
		// Raised on the form by reparentTo for each control joining it.
		fireEvent(EVENT_4, event);
	}

	protected void raise7(EventArgs event) {
		fireEvent(EVENT_7, event);
	}

	private void raise8(EventArgs event) {
		fireEvent(EVENT_8, event);
		if ((byte) (this.backColor >> 24 & 0xff) < 255) {
			refresh();
		}
	}

	private void raise9(EventArgs event) {
		// Position changes notify both events, EVENT_8 first.
		raise8(EventArgs.EMPTY);
		fireEvent(EVENT_9, event);
	}

	private void raise10(EventArgs event) {
		fireEvent(EVENT_10, event);
	}

	private void raise13(EventArgs event) {
		fireEvent(EVENT_13, event);
	}

	private void raise14(EventArgs event) {
		fireEvent(EVENT_14, event);
	}

	private void raise17(MouseInfo event) {
		// Release events are suppressed by enabledMode 1; otherwise enabled controls fire EVENT_17
		// and disabled ones EVENT_20.
		if (this.enabledMode != 1) {
			if (this.enabled) {
				fireEvent(EVENT_17, event);
			} else {
				fireEvent(EVENT_20, event);
			}
		}
	}

	private void raise25(LayoutChange event) {
		// Raised by addControl with the added child recorded in layoutState.
		fireEvent(EVENT_25, event);
	}

	protected final void raise27(EventArgs event) {
		fireEvent(EVENT_27, event);
	}

	protected final void raise29(EventArgs event) {
		fireEvent(EVENT_29, event);
	}

	protected final void raise30(EventArgs event) {
		fireEvent(EVENT_30, event);
	}

	protected final void raise28(EventArgs event) {
		fireEvent(EVENT_28, event);
	}

	public final void addEvent0(ActionCallback handler) {
		listeners().addListener(EVENT_0, handler);
	}

	public final void removeEvent0(ActionCallback handler) {
		listeners().removeListener(EVENT_0, handler);
	}

	/**
	 * 注册Control的绘制事件。
	 *
	 * @param handler
	 *            处理程序
	 */
	public final void addEvent1(Handler handler) {
		// Every paint call on this control runs all handlers registered here.
		listeners().addListener(EVENT_1, handler);
	}

	/**
	 * 移除Control的绘制事件。
	 *
	 * @param handler
	 *            处理程序
	 */
	public final void removeEvent1(Handler handler) {
		listeners().removeListener(EVENT_1, handler);
	}

	public final void addEvent2(PropertyListener listener) {
		listeners().addListener(EVENT_2, listener);
	}

	public final void removeEvent2(PropertyListener listener) {
		listeners().removeListener(EVENT_2, listener);
	}

	public final void addEvent3(ActionCallback handler) {
		listeners().addListener(EVENT_3, handler);
	}

	public final void removeEvent3(ActionCallback handler) {
		listeners().removeListener(EVENT_3, handler);
	}

	public final void addEvent4(ValueListener listener) {
		listeners().addListener(EVENT_4, listener);
	}

	public final void addEvent5(ActionCallback handler) {
		listeners().addListener(EVENT_5, handler);
	}

	public final void removeEvent5(ActionCallback handler) {
		listeners().removeListener(EVENT_5, handler);
	}

	public final void addEvent6(ActionCallback handler) {
		listeners().addListener(EVENT_6, handler);
	}

	public final void removeEvent6(ActionCallback handler) {
		listeners().removeListener(EVENT_6, handler);
	}

	public final void addEvent7(ActionCallback handler) {
		listeners().addListener(EVENT_7, handler);
	}

	public final void removeEvent7(ActionCallback handler) {
		listeners().removeListener(EVENT_7, handler);
	}

	public final void addEvent8(ActionCallback handler) {
		listeners().addListener(EVENT_8, handler);
	}

	public final void removeEvent8(ActionCallback handler) {
		listeners().removeListener(EVENT_8, handler);
	}

	public final void addEvent9(ActionCallback handler) {
		listeners().addListener(EVENT_9, handler);
	}

	public final void removeEvent9(ActionCallback handler) {
		listeners().removeListener(EVENT_9, handler);
	}

	public final void addEvent10(ActionCallback handler) {
		listeners().addListener(EVENT_10, handler);
	}

	public final void removeEvent10(ActionCallback handler) {
		listeners().removeListener(EVENT_10, handler);
	}

	public final void addEvent11(ActionCallback handler) {
		listeners().addListener(EVENT_11, handler);
	}

	public final void removeEvent11(ActionCallback handler) {
		listeners().removeListener(EVENT_11, handler);
	}

	public final void addEvent12(ActionCallback handler) {
		listeners().addListener(EVENT_12, handler);
	}

	public final void removeEvent12(ActionCallback handler) {
		listeners().removeListener(EVENT_12, handler);
	}

	public final void addEvent15(TouchListener listener) {
		listeners().addListener(EVENT_15, listener);
	}

	public final void removeEvent15(TouchListener listener) {
		listeners().removeListener(EVENT_15, listener);
	}

	public final void addEvent16(TouchListener listener) {
		listeners().addListener(EVENT_16, listener);
	}

	public final void removeEvent16(TouchListener listener) {
		listeners().removeListener(EVENT_16, listener);
	}

	public final void addEvent17(InputListener listener) {
		listeners().addListener(EVENT_17, listener);
	}

	public final void removeEvent17(InputListener listener) {
		listeners().removeListener(EVENT_17, listener);
	}

	public final void addEvent18(InputListener listener) {
		listeners().addListener(EVENT_18, listener);
	}

	public final void removeEvent18(InputListener listener) {
		listeners().removeListener(EVENT_18, listener);
	}

	public final void addEvent19(InputListener listener) {
		listeners().addListener(EVENT_19, listener);
	}

	public final void removeEvent19(InputListener listener) {
		listeners().removeListener(EVENT_19, listener);
	}

	public final void addEvent20(InputListener listener) {
		listeners().addListener(EVENT_20, listener);
	}

	public final void removeEvent20(InputListener listener) {
		listeners().removeListener(EVENT_20, listener);
	}

	public final void addEvent21(InputListener listener) {
		listeners().addListener(EVENT_21, listener);
	}

	public final void removeEvent21(InputListener listener) {
		listeners().removeListener(EVENT_21, listener);
	}

	public final void addEvent22(InputListener listener) {
		listeners().addListener(EVENT_22, listener);
	}

	public final void removeEvent22(InputListener listener) {
		listeners().removeListener(EVENT_22, listener);
	}

	public final void addEvent23(ActionCallback callback) {
		listeners().addListener(EVENT_23, callback);
	}

	public final void removeEvent23(ActionCallback callback) {
		listeners().removeListener(EVENT_23, callback);
	}

	public final void addEvent24(ActionCallback callback) {
		listeners().addListener(EVENT_24, callback);
	}

	public final void removeEvent24(ActionCallback callback) {
		listeners().removeListener(EVENT_24, callback);
	}

	public final void addEvent25(ValueListener listener) {
		listeners().addListener(EVENT_25, listener);
	}

	public final void removeEvent25(ValueListener listener) {
		listeners().removeListener(EVENT_25, listener);
	}

	public final void addEvent26(ValueListener listener) {
		listeners().addListener(EVENT_26, listener);
	}

	public final void removeEvent26(ValueListener listener) {
		listeners().removeListener(EVENT_26, listener);
	}

	public final void addFrameFlagWatcher(short actionIndex, FrameFlagWatcher watcher) {
		addFrameFlagWatcher(null, actionIndex, watcher);
	}

	public final void addFrameFlagWatcher(Action action, short actionIndex, FrameFlagWatcher watcher) {
		// A watcher is stored once, but watch() runs on every call, so adding it again retargets
		// it; the three-argument form is called with a null action.
		if (watcher != null) {
			if (this.frameWatchers == null) {
				this.frameWatchers = new ArrayList();
			}
			if (!this.frameWatchers.contains(watcher)) {
				this.frameWatchers.add(watcher);
			}
			watcher.watch(action, actionIndex);
		}
	}

	public final void removeFrameFlagWatcher(FrameFlagWatcher watcher) {
		// The watcher is released whenever the list exists, even if it was not in it.
		if (this.frameWatchers != null) {
			this.frameWatchers.remove(watcher);
			watcher.release();
		}
	}

	/**
	 * 检查当前帧的标记，通知匹配的帧标记监听器。
	 */
	protected final void checkFrameFlags(ActionSet actionSet, Action action) {
		// A listener without a checked action matches frames of any action; otherwise it matches
		// only that action. It fires when the frame's flag equals its own, after receiving the
		// action and frame, and its watcher is sent this control and the listener.
		if (this.frameWatchers != null) {
			for (FrameFlagWatcher watcher : (List<FrameFlagWatcher>) this.frameWatchers) {
				if (watcher.flagListeners != null) {
					for (FrameFlagListener listener : (List<FrameFlagListener>) watcher.flagListeners) {
						if (listener.getFrameFlagCheckedAction() == null) {
							ActionFrame frame = actionSet.getFrame(action);
							if (frame.getFlag() == listener.getFrameFlag()) {
								listener.setAction(action);
								listener.setFrame(frame);
								watcher.dispatch(new Object[] { this, listener });
							}
							continue;
						}
						if (listener.getFrameFlagCheckedAction() == action) {
							ActionFrame frame = actionSet.getFrame(action);
							if (frame.getFlag() == listener.getFrameFlag()) {
								listener.setAction(action);
								listener.setFrame(frame);
								watcher.dispatch(new Object[] { this, listener });
							}
						}
					}
				}
			}
		}
	}

	public void addUIAction(Action action, int x, int y) {
		addUIAction(action, x, y, false);
	}

	public void addUIAction(Action action, int x, int y, int scaleX, int scaleY) {
		addUIAction(action, x, y, scaleX, scaleY, false, false);
	}

	public void addUIAction(Action action, int x, int y, int scaleX, int scaleY, boolean loop) {
		addUIAction(action, x, y, scaleX, scaleY, false, loop);
	}

	public void addUIAction(Action action, int x, int y, boolean flip) {
		addUIAction(action, x, y, 100, 100, flip, false);
	}

	public void addUIAction(Action action, int x, int y, int scaleX, int scaleY, boolean flip, boolean loop) {
		// One player and one paint handler per Action; adding the same action again does nothing,
		// whatever the new position or options.
		if (this.actionEffects.get(action) == null) {
			AnimationPlayer player = new AnimationPlayer(action.getBank());
			this.actionPainters.put(action, player);
			UIActionHandler handler = new UIActionHandler(this, x, y, scaleX, scaleY, player, action, loop, flip);
			this.actionEffects.put(action, handler);
			addEvent1(handler);
		}
	}

	protected void drawUIAction(Canvas g, AnimationPlayer player, Action action, int x, int y, boolean flip,
			float scaleX, float scaleY, boolean loop) {
		// Actions without frames are skipped; the player is prepared before flags are checked and
		// drawn afterwards, and it serves as the ActionSet for the flag check.
		if (action.getFrames() != null) {
			player.prepare(action);
			checkFrameFlags(player, action);
			player.draw(g, action, x, y, flip, scaleX, scaleY);
		}
	}

	public final void playUIAction(Action action, int index, boolean loop, ActionCallback callback) {
		AnimationPlayer player = (AnimationPlayer) this.actionPainters.get(action);
		if (player != null) {
			player.play(index, loop, callback);
			// Removing before adding keeps at most one EVENT_30 registration of the callback
			// across repeated plays.
			if (callback != null) {
				listeners().removeListener(EVENT_30, callback);
				listeners().addListener(EVENT_30, callback);
			}
		}
	}

	public void removeUIAction(Action action) {
		// Unregisters the paint handler, drops the player's callback from EVENT_30, then releases
		// the player.
		Handler handler = (Handler) this.actionEffects.get(action);
		if (handler != null) {
			this.actionEffects.remove(action);
			removeEvent1(handler);
		}
		AnimationPlayer player = (AnimationPlayer) this.actionPainters.get(action);
		if (player != null) {
			ActionCallback callback = player.getCallback();
			if (callback != null) {
				listeners().removeListener(EVENT_30, callback);
			}
			player.release();
			this.actionPainters.remove(action);
		}
	}

	public void clearUIAction() {
		for (Map.Entry entry : (Set<Map.Entry>) this.actionPainters.entrySet()) {
			((AnimationPlayer) entry.getValue()).release();
		}
		this.actionPainters.clear();
		for (Map.Entry entry : (Set<Map.Entry>) this.actionEffects.entrySet()) {
			removeEvent1((Handler) entry.getValue());
		}
		this.actionEffects.clear();
		// Clears every EVENT_30 listener, including ones not added through playUIAction.
		listeners().clear(EVENT_30);
	}

	public void clearUIActions() {
		// Recursion requires a non-null child list whenever isContainer() is true.
		clearUIAction();
		if (isContainer()) {
			for (Control child : (List<Control>) this.children) {
				child.clearUIActions();
			}
		}
	}

	public void setUIPainterAction(EffectFactoryBase painter, short actionIndex) {
		// Does nothing for a painter that was never added; otherwise the player is reset before
		// its action index changes.
		AnimationPlayer player = (AnimationPlayer) this.painters.get(painter);
		if (player != null) {
			player.reset();
			player.setActionIndex(actionIndex);
		}
	}

	public final void playUIPainter(EffectFactoryBase painter, int index, boolean loop, ActionCallback callback) {
		AnimationPlayer player = (AnimationPlayer) this.painters.get(painter);
		if (player != null) {
			// Does nothing for a painter that was never added; unlike playUIAction, the callback
			// is not registered on EVENT_30 here.
			player.play(index, loop, callback);
		}
	}

	public void addUIPainter(EffectFactoryBase painter, int x, int y, boolean flip) {
		addUIPainter(painter, x, y, 100, 100, flip);
	}

	public void addUIPainter(EffectFactoryBase painter, int x, int y, int scaleX, int scaleY, boolean flip) {
		// The flip variant uses a ScenePainterHandler; each painter is added once.
		if (this.painterEffects.get(painter) == null) {
			AnimationPlayer player = new AnimationPlayer(painter.getItemInfo());
			this.painters.put(painter, player);
			ScenePainterHandler handler = new ScenePainterHandler(this, x, y, scaleX, scaleY, painter, player, flip);
			this.painterEffects.put(painter, handler);
			addEvent1(handler);
		}
	}

	public void addUIPainter(EffectFactoryBase painter, int x, int y) {
		addUIPainter(painter, x, y, 100, 100);
	}

	public void addUIPainter(EffectFactoryBase painter, int x, int y, int scaleX, int scaleY) {
		// The variant without flip uses a UIPainterHandler; each painter is added once.
		if (this.painterEffects.get(painter) == null) {
			AnimationPlayer player = new AnimationPlayer(painter.getItemInfo());
			this.painters.put(painter, player);
			UIPainterHandler handler = new UIPainterHandler(this, x, y, scaleX, scaleY, painter, player);
			this.painterEffects.put(painter, handler);
			addEvent1(handler);
		}
	}

	public void removeUIPainter(EffectFactoryBase painter) {
		// Unregisters the paint handler, then releases and drops the player.
		Handler handler = (Handler) this.painterEffects.get(painter);
		if (handler != null) {
			this.painterEffects.remove(painter);
			removeEvent1(handler);
		}
		AnimationPlayer player = (AnimationPlayer) this.painters.get(painter);
		if (player != null) {
			player.release();
			this.painters.remove(painter);
		}
	}

	public void clearUIPainter() {
		// Releases every painter's player, then unregisters every painter handler; action
		// animations are left alone.
		for (Map.Entry entry : (Set<Map.Entry>) this.painters.entrySet()) {
			((AnimationPlayer) entry.getValue()).release();
		}
		this.painters.clear();
		for (Map.Entry entry : (Set<Map.Entry>) this.painterEffects.entrySet()) {
			removeEvent1((Handler) entry.getValue());
		}
		this.painterEffects.clear();
	}

	public void clearUIPainters() {
		// Recursion requires a non-null child list whenever isContainer() is true.
		clearUIPainter();
		if (isContainer()) {
			for (Control child : (List<Control>) this.children) {
				child.clearUIPainters();
			}
		}
	}

	public void resetAsc() {
		// Resets every player of both kinds but keeps them and their handlers registered.
		for (Map.Entry entry : (Set<Map.Entry>) this.painters.entrySet()) {
			((AnimationPlayer) entry.getValue()).reset();
		}
		for (Map.Entry entry : (Set<Map.Entry>) this.actionPainters.entrySet()) {
			((AnimationPlayer) entry.getValue()).reset();
		}
	}

	public final void addMoveEffect(int startX, int startY, int endX, int endY, int steps, ActionCallback callback) {
		// Arguments are scale percentages that are later passed to applyScale. Only the first
		// queued effect applies its start at once; later ones begin when the one before them
		// finishes in paint.
		if (this.moveEffects == null) {
			this.moveEffects = new ArrayList();
		}
		MoveEffect effect = new MoveEffect(startX, startY, endX, endY, steps, callback);
		if (this.moveEffects.size() == 0) {
			applyScale(startX, startY);
		}
		this.moveEffects.add(effect);
	}

	public final void addAlphaEffect(int startAlpha, int endAlpha, int steps, boolean recursive,
			ActionCallback callback) {
		if (this.actions == null) {
			this.actions = new ArrayList();
		}
		AlphaEffect effect = new AlphaEffect(startAlpha, endAlpha, steps, recursive, callback);
		// Only the first queued fade sets its start alpha at once.
		if (this.actions.size() == 0) {
			setAlpha(startAlpha, recursive);
		}
		this.actions.add(effect);
	}

	public void clearAlpha() {
		// Releases and empties the queue but leaves an empty list, which paint skips.
		if (this.actions != null) {
			for (int i = 0; i < this.actions.size(); i++) {
				((AlphaEffect) this.actions.get(i)).release();
			}
			this.actions.clear();
		}
	}

	public void setAlpha(int alpha, boolean recursive) {
		this.alpha = alpha;
		// Recursion checks the child list for null, so it also works on controls that are not
		// containers.
		if (recursive && this.children != null) {
			for (Control child : (List<Control>) this.children) {
				child.setAlpha(alpha, true);
			}
		}
	}

	public final void addTimer(int interval, ActionCallback callback) {
		// Negative intervals are ignored. Re-adding a callback resets its elapsed time without
		// creating a second task; the callback joins EVENT_28 only when a task is created.
		if (interval >= 0) {
			if (this.timers == null) {
				this.timers = new HashMap();
			}
			TimerState state = (TimerState) this.timers.get(callback);
			if (state == null) {
				state = new TimerState();
				this.timers.put(callback, state);
			}
			state.elapsed = 0;
			if (state.task == null) {
				listeners().addListener(EVENT_28, callback);
				state.task = new RepeatTask(this, state, interval, callback);
				addEvent1(state.task);
			}
		}
	}

	public final void removeTimer(ActionCallback callback) {
		// The callback is removed from EVENT_28 even when no timer existed for it.
		TimerState state;
		if (this.timers != null) {
			state = (TimerState) this.timers.get(callback);
			if (state != null) {
				removeEvent1(state.task);
				state.release();
				this.timers.remove(callback);
			}
		}
		listeners().removeListener(EVENT_28, callback);
	}

	/**
	 * 移动控件到指定位置。
	 * 
	 * @param x
	 *            控件的横坐标
	 * @param y
	 *            控件的纵坐标
	 * @param duration
	 *            移动的步数
	 * @param callback
	 *            回调
	 */
	public final void moveTo(int x, int y, int duration, ActionCallback callback) {
		if (callback != null) {
			listeners().addListener(EVENT_29, callback);
		}

		int disX = x - this.left;
		int disY = y - this.top;

		// Builds a path of duration points from the current position in equal steps. Example: from
		// (0,0) to (30,40) with duration 5, distance 50 gives 10 per step, vx 6, vy 8, so the
		// points are (0,0),(6,8),(12,16),(18,24),(24,32), and the target itself is given to
		// PathMoveTask.
		if (duration > 0 && (disX != 0 || disY != 0)) {
			this.pathStep = 0;
			double angle = Math.atan2(disY, disX);
			// Folding the angle into 0..2π leaves cos and sin unchanged.
			if (angle < 0) {
				angle = 2 * Math.PI + angle;
			}
			float xx = this.left;
			float yy = this.top;
			float v = (float) Math.pow(disX * disX + disY * disY, 0.5) / duration;
			float vx = (float) (v * Math.cos(angle));
			float vy = (float) (Math.sin(angle) * v);

			this.pathPoints = new Location[duration];
			int i = 0;
			while (i < duration) {
				this.pathPoints[i] = new Location((int) xx, (int) yy);
				xx += vx;
				yy += vy;
				i++;
			}

			// A running move is replaced, not queued.
			if (this.moveHandler != null) {
				removeEvent1(this.moveHandler);
			}
			this.moveHandler = new PathMoveTask(this, duration, x, y, callback);
			addEvent1(this.moveHandler);
		} else {
			// Zero duration or zero distance jumps at once; the callback was registered above, so
			// raise29 reaches it before it is removed.
			applyLeft(x);
			applyTop(y);
			raise29(EventArgs.EMPTY);

			if (callback != null) {
				listeners().removeListener(EVENT_29, callback);
			}
		}
	}

	/**
	 * Binds a renderable of the asset table (UiManager.bindWidget): it is drawn after this control
	 * and its children at (x, y) in this control's space, then handed to state when there is one.
	 */
	public final boolean bind(Renderable r, int x, int y, boolean directLoad, RenderState state) {
		// The queue is created on first use; the result is what addRenderable reports.
		if (this.renderQueue == null) {
			this.renderQueue = new RenderQueue();
		}
		return this.renderQueue.addRenderable(r, this, x, y, directLoad, false, false, state);
	}

	/**
	 * Takes off and releases the bound renderable that matches r, the table's base entry for the
	 * same name (UiManager.applyWidget).
	 */
	public final void attachTo(Renderable r) {
		if (this.renderQueue != null) {
			this.renderQueue.removeRenderable(r);
		}
	}

	@Override
	public short getX() {
		// Returns left cut to a short.
		return (short) this.left;
	}

	@Override
	public short getY() {
		return (short) this.top;
	}

	/**
	 * 停止移动。
	 */
	public final void stopMove() {
		// Unregisters the move without calling its callback; every EVENT_29 listener is cleared.
		if (this.moveHandler != null) {
			removeEvent1(this.moveHandler);
			this.moveHandler = null;
		}
		releasePath();
		listeners().clear(EVENT_29);
	}

	/**
	 * 播放一段定格动画。
	 * 
	 * @param sheetIndex
	 *            定格动画组的索引
	 * @param spriteIndex
	 *            定格动画在组中的索引
	 * @param callback
	 *            回调
	 */
	public final void playSprite(int sheetIndex, int spriteIndex, ActionCallback callback) {
		// A new sprite is refused while one is playing. The frame set comes from addin slot 8,
		// indexed by sheet and then by sprite.
		if (this.spriteHandler != null) {
			return;
		}
		ParticleManager sheet = (ParticleManager) GameApi.getInstance().getAddin(8);
		if (callback != null) {
			listeners().addListener(EVENT_27, callback);
		}
		this.pathStep = 0;
		FrameSet sf = sheet.getFrameSets(sheetIndex)[spriteIndex];
		if (sf != null) {
			this.spriteHandler = new FrameFlipHandler(this, sf, callback);
			addEvent1(this.spriteHandler);
		}
	}

	/**
	 * 停止定格动画。
	 */
	public final void stopSprite() {
		// Unregisters the sprite handler; every EVENT_27 listener is cleared without being called.
		if (this.spriteHandler != null) {
			removeEvent1(this.spriteHandler);
			this.spriteHandler = null;
		}
		listeners().clear(EVENT_27);
	}

	public Object getTag() {
		return this.tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setTag(Object tag, boolean recursive) {
		setTag(tag);
		// Recursion requires a non-null child list whenever isContainer() is true.
		if (recursive && isContainer()) {
			for (Control child : (List<Control>) this.children) {
				child.setTag(tag, recursive);
			}
		}
	}

	public void addLine(int x1, int y1, int x2, int y2, int strokeWidth, final long color) {
		// The color is cut to int; removeLine must repeat every argument exactly to find the same
		// shape.
		addShape(0, x1, y1, x2, y2, strokeWidth, (int) color);
	}

	public void removeLine(int x1, int y1, int x2, int y2, int strokeWidth, final long color) {
		removeShape(0, x1, y1, x2, y2, strokeWidth, (int) color);
	}

	public void addRectangle(int x, int y, int width, int height, final long color) {
		// The width and height go into the shape's second point, which drawShapes passes to
		// drawRect.
		addShape(1, x, y, width, height, 0, (int) color);
	}

	public void addFilledRectangle(int x, int y, int width, int height, long color) {
		addShape(2, x, y, width, height, 0, (int) color);
	}

	public void removeFilledRectangle(int x, int y, int width, int height, final long color) {
		// Must repeat every argument of addFilledRectangle exactly to find the same shape.
		removeShape(2, x, y, width, height, 0, (int) color);
	}

	public void clearShape() {
		if (this.shapes != null) {
			// Empties the list but keeps it and the registered handler, so the next addShape does
			// not register the handler again.
			this.shapes.clear();
		}
	}

	public void clearShapes() {
		// Recursion requires a non-null child list whenever isContainer() is true.
		clearShape();
		if (isContainer()) {
			for (Control child : (List<Control>) this.children) {
				child.clearShapes();
			}
		}
	}

	private void addShape(int type, int x0, int y0, int x1, int y1, int strokeWidth, int color) {
		// The shape handler is registered only when the list is first created.
		if (this.shapes == null) {
			this.shapes = new ArrayList();
			addEvent1(this.shapeHandler);
		}
		// The shared scratch Shape is filled and used as the probe for an equal entry; a copy is
		// stored, so the list never holds the scratch instance and equal shapes are kept once.
		Shape.SHARED.setValues(type, x0, y0, x1, y1, strokeWidth, color);
		if (!this.shapes.contains(Shape.SHARED)) {
			this.shapes.add(Shape.SHARED.copy());
		}
	}

	private void removeShape(int type, int x0, int y0, int x1, int y1, int strokeWidth, int color) {
		if (this.shapes != null) {
			// Removes the first stored shape equal to the probe, if any.
			Shape.SHARED.setValues(type, x0, y0, x1, y1, strokeWidth, color);
			this.shapes.remove(Shape.SHARED);
		}
	}

	public NativeView createWebViewClient() {
		// The view comes from GameApi and is placed at this control's screen position and size; a
		// null result is returned as is.
		this.nativeView = GameApi.getInstance().getNativeView();
		if (this.nativeView != null) {
			this.nativeView.setBounds(getLeftToScreen(), getTopToScreen(), this.width, this.height);
		}
		return this.nativeView;
	}

	@Override
	public String toString() {
		// Uses the label, or the superclass string when none is set.
		return label();
	}

	/**
	 * Each subclass supplies its own copy; copyFrom can fill in the shared layout and style
	 * values.
	 */
	@Override
	public abstract Object clone();

	/**
	 * Declared paint hook that each subclass implements.
	 */
	public abstract void onPaint(PaintEvent event);

}
