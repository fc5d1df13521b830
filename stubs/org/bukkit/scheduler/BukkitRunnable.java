/* Stand-in for the Bukkit API, not the real one: a task that the console runs on its ticks. */
package org.bukkit.scheduler;

import org.bukkit.Console;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

    private long wait;
    private long period;
    private boolean cancelled;

    /** Runs run() on the server's ticks: first after delay ticks, then every period ticks. */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        this.wait = delay;
        this.period = period;
        ((Console) plugin.getServer()).tasks.add(this);
        return this;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** One tick of the server; false once the task is cancelled. */
    public boolean tick() {
        if (!cancelled && --wait <= 0) {
            wait = period;
            run();
        }
        return !cancelled;
    }
}
