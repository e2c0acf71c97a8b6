package com.game.treasurehunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the screen tests share: media for the host's player, touches on real views, frames. */
final class Screens {
	private Screens() {
	}

	/** Robolectric's MediaPlayer plays nothing until it is told about the media: an hour of it. */
	static void giveMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
	}

	/** Saves the opened and current level as the game keeps them. */
	static void saveLevels(Context context, int opened, int current) {
		Configuration conf = new Configuration(context);
		conf.mnOpenedLevel = opened;
		conf.mnCurrentLevel = current;
		conf.saveGameInfo();
	}

	/** The view that an activity built first, under the content frame. */
	static ViewGroup root(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and releases a view in its middle, as a finger on a button does. */
	static void release(View view) {
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	/** Checks that {@code from} started {@code expected} and closed itself; returns the intent. */
	static Intent assertStarted(Activity from, Class<?> expected) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		assertTrue(from.isFinishing());
		return started;
	}

	/** Opens the activity that {@code from} started for a result. */
	static <T extends Activity> T open(Activity from, Class<T> type, int requestCode) {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Hands what a finished activity set back to the one that started it for a result. */
	static void giveResult(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(to).receiveResult(new Intent(to, finished.getClass()), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Draws the game's frames, 100 ms apart, as the phone would; Robolectric draws none itself. */
	static void drawFrames(GameActivity game, int frames) {
		View canvas = root(game).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < frames && shadowOf(game).peekNextStartedActivityForResult() == null; i++) {
			canvas.draw(new Canvas(bitmap));
			if (shadowOf(game).peekNextStartedActivityForResult() == null) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			}
		}
	}

	/**
	 * Touches the level's boxes in the order given, each after the walk to the one before has
	 * ended. The boxes are found where the game places them, from the level file.
	 */
	static void play(GameActivity game, int level, String boxes) {
		View canvas = root(game).getChildAt(0);
		LevelManager level_file = new LevelManager(game);
		level_file.loadLevel(level);
		level_file.setScale(canvas.getWidth() / 480.0f, canvas.getHeight() / 320.0f);
		for (char c : boxes.toCharArray()) {
			TreasurePoint box = level_file.getPoints().get(c - '0');
			touch(canvas, MotionEvent.ACTION_DOWN, box.getViewXPos(), box.getViewYPos());
			touch(canvas, MotionEvent.ACTION_UP, box.getViewXPos(), box.getViewYPos());
			// the walk goes at 40 pixels a second
			drawFrames(game, 150);
		}
	}
}
