/*
 * Checks what clearing a stage leaves behind: stars taken from the time bar, the records saved in
 * the "BestScore" store, the best score read back on a later start, and the hit and level-up
 * sounds. Each test starts at the main menu with an empty store and plays through
 * GameDriver.throwBall, which aims with given arrow and dial values and then steps frames until
 * the shot ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** Clearing a stage: stars, the saved progress, the high score and the sounds. */
public class ProgressTest {

	GameScreen game;

	@Before
	public void start() throws Exception {
		game = GameDriver.startAtMenu();
	}

	// clears stage 1 with one throw, made once the time bar has run down to bar
	private void clearFirstStage(int bar) throws Exception {
		GameDriver.enterStage(0, 0);
		// lineLength grows as the time bar runs down, so this waits for the roll-in and then until
		// lineLength reaches bar; a bar of 0 throws at once.
		while (((Boolean) GameDriver.get("playerEntering")).booleanValue() || GameDriver.getInt("lineLength") < bar) {
			GameDriver.step(1);
		}
		// Arrow height 247 at the angle found for the bottom can knocks both cans of stage 1.
		GameDriver.throwBall(247, GameDriver.firstStageAngle());
		// The extra frames let the stage finish, so needsReset is set before the assert.
		GameDriver.step(20);
		assertTrue(game.needsReset);
	}

	/**
	 * A sound counts as played while it is started, and also once the emulator has closed it at
	 * its end.
	 */
	private static boolean played(Player player) {
		return player.getState() == Player.STARTED || player.getState() == Player.CLOSED;
	}

	@Test
	public void clearingAStageAwardsStarsSavesAndOpensTheNext() throws Exception {
		clearFirstStage(0);
		assertEquals(3, game.stars[0]);
		assertEquals(1, game.unlockedStages[0]);
		for (int x = 110; x <= 150; x += 20) {
			assertEquals(0xFFC000, GameDriver.drawn(x, 115)); // three stars on the clear screen
		}
		assertTrue(played(game.levelUpPlayer)); // the level-up jingle

		// Index 0 holds the score, indexes 1 to 20 hold each stage's stars, and indexes 21 to 40
		// hold each stage's open flag; 21 holds unlockedStages[0].
		Vector saved = GameDriver.records(); // score, 20 stars, 20 open flags
		assertEquals(41, saved.size());
		assertEquals("2", saved.elementAt(0));
		assertEquals("3", saved.elementAt(1));
		assertEquals("0", saved.elementAt(2));
		assertEquals("1", saved.elementAt(21));
		assertEquals("0", saved.elementAt(22));

		// Pressing 5 on the clear screen starts the following stage directly: selectedStage 1,
		// which is level 2.
		GameDriver.key(Canvas.KEY_NUM5); // next stage
		assertFalse(game.needsReset);
		assertEquals(1, game.selectedStage);
		assertEquals(2, GameDriver.getInt("level"));
	}

	@Test
	public void starsFollowTheMarksLeftOnTheTimeBarAndOnlyGrow() throws Exception {
		// Bar 62 gives 1 star, 32 gives 2 and 0 gives 3; the second 62 leaves 3 in place.
		int[] bar = { 62, 32, 0, 62 }; // past two marks, past one, none, past two again
		int[] stars = { 1, 2, 3, 3 };
		for (int i = 0; i < bar.length; i++) {
			clearFirstStage(bar[i]);
			assertEquals(stars[i], game.stars[0]);
			assertEquals(String.valueOf(stars[i]), GameDriver.records().elementAt(1));
			GameDriver.key(Canvas.KEY_POUND);
		}
		// After four clears of this two-can stage the saved score is still 2, not the sum of the
		// clears.
		assertEquals("2", GameDriver.records().elementAt(0));
	}

	@Test
	public void progressIsReadBackAtTheNextStartAndABetterScoreIsAnnounced() throws Exception {
		clearFirstStage(0);
		// The store is not cleared here, so the new MIDlet reads the earlier progress back from
		// the records.
		game = GameDriver.start();
		GameDriver.toMenu();
		assertEquals(2, game.bestScore);
		assertEquals(3, game.stars[0]);
		GameDriver.enterStage(0, 1); // open now
		assertEquals(2, GameDriver.getInt("level"));
		assertFalse(game.newHighScore);

		// Three cans give 3 points, which beats the saved best of 2.
		GameDriver.throwBall(247, 66); // three of its four cans
		assertTrue(game.points > game.bestScore);
		assertTrue(game.newHighScore);
		GameDriver.step(1);
		assertTrue(game.highScoreTicks > 0); // the message is up
	}

	@Test
	public void hitsAndClearsSoundExceptAtVolumeZero() throws Exception {
		Player hit = (Player) GameDriver.get("hitPlayer");
		GameDriver.enterStage(0, 0);
		GameDriver.throwBall(247, GameDriver.firstStageAngle());
		assertTrue(played(hit));
		long end = System.currentTimeMillis() + 5000;
		// Waits for the emulator to close the finished sound, so the next knock needs a new
		// player.
		while (hit.getState() != Player.CLOSED && System.currentTimeMillis() < end) {
			Thread.sleep(20); // the knock plays to its end
		}
		GameDriver.step(20);
		assertTrue(played(game.levelUpPlayer));

		GameDriver.key(Canvas.KEY_NUM5); // stage 2
		GameDriver.throwBall(247, 66);
		Player again = (Player) GameDriver.get("hitPlayer");
		assertNotSame(hit, again); // the emulator closed the first one at its end
		assertTrue(played(again));

		GameDriver.key(Canvas.KEY_POUND);
		GameDriver.tap(120, 140 + 25 * 2 + 5); // options
		// Five steps down from the starting volume of 5 reach 0, which turns sound off.
		GameDriver.keys(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4);
		GameDriver.key(Canvas.KEY_POUND);
		GameDriver.enterStage(0, 0);
		Player jingle = game.levelUpPlayer;
		GameDriver.throwBall(247, GameDriver.firstStageAngle());
		// At volume 0 no new hit player is made, and the old one is not started again.
		assertSame(again, GameDriver.get("hitPlayer"));
		assertTrue(again.getState() != Player.STARTED);
		GameDriver.step(20);
		assertTrue(game.needsReset);
		assertSame(jingle, game.levelUpPlayer);
		assertTrue(jingle.getState() != Player.STARTED);
	}
}
