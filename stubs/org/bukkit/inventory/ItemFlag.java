// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

/**
 * What an item's tooltip hides.
 */
public enum ItemFlag {
    /**
     * Only one of Paper's flags.
     */
    HIDE_ENCHANTS
}
