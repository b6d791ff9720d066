/*
 * Drives the ShopkeepersProtection plug-in through the stub server. Each test writes a Shopkeepers
 * save.yml and loads the plug-in with enable. It then advances ticks, fires events or dispatches
 * commands, and checks entities, messages and files. Messages logged under the plug-in's name are
 * caught into warnings, and clean empties that list and deletes the save and config files before
 * each test. Each test instance builds its own Server, which also becomes the static Bukkit
 * server.
 */
package com.dallavex.shopkeepers_protection;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.junit.*;

public class ShopkeepersProtectionTest {
    /**
     * Trader at x 2, y 64, z 0 in world, the same point as spot; the two leading spaces nest it
     * under the shopkeepers key that enable writes.
     */
    private static final String TRADER = "  1: {type: trader, world: world, x: 2, y: 64, z: 0}\n";
    private static final Path SAVE = Path.of("plugins/Shopkeepers/save.yml");
    private static final Path CONFIG = Path.of("plugins/ShopkeepersProtection/config.yml");
    private static final Path MIRROR = Path.of("plugins/ShopkeepersProtection/shopkeepers.yml");
    private static final Logger LOGGER = Logger.getLogger("ShopkeepersProtection");
    /**
     * The filter stores every message and answers false, because add returns true, so records are
     * kept here but never printed.
     */
    private static final List<String> warnings = new ArrayList<>();
    static { LOGGER.setFilter(record -> !warnings.add(record.getMessage())); }

    private final Server server = new Server();
    private final World world = server.createWorld("world");
    private final Location spot = new Location(world, 2, 64, 0);
    private final Location near = new Location(world, 0, 64, 0);

    @Before
    public void clean() throws Exception {
        warnings.clear();
        for (Path file : List.of(SAVE, CONFIG)) Files.deleteIfExists(file);
    }

    private ShopkeepersProtection enable(String shopkeepers) throws Exception {
        Files.createDirectories(SAVE.getParent());
        Files.writeString(SAVE, "shopkeepers:\n" + shopkeepers);
        // Loading runs onEnable, which reads save.yml as just written.
        return (ShopkeepersProtection) server.load();
    }

    private boolean cancelled(EntityDamageEvent event) throws Exception {
        server.callEvent(event);
        return event.isCancelled();
    }

    @Test
    public void enableWritesConfigAndMirrorsTraders() throws Exception {
        // Entry 2 shows that a sign-trader with a lower-case mob is kept; entry 3, of type admin,
        // is dropped without a warning; entries 4 to 6 each fail on world or mob.
        ShopkeepersProtection plugin = enable(TRADER
                + "  2: {type: SIGN-TRADER, mob: wandering_trader, world: world, x: 0, y: 64, z: 3}\n"
                + "  3: {type: admin, world: world}\n"
                + "  4: {type: trader, world: nether}\n"
                + "  5: {type: trader}\n"
                + "  6: {type: trader, mob: dragon, world: world}\n");
        assertEquals(Map.of(spot, EntityType.VILLAGER, new Location(world, 0, 64, 3), EntityType.WANDERING_TRADER),
                plugin.getShopkeeperLocationsMap());
        assertEquals(List.of("Invalid world: nether", "Missing world for shopkeeper: 5", "Invalid mob: dragon"), warnings);
        assertEquals("despawn-distance: 20\n", Files.readString(CONFIG));
        assertTrue(Files.readString(MIRROR).contains("mob: WANDERING_TRADER"));
    }

    @Test
    public void missingSaveFileOrSectionOnlyWarns() throws Exception {
        server.load();
        // The first load finds no save.yml, since clean deleted it; the second finds a shopkeepers
        // key with no entries.
        enable("");
        assertEquals(List.of("Shopkeepers save.yml file not found!", "No shopkeepers found in save.yml!"), warnings);
    }

    @Test
    public void reloadIsDispatchedAfterTwentyTicks() throws Exception {
        enable(TRADER);
        // Nothing reaches the console at tick 19; the reload goes out at tick 20, and the stub,
        // lacking that command, answers Unknown command.
        server.tick(19);
        assertEquals(List.of(), server.consoleMessages);
        server.tick(1);
        assertEquals(List.of("Unknown command: shopkeeper reload"), server.consoleMessages);
    }

    @Test
    public void respawnsOncePerSpotOnlyWithAPlayerWithinDespawnDistance() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "despawn-distance: 5\n");
        // Seven blocks from spot, beyond the configured distance of 5, so nothing spawns until a
        // player stands near.
        new Player(new Location(world, 9, 64, 0));
        enable(TRADER);
        server.tick(100);
        assertEquals(List.of(), world.getNearbyEntities(spot, 1, 1, 1));
        new Player(near);
        server.tick(100);
        Entity villager = world.getNearbyEntities(spot, 0, 0, 0).get(0);
        assertTrue(villager instanceof Villager && villager.isInvulnerable() && villager.isSilent());
        // Removing the villager by hand brings no replacement, so each spot is respawned only
        // once.
        world.getEntities().remove(villager);
        server.tick(100);
        assertEquals(List.of(), world.getNearbyEntities(spot, 1, 1, 1));
    }

    @Test
    public void chunkUnloadFreesTheSpot() throws Exception {
        new Player(near);
        enable(TRADER);
        server.tick(1);
        world.getEntities().removeIf(Villager.class::isInstance);
        // Stands on spot but faces yaw 90, so as a Location it is not equal to spot.
        Villager turned = new Villager(new Location(world, 2, 64, 0, 90, 0));
        // Chunk 0, 0 holds x 2, z 0; after the unload the spot counts as free again, so the next
        // ticks spawn exactly one villager there.
        server.callEvent(new ChunkUnloadEvent(new Chunk(world, 0, 0)));
        world.getEntities().remove(turned);
        server.tick(100);
        assertEquals(1, world.getNearbyEntities(spot, 0, 0, 0).size());
    }

    @Test
    public void checkReportsAndRespawnsMissingShopkeepersOnlyWithPermission() throws Exception {
        Player player = new Player(near, "skpro.check");
        Player guest = new Player(near);
        enable(TRADER);
        // For the guest only check reaches the permission message; a bare skpro and the unknown
        // list make onCommand return false, so the usage line is sent.
        for (String line : List.of("skpro check", "skpro", "skpro list")) server.dispatchCommand(guest, line);
        // No tick has run yet, so the first check finds spot empty and respawns there, and the
        // second finds it filled.
        server.dispatchCommand(player, "skpro check");
        server.dispatchCommand(player, "skpro check");
        assertEquals(List.of(ChatColor.RED + "You do not have permission to use this command.", "/skpro check", "/skpro check"),
                guest.messages);
        assertEquals(List.of(ChatColor.GREEN + "Shopkeeper missing at " + spot + "... respawning...",
                ChatColor.RED + "All shopkeepers are in place."), player.messages);
    }

    @Test
    public void damageIsCancelledOnlyForAVillagerExactlyOnASpot() throws Exception {
        enable(TRADER);
        Villager villager = new Villager(spot);
        assertTrue(cancelled(new EntityDamageEvent(villager)));
        assertTrue(cancelled(new EntityDamageByEntityEvent(new Player(near), villager)));
        assertFalse(cancelled(new EntityDamageEvent(new Villager(new Location(world, 3, 64, 0)))));
        // A plain Entity of another type on spot is not protected.
        assertFalse(cancelled(new EntityDamageEvent(new Entity(EntityType.WANDERING_TRADER, spot))));
    }

    @Test
    public void disableWritesTheMirrorAgain() throws Exception {
        enable(TRADER);
        Files.delete(MIRROR);
        server.shutdown();
        assertTrue(Files.readString(MIRROR).contains("mob: VILLAGER"));
    }
}
