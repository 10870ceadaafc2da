// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

/**
 * The sounds this stand-in knows.
 */
public enum Sound {
    BLOCK_FURNACE_FIRE_CRACKLE
}
