import java.util.TimerTask;

final class CounterTask extends TimerTask {

    private final GameScreen owner;

    CounterTask(GameScreen screen) {
        owner = screen;
    }

    // Advances the counter on each tick while not paused and in state 0.
    public final void run() {
        if (!owner.paused && owner.screenState == 0) {
            owner.dirtyFlag++;
        }
    }

}
