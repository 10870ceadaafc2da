// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.command;

import java.util.List;

/**
 * A plug-in command from plugin.yml, with the executor and tab completer the plug-in sets.
 */
public class Command {
    private final String name;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // False sends no usage here, unlike Bukkit.
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
