// Stand-in for Bukkit's runnable task.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
    /**
     * No already-scheduled check, unlike Bukkit.
     */
    public void runTaskTimer(org.bukkit.plugin.java.JavaPlugin plugin, long delay, long period) {
        org.bukkit.Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }
}
