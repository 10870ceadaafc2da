// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.enchantments;

/**
 * The enchantments this stand-in knows.
 */
public enum Enchantment {
    LUCK_OF_THE_SEA
}
