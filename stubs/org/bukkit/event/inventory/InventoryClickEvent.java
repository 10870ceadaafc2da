// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicks a raw slot of the open view, with shift held or not.
 */
public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final boolean shiftClick;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean shiftClick) {
        super(view);
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
    }

    public Player getWhoClicked() {
        return getView().getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot in the inventory that was clicked, top or bottom. */
    public int getSlot() {
        return getView().convertSlot(rawSlot);
    }

    /**
     * Shift is a plain flag here; Paper derives it from the click type.
     */
    public boolean isShiftClick() {
        return shiftClick;
    }

    public ItemStack getCurrentItem() {
        return getView().getItem(rawSlot);
    }
}
