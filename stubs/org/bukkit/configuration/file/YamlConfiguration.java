// Stand-in for Bukkit's YAML configuration, read by SnakeYAML with keys as text.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> root) { super(root); }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            // Malformed YAML throws here uncaught; Bukkit logs it and returns an empty
            // configuration.
            Map<?, ?> map = new Yaml().load(reader);
            return new YamlConfiguration(text(map == null ? Map.of() : map));
        } catch (IOException e) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
    }

    private static Map<String, Object> text(Map<?, ?> map) {
        Map<String, Object> keyed = new LinkedHashMap<>();
        map.forEach((key, value) -> keyed.put(String.valueOf(key), value instanceof Map<?, ?> inner ? text(inner) : value));
        return keyed;
    }
}
