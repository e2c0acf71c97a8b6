package com.game.treasurehunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The twenty level files, and the rules that they are played by. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
	private LevelManager mManager;
	private GameCanvas mCanvas;

	@Before
	public void setUp() {
		mManager = new LevelManager(RuntimeEnvironment.getApplication());
		mCanvas = new GameCanvas(RuntimeEnvironment.getApplication());
		mCanvas.setLevelManager(mManager);
	}

	private TreasurePoint point(int index) {
		return mManager.getPoints().get(index);
	}

	/** Walks the given point indexes through addHistory, each move having to be allowed. */
	private void walk(String indexes) {
		for (char c : indexes.toCharArray()) {
			assertTrue("move to " + c, mManager.addHistory(point(c - '0')));
		}
	}

	@Test
	public void everyLevelLoadsAndItsHintCompletesItAtItsLastStep() {
		for (int level = 1; level <= Configuration.TOTAL_LEVELS; level++) {
			mManager.loadLevel(level);
			String hint = mManager.getHint();
			assertEquals(480, mManager.getFieldWidth());
			assertEquals(320, mManager.getFieldHeight());
			assertTrue("level " + level, mManager.getPoints().size() <= 10 && hint.length() > 2);
			assertEquals("level " + level, hint.length() - 1, mManager.getHints());
			for (int step = 0; step < hint.length(); step++) {
				assertTrue("level " + level + " step " + step,
						mManager.addHistory(point(hint.charAt(step) - '0')));
				assertEquals("level " + level + " step " + step, step == hint.length() - 1,
						mCanvas.levelCompleted());
			}
		}
	}

	@Test
	public void oneWayLineStartsWhereTheOneLeavesInEitherTriangle() {
		mManager.loadLevel(20);
		// 20.cst: row 6 holds 1 under the diagonal (6 to 0), row 5 above it (5 to 7)
		boolean lower = false, upper = false;
		for (Line line : mManager.getLines()) {
			if (line.getType() == Line.LINE_ONEWAYCONNECTION) {
				lower |= line.getStartPoint() == 6 && line.getEndPoint() == 0;
				upper |= line.getStartPoint() == 5 && line.getEndPoint() == 7;
				assertFalse(line.getStartPoint() == 0 && line.getEndPoint() == 6);
			}
		}
		assertTrue(lower && upper);
	}

	@Test
	public void movesFollowTheLineTypes() {
		mManager.loadLevel(20);
		// no line (0 to 2), and a one-way line against its direction (0 to 6)
		assertFalse(mManager.canAddHistory(point(0), point(2)));
		assertFalse(mManager.canAddHistory(point(0), point(6)));
		// multi 6-4 again and again; one-way 6 to 0; two-way 0-1
		walk("64646" + "01");
		assertFalse("two-way again", mManager.canAddHistory(point(1), point(0)));
		assertFalse("two-way again", mManager.canAddHistory(point(0), point(1)));
		assertFalse("one-way again", mManager.canAddHistory(point(6), point(0)));
		assertFalse(mManager.addHistory(point(0)));
		// dotted 4-7, once only
		mManager.loadLevel(20);
		walk("47");
		assertFalse("dotted again", mManager.canAddHistory(point(7), point(4)));
		assertFalse("dotted again", mManager.canAddHistory(point(4), point(7)));
		assertTrue(mManager.canAddHistory(point(4), point(6)));
	}

	@Test
	public void failedOnlyAtADeadEnd() {
		mManager.loadLevel(2);
		walk("2");
		assertFalse(mManager.failed(point(2).getViewXPos(), point(2).getViewYPos()));
		walk("1");
		assertTrue(mManager.failed(point(1).getViewXPos(), point(1).getViewYPos()));
		assertTrue("no box there", mManager.failed(-100, -100));
	}

	@Test
	public void completionNeedsEveryPointAndOneWayLinesFromTheirStart() {
		// 12.cst: its last step reaches box 6, which has only dotted lines
		mManager.loadLevel(12);
		String hint = mManager.getHint();
		walk(hint.substring(0, hint.length() - 1));
		assertFalse(mCanvas.levelCompleted());
		// 5.cst walked backwards: every box and two-way line, but its one-way line from its end
		assertFalse(completedByPath(5, true));
		assertTrue(completedByPath(5, false));
		// 4.cst has two-way lines only, which count in either direction
		assertTrue(completedByPath(4, true));
	}

	/** Puts the hint's path, or its reverse, into the history as it is, without the move rules. */
	private boolean completedByPath(int level, boolean reversed) {
		mManager.loadLevel(level);
		String path = mManager.getHint();
		if (reversed) path = new StringBuilder(path).reverse().toString();
		ArrayList<TreasurePoint> history = mManager.getHistory();
		for (char c : path.toCharArray()) history.add(point(c - '0'));
		return mCanvas.levelCompleted();
	}
}
