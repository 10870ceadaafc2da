// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player on the stand-in server. What the player would see (chat, action bar, sounds,
 * particles) is kept, one line each, and the player acts through performCommand, interact,
 * click and drag.
 */
public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView ownView;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> seen = new ArrayList<>();
    private InventoryView openView;
    private ItemStack cursor;
    private boolean sneaking;
    private boolean op;

    public Player(String name, UUID uniqueId, World world) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.world = world;
        this.ownView = new InventoryView(this, new Inventory(null, 5, Component.text("Crafting")));
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return Bukkit.getServer().getOnlinePlayers().contains(this);
    }

    /** A permission set on the player wins; otherwise plugin.yml's default, where op counts. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) {
            return set;
        }
        String byDefault = Bukkit.getServer().getPermissionDefault(node);
        return byDefault.equals("true") || (byDefault.equals("op") && op) || (byDefault.equals("not op") && !op);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        // Always this spot here; Bukkit gives where the player stands.
        return new Location(world, 0.5, 64, 0.5);
    }

    /** Records a line of what the player sees. */
    public void see(String line) {
        seen.add(line);
    }

    /** What the player has seen since the list was last cleared. */
    public List<String> getSeen() {
        return seen;
    }

    @Override
    public void sendMessage(String message) {
        see("[chat] " + message);
    }

    public void sendActionBar(Component message) {
        see("[action bar] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        see("[sound] " + sound);
    }

    /** The view the player has open, or the player's own when nothing is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : ownView;
    }

    /** Closes what is open, then opens the inventory. */
    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent here, unlike Bukkit, where a handler can cancel the opening.
        closeInventory();
        openView = new InventoryView(this, top);
        return openView;
    }

    public void closeInventory() {
        if (openView != null) {
            call(new InventoryCloseEvent(openView));
            openView = null;
        }
    }

    /** The stand-in has no client to send the inventory to again. */
    public void updateInventory() {
    }

    public ItemStack getItemOnCursor() {
        // Null when empty here; Bukkit gives an AIR stack.
        return cursor;
    }

    public void setItemOnCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    public boolean performCommand(String commandLine) {
        return Bukkit.getServer().dispatchCommand(this, commandLine);
    }

    public void interact(Action action) {
        call(new PlayerInteractEvent(this, action, EquipmentSlot.HAND));
    }

    /** Clicks a raw slot: unless a handler cancels, the cursor and the slot change places. */
    public void click(int rawSlot) {
        InventoryView view = getOpenInventory();
        if (!call(new InventoryClickEvent(view, rawSlot, false)).isCancelled()) {
            ItemStack taken = view.getItem(rawSlot);
            view.setItem(rawSlot, cursor);
            cursor = taken;
        }
    }

    /**
     * Shift-clicks a raw slot: unless a handler cancels, its stack moves to the view's other
     * inventory, onto like stacks first, then into empty slots; what finds no room stays.
     */
    public void shiftClick(int rawSlot) {
        InventoryView view = getOpenInventory();
        ItemStack moving = view.getItem(rawSlot);
        if (moving == null || call(new InventoryClickEvent(view, rawSlot, true)).isCancelled()) {
            return;
        }
        Inventory target = rawSlot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
        for (boolean intoEmpty : new boolean[] {false, true}) {
            for (int slot = 0; slot < target.getSize() && moving.getAmount() > 0; slot++) {
                ItemStack there = target.getItem(slot);
                if (intoEmpty ? there == null : moving.isSimilar(there)) {
                    int before = there == null ? 0 : there.getAmount();
                    int moved = Math.min(moving.getAmount(), moving.getMaxStackSize() - before);
                    ItemStack placed = moving.clone();
                    placed.setAmount(before + moved);
                    target.setItem(slot, placed);
                    moving.setAmount(moving.getAmount() - moved);
                }
            }
        }
        view.setItem(rawSlot, moving);
    }

    /**
     * Drags a stack over raw slots: unless a handler cancels, each slot that is empty or holds the
     * same item gets an even share, and the rest stays on the cursor.
     */
    public void drag(ItemStack stack, Integer... rawSlots) {
        cursor = stack;
        InventoryView view = getOpenInventory();
        Set<Integer> slots = new LinkedHashSet<>(List.of(rawSlots));
        if (call(new InventoryDragEvent(view, slots)).isCancelled()) {
            return;
        }
        int share = stack.getAmount() / slots.size();
        int left = stack.getAmount();
        for (int slot : slots) {
            ItemStack there = view.getItem(slot);
            if (there == null || there.isSimilar(stack)) {
                ItemStack placed = stack.clone();
                placed.setAmount(share + (there == null ? 0 : there.getAmount()));
                view.setItem(slot, placed);
                left -= share;
            }
        }
        cursor.setAmount(left);
        cursor = left > 0 ? cursor : null;
    }

    private <T extends Event> T call(T event) {
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event;
    }
}
