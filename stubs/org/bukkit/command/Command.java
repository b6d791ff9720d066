// Stand-in for Bukkit's command, declared in plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;
    private TabExecutor executor;

    public Command(String name, String usage) { this.name = name; this.usage = usage; }
    public String getName() { return name; }
    public String getUsage() { return usage; }
    public TabExecutor getExecutor() { return executor; }
    public void setExecutor(TabExecutor executor) { this.executor = executor; }
}
