// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.event;

/**
 * An object with event handler methods.
 */
public interface Listener {
}
