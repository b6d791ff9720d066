// Stand-in for Bukkit's chunk: the 16 by 16 column at chunk x, z.
package org.bukkit;

import org.bukkit.entity.Entity;

public record Chunk(World world, int x, int z) {
    public Entity[] getEntities() {
        return world.getEntities().stream().filter(entity -> (int) Math.floor(entity.getLocation().x()) >> 4 == x
                && (int) Math.floor(entity.getLocation().z()) >> 4 == z).toArray(Entity[]::new);
    }
}
