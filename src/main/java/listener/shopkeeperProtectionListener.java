/*
 * Cancels all damage to villagers standing exactly on a known shopkeeper location, checking both
 * general and entity-caused damage events.
 */
package listener;

import com.dallavex.shopkeepers_protection.ShopkeepersProtection;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class shopkeeperProtectionListener implements Listener {

    private final ShopkeepersProtection plugin;
    private final Set<Location> shopkeeperLocations;

    public shopkeeperProtectionListener(ShopkeepersProtection plugin) {
        this.plugin = plugin;
        // Copies the plugin's keys into a new set at construction, so locations added to the
        // plugin map afterwards are not seen here.
        this.shopkeeperLocations = new ConcurrentHashMap<>(plugin.getShopkeeperLocationsMap()).keySet();
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {

        if (event.getEntity() instanceof Villager villager) {

            if (isShopkeeper(villager)) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {

        if (event.getEntity() instanceof Villager villager) {

            if (isShopkeeper(villager)) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
    }

    /**
     * Yaw and pitch are dropped so the rebuilt Location can equal a stored key; a villager even
     * slightly off the stored coordinates does not match.
     */
    private boolean isShopkeeper(Villager villager) {
        Location loc = villager.getLocation();
        return shopkeeperLocations.contains(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ()));
    }

}
