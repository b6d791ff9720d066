// Stand-in for Bukkit's location, equal on world, coordinates and facing.
package org.bukkit;

public record Location(World world, double x, double y, double z, float yaw, float pitch) {
    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }
    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * This ignores the worlds, unlike Bukkit, which throws IllegalArgumentException when they
     * differ.
     */
    public double distance(Location o) { return Math.hypot(Math.hypot(x - o.x, y - o.y), z - o.z); }
}
