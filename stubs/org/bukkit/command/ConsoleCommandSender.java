// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The server console: it has every permission and keeps the messages it is sent.
 */
public class ConsoleCommandSender implements CommandSender {
    private final List<String> seen = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        // Kept here; Bukkit logs it to the console.
        seen.add(message);
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    /** The messages sent since the list was last cleared. */
    public List<String> getSeen() {
        return seen;
    }
}
