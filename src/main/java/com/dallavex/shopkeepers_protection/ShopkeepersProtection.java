/*
 * Keeps shop mobs standing at fixed spots. On enable it reads trader and sign-trader entries from
 * the Shopkeepers plugin's save.yml into a location-to-entity-type map and writes that map to its
 * own shopkeepers.yml. It then starts a repeating task that spawns an invulnerable, silent mob
 * wherever the expected type is missing and a player is close. The activeShopkeepers set stops a
 * location from being spawned twice until a chunk unload clears it, and the skpro check command
 * runs the same test on demand.
 */
package com.dallavex.shopkeepers_protection;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import listener.shopkeeperProtectionListener;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ShopkeepersProtection extends JavaPlugin implements TabExecutor, Listener {

    /**
     * Filled only by loadShopkeepersFromShopkeepersPlugin. Keys hold world and coordinates with
     * zero yaw and pitch, so lookups must build Locations the same way to match under
     * Location.equals.
     */
    private final Map<Location, EntityType> shopkeeperLocations = new ConcurrentHashMap<>();

    /**
     * Locations this plugin has spawned a mob at; an entry blocks further spawns there until
     * onChunkUnload removes it.
     */
    private final Set<Location> activeShopkeepers = ConcurrentHashMap.newKeySet();

    private File shopkeeperFile;
    private FileConfiguration shopkeeperConfig;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Runs before the listener is built, because the listener copies the location map in its
        // constructor.
        initializeConfig();

        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new shopkeeperProtectionListener(this), this);
        // Asks the Shopkeepers plugin to reload its data from the console 20 ticks later, about
        // one second at the normal tick rate.
        Bukkit.getScheduler().runTaskLater(this, () ->
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "shopkeeper reload"), 20L);

        startShopkeeperCheckTask();

        getCommand("skpro").setExecutor(this);
    }

    @Override
    public void onDisable() {
        // Writes the current map to shopkeepers.yml.
        saveShopkeepers();
    }

    private void initializeConfig() {
        shopkeeperFile = new File(getDataFolder(), "shopkeepers.yml");
        if (!shopkeeperFile.exists()) {
            shopkeeperFile.getParentFile().mkdirs();
            try {
                shopkeeperFile.createNewFile();
            } catch (IOException e) {
                getLogger().severe("Failed to create shopkeepers.yml!");
            }
        }
        // A newly created empty file loads as an empty configuration.
        shopkeeperConfig = YamlConfiguration.loadConfiguration(shopkeeperFile);

        loadShopkeepersFromShopkeepersPlugin();
    }

    private void loadShopkeepersFromShopkeepersPlugin() {
        // Relative path, resolved against the server's working directory rather than this plugin's
        // data folder.
        File shopkeepersFolder = new File("plugins/Shopkeepers");
        File saveFile = new File(shopkeepersFolder , "save.yml");
        if (!saveFile.exists()) {
            getLogger().warning("Shopkeepers save.yml file not found!");
            return;
        }

        FileConfiguration shopkeepersData = YamlConfiguration.loadConfiguration(saveFile);
        if (!shopkeepersData.contains("shopkeepers")) {
            getLogger().warning("No shopkeepers found in save.yml!");
            return;
        }

        // Cleared before reading so a reload replaces the map rather than merging into it.
        shopkeeperLocations.clear();

        for (String key : shopkeepersData.getConfigurationSection("shopkeepers").getKeys(false)) {
            String type = shopkeepersData.getString("shopkeepers." + key + ".type");
            String entityTypeString = shopkeepersData.getString("shopkeepers." + key + ".mob");  // Get the mob type if defined

            // Only trader and sign-trader entries are kept, compared case-insensitively; any other
            // or missing type is ignored.
            if (type != null && (type.equalsIgnoreCase("trader") || type.equalsIgnoreCase("sign-trader"))) {

                double x = shopkeepersData.getDouble("shopkeepers." + key + ".x");
                double y = shopkeepersData.getDouble("shopkeepers." + key + ".y");
                double z = shopkeepersData.getDouble("shopkeepers." + key + ".z");
                String worldName = shopkeepersData.getString("shopkeepers." + key + ".world");

                if (worldName == null) {
                    getLogger().warning("Missing world for shopkeeper: " + key);
                    continue;
                }

                // Bukkit.getWorld returns null when the world is not loaded, so entries for such
                // worlds are dropped.
                World world = Bukkit.getWorld(worldName);
                if (world == null) {
                    getLogger().warning("Invalid world: " + worldName);
                    continue;
                }

                Location location = new Location(world, x, y, z);

                // Absent "mob" means VILLAGER; an unknown name logs a warning and skips the entry.
                EntityType entityType = null;
                try {
                    entityType = entityTypeString != null
                            ? EntityType.valueOf(entityTypeString.toUpperCase())
                            : EntityType.VILLAGER;
                } catch (IllegalArgumentException e) {
                    getLogger().warning("Invalid mob: " + entityTypeString);
                }

                if (entityType != null) {
                    shopkeeperLocations.put(location, entityType);
                }
            }
        }

        saveShopkeepers();
    }

    public Map<Location, EntityType> getShopkeeperLocationsMap(){
        return shopkeeperLocations;
    }

    private void saveShopkeepers() {
        // Removing the whole section first drops keys from earlier runs before the current entries
        // are written.
        shopkeeperConfig.set("shopkeepers", null);
        for (Map.Entry<Location, EntityType> entry : shopkeeperLocations.entrySet()) {
            // Dots are Bukkit's config path separator, so leaving them in the key would split each
            // location string into nested sections.
            Location loc = entry.getKey();
            // The key is Location.toString() with '_' for its dots, used only as a label; nothing
            // reads these entries back into the map.
            shopkeeperConfig.set("shopkeepers." + loc.toString().replace('.', '_') + ".mob", entry.getValue().name());
        }
        try {
            shopkeeperConfig.save(shopkeeperFile);
        } catch (IOException e) {
            getLogger().severe("Failed to save shopkeepers.yml!");
        }
    }


    private void startShopkeeperCheckTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs on the main thread every 100 ticks, starting at once; an entry counts as
                // present if any entity of the expected type is within one block on each axis of
                // the stored spot.
                for (Map.Entry<Location, EntityType> entry : shopkeeperLocations.entrySet()) {
                    Location location = entry.getKey();
                    EntityType entityType = entry.getValue();

                    boolean alreadyExists = location.getWorld().getNearbyEntities(location, 1, 1, 1)
                            .stream()
                            .anyMatch(entity -> entity.getType() == entityType);

                    if (!alreadyExists) {

                        spawnShopkeeper(location, entityType);
                    }
                }
            }
        }.runTaskTimer(this, 0, 100);
    }

    public void spawnShopkeeper(Location location, EntityType entityType) {

        // The active mark wins over the presence check: a caller may find no mob here, yet nothing
        // spawns until onChunkUnload clears the mark.
        if (activeShopkeepers.contains(location)) {
            return;
        }

        // Spawns only when some player in the same world is within despawn-distance blocks,
        // default 20. For example, with the default a player 25 blocks away leaves the spot empty
        // and unmarked, so the next timer run tries again.
        boolean playerNearby = location.getWorld().getPlayers().stream()
                .anyMatch(player -> player.getLocation().distance(location) <= getConfig().getInt("despawn-distance", 20));

        if (playerNearby) {

            Entity entity = location.getWorld().spawnEntity(location, entityType);
            entity.setInvulnerable(true);
            entity.setSilent(true);

            activeShopkeepers.add(location);
        }
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {

        // Each entity's location is rebuilt without yaw and pitch so it can equal a stored key;
        // only entities standing exactly on a stored spot clear its active mark.
        Arrays.stream(event.getChunk().getEntities())
                .map(Entity::getLocation)
                .map(loc -> new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ()))
                .filter(shopkeeperLocations::containsKey)
                .forEach(activeShopkeepers::remove);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        // Returning false for anything but skpro check lets Bukkit show the command's usage text.
        if(command.getName().equalsIgnoreCase("skpro") && args.length > 0 && args[0].equalsIgnoreCase("check")){
            if(sender.hasPermission("skpro.check")){
                checkShopkeepers(sender);
                return true;
            }
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return true;
        }
        return false;
    }

    private void checkShopkeepers(CommandSender sender){
        // Uses the same one-block presence test as the timer task; each missing spot is reported
        // and passed to spawnShopkeeper, which may still skip it.
        boolean allPresent = true;

        for(Map.Entry<Location, EntityType> entry : shopkeeperLocations.entrySet()){
            Location location = entry.getKey();
            EntityType entityType = entry.getValue();

            boolean exists = location.getWorld().getNearbyEntities(location, 1, 1, 1)
                    .stream()
                    .anyMatch(entity -> entity.getType() == entityType);

            if(!exists){
                allPresent = false;
                sender.sendMessage(ChatColor.GREEN + "Shopkeeper missing at " + location + "... respawning...");
                spawnShopkeeper(location, entityType);
            }
        }
        if(allPresent){
            sender.sendMessage(ChatColor.RED + "All shopkeepers are in place.");
        }
    }

}
