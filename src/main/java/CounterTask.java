import java.util.TimerTask;

final class CounterTask extends TimerTask {

    private final GameScreen owner;

    CounterTask(GameScreen screen) {
        owner = screen;
    }

    // Advances the counter on each tick while not paused and in state 0.
    public final void run() {
        // Casts owner to MainCanvas, so the GameScreen given must be a MainCanvas or run throws
        // ClassCastException.
        if (!((MainCanvas) owner).paused && ((MainCanvas) owner).screenState == 0) {
            ((MainCanvas) owner).dirtyFlag++;
        }
    }

}
