// Stand-in for Bukkit's villager.
package org.bukkit.entity;

public class Villager extends Entity {
    public Villager(org.bukkit.Location location) { super(EntityType.VILLAGER, location); }
}
