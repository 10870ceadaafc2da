// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

/**
 * A player's 36 slots; the hotbar is 0 to 8 and the main hand holds slot 0.
 */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(null, 36, Component.text("Inventory"));
    }

    /** The held stack, or air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        // Always slot 0; Paper uses the selected hotbar slot.
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
