// Stand-in for Bukkit's player: holds only the permissions it is given, keeps what it is told.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final Set<String> permissions;
    public final List<String> messages = new ArrayList<>();

    public Player(Location location, String... permissions) {
        super(EntityType.PLAYER, location);
        this.permissions = Set.of(permissions);
    }

    public void sendMessage(String message) { messages.add(message); }
    /**
     * Only exact given names count here; Bukkit also applies permission defaults and operator
     * status.
     */
    public boolean hasPermission(String name) { return permissions.contains(name); }
}
