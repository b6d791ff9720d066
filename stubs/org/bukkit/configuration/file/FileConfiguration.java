// Stand-in for Bukkit's configuration: a tree of values at dotted paths.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
    private final Map<String, Object> root;

    FileConfiguration(Map<String, Object> root) { this.root = root; }
    public boolean contains(String path) { return get(path) != null; }
    public String getString(String path) { return Objects.toString(get(path), null); }
    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }
    public int getInt(String path, int def) { return get(path) instanceof Number number ? number.intValue() : def; }
    /**
     * Ignores deep and returns only top-level keys; Bukkit with deep true also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return root.keySet(); }
    public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(root)); }

    public FileConfiguration getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new FileConfiguration((Map<String, Object>) map) : null;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        if (value == null) map.remove(keys[keys.length - 1]);
        else map.put(keys[keys.length - 1], value);
    }
}
