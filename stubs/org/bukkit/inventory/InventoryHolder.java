// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

/**
 * The owner of an inventory.
 */
public interface InventoryHolder {
    Inventory getInventory();
}
