/* Stand-in for the Bukkit API, not the real one: a scheduled task. */
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
