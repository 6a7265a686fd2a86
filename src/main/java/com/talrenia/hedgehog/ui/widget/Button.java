package com.talrenia.hedgehog.ui.widget;

import com.talrenia.ui.control.ActionCallback;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.EventArgs;
import com.talrenia.ui.control.FormEventListener;
import com.talrenia.ui.control.GraphicsContext;
import com.talrenia.ui.control.Handler;
import com.talrenia.ui.control.KeyListener;
import com.talrenia.ui.control.LoadListener;
import com.talrenia.ui.control.MouseInfo;
import com.talrenia.ui.control.PaintListener;
import com.talrenia.ui.control.Viewport;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A form (the root of a .u dialog, opened and closed through UiManager) and a push button: every
 * pointer event of an enabled button goes to its click callback.
 * <p>
 * Record extras after the base record: byte penetration flags (1: a touch this form takes still
 * reaches the forms below, 2: a touch it does not take reaches them).
 * </p>
 */
public class Button extends Widget {
	private static final Object FORM_EVENT = new Object();
	private static final Object LOAD_EVENT = new Object();
	private static final Object CLOSE_EVENT = new Object();

	boolean disabled;
	ClickCallback clickCallback;

	private byte penetration;
	private short[] animationIds;
	private boolean loaded;
	private boolean suspended;
	private Handler painter;
	private ActionCallback updater;

	/**
	 * Pointer ids held by the controls of this form.
	 */
	private final Hashtable touches = new Hashtable();

	public Button() {
		addListener();
	}

	public Button(int width, int height) {
		super(width, height);
		addListener();
	}

	private void addListener() {
		ForwardListener forward = new ForwardListener(this);
		addEvent18(forward);
		addEvent17(forward);
		addEvent19(forward);
	}

	@Override
	protected void readFields(DataInputStream dis) throws IOException {
		super.readFields(dis);
		this.penetration = dis.readByte();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.disabled = !enabled;
	}

	public final void setListener(ClickCallback callback) {
		this.clickCallback = callback;
	}

	/**
	 * Opens the form, or shows it again if it is open and was hidden.
	 */
	public final void showDialog() {
		this.suspended = false;
		if (!UiManager.getInstance().getForms().contains(this)) {
			UiManager.getInstance().openForm(this);
		}
	}

	/**
	 * Keeps the form open but neither draws it nor gives it touches until showDialog.
	 */
	public final void hide() {
		this.suspended = true;
	}

	public final void close() {
		UiManager.getInstance().closeForm(this);
	}

	/**
	 * Frees the form and its controls, tells the close handler and lets UiManager drop the UI
	 * animations that no other form uses.
	 */
	public final void dispose() {
		if (isCreated()) {
			fireEvent(CLOSE_EVENT, EventArgs.EMPTY);
			release();
			if (this.animationIds != null) {
				for (int i = 0; i < this.animationIds.length; i++) {
					UiManager.getInstance().releaseAnimation(Short.valueOf(this.animationIds[i]));
				}
			}
		}
	}

	public final boolean isDisposed() {
		return !isCreated();
	}

	public final boolean isSuspended() {
		return this.suspended;
	}

	/**
	 * Called when the form is opened: loads its UI animations, then tells the load handler, once.
	 */
	public final void prepare(GraphicsContext context) {
		if (!this.loaded) {
			this.loaded = true;
			if (this.animationIds != null) {
				for (int i = 0; i < this.animationIds.length; i++) {
					UiManager.getInstance().loadAnimation(this.animationIds[i]);
				}
			}
			fireEvent(LOAD_EVENT, EventArgs.EMPTY);
		}
	}

	/**
	 * Called when the form becomes the top one.
	 */
	public final void attach(GraphicsContext context) {
	}

	/**
	 * The canvas and screen area the form is drawn in this frame; the form draws through its paint
	 * event and keeps neither.
	 */
	public final void setViewport(Viewport viewport) {
	}

	public final void setAnimationIds(short[] ids) {
		this.animationIds = ids;
	}

	public final boolean hasAnimationId(short id) {
		if (this.animationIds != null) {
			for (int i = 0; i < this.animationIds.length; i++) {
				if (this.animationIds[i] == id) {
					return true;
				}
			}
		}
		return false;
	}

	public final void setLoadHandler(LoadListener handler) {
		listeners().addListener(LOAD_EVENT, handler);
	}

	public final void setCloseHandler(ActionCallback handler) {
		listeners().addListener(CLOSE_EVENT, handler);
	}

	/**
	 * The form events, such as GraphicsContext.CANCEL for the back key, go to the event listeners.
	 */
	public final void dispatchEvent(EventArgs event) {
		fireEvent(FORM_EVENT, event);
	}

	public final void addEventListener(FormEventListener listener) {
		listeners().addListener(FORM_EVENT, listener);
	}

	/**
	 * Keys reach the engine through GameEngine.keyPressed; no form sends key events.
	 */
	public final void addKeyListener(KeyListener listener) {
	}

	public final void addPaintListener(PaintListener listener) {
		addEvent1(listener);
	}

	/**
	 * The painter draws the form's content after its own paint; a new one replaces the last.
	 */
	public final void setPainter(Handler painter) {
		if (this.painter != null) {
			removeEvent1(this.painter);
		}
		this.painter = painter;
		addEvent1(painter);
	}

	/**
	 * The updater runs once a frame, with the form's paint; focusable is not used, as no form takes
	 * the keys.
	 */
	public final void setUpdater(ActionCallback updater, boolean focusable) {
		if (this.updater != null) {
			removeEvent1(this.updater);
		}
		this.updater = updater;
		addEvent1(updater);
	}

	/**
	 * UiManager hands over screen coordinates; the controls take them relative to the form.
	 */
	public final boolean onMouseDown(MouseInfo info, int id) {
		info.setPosition(info.getX() - getLeft(), info.getY() - getTop());
		return dispatchTouchDown(info, id, this.touches);
	}

	public final boolean onMouseUp(MouseInfo info, int id) {
		info.setPosition(info.getX() - getLeft(), info.getY() - getTop());
		return dispatchTouchUp(info, id, this.touches);
	}

	public final boolean onMouseMove(MouseInfo info, int id, int dragX, int dragY, int offsetX, int offsetY) {
		info.setPosition(info.getX() - getLeft(), info.getY() - getTop());
		return dispatchTouchMove(info, id, dragX, dragY, offsetX, offsetY, this.touches);
	}

	public final boolean isMousePenetrate() {
		return (this.penetration & 1) != 0;
	}

	public final boolean isMousePenetrateOutside() {
		return (this.penetration & 2) != 0;
	}

	@Override
	public Object clone() {
		Button copy = new Button();
		copy.copyFrom(this);
		return copy;
	}

	@Override
	public void copyFrom(Control src) {
		super.copyFrom(src);
		Button b = (Button) src;
		this.penetration = b.penetration;
		this.disabled = b.disabled;
	}
}
