package com.talrenia.hedgehog.ui.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.hedgehog.animation.AnimationBankTest.cell;
import static com.talrenia.sheep.entry.DataFiles.write;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalterel.Tiger;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.hedgehog.animation.AnimationBank;
import com.talrenia.hedgehog.animation.AnimationBankTest;
import com.talrenia.hedgehog.animation.AnimationManager;
import com.talrenia.hedgehog.floatingtext.FloatingTextManager;
import com.talrenia.hedgehog.ui.action.ActionExecutor;
import com.talrenia.hedgehog.ui.core.GameContext;
import com.talrenia.sheep.assets.cache.CacheFactory;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.GdxFont;
import com.talrenia.sheep.entry.Application;
import com.talrenia.sheep.entry.DataFiles.Bytes;
import com.talrenia.sheep.entry.GameListener;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.EffectFactoryBase;
import com.talrenia.ui.control.MouseInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Dialogs that the test writes in the .u layout (Widget's base record) go through UiManager:
 * reading, the form stack, touches and drawing on a recording Canvas or, in the start's frames, on
 * the engine's renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class UiManagerTest {
	private Tiger host;
	private UiManager ui;
	private final List<String> calls = new ArrayList<String>();
	private final List<Integer> clicks = new ArrayList<Integer>();

	@Before
	public void setUp() throws IOException {
		host = Robolectric.buildActivity(Tiger.class).get();
		AssetLoader.initialize(host);
		Arrays.fill(AssetLoader.keys, "");
		Arrays.fill(AssetLoader.segmentsA, "");
		Arrays.fill(AssetLoader.segmentsB, "");
		Arrays.fill(AssetLoader.parts, "");
		AssetLoader.keys[7] = "ui/";
		AssetLoader.parts[11] = "bank";
		// the UI animation bank: no sheets, no clips, no sequences
		Bytes bank = new Bytes();
		bank.writeShort(0);
		bank.writeShort(-1);
		bank.writeShort(0);
		write("ui/bank", bank.toByteArray());
		// form 1: an enabled and a disabled button, a gauge filled from the right (50 of 200) and
		// a check box
		Bytes out = dialog("form", 0, 0, 200, 100, 4);
		base(out, 4, "ok", 10, 10, 50, 20, 7);
		out.writeShort(0);
		out.writeByte(0);
		base(out, 4, "off", 70, 10, 50, 20, 5);
		out.writeShort(0);
		out.writeByte(0);
		base(out, 3, "hp", 10, 40, 100, 10, 7);
		out.writeByte(3);
		out.writeInt(0);
		out.writeInt(200);
		out.writeInt(50);
		base(out, 5, "sound", 10, 60, 20, 20, 7);
		out.writeByte(0);
		write("ui/1.u", out.toByteArray());
		// forms 2 and 3 cover form 1; form 3 lets the touches it takes through
		out = dialog("top", 0, 0, 200, 100, 0);
		out.writeByte(0);
		write("ui/2.u", out.toByteArray());
		out = dialog("glass", 0, 0, 200, 100, 0);
		out.writeByte(1);
		write("ui/3.u", out.toByteArray());
		// form 4, placed at 300,200, with a button at 60,30 inside it
		out = dialog("away", 300, 200, 120, 80, 1);
		base(out, 4, "yes", 60, 30, 50, 20, 7);
		out.writeShort(0);
		out.writeByte(0);
		out.writeByte(0);
		write("ui/4.u", out.toByteArray());

		ui = new UiManager();
		ui.setContext(new GameContext() {
			@Override
			public Object call(String function, Object... args) {
				calls.add(function);
				return null;
			}
		});
		ui.setContext(new AnimationManager());
		ui.setContext(new ActionExecutor());
	}

	@Test
	public void dialogBecomesWidgetTreeAndLoads() {
		Button form = open("1.u");
		assertEquals("form", form.toString());
		List<String> tree = new ArrayList<String>();
		for (Object o : form.getControls()) {
			Control c = (Control) o;
			tree.add(c.getClass().getSimpleName() + " " + c + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth()
					+ "x" + c.getHeight());
		}
		assertEquals(Arrays.asList("Button ok 10,10 50x20", "Button off 70,10 50x20", "Gauge hp 10,40 100x10",
				"CheckBox sound 10,60 20x20"), tree);
		assertEquals(form, ui.getActiveForm());
		assertEquals(Arrays.asList("form_onLoad"), calls);
	}

	@Test
	public void buttonClicksOnlyWhileEnabled() {
		Button form = open("1.u");
		listen((Button) form.getControl(0));
		listen((Button) form.getControl(1));
		tap(20, 15);
		assertEquals(Arrays.asList(0, 1), clicks);
		clicks.clear();
		tap(80, 15);
		assertEquals(Arrays.asList(), clicks);
	}

	@Test
	public void topFormTakesTheTouchUnlessItLetsItThrough() {
		Button form = open("1.u");
		listen((Button) form.getControl(0));
		Button top = open("2.u");
		tap(20, 15);
		assertEquals(Arrays.asList(), clicks);
		top.close();
		open("3.u");
		tap(20, 15);
		assertEquals(Arrays.asList(0, 1), clicks);
	}

	@Test
	public void formAwayFromTheOriginTakesTouchesWhereItIsDrawn() {
		listen((Button) open("4.u").getControl(0));
		tap(65, 35);
		assertEquals(Arrays.asList(), clicks);
		tap(365, 235);
		assertEquals(Arrays.asList(0, 1), clicks);
	}

	@Test
	public void checkBoxTogglesOnRelease() {
		CheckBox box = (CheckBox) open("1.u").getControl(3);
		tap(15, 65);
		assertTrue(box.isChecked());
		tap(15, 65);
		assertFalse(box.isChecked());
	}

	@Test
	public void joystickKnobStaysInsideTheMarginOnAPress() throws IOException {
		// a 100 x 100 joystick with a 20 x 20 knob and a margin of 30
		Bytes out = dialog("pad", 0, 0, 200, 100, 1);
		base(out, 7, "stick", 0, 0, 100, 100, 7);
		out.writeShort(1);
		base(out, 4, "knob", 40, 40, 20, 20, 7);
		out.writeShort(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeShort(30);
		out.writeByte(0);
		write("ui/5.u", out.toByteArray());
		Control knob = open("5.u").getControl(0).getControl(0);
		// a press at 5,95 puts the knob's centre at 30,70, the margin away from the edges
		ui.dispatchMouse(0, 5, 95, 0, 0, 0);
		assertEquals("20,60", knob.getLeft() + "," + knob.getTop());
	}

	@Test
	public void aTaskPostedByAPostedTaskRunsInTheSameUpdate() {
		open("2.u");
		ui.postRunnable(() -> {
			calls.add("first");
			ui.postRunnable(() -> calls.add("second"));
		});
		ui.update(canvas(new ArrayList<String>()));
		assertEquals(Arrays.asList("top_onLoad", "first", "second"), calls);
	}

	@Test
	public void releaseOutsideAClientRectangleButtonIsNoClick() {
		Button form = open("1.u");
		Control ok = form.getControl(0);
		listen((Button) ok);
		ok.setResponseClientRectangle(true);
		ok.getClientRectangle().width = 20;
		ok.saveClientRect();
		ui.dispatchMouse(0, 20, 15, 0, 0, 0);
		ui.dispatchMouse(1, 45, 15, 0, 0, 0);
		assertEquals(Arrays.asList(0), clicks);
	}

	@Test
	public void secondMoveToReplacesTheRunningOne() {
		Control ok = open("1.u").getControl(0);
		ok.moveTo(110, 10, 10, null);
		ui.update(canvas(new ArrayList<String>()));
		ok.moveTo(10, 50, 2, null);
		for (int i = 0; i < 12; i++) {
			ui.update(canvas(new ArrayList<String>()));
		}
		assertEquals(10, ok.getLeft());
		assertEquals(50, ok.getTop());
	}

	@Test
	public void colourStartingWithTheDigitCIsTaken() {
		Control ok = open("1.u").getControl(0);
		ok.setText("<color=cc00ff00>Hi</color>");
		assertEquals("<color=cc00ff00>Hi</color>", ok.getText());
	}

	@Test
	public void gaugeClipsToItsFill() {
		open("1.u");
		List<String> clips = new ArrayList<String>();
		ui.update(canvas(clips));
		// filled from the right: 50 of 0..200 over a width of 100 is the last 25 pixels
		assertTrue(clips.toString(), clips.contains("75,0,25,480"));
	}

	@Test
	public void formWithAGaugeDrawsItsWidgetsEveryFrame() throws IOException {
		byte[] form = Files.readAllBytes(new File(Application.getRootDir(), "ui/1.u").toPath());
		// the start: the host's frames draw the engine's UI on its CanvasRenderer, over the GL
		// stand-in; each control that draws ends in one batch flush
		ActivityController<Tiger> tiger = Robolectric.buildActivity(Tiger.class).setup();
		write(AssetLoader.appendNamed(new StringBuilder(), "1").toString(), form);
		write(AssetLoader.appendNamed(new StringBuilder(), "4").toString(),
				Files.readAllBytes(new File(Application.getRootDir(), "ui/4.u").toPath()));
		UiManager.getInstance().createDialog("1").showDialog();
		AndroidGL20 gl = AndroidGL20.of(Gdx.gl);
		int alone = gl.count("glDrawElements");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		alone = gl.count("glDrawElements") - alone;
		// the dialog at 300,200 over it draws too, frame after frame
		UiManager.getInstance().createDialog("4").showDialog();
		List<Integer> draws = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			int before = gl.count("glDrawElements");
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			draws.add(gl.count("glDrawElements") - before);
		}
		tiger.pause().stop().destroy();
		assertTrue(alone > 0);
		assertTrue(draws + " over " + alone, draws.get(0) > alone);
		assertEquals(Collections.nCopies(3, draws.get(0)), draws);
	}

	/** The start data's font table, naming its one font. */
	private void loadStartFont() throws IOException {
		AssetLoader.keys[1] = "res";
		AssetLoader.parts[12] = "fonts";
		Bytes fonts = new Bytes();
		fonts.writeShort(1);
		fonts.writeUTF("lsans-15.fnt");
		fonts.writeByte(15);
		write("ui/fonts", fonts.toByteArray());
		GdxFont.loadAll("");
	}

	@Test
	public void colourTaggedTextDrawsInItsColours() throws IOException {
		// the start data's font, on the engine's GL stand-in
		glStandIn();
		loadStartFont();
		Button form = open("1.u");
		form.getControl(0).setText("<color=ff00ff00>Hi</color><color=ffff0000>!</color>");
		final List<String> drawn = new ArrayList<String>();
		ui.update((Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class[] {Canvas.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("drawTextAt")) {
							drawn.add(drawn.remove(drawn.size() - 1) + " " + args[0]);
						} else if (method.getName().equals("setColor")) {
							drawn.add(Integer.toHexString((Integer) args[0]));
						}
						return method.getReturnType() == int.class ? 0 : null;
					}
				}));
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("ff00ff00 Hi", "ffff0000 !")));
		GdxFont.disposeAll();
	}

	@Test
	public void aPartWhoseSheetIsMissingDrawsNothingAndTheFormGoesOn() throws IOException {
		// the bank: sheet 0, whose file is missing, and sequence 2, a cell with a part on it
		Bytes out = new Bytes();
		out.writeShort(1);
		out.writeShort(-1);
		out.writeShort(3);
		write("ui/bank", out.toByteArray());
		out = new Bytes();
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(1);
		AnimationBankTest.cell(out, 0, true);
		write("ui/2", out.toByteArray());
		ui.setContext(new AnimationManager());
		// form 4 loads sequence 2: a button shows it, then a gauge filled from the right
		out = new Bytes();
		out.writeShort(1);
		out.writeShort(2);
		base(out, 4, "form", 0, 0, 200, 100, 7);
		out.writeShort(2);
		base(out, 4, "picture", 10, 10, 50, 20, 7, 2);
		out.writeShort(0);
		out.writeByte(0);
		base(out, 3, "hp", 10, 40, 100, 10, 7);
		out.writeByte(3);
		out.writeInt(0);
		out.writeInt(200);
		out.writeInt(50);
		out.writeByte(0);
		write("ui/4.u", out.toByteArray());
		open("4.u");
		List<String> clips = new ArrayList<String>();
		ui.update(canvas(clips));
		assertTrue(clips.toString(), clips.contains("75,0,25,480"));
	}

	@Test
	public void oneShotEntryBoundToAWidgetStopsDrawingAfterItsPass() throws IOException {
		glStandIn();
		// a render-table entry of folder fx_ui/: sequence 0 of its bank, not looping; sequence
		// names are folder + "s" + id, sheet names folder + "i" + id + ".png"
		AssetLoader.parts[2] = "bank";
		AssetLoader.segmentsA[0] = "s";
		AssetLoader.segmentsA[1] = "i";
		AssetLoader.segmentsB[1] = ".png";
		Bytes out = new Bytes();
		out.writeShort(1);
		out.writeShort(-1);
		out.writeShort(1);
		write("fx_ui/bank", out.toByteArray());
		// one frame of two cells with a part each, delays 0 and 2: a pass of four frames
		out = new Bytes();
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(2);
		cell(out, 0, true);
		cell(out, 2, true);
		write("fx_ui/s0", out.toByteArray());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
		write("fx_ui/i0.png", png.toByteArray());
		out = new Bytes();
		out.writeShort(0);
		out.writeBoolean(false);
		write("fx_ui/e", out.toByteArray());

		Renderable entry = CacheFactory.copy(CacheFactory.create(new StringBuilder("fx_ui/e"), "fx_ui/"));
		open("1.u").getControl(0).bind(entry, 5, 5, false, null);
		List<Integer> regions = new ArrayList<Integer>();
		for (int i = 0; i < 6; i++) {
			List<String> calls = new ArrayList<String>();
			ui.update(canvas(calls));
			regions.add(Collections.frequency(calls, "drawRegion"));
		}
		assertEquals(Arrays.asList(1, 1, 1, 1, 0, 0), regions);
	}

	@Test
	public void aReusedFloatingTextDrawsNoEffectOfItsEarlierUse() throws IOException {
		glStandIn();
		loadStartFont();
		// floating texts are drawn over the open forms
		open("2.u");
		// a text with an effect on the UI bank, drawn until it expires; then a text whose effect
		// has no bank takes its place in the pool
		List<String> first = new ArrayList<String>(), second = new ArrayList<String>();
		FloatingTextManager texts = FloatingTextManager.getInstance();
		texts.addText("one", (byte) 0, 15, 255, 0, 0, 0, -1, -1, -1, 100, 1, effect(new AnimationBank("ui/bank"), first), 0);
		for (int i = 0; i <= Application.getFps() * 2; i++) {
			ui.update(canvas(new ArrayList<String>()));
		}
		texts.addText("two", (byte) 0, 15, 255, 0, 0, 0, -1, -1, -1, 100, 1, effect(null, second), 0);
		ui.update(canvas(new ArrayList<String>()));
		texts.release();
		GdxFont.disposeAll();
		assertTrue(first.contains("createEffect"));
		assertFalse(second.toString(), second.contains("createEffect"));
	}

	// An effect from the given bank that records its calls by name and draws nothing.
	private static EffectFactoryBase effect(final AnimationBank bank, final List<String> calls) {
		return (EffectFactoryBase) Proxy.newProxyInstance(EffectFactoryBase.class.getClassLoader(),
				new Class[] {EffectFactoryBase.class}, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						if (method.getReturnType() == boolean.class) {
							return Boolean.FALSE;
						}
						return method.getName().equals("getItemInfo") ? bank : null;
					}
				});
	}

	// The engine's GL stand-in, with files from the APK's assets and the data folder.
	private void glStandIn() {
		GdxNativesLoader.load();
		Gdx.graphics = new AndroidGraphics(host, null);
		Gdx.gl = Gdx.gl20 = Gdx.graphics.getGL20();
		Gdx.files = new DefaultAndroidFiles(host.getAssets(), Application.getRootDir());
		GameListener.mainThread = Thread.currentThread();
	}

	private Button open(String name) {
		Button form = ui.createDialog(name);
		form.showDialog();
		ui.update(canvas(new ArrayList<String>()));
		return form;
	}

	private void listen(Button button) {
		button.setListener(new ClickCallback() {
			@Override
			public void onClick(MouseInfo info) {
				clicks.add(info.getMouseType());
			}
		});
	}

	private void tap(int x, int y) {
		ui.dispatchMouse(0, x, y, 0, 0, 0);
		ui.dispatchMouse(1, x, y, 0, 0, 0);
		ui.update(canvas(new ArrayList<String>()));
	}

	// A canvas of 800 x 480 that records its clip calls and its drawRegion calls by name.
	private static Canvas canvas(final List<String> clips) {
		return (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class[] {Canvas.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if (name.equals("setClip") || name.equals("clipRect")) {
							clips.add(args[0] + "," + args[1] + "," + args[2] + "," + args[3]);
						} else if (name.equals("drawRegion")) {
							clips.add(name);
						}
						if (method.getReturnType() == int.class) {
							return name.endsWith("Width") ? 800 : name.endsWith("Height") ? 480 : 0;
						}
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	// The animation id list (none), the root form's record and child count.
	public static Bytes dialog(String label, int left, int top, int width, int height, int children)
			throws IOException {
		Bytes out = new Bytes();
		out.writeShort(0);
		base(out, 4, label, left, top, width, height, 7);
		out.writeShort(children);
		return out;
	}

	public static void base(DataOutputStream out, int type, String label, int left, int top, int width, int height,
			int flags) throws IOException {
		base(out, type, label, left, top, width, height, flags, -1);
	}

	// The base record with the main image, if any, at frame 0 of sequence main.
	private static void base(DataOutputStream out, int type, String label, int left, int top, int width, int height,
			int flags, int main) throws IOException {
		out.writeByte(type);
		out.writeUTF(label);
		for (int v : new int[] {left, top, width, height}) {
			out.writeShort(v);
		}
		out.writeInt(0);
		for (int v : new int[] {0, 0, width, height}) {
			out.writeShort(v);
		}
		out.writeByte(flags);
		out.writeByte(0);
		out.writeByte(0);
		for (int i = 0; i < 4; i++) {
			out.writeInt(0xff000000);
		}
		out.writeByte(16);
		out.writeByte(0);
		out.writeShort(0);
		out.writeInt(-1);
		out.writeShort(0);
		for (int v : new int[] {-1, 0, main, 0}) {
			out.writeShort(v);
		}
	}
}
