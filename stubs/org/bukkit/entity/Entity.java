// Stand-in for Bukkit's entity; it joins its location's world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final EntityType type;
    private final Location location;
    private boolean invulnerable;
    private boolean silent;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
        // Constructing any entity, players included, adds it to its world at once.
        location.getWorld().getEntities().add(this);
    }

    public EntityType getType() { return type; }
    public Location getLocation() { return location; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
}
