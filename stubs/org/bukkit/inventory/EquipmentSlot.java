// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

/**
 * The hand a player acts with.
 */
public enum EquipmentSlot {
    /**
     * Only the hands; Paper also has armour slots.
     */
    HAND, OFF_HAND
}
