/*
 * Starts the launcher's main menu and checks its three buttons in landscape. Button 1 opens level
 * select, button 2 opens the score screen, and button 3 finishes the menu without starting
 * anything.
 */
package com.game.treasurehunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: the launcher's main menu opens, and START, SCORE and EXIT do their work. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainMenuActivityTest {
	@Before
	public void giveMedia() {
		Screens.giveMedia();
	}

	@Test
	public void launcherOpensTheMenuWhoseButtonsOpenLevelSelectScoreOrExit() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so this checks that the menu is the launcher
		// activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
		Screens.release(menu.findViewById(1));
		Screens.assertStarted(menu, LevelSelectActivity.class);

		menu = Robolectric.setupActivity(MainMenuActivity.class);
		Screens.release(menu.findViewById(2));
		Screens.assertStarted(menu, ScoreActivity.class);

		menu = Robolectric.setupActivity(MainMenuActivity.class);
		Screens.release(menu.findViewById(3));
		// EXIT only finishes; no screen is started.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}
}
