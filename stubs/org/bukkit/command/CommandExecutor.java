// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.command;

/**
 * Runs a command.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
