// Stand-in for Bukkit's damage by another entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    /**
     * The damager is dropped here; Bukkit keeps it for getDamager.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity entity) { super(entity); }
}
