import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it puts the one game screen on the display. A later startApp, after pauseApp,
 * shows the same screen again rather than starting a new game.
 */
public class EMidlet extends MIDlet {

	private GameScreen screen;

	public void startApp() {
		// Only the first startApp builds the screen, so a resume after pauseApp keeps the game's
		// state.
		if (screen == null) {
			screen = new GameScreen(this);
		}
		Display.getDisplay(this).setCurrent(screen);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
