/*
 * Checks the two screens between the main menu and the game, in landscape. Level select shows
 * twenty boxes with locks on levels past the opened one. A tap on an opened box selects it; on a
 * locked box, a toast appears. The play button saves the selection as the current level and starts
 * character select. Character select brightens the tapped figure and starts the game. Back on
 * either screen returns to the main menu.
 */
package com.game.treasurehunter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Level select and character select: the two screens between the main menu and the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LevelSelectActivityTest {
	@Before
	public void giveMedia() {
		Screens.giveMedia();
	}

	private static String text(LevelSelectActivity select, int index) {
		// Indexes are children of the root: 2 holds the selected level.
		return ((TextView) Screens.root(select).getChildAt(index)).getText().toString();
	}

	/** The level's box in the table of twenty, four to a row. */
	private static LevelItem box(LevelSelectActivity select, int level) {
		// The table sits three groups deep under the root. Level 6, for example, is in row (6 - 1)
		// / 4 = 1 and column (6 - 1) % 4 = 1.
		ViewGroup table = (ViewGroup) ((ViewGroup) ((ViewGroup) Screens.root(select).getChildAt(0)).getChildAt(0)).getChildAt(0);
		return (LevelItem) ((ViewGroup) table.getChildAt((level - 1) / 4)).getChildAt((level - 1) % 4);
	}

	@Test
	public void openLevelsCanBeChosenAndPlayedLockedOnesNot() {
		Screens.saveLevels(RuntimeEnvironment.getApplication(), 3, 1);
		LevelSelectActivity select = Robolectric.setupActivity(LevelSelectActivity.class);
		for (int level = 1; level <= 20; level++) {
			// A box's third child is its lock, which is hidden on levels up to the opened one.
			int lock = box(select, level).getChildAt(2).getVisibility();
			assertEquals("level " + level, level <= 3 ? View.GONE : View.VISIBLE, lock);
		}
		assertEquals("1", text(select, 2));
		assertEquals("3", text(select, 4));

		box(select, 3).performClick();
		assertEquals("3", text(select, 2));
		// Both texts change when another opened box is selected.
		assertEquals("5", text(select, 4));
		box(select, 4).performClick();
		assertEquals("Level 4 locked. To unlock complete the previous level.", ShadowToast.getTextOfLatestToast());
		// The locked box leaves the selection as it was.
		assertEquals("3", text(select, 2));

		Screens.release(select.findViewById(1));
		// The selection is saved as the current level before character select starts.
		assertEquals(3, new Configuration(select).mnCurrentLevel);
		Screens.assertStarted(select, CharacterSelectActivity.class);

		select = Robolectric.setupActivity(LevelSelectActivity.class);
		select.onBackPressed();
		Screens.assertStarted(select, MainMenuActivity.class);
	}

	@Test
	public void theChosenFigureIsBrightAndPlaysTheGame() {
		CharacterSelectActivity select = Robolectric.setupActivity(CharacterSelectActivity.class);
		ImageView boy = select.findViewById(1);
		ImageView girl = select.findViewById(2);
		Screens.release(girl);
		// The chosen figure is drawn fully opaque at 255, and the other is dimmed to 144.
		assertEquals(255, girl.getImageAlpha());
		assertEquals(144, boy.getImageAlpha());
		Screens.release(boy);
		Screens.release(girl);
		Screens.release(select.findViewById(3));
		Intent game = Screens.assertStarted(select, GameActivity.class);
		// The game gets the figure through the "who" extra.
		assertEquals(1, game.getIntExtra("who", 0));

		select = Robolectric.setupActivity(CharacterSelectActivity.class);
		Screens.release(select.findViewById(1));
		assertEquals(144, ((ImageView) select.findViewById(2)).getImageAlpha());
		select.onBackPressed();
		Screens.assertStarted(select, MainMenuActivity.class);
	}
}
