// Stand-in for the Bukkit server, loading the plug-in from plugin.yml; its main is the start.
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private record Task(Runnable runnable, long due, long period) {}

    final Map<String, World> worlds = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;
    public final List<String> consoleMessages = new ArrayList<>();
    final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { System.out.println(message); consoleMessages.add(message); }
        public boolean hasPermission(String name) { return true; }
    };

    public Server() { Bukkit.server = this; }
    public World createWorld(String name) { return worlds.computeIfAbsent(name, World::new); }
    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin owner) { listeners.add(listener); }
    public void runTaskLater(JavaPlugin owner, Runnable task, long delay) { runTaskTimer(owner, task, delay, 0); }
    /**
     * The owner is ignored and no task handle is returned, unlike Bukkit's scheduler.
     */
    public void runTaskTimer(JavaPlugin owner, Runnable task, long delay, long period) { tasks.add(new Task(task, currentTick + delay, period)); }

    public JavaPlugin load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Only calls onDisable; Bukkit also cancels the plug-in's tasks and unregisters its listeners.
     */
    public void shutdown() { plugin.onDisable(); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.due <= currentTick) {
                    tasks.remove(task);
                    task.runnable.run();
                    if (task.period > 0) tasks.add(new Task(task.runnable, currentTick + task.period, task.period));
                }
            }
        }
    }

    /**
     * Handlers run in registration order, with no priority or ignoreCancelled handling, unlike
     * Bukkit.
     */
    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (var method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            }
        }
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command: " + line);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = server.createWorld(args[0]);
        var player = new org.bukkit.entity.Player(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])), "skpro.check");
        server.load();
        server.tick(100);
        for (var entity : world.getEntities()) {
            if (entity == player) continue;
            var damage = new org.bukkit.event.entity.EntityDamageByEntityEvent(player, entity);
            server.callEvent(damage);
            System.out.println(entity.getType() + " at " + entity.getLocation() + ", damage cancelled: " + damage.isCancelled());
        }
        server.dispatchCommand(player, "skpro check");
        System.out.println("Player was told: " + player.messages);
        server.shutdown();
    }
}
