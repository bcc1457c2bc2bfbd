import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts EMidlet in MicroEmulator without a window, on the 240x320 large device, and drives the
 * game through the emulator's own key and pointer events. The game tick (CounterTask) is held, so
 * a test steps play frames itself, on the emulator's event thread like every other event.
 */
class GameDriver {

	static EMidlet midlet;
	static GameScreen game;
	static Image frame;
	static boolean vanished; // whether the ball was hidden in flight, in the last throwBall

	// a fresh record store (the emulator keeps it under user.home, set to target/home)
	static void clearStore() {
		delete(new File(System.getProperty("user.home"), ".microemulator"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				delete(children[i]);
			}
		}
		f.delete();
	}

	static GameScreen start() throws Exception {
		return start("org/microemu/device/large/device.xml");
	}

	// starts the MIDlet as the emulator does, on the given device, and waits for its canvas
	static GameScreen start(String device) throws Exception {
		// Stop only when this MIDlet is still current. After an Exit (MenuTest) it has already
		// ended and has no event thread to call.
		if (game != null && MIDletBridge.getCurrentMIDlet() == midlet) {
			stop();
		}
		// The wait below needs a different EMidlet from this one. Otherwise the old MIDlet, still
		// current for a moment, would pass the check.
		EMidlet previous = midlet;
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--device", device, "EMidlet" });
		long end = System.currentTimeMillis() + 20000;
		while (!(MIDletBridge.getCurrentMIDlet() instanceof EMidlet) || MIDletBridge.getCurrentMIDlet() == previous
				|| !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("EMidlet did not show its GameScreen");
			}
			Thread.sleep(20);
		}
		midlet = (EMidlet) MIDletBridge.getCurrentMIDlet();
		// The frame is 240x320 to match the large device; tests draw into it instead of the
		// emulator's screen.
		frame = Image.createImage(240, 320);
		game = (GameScreen) Display.getDisplay(midlet).getCurrent();
		holdTick();
		return game;
	}

	// ends the running game the way its Exit does
	static void stop() throws Exception {
		// Setting state 4 and painting happen on the event thread so they don't race the
		// emulator's own paints.
		onEventThread(new Runnable() {
			public void run() {
				game.screenState = 4;
				game.paint(frame.getGraphics());
			}
		});
		game = null;
	}

	// replaces the 100 ms game tick with a stopped timer, so startTick schedules nothing
	static void holdTick() {
		if (game.timer != null) {
			game.timer.cancel();
		}
		// A cancelled Timer runs no task. Call this again wherever the game may have made a new
		// timer: before a stage is entered and after a resume.
		Timer held = new Timer();
		held.cancel();
		game.timer = held;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	// runs r on the emulator's event thread, after the events already queued, and waits for it
	static void onEventThread(final Runnable r) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		// callSerially runs after the events already queued, so r sees their effects. Anything r
		// throws is carried back to the test thread.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("event thread stuck");
		}
		// Errors such as AssertionError are rethrown as they are, so JUnit reports a failure
		// rather than a wrapped exception.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		}
		if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
	}

	// waits until the emulator has handled the events queued so far
	static void sync() throws Exception {
		onEventThread(new Runnable() {
			public void run() {
			}
		});
	}

	// a key press and release, as a device button gives them
	static void key(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		// The sync lets the check after a key see what the key did.
		sync();
	}

	static void keys(int... keyCodes) throws Exception {
		for (int i = 0; i < keyCodes.length; i++) {
			key(keyCodes[i]);
		}
	}

	static int code(int gameAction) {
		return game.getKeyCode(gameAction);
	}

	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		sync();
	}

	// one play frame (one game tick), drawn into frame
	static void step(final int frames) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				for (int i = 0; i < frames; i++) {
					// Each drawGame call advances play by one tick; step(3) is three ticks.
					game.drawGame(frame.getGraphics());
				}
			}
		});
	}

	// paints the current screen into frame and returns the pixel at (x, y)
	static int pixel(final int x, final int y) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				game.paint(frame.getGraphics());
			}
		});
		return drawn(x, y);
	}

	static int drawn(int x, int y) {
		int[] rgb = new int[1];
		frame.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha so results compare with plain 0xRRGGBB values.
		return rgb[0] & 0xFFFFFF;
	}

	// whether the emulator's own screen, what the player sees, comes to show rgb at (x, y) within 2 s
	static boolean shows(final int x, final int y, int rgb) throws Exception {
		final int[] seen = new int[1];
		long end = System.currentTimeMillis() + 2000;
		// Polls because the emulator updates its display image after the canvas paints. The image
		// is read on the event thread.
		do {
			onEventThread(new Runnable() {
				public void run() {
					DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(seen, 0, 1, x, y, 1, 1);
				}
			});
			if ((seen[0] & 0xFFFFFF) == rgb) {
				return true;
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/**
	 * Polls from the test thread, for changes the game makes on its own, such as logo to splash to
	 * menu.
	 */
	static void waitForState(int state, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (game.screenState != state) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("screenState " + game.screenState + ", expected " + state);
			}
			Thread.sleep(5);
		}
	}

	// from the language chooser through logo and splash to the main menu, in English
	static void toMenu() throws Exception {
		// 8 is the language chooser and 6 the main menu. FIRE takes the highlighted row, which is
		// English at start.
		waitForState(8, 5000);
		key(code(Canvas.FIRE));
		waitForState(6, 8000);
	}

	// a fresh store, the game started and brought to the main menu
	static GameScreen startAtMenu() throws Exception {
		clearStore();
		start();
		toMenu();
		return game;
	}

	// every stage of every world open, as the world select counts it
	static void openAllStages() throws Exception {
		// Three stars everywhere fills every world's count of 15. The open flags open each stage
		// after the first.
		Arrays.fill(game.stars, 3);
		Arrays.fill(game.unlockedStages, 1);
		// This tap opens the world select; painting it makes it count the stars, then # goes back
		// to the menu.
		tap(120, 145);
		pixel(0, 0);
		key(Canvas.KEY_POUND);
	}

	// from the main menu into a stage by touch and keys, as a player goes there
	static void enterStage(int world, int stage) throws Exception {
		holdTick();
		tap(120, 145);
		// Each 6 moves one box right and 5 opens it, so world 0 and stage 0 take no 6 presses.
		for (int i = 0; i < world; i++) {
			key(Canvas.KEY_NUM6);
		}
		key(Canvas.KEY_NUM5);
		for (int i = 0; i < stage; i++) {
			key(Canvas.KEY_NUM6);
		}
		key(Canvas.KEY_NUM5);
	}

	/**
	 * One throw as a player makes it: once the ball has rolled in, 5 when the power arrow stands
	 * at arrowY, 5 again when the dial shows angle; then the frames of the shot until it ends.
	 */
	static void throwBall(int arrowY, int angle) throws Exception {
		int n = 0;
		// n counts over both waits, so the limit of 400 covers the arrow and the dial together.
		while (((Boolean) get("playerEntering")).booleanValue() || sprite("powerArrowSprite").getY() != arrowY) {
			step(1);
			if (++n > 200) {
				throw new AssertionError("the power arrow never stood at " + arrowY);
			}
		}
		key(Canvas.KEY_NUM5);
		step(1); // the second press counts from the next frame on
		while (((Float) get("ringAngle")).intValue() != angle) {
			step(1);
			if (++n > 400) {
				throw new AssertionError("the dial never showed " + angle);
			}
		}
		key(Canvas.KEY_NUM5);
		step(1);
		vanished = false;
		// The loop stops when the shot is over or when no can is left standing.
		while (((Boolean) get("shooting")).booleanValue() && getInt("ballsRemaining") > 0) {
			step(1);
			// Only a hidden ball while the shot is still under way counts.
			vanished |= ((Boolean) get("shooting")).booleanValue() && !sprite("playerSprite").isVisible();
		}
	}

	static Sprite sprite(String name) throws Exception {
		return (Sprite) get(name);
	}

	// level 1's bottom can stands at one of three places; the dial angle that reaches it
	static int firstStageAngle() throws Exception {
		int x = ((Sprite[]) get("ballSprites"))[0].getX();
		// Worked values: the first can at x 120 gives 96, at x 100 gives 90, and anywhere else
		// gives 78.
		return x == 120 ? 96 : x == 100 ? 90 : 78;
	}

	// the saved progress, read through the game's own store wrapper
	static Vector records() throws Exception {
		final Vector[] out = new Vector[1];
		onEventThread(new Runnable() {
			public void run() {
				// This is the same store name the game saves under, opened and closed on the event
				// thread so it doesn't overlap the game's own use.
				GameLayer store = new GameLayer();
				store.openStore("BestScore");
				out[0] = store.readRecords();
				store.closeStore();
			}
		});
		return out[0];
	}

	// reads a private field of the game
	static Object get(String name) throws Exception {
		Field f = field(name);
		return f.get(game);
	}

	static int getInt(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	private static Field field(String name) throws NoSuchFieldException {
		// A field may be declared in a superclass of GameScreen, so each class up the chain is
		// searched.
		for (Class c = game.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
