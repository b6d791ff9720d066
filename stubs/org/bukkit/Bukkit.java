// Stand-in for Bukkit's static entry point; hands each call to the running Server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    static Server server;

    public static World getWorld(String name) { return server.worlds.get(name); }
    /**
     * This returns the server itself, not a BukkitScheduler as in Bukkit.
     */
    public static Server getScheduler() { return server; }
    public static CommandSender getConsoleSender() { return server.console; }
    public static void dispatchCommand(CommandSender sender, String line) { server.dispatchCommand(sender, line); }
}
