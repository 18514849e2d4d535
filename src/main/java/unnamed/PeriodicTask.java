/*
 * On each period it advances the PeriodicTimer's tick with wraparound and, while the timer runs,
 * starts its owner and stops it after a run of ticks.
 */
package unnamed;

import java.util.TimerTask;

final class PeriodicTask extends TimerTask {
    private PeriodicTimer owner = null;

    PeriodicTask(PeriodicTimer target) {
        owner = target;
    }

    public final void run() {
        owner.setTick(owner.getTick() + 1);

        // The tick wraps to 0 on reaching the limit, so with limit 5 it goes 1, 2, 3, 4, 0.
        if (owner.getTick() >= owner.getLimit()) {
            owner.setTick(0);
        }

        if (owner.isRunning()) {
            owner.ownerOf().start();

            owner.setIdleCount(owner.idleCountOf() + 1);

            // after more than 40 ticks the owner is stopped and the count restarts
            if (owner.idleCountOf() > 40) {
                owner.setIdleCount(0);
                owner.ownerOf().stop();
            }
        }
    }
}
