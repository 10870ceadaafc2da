// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

/**
 * A view is closed, or replaced by another.
 */
public class InventoryCloseEvent extends InventoryEvent {
    /**
     * Inherits a cancel flag, though Paper's close event cannot be cancelled.
     */
    public InventoryCloseEvent(InventoryView view) {
        super(view);
    }

    public Player getPlayer() {
        return getView().getPlayer();
    }
}
