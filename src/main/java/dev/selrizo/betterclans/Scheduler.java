/*
 * Keeps Bukkit task ids for repeating synchronous tasks so that stop can cancel them. The tick
 * constants assume 20 ticks per second. start schedules three repeating tasks with no initial
 * delay, running every 5 seconds, every minute and every 10 minutes. It also schedules a one-shot
 * asynchronous task that clears isFirstRun after one second.
 */
package dev.selrizo.betterclans;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class Scheduler {

    public static final int ONE_TICK = 1;
    public static final int ONE_SECOND = 20;
    /**
     * 20 ticks times 60 gives 1200 ticks; the 10-minute task below uses 12000.
     */
    public static final int ONE_MINUTE = 20 * 60;

    private static final List<Integer> schedulers = new ArrayList<>();
    private static boolean isFirstRun = true;

    /**
     * Cancels each recorded id but leaves the ids in the list.
     */
    public static void stop(){
        for(int task : schedulers) {
            Bukkit.getScheduler().cancelTask(task);
        }
    }

    public static void start() {

        schedulers.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(BetterClans.getInstance(), () -> {

        },0, 5 * ONE_SECOND));

        schedulers.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(BetterClans.getInstance(), () -> {

        // 1 minute

        },0, ONE_MINUTE));

        schedulers.add(Bukkit.getScheduler().scheduleSyncRepeatingTask(BetterClans.getInstance(), () -> {

        // 10 minutes


        },0, ONE_MINUTE * 10));

        // The id of this one-shot task is not added to schedulers, so stop does not cancel it.
        Bukkit.getScheduler().runTaskLaterAsynchronously(BetterClans.getInstance(), () -> {
            isFirstRun = false;
        }, ONE_SECOND);
    }

}
