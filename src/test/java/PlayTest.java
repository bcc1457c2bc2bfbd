import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

/** Playing a stage: the throw, the layouts, blasts and bonus balls, running out of shots, pause. */
public class PlayTest {

	GameScreen game;

	@Before
	public void start() throws Exception {
		game = GameDriver.startAtMenu();
	}

	private void rollIn() throws Exception {
		while (((Boolean) GameDriver.get("playerEntering")).booleanValue()) {
			GameDriver.step(1);
		}
	}

	@Test
	public void arrowAndDialAimTheThrowThatKnocksTheCans() throws Exception {
		GameDriver.enterStage(0, 0);
		assertEquals(0, game.screenState);
		assertEquals(1, GameDriver.getInt("level"));
		rollIn();
		// 100 = 120 - 40/2, the ball centred on the 240 px screen. The narrow device gives 68 the
		// same way.
		assertEquals(100, GameDriver.sprite("playerSprite").getX()); // the roll-in lands on playerX
		Sprite arrow = GameDriver.sprite("powerArrowSprite");
		int y = arrow.getY();
		GameDriver.step(1);
		assertTrue(arrow.getY() != y); // the power arrow bobs
		// 247 is the arrow height that gives a drop of 120; see the table in
		// arrowHeightPicksTheThrowHeight.
		while (arrow.getY() != 247) {
			GameDriver.step(1);
		}
		int bar = GameDriver.getInt("lineLength");
		int angle = GameDriver.firstStageAngle();
		GameDriver.key(Canvas.KEY_NUM5);
		GameDriver.step(3);
		assertEquals(247, arrow.getY()); // it stops for the aim
		assertEquals(18, ((Float) GameDriver.get("ringAngle")).intValue()); // the dial swings
		while (((Float) GameDriver.get("ringAngle")).intValue() != angle) {
			GameDriver.step(1);
		}
		// FIRE acts like 5 for the second press.
		GameDriver.key(GameDriver.code(Canvas.FIRE));
		GameDriver.step(6);
		assertTrue(GameDriver.sprite("playerSprite").getY() < 200); // the ball is up
		assertEquals(120, GameDriver.getInt("ballDrop"));
		GameDriver.step(20);
		assertTrue(((boolean[]) GameDriver.get("ballDone"))[0]);
		assertEquals(0, GameDriver.getInt("ballsRemaining"));
		// Stage 1 has two cans, so clearing it gives 2 points.
		assertEquals(2, game.points); // a point for each can down
		assertTrue(GameDriver.getInt("lineLength") > bar); // the time bar ran down
	}

	@Test
	public void ballRollsInOnANarrowerScreenToo() throws Exception {
		game = GameDriver.start("org/microemu/device/default/device.xml"); // 176 px wide
		GameDriver.toMenu();
		GameDriver.keys(Canvas.KEY_NUM5, Canvas.KEY_NUM5); // Play, the first world
		GameDriver.holdTick();
		GameDriver.key(Canvas.KEY_NUM5); // its first stage
		assertEquals(0, game.screenState);
		for (int n = 0; ((Boolean) GameDriver.get("playerEntering")).booleanValue(); n++) {
			assertTrue("the roll-in never ends", n < 50);
			GameDriver.step(1);
		}
		assertEquals(68, GameDriver.sprite("playerSprite").getX()); // 88 - 40/2
	}

	@Test
	public void everyStageLaysOutTheCansItCounts() throws Exception {
		GameDriver.openAllStages();
		for (int world = 0; world < 4; world++) {
			for (int stage = 0; stage < 5; stage++) {
				GameDriver.enterStage(world, stage);
				assertEquals(0, game.screenState);
				assertEquals(world * 5 + stage + 1, GameDriver.getInt("level"));
				int placed = 0;
				Sprite[] cans = (Sprite[]) GameDriver.get("ballSprites");
				for (int i = 0; i < cans.length; i++) {
					// Only cans drawn within y 0 to 179 count as laid out; the others are unused
					// for this stage.
					if (cans[i].getY() >= 0 && cans[i].getY() < 180) {
						placed++;
					}
				}
				assertEquals("level " + (world * 5 + stage + 1), placed, GameDriver.getInt("ballsRemaining"));
				assertTrue(placed > 1);
				GameDriver.key(Canvas.KEY_POUND);
				assertEquals(6, game.screenState);
			}
		}
	}

	@Test
	public void arrowHeightPicksTheThrowHeight() throws Exception {
		GameDriver.enterStage(0, 0);
		// The pairs go by index: arrow 271 gives a drop of 60, up to arrow 175 giving 280. A
		// higher arrow means a higher throw.
		int[] arrowY = { 271, 255, 247, 215, 199, 175 };
		int[] drop = { 60, 90, 120, 180, 220, 280 };
		for (int i = 0; i < arrowY.length; i++) {
			// Stage 1 has three shots, so the fourth throw needs the try-again dialog first.
			if (i == 3) {
				assertTrue(game.showDialog); // three misses
				GameDriver.key(Canvas.KEY_NUM5); // try again
			}
			GameDriver.throwBall(arrowY[i], 174); // far to the right, past the cans
			assertEquals(drop[i], GameDriver.getInt("ballDrop"));
			GameDriver.step(20);
		}
	}

	@Test
	public void highThrowVanishesWhereItMeetsTheBoard() throws Exception {
		GameDriver.openAllStages();
		GameDriver.enterStage(0, 4); // level 5: a straight throw passes between its cans
		GameDriver.throwBall(199, 90);
		assertEquals(220, GameDriver.getInt("ballDrop"));
		assertTrue(GameDriver.vanished);
		// None of level 5's six cans fell.
		assertEquals(6, GameDriver.getInt("ballsRemaining"));
	}

	@Test
	public void stageIsNotClearWhileACanStands() throws Exception {
		GameDriver.openAllStages();
		GameDriver.enterStage(3, 2); // level 18: nine cans
		GameDriver.throwBall(247, 36); // the blast's three and the can on the left
		GameDriver.throwBall(215, 102); // the four on the middle shelf
		GameDriver.step(20);
		// Can 4 still standing at y 158 keeps the stage from being cleared.
		assertEquals(158, ((Sprite[]) GameDriver.get("ballSprites"))[4].getY()); // still stands
		assertFalse(game.needsReset);
		assertEquals(1, GameDriver.getInt("ballsRemaining"));
	}

	@Test
	public void shelfCansFallToHighThrows() throws Exception {
		GameDriver.openAllStages();
		GameDriver.enterStage(2, 4); // level 15: two cans on the shelf
		GameDriver.throwBall(199, 18);
		boolean[] done = (boolean[]) GameDriver.get("ballDone");
		assertTrue(done[5] && done[6]);
	}

	@Test
	public void blastsReleaseTheirCansAndBonusCansGiveABall() throws Exception {
		GameDriver.openAllStages();
		GameDriver.enterStage(1, 0); // level 6: a blast on can 1
		GameDriver.throwBall(247, 66);
		assertTrue(((boolean[]) GameDriver.get("blastFired"))[0]);
		assertEquals(0, GameDriver.getInt("ballsRemaining"));

		GameDriver.key(Canvas.KEY_POUND);
		GameDriver.enterStage(1, 1); // level 7: bonus icons on cans 4 and 5
		// Level 7 starts with 2 shots; after a throw that takes the bonus icon the count is still
		// 2.
		assertEquals(2, GameDriver.getInt("shotsLeft"));
		GameDriver.throwBall(247, 30); // straight on can 4 and its icon
		assertTrue(((boolean[]) GameDriver.get("ballDone"))[4]);
		assertFalse(GameDriver.sprite("addSprite1").isVisible());
		assertEquals(2, GameDriver.getInt("shotsLeft")); // one used, one won
	}

	@Test
	public void outOfShotsWithCansLeftAsksToTryAgain() throws Exception {
		GameDriver.enterStage(0, 0);
		for (int i = 0; i < 3; i++) {
			assertFalse(game.showDialog);
			// 271 with angle 6 is a low throw far left that misses both cans.
			GameDriver.throwBall(271, 6);
		}
		GameDriver.step(1);
		assertTrue(game.showDialog);
		assertEquals(0x2050A0, GameDriver.drawn(50, 140)); // the dialog's panel
		// The game saved when the dialog came up.
		assertEquals(1, game.dialogSaved); // progress saved once

		GameDriver.key(Canvas.KEY_NUM5); // try again
		assertFalse(game.showDialog);
		assertEquals(3, GameDriver.getInt("shotsLeft"));
		// Try again restores the three shots and both cans.
		assertEquals(2, GameDriver.getInt("ballsRemaining"));
		GameDriver.throwBall(271, 6);
		GameDriver.throwBall(271, 6);
		GameDriver.throwBall(247, GameDriver.firstStageAngle()); // the last shot clears
		GameDriver.step(20);
		assertFalse(game.showDialog);
		assertTrue(game.needsReset);

		GameDriver.tap(230, 310); // home
		assertEquals(6, game.screenState);
	}

	@Test
	public void pauseResumeAndHidingTheGame() throws Exception {
		GameDriver.enterStage(0, 0);
		rollIn();
		Sprite arrow = GameDriver.sprite("powerArrowSprite");
		GameDriver.key(Canvas.KEY_STAR);
		assertTrue(game.paused);
		int y = arrow.getY();
		// While paused, frames change nothing.
		GameDriver.step(5);
		assertEquals(y, arrow.getY());
		assertEquals(0x303030, GameDriver.drawn(120, 140)); // the pause panel
		GameDriver.key(Canvas.KEY_STAR);
		assertFalse(game.paused);
		// Unpausing starts a new game tick, so it is held again.
		GameDriver.holdTick();
		GameDriver.step(1);
		assertTrue(arrow.getY() != y);

		GameDriver.tap(20, 300); // the pause button
		assertTrue(game.paused);
		GameDriver.tap(20, 300);
		assertFalse(game.paused);

		final Display display = Display.getDisplay(GameDriver.midlet);
		GameDriver.onEventThread(new Runnable() {
			public void run() {
				// Showing another screen hides the canvas. The game then pauses and saves all 41
				// records.
				display.setCurrent(new Form("call"));
			}
		});
		long end = System.currentTimeMillis() + 5000; // the emulator hides the canvas a few events later
		while (!game.wasHidden && System.currentTimeMillis() < end) {
			GameDriver.sync();
		}
		assertTrue(game.paused);
		assertTrue(game.wasHidden);
		assertEquals(41, GameDriver.records().size()); // saved
		GameDriver.onEventThread(new Runnable() {
			public void run() {
				display.setCurrent(game);
			}
		});
		GameDriver.step(1);
		// While hidden-then-shown, a frame draws the resume screen until * is pressed.
		assertEquals(0x035882, GameDriver.drawn(5, 5)); // the resume screen
		GameDriver.key(Canvas.KEY_STAR);
		assertFalse(game.paused);
		assertFalse(game.wasHidden);
		GameDriver.holdTick();

		GameDriver.key(Canvas.KEY_POUND);
		assertEquals(6, game.screenState);
	}
}
