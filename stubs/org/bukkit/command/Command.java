// Stand-in for Bukkit's command, declared in plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;
    private TabExecutor executor;

    public Command(String name, String usage) { this.name = name; this.usage = usage; }
    public String getName() { return name; }
    public void setExecutor(TabExecutor executor) { this.executor = executor; }

    /**
     * Usage is sent as written, without Bukkit's <command> label substitution.
     */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage);
    }
}
