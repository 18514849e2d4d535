/*
 * Runs a PeriodicTask on a java.util.Timer while started. Start and stop do nothing when already
 * in that state; otherwise they build or cancel a fresh Timer and task. The task reads and writes
 * the tick and idle count through the package-level accessors.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class PeriodicTimer {

    private Lifecycle owner = null;

    private TimerTask task = null;

    private Timer timer = null;

    private int tick = 0;

    private int limit = 0;


    /**
     * Milliseconds between runs; the first run is scheduled with no delay.
     */
    private int period = 200;

    private boolean running = false;

    private int idleCount = 0;

    public PeriodicTimer(Lifecycle owner) {
        this.owner = owner;
    }

    public final void setLimit(int unusedParam, int limit) {
        // Setting a limit restarts the tick count at 0.
        tick = 0;
        this.limit = limit;
    }

    public final int getTick() {
        return tick;
    }

    public final int getLimit() {
        return limit;
    }

    public final void stop() {
        if (!running) {
            return;
        }

        running = false;
        task.cancel();
        // A cancelled Timer cannot be scheduled again, which is why start always builds a new one.
        timer.cancel();

        task = null;
        timer = null;
    }

    public final void start() {
        if (running) {
            return;
        }

        task = null;
        timer = null;

        running = true;
        task = new PeriodicTask(this);
        timer = new Timer();
        timer.schedule(task, 0, period);
    }

    final void setTick(int tick) {
        this.tick = tick;
    }

    final boolean isRunning() {
        return running;
    }

    final Lifecycle ownerOf() {
        return owner;
    }

    final int idleCountOf() {
        return idleCount;
    }

    final void setIdleCount(int idleCount) {
        this.idleCount = idleCount;
    }
}
