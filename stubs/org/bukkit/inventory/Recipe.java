// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

/**
 * A recipe of the server.
 */
public interface Recipe {
}
