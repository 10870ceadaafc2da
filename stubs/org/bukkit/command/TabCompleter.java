// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.command;

import java.util.List;

/**
 * Completes a command's arguments.
 */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
