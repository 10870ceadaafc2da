/*
 * Shows one player a nine-slot furnace view over a FurnaceProcessor and keeps the two in step in
 * both directions. A repeating task copies the processor's input, fuel and output into the GUI
 * every tick and redraws the progress and fuel indicator panes. handleClick and handleDrag, which
 * must be called for events in this inventory, copy the three GUI slots back into the processor
 * one tick after the player moves items. Every copy in either direction is a clone, so GUI and
 * processor hold separate ItemStack objects. The task stops itself once the player goes offline or
 * leaves this inventory, and open restarts it.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.manager.FurnaceProcessor;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class FurnaceGUI implements InventoryHolder {
    // Inventory layout constants
    private static final int INPUT_SLOT = 2;
    /**
     * Slot layout: 2 is input, 3 progress, 4 output, 5 fuel indicator and 6 fuel, and every other
     * slot holds a filler pane. Only slots 2, 4 and 6 accept player items.
     */
    private static final int FUEL_SLOT = 6;
    private static final int OUTPUT_SLOT = 4;
    private static final int PROGRESS_SLOT = 3;
    private static final int FUEL_INDICATOR_SLOT = 5;

    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;
    private final FurnaceProcessor processor;
    /**
     * Handle of the per-tick sync task. It is null after cleanup, and open checks it to decide
     * whether to start the task again.
     */
    private BukkitTask guiUpdateTask;

    public FurnaceGUI(PortableFurnace plugin, Player player, FurnaceProcessor processor) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(this, 9, Component.text("Portable Furnace"));
        this.processor = processor;
        
        // The order matters here. setupInventory lays down the panes, loadItemsFromProcessor then
        // fills the item slots, and the task is started last, once every slot has its content.
        setupInventory();
        loadItemsFromProcessor();
        startGuiUpdateTask();
    }

    private void loadItemsFromProcessor() {
        // Clone items to prevent reference issues
        inventory.setItem(INPUT_SLOT, processor.getInput() != null ? processor.getInput().clone() : null);
        inventory.setItem(FUEL_SLOT, processor.getFuel() != null ? processor.getFuel().clone() : null);
        inventory.setItem(OUTPUT_SLOT, processor.getOutput() != null ? processor.getOutput().clone() : null);
        
        // Update indicators
        updateProgressIndicator();
        updateFuelIndicator();
    }

    private void setupInventory() {
        // Create black glass panes as borders
        ItemStack glassPane = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glassPane.getItemMeta();
        glassMeta.displayName(Component.text(" "));
        glassPane.setItemMeta(glassMeta);

        // Fill border slots
        for (int i = 0; i < inventory.getSize(); i++) {
            // Slots 3 and 5 are filled with panes here too, and the indicator updates below
            // replace them straight after.
            if (i != INPUT_SLOT && i != FUEL_SLOT && i != OUTPUT_SLOT) {
                inventory.setItem(i, glassPane.clone());
            }
        }

        // Initialize indicators
        updateProgressIndicator();
        updateFuelIndicator();
    }

    private void startGuiUpdateTask() {
        if (guiUpdateTask != null) {
            guiUpdateTask.cancel();
        }
        
        // The task runs on the main thread with no initial delay and repeats every tick.
        guiUpdateTask = new BukkitRunnable() {
            @Override
            public void run() {
                // This check also fires when the player has closed the GUI or opened another
                // inventory. It fires as well if the task's first run comes before open has shown
                // the GUI, and open then starts the task again.
                if (!player.isOnline() || !player.getOpenInventory().getTopInventory().equals(inventory)) {
                    cancel();
                    cleanup();
                    return;
                }

                // Update GUI items from processor
                if (!areItemStacksEqual(inventory.getItem(INPUT_SLOT), processor.getInput())) {
                    inventory.setItem(INPUT_SLOT, processor.getInput() != null ? processor.getInput().clone() : null);
                }
                if (!areItemStacksEqual(inventory.getItem(FUEL_SLOT), processor.getFuel())) {
                    inventory.setItem(FUEL_SLOT, processor.getFuel() != null ? processor.getFuel().clone() : null);
                }
                if (!areItemStacksEqual(inventory.getItem(OUTPUT_SLOT), processor.getOutput())) {
                    inventory.setItem(OUTPUT_SLOT, processor.getOutput() != null ? processor.getOutput().clone() : null);
                }

                // Update indicators
                updateProgressIndicator();
                updateFuelIndicator();
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Null-safe comparison. isSimilar compares type and meta but not amount, so the amount is
     * compared too: a stack whose count changed must be copied into the GUI.
     */
    private boolean areItemStacksEqual(ItemStack item1, ItemStack item2) {
        if (item1 == null && item2 == null) return true;
        if (item1 == null || item2 == null) return false;
        return item1.isSimilar(item2) && item1.getAmount() == item2.getAmount();
    }

    public void open() {
        // The inventory is shown first so that, once the task is restarted below, its check of the
        // open top inventory passes.
        player.openInventory(inventory);
        // Ensure the GUI is up to date when opening
        loadItemsFromProcessor();
        // Restart the update task if it's not running
        if (guiUpdateTask == null || guiUpdateTask.isCancelled()) {
            startGuiUpdateTask();
        }
    }

    private void updateProgressIndicator() {
        // The processor's own cooking time, after its tier and the speed boost.
        int cookingTime = processor.getEffectiveCookingTime();
        // Math.max keeps the division defined when the cooking time is zero or negative. For
        // example, progress 50 of 200 ticks gives 0.25, which shows an orange pane titled
        // "Progress: 25%". Progress at or past the cooking time gives a green pane, and the
        // rounding can then show more than 100%.
        double percentage = (double) processor.getProgress() / Math.max(1, cookingTime);
        
        // Choose color based on progress
        ItemStack indicator;
        if (percentage <= 0) {
            indicator = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        } else if (percentage < 0.33) {
            indicator = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        } else if (percentage < 0.66) {
            indicator = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        } else if (percentage < 1.0) {
            indicator = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        } else {
            indicator = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
        }

        ItemMeta meta = indicator.getItemMeta();
        meta.displayName(Component.text("Progress: " + Math.round(percentage * 100) + "%")
            .color(NamedTextColor.YELLOW));
        
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Cooking time: " + cookingTime + " ticks").color(NamedTextColor.GRAY));
        lore.add(Component.text("Current progress: " + processor.getProgress() + " ticks")
            .color(NamedTextColor.GRAY));
        meta.lore(lore);
        indicator.setItemMeta(meta);
        inventory.setItem(PROGRESS_SLOT, indicator);
    }

    private void updateFuelIndicator() {
        int currentFuelTime = processor.getFuelTime();
        ItemStack indicator;
        
        // Fuel-less mode overrides the fuel time entirely. Otherwise the pane is gray with no
        // fuel, red under 400 ticks, orange under 800, yellow under 1200 and lime from 1200 ticks
        // on; 600 ticks, for example, shows orange.
        if (currentFuelTime <= 0 && !plugin.getConfigManager().isFuelLess()) {
            indicator = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        } else if (plugin.getConfigManager().isFuelLess()) {
            indicator = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        } else if (currentFuelTime < 400) {
            indicator = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        } else if (currentFuelTime < 800) {
            indicator = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
        } else if (currentFuelTime < 1200) {
            indicator = new ItemStack(Material.YELLOW_STAINED_GLASS_PANE);
        } else {
            indicator = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        }

        ItemMeta meta = indicator.getItemMeta();
        if (plugin.getConfigManager().isFuelLess()) {
            meta.displayName(Component.text("Fuel-less Mode: Enabled").color(NamedTextColor.GREEN));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("This furnace doesn't require fuel").color(NamedTextColor.GRAY));
            meta.lore(lore);
        } else {
            meta.displayName(Component.text("Fuel: " + (currentFuelTime > 0 ? currentFuelTime + " ticks" : "None"))
                .color(currentFuelTime > 0 ? NamedTextColor.GREEN : NamedTextColor.RED));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Insert fuel in the fuel slot").color(NamedTextColor.GRAY));
            meta.lore(lore);
        }
        indicator.setItemMeta(meta);
        inventory.setItem(FUEL_INDICATOR_SLOT, indicator);
    }

    public void handleClick(InventoryClickEvent event) {
        // Raw slots count the top inventory first, so 0 to 8 are this GUI and 9 and up are the
        // player's own inventory. Clicks outside the window have a negative raw slot and pass
        // through both branches below unchanged.
        int slot = event.getRawSlot();

        // Check if this is a player inventory click
        if (slot >= inventory.getSize()) {
            // Allow normal player inventory interaction. A shift-click moves the stack into a
            // furnace slot, so it goes on to update the processor below.
            if (!event.isShiftClick()) {
                return;
            }
        }

        // Handle furnace GUI slots and shift-clicks from the player's inventory
        if (slot == INPUT_SLOT || slot == FUEL_SLOT || slot == OUTPUT_SLOT || slot >= inventory.getSize()) {
            // Allow interaction with furnace slots
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // The copy is scheduled for the next tick because the click has not moved any
                // items yet while the event is being handled. Reading the slots now would store
                // their old contents in the processor.
                ItemStack currentInput = inventory.getItem(INPUT_SLOT);
                ItemStack currentFuel = inventory.getItem(FUEL_SLOT);
                ItemStack currentOutput = inventory.getItem(OUTPUT_SLOT);
                
                processor.setInput(currentInput != null ? currentInput.clone() : null);
                processor.setFuel(currentFuel != null ? currentFuel.clone() : null);
                processor.setOutput(currentOutput != null ? currentOutput.clone() : null);
            }, 0L);
        } else if (slot >= 0 && slot < inventory.getSize()) {
            // Cancel other GUI slot interactions
            event.setCancelled(true);
        }
    }

    public void handleDrag(InventoryDragEvent event) {
        // Check if any of the dragged slots are in our inventory
        boolean draggingInCustomGUI = false;
        
        // A single non-furnace slot among the dragged slots cancels the whole drag, so items can't
        // be spread onto the panes. A drag wholly within the player's inventory leaves the flag
        // false and syncs nothing.
        for (int slot : event.getRawSlots()) {
            if (slot >= 0 && slot < inventory.getSize()) {
                draggingInCustomGUI = true;
                // Allow dragging only in furnace slots
                if (slot != INPUT_SLOT && slot != FUEL_SLOT && slot != OUTPUT_SLOT) {
                    event.setCancelled(true);
                    return;
                }
            }
        }

        if (draggingInCustomGUI) {
            // Update processor with current GUI state on the next tick
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                ItemStack currentInput = inventory.getItem(INPUT_SLOT);
                ItemStack currentFuel = inventory.getItem(FUEL_SLOT);
                ItemStack currentOutput = inventory.getItem(OUTPUT_SLOT);
                
                processor.setInput(currentInput != null ? currentInput.clone() : null);
                processor.setFuel(currentFuel != null ? currentFuel.clone() : null);
                processor.setOutput(currentOutput != null ? currentOutput.clone() : null);
            }, 0L);
        }
    }

    /**
     * Stops the sync task and clears the handle. The task calls this itself on close or logout,
     * and a second call does nothing because the handle is then null.
     */
    public void cleanup() {
        if (guiUpdateTask != null) {
            guiUpdateTask.cancel();
            guiUpdateTask = null;
        }
    }

    /**
     * The constructor registers this object as the inventory's holder, so getHolder on this
     * inventory leads back to the GUI.
     */
    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
