// Stand-in for Bukkit's chunk unload event.
package org.bukkit.event.world;

public record ChunkUnloadEvent(org.bukkit.Chunk getChunk) {}
