/*
 * Drives GameActivity under Robolectric in landscape, with the app package instrumented. Each test
 * saves the opened and current level, starts the game, and touches level boxes through
 * Screens.play. It then checks the texts the game shows and which screen it started for a result,
 * under which request code. That screen is built and a button pressed, and Screens.giveResult
 * hands its result back to the game. The saved levels and times live in Configuration on the
 * application context, so each test reads them back from there.
 */
package com.game.treasurehunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Playing a level, and the screens that the game opens and takes results from. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.game.treasurehunter")
public class GameActivityTest {
	private Context mContext;

	@Before
	public void setUp() {
		// Runs before any activity is built, so Robolectric's MediaPlayer has media info for
		// whatever the screens play.
		Screens.giveMedia();
		mContext = RuntimeEnvironment.getApplication();
	}

	/**
	 * The levels are saved before the activity is built so that the game starts from them; setup()
	 * takes it through create, start and resume.
	 */
	private ActivityController<GameActivity> startGame(int opened, int current) {
		Screens.saveLevels(mContext, opened, current);
		// Passes the same "who" extra that character select is shown to pass to the game.
		Intent intent = new Intent(mContext, GameActivity.class).putExtra("who", 1);
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	/** LEVEL, MOVES and TIME: the texts under the titles, in the order the game adds them. */
	private static String text(GameActivity game, int index) {
		// Child 0 of the root is the canvas, and titles and values alternate after it, so index 2
		// (TIME) reads child 6.
		return ((TextView) Screens.root(game).getChildAt(2 + 2 * index)).getText().toString();
	}

	/** The seconds that TIME shows as mm:ss. */
	private static int seconds(GameActivity game) {
		String shown = text(game, 2);
		assertTrue(shown, shown.matches("\\d\\d:[0-5]\\d"));
		// For example "01:05" gives 1 * 60 + 5 = 65.
		return Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3));
	}

	@Test
	public void playingLevelOneToItsEndSavesItsTimeAndOpensLevelUp() {
		GameActivity game = startGame(1, 1).get();
		assertEquals("1", text(game, 0));
		// Three box touches leave MOVES at 2.
		Screens.play(game, 1, "210");
		assertEquals("2", text(game, 1));
		Screens.play(game, 1, "2");
		// Completing the level starts LevelUpActivity for a result under ACTIVITY_LEVELUP.
		Screens.open(game, LevelUpActivity.class, GameActivity.ACTIVITY_LEVELUP);
		long seconds = new Configuration(mContext).getLevelTime(1);
		// Each walk takes several seconds of drawn frames, so the saved time is over 5. It may
		// differ from the clock by one tick.
		assertTrue(seconds > 5 && Math.abs(seconds(game) - seconds) <= 1);
	}

	@Test
	public void aRefusedMoveVibratesAndADeadEndOpensLevelFailed() {
		GameActivity game = startGame(2, 2).get();
		Screens.play(game, 2, "0");
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Box 1 cannot be reached from where the player stands, so the game vibrates for 100 ms
		// and opens no screen.
		Screens.play(game, 2, "1");
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertNull(shadowOf(game).peekNextStartedActivityForResult());
		Screens.play(game, 2, "21");
		Screens.open(game, LevelFailedActivity.class, GameActivity.ACTIVITY_LEVELFAILED);
	}

	@Test
	public void menuResumesRestartsOrExits() {
		ActivityController<GameActivity> controller = startGame(1, 1);
		GameActivity game = controller.get();
		Screens.play(game, 1, "21");
		int before = seconds(game);
		// the menu covers the game, which pauses until the menu is gone
		game.onBackPressed();
		// Robolectric does not pause the game when the menu is started, so the test pauses it by
		// hand.
		controller.pause();
		GameMenuActivity menu = Screens.open(game, GameMenuActivity.class, GameActivity.ACTIVITY_MENU);
		Screens.release(menu.findViewById(GameMenuActivity.BTN_RESUME));
		Screens.giveResult(game, menu);
		controller.resume();
		// For example, if before is 10, the clock then reads 14.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// the clock goes on a second a second, from a tick on resuming
		assertEquals(before + 4, seconds(game));
		Screens.play(game, 1, "0");
		// Twelve frames at 100 ms give the walk to box 0 time to end, so the move is counted.
		Screens.drawFrames(game, 12);
		assertEquals("2", text(game, 1));

		game.onBackPressed();
		menu = Screens.open(game, GameMenuActivity.class, GameActivity.ACTIVITY_MENU);
		Screens.release(menu.findViewById(GameMenuActivity.BTN_RESTART));
		Screens.giveResult(game, menu);
		// Ten frames take one second, which is why the clock reads 00:01.
		Screens.drawFrames(game, 10);
		assertEquals("0", text(game, 1));
		assertEquals("00:01", text(game, 2));
		// the path is empty again: the whole hint completes the level
		Screens.play(game, 1, "2102");
		Screens.open(game, LevelUpActivity.class, GameActivity.ACTIVITY_LEVELUP);

		game.onBackPressed();
		menu = Screens.open(game, GameMenuActivity.class, GameActivity.ACTIVITY_MENU);
		Screens.release(menu.findViewById(GameMenuActivity.BTN_EXIT));
		Screens.giveResult(game, menu);
		// EXIT starts level select and finishes the game.
		Screens.assertStarted(game, LevelSelectActivity.class);
	}

	@Test
	public void nextLevelMakesTheNextLevelCurrentAndOpened() {
		GameActivity game = startGame(1, 1).get();
		Screens.play(game, 1, "2102");
		LevelUpActivity levelUp = Screens.open(game, LevelUpActivity.class, GameActivity.ACTIVITY_LEVELUP);
		// The level-up root's first child is a group whose first child is the button that goes on
		// to the next level.
		Screens.release(((ViewGroup) Screens.root(levelUp).getChildAt(0)).getChildAt(0));
		Screens.giveResult(game, levelUp);
		assertEquals("2", text(game, 0));
		Configuration saved = new Configuration(mContext);
		// Both levels are written to Configuration, so a new instance reads them back.
		assertEquals(2, saved.mnCurrentLevel);
		assertEquals(2, saved.mnOpenedLevel);
		// level 2's boxes are in play
		Screens.play(game, 2, "20321");
		Screens.open(game, LevelUpActivity.class, GameActivity.ACTIVITY_LEVELUP);
	}

	@Test
	public void levelFailedInstructionWalksTheHintAndRestartGivesTheLevelBack() {
		GameActivity game = startGame(2, 2).get();
		Screens.play(game, 2, "21");
		LevelFailedActivity failed = Screens.open(game, LevelFailedActivity.class, GameActivity.ACTIVITY_LEVELFAILED);
		// Button 2 restarts the level.
		Screens.release(failed.findViewById(2));
		Screens.giveResult(game, failed);
		// an empty path, which nothing walks but the player
		Screens.drawFrames(game, 20);
		assertEquals("0", text(game, 1));
		Screens.play(game, 2, "20321");
		Screens.open(game, LevelUpActivity.class, GameActivity.ACTIVITY_LEVELUP);

		game = startGame(2, 2).get();
		Screens.play(game, 2, "21");
		failed = Screens.open(game, LevelFailedActivity.class, GameActivity.ACTIVITY_LEVELFAILED);
		// Button 1 starts the instruction, which walks the whole hint by itself. drawFrames stops
		// as soon as LevelUp is started, so 2000 frames is only an upper bound.
		Screens.release(failed.findViewById(1));
		Screens.giveResult(game, failed);
		Screens.drawFrames(game, 2000);
		Screens.open(game, LevelUpActivity.class, GameActivity.ACTIVITY_LEVELUP);
	}

	@Test
	public void completingLevelTwentyCongratulatesThenOpensLevelSelect() {
		GameActivity game = startGame(20, 20).get();
		// Sixteen touches, the full hint of the last level, end the game instead of opening
		// LevelUp.
		Screens.play(game, 20, "4609465301315782");
		CongratulationActivity done = Screens.open(game, CongratulationActivity.class,
				GameActivity.ACTIVITY_CONGRATULATION);
		// The congratulation root's first child is the button that closes it.
		Screens.release(Screens.root(done).getChildAt(0));
		Screens.giveResult(game, done);
		Screens.assertStarted(game, LevelSelectActivity.class);
	}

	@Test
	public void theBannerSitsAtTheBottomAndIsDestroyedWithTheGame() {
		ActivityController<GameActivity> controller = startGame(1, 1);
		ViewGroup root = Screens.root(controller.get());
		// The banner is the last child that the game adds to its root.
		AdView banner = (AdView) root.getChildAt(root.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Its bottom edge meets the root's bottom edge, so it is laid out at the foot of the
		// screen.
		assertEquals(root.getHeight(), banner.getBottom());
		assertTrue(banner.getHeight() > 0 && banner.getHeight() < root.getHeight() / 4);
		controller.pause().stop().destroy();
		// AdView.destroy removes the banner from its parent, so a null parent shows it was
		// destroyed with the activity.
		assertNull(banner.getParent());
	}
}
