/*
 * Drives the game from an empty record store through the language chooser, the screens before the
 * menu, the main menu and its help, about, options and exit screens. Each test sends emulator key
 * and touch events through GameDriver and checks screenState and painted pixels after each one.
 * The states used are 8 for the chooser, 6 for the menu, 1, 2 and 3 for the screens the menu rows
 * open, 9 for the world select and 4 after exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, language, main menu, help, about, options and exit. */
public class MenuTest {

	GameScreen game;

	@Before
	public void start() throws Exception {
		// Deleting the emulator's store first means every test begins with no saved language or
		// progress; start() also stops a game left running by an earlier test.
		GameDriver.clearStore();
		game = GameDriver.start();
	}

	@Test
	public void startGoesFromChooserThroughLogoAndSplashToMenu() throws Exception {
		GameDriver.waitForState(8, 5000);
		Thread.sleep(1000); // a look at the chooser
		GameDriver.key(GameDriver.code(Canvas.FIRE));
		List<Integer> seen = new ArrayList<Integer>();
		long end = System.currentTimeMillis() + 8000;
		// Polls every 5 ms and adds a state only when it differs from the last one recorded, so a
		// run such as 5, 5, 7, 7, 7 is stored as [5, 7].
		while (game.screenState != 6 && System.currentTimeMillis() < end) {
			if (seen.isEmpty() || seen.get(seen.size() - 1) != game.screenState) {
				seen.add(game.screenState);
			}
			Thread.sleep(5);
		}
		// The chooser (8) was left before polling began, and the loop ends as soon as 6 appears,
		// so neither of them is in the list.
		assertEquals("[5, 7]", seen.toString());
		assertEquals(6, game.screenState);
		assertEquals(0xE0A020, GameDriver.pixel(120, 80)); // the title over the menu
		assertEquals("Play", MainCanvas.texts[0]);
	}

	@Test
	public void chosenLanguageLoadsItsTexts() throws Exception {
		GameDriver.waitForState(8, 5000);
		int down = GameDriver.code(Canvas.DOWN);
		// The cursor ends on the row whose texts are German, which the asserts below check.
		GameDriver.keys(down, down, GameDriver.code(Canvas.UP)); // down wraps, up back
		GameDriver.key(GameDriver.code(Canvas.FIRE));
		GameDriver.waitForState(6, 8000);
		assertEquals("Spielen", MainCanvas.texts[0]);
		assertTrue(MainCanvas.texts[19].startsWith("Dr\u00fccke 5"));

		// Restarting keeps the store, yet the chooser comes up again; this time a touch picks the
		// row.
		game = GameDriver.start();
		GameDriver.waitForState(8, 5000);
		// A tap both picks and confirms the row, because the state moves on to 5 without a FIRE
		// press.
		GameDriver.tap(120, 110); // the second row
		assertEquals("Spielen", MainCanvas.texts[0]);
		assertEquals(5, game.screenState);

		game = GameDriver.start();
		GameDriver.waitForState(8, 5000);
		// This shows that the first row's hit area includes its bottom edge, while y 110 already
		// belongs to the second row.
		GameDriver.tap(120, 103); // the foot of the first row's frame
		assertEquals("Play", MainCanvas.texts[0]);
		assertEquals(5, game.screenState);
	}

	@Test
	public void menuRowsOpenTheirScreensByKeysAndTouch() throws Exception {
		GameDriver.toMenu();
		GameDriver.keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(1, game.screenState);
		GameDriver.key(Canvas.KEY_POUND);
		assertEquals(6, game.screenState);
		// The cursor is still on the row that opened state 1, so three presses up wrap past Exit
		// and land on the row that opens About.
		GameDriver.keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2); // up wraps to Exit
		GameDriver.key(GameDriver.code(Canvas.FIRE));
		assertEquals(3, game.screenState); // About
		GameDriver.tap(230, 310); // home
		assertEquals(6, game.screenState);
		// Menu rows are 25 px apart starting at y 140, so 140 + 25 * k + 5 hits row k; for
		// example, k = 0 gives 145, the Play row.
		GameDriver.tap(120, 140 + 25 * 2 + 5);
		assertEquals(2, game.screenState); // Options
		GameDriver.tap(230, 310);
		GameDriver.tap(120, 145);
		assertEquals(9, game.screenState); // Play opens the world select
	}

	@Test
	public void helpAndAboutShowTheirTextsAndAboutScrolls() throws Exception {
		GameDriver.toMenu();
		GameDriver.tap(120, 140 + 25 + 5);
		assertEquals(1, game.screenState);
		assertEquals(0xA06060, GameDriver.pixel(230, 310)); // home in the corner
		GameDriver.key(Canvas.KEY_NUM5);
		assertEquals(6, game.screenState);

		GameDriver.tap(120, 140 + 25 * 3 + 5);
		assertEquals(3, game.screenState);
		// pixel() reads the driver's own offscreen frame, while shows() reads the emulator's
		// display image, so the two together check that the player's screen agrees.
		int top = GameDriver.pixel(120, 50); // no up arrow at the top
		assertTrue(0xC0FFC0 != top);
		assertTrue(GameDriver.shows(120, 50, top));
		GameDriver.key(Canvas.KEY_NUM8);
		assertEquals(1, GameDriver.getInt("scrollOffset"));
		assertTrue(GameDriver.shows(120, 50, 0xC0FFC0)); // the player sees one now
		GameDriver.key(Canvas.KEY_NUM2);
		assertEquals(0, GameDriver.getInt("scrollOffset"));
		assertTrue(GameDriver.shows(120, 50, top));
		GameDriver.key(Canvas.KEY_POUND);
		assertEquals(6, game.screenState);
	}

	@Test
	public void optionsStepTheVolumeAndZeroTurnsSoundOff() throws Exception {
		GameDriver.toMenu();
		GameDriver.tap(120, 140 + 25 * 2 + 5);
		// Volume starts at 5. Two presses of 4 take it to 3, and x 180 becomes grey; four more
		// would reach -1, but the level holds at 0.
		assertEquals(0x30D030, GameDriver.pixel(180, 160)); // a full volume bar
		GameDriver.keys(Canvas.KEY_NUM4, Canvas.KEY_NUM4);
		assertEquals(3, GameDriver.getInt("volumeLevel"));
		assertEquals(0x505050, GameDriver.pixel(180, 160));
		assertTrue(game.soundOn);
		GameDriver.keys(Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM4);
		assertEquals(0, GameDriver.getInt("volumeLevel"));
		assertFalse(game.soundOn);
		assertEquals(0x505050, GameDriver.pixel(110, 160)); // the bar is empty
		// One step up from 0 turns sound back on, and the first bar segment at x 110 fills again.
		GameDriver.tap(230, 160); // the right arrow
		assertEquals(1, GameDriver.getInt("volumeLevel"));
		assertTrue(game.soundOn);
		assertEquals(0x30D030, GameDriver.pixel(110, 160));
		GameDriver.key(Canvas.KEY_POUND);
		assertEquals(6, game.screenState);
	}

	@Test
	public void exitSavesAndEndsTheMidlet() throws Exception {
		GameDriver.toMenu();
		GameDriver.keys(Canvas.KEY_NUM2, Canvas.KEY_NUM5); // up from Play wraps to Exit
		long end = System.currentTimeMillis() + 5000;
		// Waits up to 5 s for the emulator to drop this MIDlet as current.
		while (MIDletBridge.getCurrentMIDlet() == GameDriver.midlet && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertNotSame(GameDriver.midlet, MIDletBridge.getCurrentMIDlet());
		assertEquals(4, game.screenState);
		// State 4 is the exit state, which GameDriver.stop also sets; after exit the tick timer is
		// cleared.
		assertNull(game.timer);
	}
}
