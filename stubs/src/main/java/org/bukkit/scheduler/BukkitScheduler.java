// Stand-in for the Bukkit API's BukkitScheduler; standin.StandInScheduler implements it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Declares only five of Bukkit's scheduler methods.
 */
public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    void cancelTask(int taskId);
}
