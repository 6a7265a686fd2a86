package com.talrenia.horse;

import static org.junit.Assert.assertArrayEquals;

import com.jalterel.Tiger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's start fills the string table from its shipped asset, one slot a line. */
@RunWith(RobolectricTestRunner.class)
public class StringTableTest {

	@Test
	public void startLoadsEveryLineOfTheAsset() throws Exception {
		Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
		String[] expected = new String[81];
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(tiger.getAssets().open("penguin/sparrow")))) {
			String line;
			for (int i = 0; (line = reader.readLine()) != null; i++) {
				expected[i] = line;
			}
		}
		StringTable.loadLines();
		assertArrayEquals(Arrays.toString(StringTable.lines), expected, StringTable.lines);
	}
}
