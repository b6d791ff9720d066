// Stand-in for Bukkit's chunk unload event.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public record ChunkUnloadEvent(Chunk chunk) {
    public Chunk getChunk() {
        return chunk;
    }
}
