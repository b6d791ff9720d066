// Stand-in for Bukkit's world, holding the entities that stand in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.*;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }
    /**
     * Returns the live list, so removing from it despawns; Bukkit returns a copy.
     */
    public List<Entity> getEntities() { return entities; }
    public List<Player> getPlayers() { return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }
    public String toString() { return name; }

    public List<Entity> getNearbyEntities(Location at, double x, double y, double z) {
        return entities.stream().filter(entity -> Math.abs(entity.getLocation().x() - at.x()) <= x
                && Math.abs(entity.getLocation().y() - at.y()) <= y && Math.abs(entity.getLocation().z() - at.z()) <= z).toList();
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return type == EntityType.VILLAGER ? new Villager(location) : new Entity(type, location);
    }
}
