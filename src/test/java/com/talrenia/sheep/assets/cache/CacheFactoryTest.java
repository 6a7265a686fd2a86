package com.talrenia.sheep.assets.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talrenia.hedgehog.animation.AnimationBankTest.cell;
import static com.talrenia.sheep.entry.DataFiles.write;

import com.jalterel.Tiger;
import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.core.graphics.node.Sprite;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.entry.DataFiles.Bytes;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A render-table entry from the test's folder: copies are in use until their one-shot sequence
 * has played, and a relative one follows its source.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheFactoryTest {
	private final short[] at = new short[2];

	@Test
	public void copyPlaysOnceAndFollowsItsSource() throws IOException {
		AssetLoader.initialize(Robolectric.buildActivity(Tiger.class).get());
		Arrays.fill(AssetLoader.segmentsA, "");
		Arrays.fill(AssetLoader.segmentsB, "");
		AssetLoader.parts[2] = "bank";
		AssetLoader.segmentsA[0] = "s";
		Bytes out = new Bytes();
		out.writeShort(0);  // sheets
		out.writeShort(-1); // no clips
		out.writeShort(1);  // sequences
		write("fx/bank", out.toByteArray());
		// sequence 0: one frame of two cells, delays 0 and 2, no parts
		out = new Bytes();
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(2);
		cell(out, 0, false);
		cell(out, 2, false);
		write("fx/s0", out.toByteArray());
		out = new Bytes();
		out.writeShort(0);
		out.writeBoolean(false);
		write("fx/e", out.toByteArray());

		Renderable base = CacheFactory.create(new StringBuilder("fx/e"), "fx/");
		assertFalse(base.isInUse());
		Renderable r = CacheFactory.copy(base);
		Sprite source = new Sprite() {
			@Override
			public short getX() {
				return at[0];
			}

			@Override
			public short getY() {
				return at[1];
			}
		};
		r.setPosition(10, 10);
		r.setSource(source);
		r.setRelative(true);
		r.refresh();
		at[0] = 5;
		assertTrue(r.isDirty());
		r.refresh();
		assertFalse(r.isDirty());
		Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(), new Class[] {Canvas.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getReturnType() == int.class ? 0 : null;
					}
				});
		for (int i = 0; i < 3; i++) {
			r.draw(canvas);
		}
		assertTrue(r.isInUse());
		r.draw(canvas);
		assertFalse(r.isInUse());
	}
}
