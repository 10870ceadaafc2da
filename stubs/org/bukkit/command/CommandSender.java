// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.command;

/**
 * Whoever runs a command: a player or the console.
 */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String node);

    String getName();
}
