// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

/**
 * A row-based inventory. It keeps a copy of each stack set into it, and hands out the stack it
 * keeps; an empty slot is null.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    /**
     * Any size is taken; Paper wants a multiple of 9, at most 54.
     */
    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        boolean empty = item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
        items[slot] = empty ? null : item.clone();
    }

    public int getSize() {
        return items.length;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    /** The title a view of this inventory shows. */
    public Component title() {
        return title;
    }
}
