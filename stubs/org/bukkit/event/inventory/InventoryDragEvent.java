// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

/**
 * A player drags the stack on the cursor over raw slots of the open view.
 */
public class InventoryDragEvent extends InventoryEvent {
    private final Set<Integer> rawSlots;

    /**
     * Unlike Paper, no new item per slot and no cursor are kept.
     */
    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
        super(view);
        this.rawSlots = rawSlots;
    }

    public Player getWhoClicked() {
        return getView().getPlayer();
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
