// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;

/**
 * What a player has open: a top inventory over the player's own. Raw slots count the top one
 * first; below it come the player's slots 9 to 35, then the hotbar 0 to 8.
 */
public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public Component title() {
        return top.title();
    }

    public String getTitle() {
        return PlainTextComponentSerializer.plainText().serialize(title());
    }

    /**
     * Raw slot -999, a click outside, gives the top here; Paper gives null.
     */
    public Inventory getInventory(int rawSlot) {
        return rawSlot < top.getSize() ? top : getBottomInventory();
    }

    /** The slot within the inventory that a raw slot falls in. */
    public int convertSlot(int rawSlot) {
        return rawSlot < top.getSize() ? rawSlot : (rawSlot - top.getSize() + 9) % 36;
    }

    public ItemStack getItem(int rawSlot) {
        return getInventory(rawSlot).getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        getInventory(rawSlot).setItem(convertSlot(rawSlot), item);
    }
}
