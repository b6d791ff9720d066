// Stand-in for Bukkit's plug-in base class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.*;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private final Map<String, Command> commands = new HashMap<>();

    @SuppressWarnings("unchecked")
    public void init(Server server, Map<String, Object> description) {
        this.server = server;
        name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((command, values) -> commands.put(command, new Command(command, values.get("usage"))));
    }

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public Command getCommand(String name) { return commands.get(name); }
    public File getDataFolder() { return new File("plugins", name); }
    public Logger getLogger() { return Logger.getLogger(name); }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        file.getParentFile().mkdirs();
        try (var defaults = getClass().getResourceAsStream("/config.yml")) {
            if (!file.exists()) Files.copy(defaults, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Rereads the file on each call, where Bukkit caches it until reloadConfig and fills in
     * bundled defaults.
     */
    public FileConfiguration getConfig() { return YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml")); }
}
