/*
 * Checks the world select (state 9) and the stage select (state 10) by editing the game's stars
 * and unlockedStages arrays, then reading state and painted pixels. The @Before method taps Play
 * to reach the world select. LOCK is the colour read where a lock is drawn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The world select and the stage select, with their locks. */
public class SelectTest {

	static final int LOCK = 0x5A5A5A;

	GameScreen game;

	@Before
	public void start() throws Exception {
		game = GameDriver.startAtMenu();
		GameDriver.tap(120, 145);
		assertEquals(9, game.screenState);
	}

	@Test
	public void worldOpensOnlyWithAllFifteenStarsOfTheOneBefore() throws Exception {
		// A fresh store shows world 2 locked at (200, 130).
		assertEquals(LOCK, GameDriver.pixel(200, 130));
		GameDriver.tap(180, 90); // world 2
		assertEquals(9, game.screenState);
		Thread.sleep(500);
		assertTrue(game.worldLockedTicks > 0); // the locked-world message is still up

		// 14 of world 1's 15 stars; the repaint recounts them into unlockCounts, and 5 is still
		// refused.
		int[] fourteen = { 3, 3, 3, 3, 2 };
		System.arraycopy(fourteen, 0, game.stars, 0, 5);
		GameDriver.pixel(0, 0);
		GameDriver.key(Canvas.KEY_NUM5);
		assertEquals(9, game.screenState);
		assertEquals(14, game.unlockCounts[0]);

		// With 15 stars world 2 opens; selectedLevel 1 means the second world, whose first stage
		// is level 1 * 5 + 1 = 6.
		game.stars[4] = 3;
		GameDriver.pixel(0, 0); // counts the stars
		GameDriver.pixel(0, 0); // moves the lock away
		assertTrue(LOCK != GameDriver.pixel(200, 130));
		GameDriver.key(GameDriver.code(Canvas.FIRE));
		assertEquals(10, game.screenState);
		assertEquals(1, game.selectedLevel);
		GameDriver.key(Canvas.KEY_NUM5);
		assertEquals(0, game.screenState);
		assertEquals(6, GameDriver.getInt("level"));
	}

	@Test
	public void stageOpensOnceTheOneBeforeIsCleared() throws Exception {
		GameDriver.key(Canvas.KEY_NUM5);
		assertEquals(10, game.screenState);
		GameDriver.tap(230, 310); // home
		assertEquals(6, game.screenState);
		// A level of 0 shows that visiting the stage select started nothing.
		assertEquals(0, GameDriver.getInt("level")); // no stage was started on the way
		GameDriver.tap(120, 145);
		GameDriver.key(Canvas.KEY_NUM5);
		assertEquals(10, game.screenState);
		assertEquals(LOCK, GameDriver.pixel(177, 83)); // stage 2's box
		// Pressing 6 moves the cursor to stage 2, and 5 is refused while it is locked.
		GameDriver.keys(Canvas.KEY_NUM6, Canvas.KEY_NUM5);
		assertEquals(10, game.screenState);
		assertTrue(game.stageLockedTicks > 0); // the locked-stage message
		GameDriver.tap(120, 160); // stage 3
		assertEquals(10, game.screenState);

		// unlockedStages[0] is the flag that opens stage 2; a single repaint shows the box open,
		// with no separate count step as for worlds.
		game.unlockedStages[0] = 1;
		assertEquals(0x2A6A9A, GameDriver.pixel(177, 83));
		GameDriver.tap(177, 83);
		assertEquals(0, game.screenState);
		assertEquals(2, GameDriver.getInt("level"));
	}
}
