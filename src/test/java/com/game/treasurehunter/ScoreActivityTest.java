/*
 * Saves two opened levels and one level time, opens the score screen, and reads the rows: one per
 * opened level.
 */
package com.game.treasurehunter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The score screen: a row for each opened level with its saved time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ScoreActivityTest {
	@Test
	public void eachOpenedLevelShowsItsTime() {
		Screens.saveLevels(RuntimeEnvironment.getApplication(), 2, 2);
		// 125 seconds shows as 02m05s, that is 2 * 60 + 5.
		new Configuration(RuntimeEnvironment.getApplication()).setLevelTime(1, 125);
		ScoreActivity score = Robolectric.setupActivity(ScoreActivity.class);
		ViewGroup rows = (ViewGroup) ((ViewGroup) Screens.root(score).getChildAt(1)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		assertEquals("LEVEL1 02m05s", row(rows, 0));
		// Level 2 has no saved time, so it shows zero.
		assertEquals("LEVEL2 00m00s", row(rows, 1));
		score.onBackPressed();
		Screens.assertStarted(score, MainMenuActivity.class);
	}

	private static String row(ViewGroup rows, int index) {
		ViewGroup row = (ViewGroup) rows.getChildAt(index);
		// A row's first child holds the level name and its second holds the time.
		return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
	}
}
