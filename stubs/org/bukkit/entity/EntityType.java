// Stand-in for Bukkit's entity types.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER, WANDERING_TRADER, PLAYER
}
