/*
 * Builds a read-only, 36-slot statistics screen for one player from the PlayerStats that the
 * plugin's stats manager returns. The constructor creates the inventory and calls setupInventory.
 * setupInventory first has updateStats place four summary items in slots 10, 12, 14 and 16, then
 * adds a back arrow at slot 26 and fills every empty slot with a blank-named black pane. The
 * private helpers turn raw counters into lore strings. Clicks are not handled here: open shows the
 * view, and getInventory exposes it.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StatsGUI {
    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;

    public StatsGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(null, 36, Component.text("Furnace Statistics"));
        setupInventory();
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds, so 3725 gives
     * 01:02:05. Hours are not wrapped at 24, and %02d is only a minimum width, so 360000 seconds
     * shows as 100:00:00.
     */
    private String formatTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, secs);
    }

    /**
     * Items per minute from the stored smelting time in seconds. For example, 120 items over 120 s
     * gives 60 items/min.
     */
    private double calculateAvgSpeed(PlayerStats stats) {
        // A zero or negative time returns 0 instead of dividing, so a player with no recorded time
        // sees 0.0 items/min.
        if (stats.getTotalSmeltingTime() <= 0) return 0;
        return (stats.getItemsSmelted() * 60.0) / stats.getTotalSmeltingTime();
    }

    /**
     * Percentage toward the next level, taking level × 100 as the experience a level needs. Level
     * 3 with 150 experience gives 150 / 300 × 100 = 50. The int cast truncates, so 33.9 becomes
     * 33.
     */
    private int calculateProgress(PlayerStats stats) {
        float expNeeded = stats.getCurrentLevel() * 100.0F;
        return (int) ((stats.getExperience() / expNeeded) * 100);
    }

    /**
     * Maps items smelted per unit of fuel to a five-star string. For example, 250 items on 100
     * fuel is 2.5, which passes the 2.0 check and returns three filled stars. A ratio below 1.0
     * still gets one star, and no fuel used returns "N/A".
     */
    private String calculateEfficiency(PlayerStats stats) {
        if (stats.getFuelUsed() <= 0) return "N/A";
        double efficiency = (double) stats.getItemsSmelted() / stats.getFuelUsed();
        if (efficiency >= 4.0) return "★★★★★";
        if (efficiency >= 3.0) return "★★★★☆";
        if (efficiency >= 2.0) return "★★★☆☆";
        if (efficiency >= 1.0) return "★★☆☆☆";
        return "★☆☆☆☆";
    }

    /**
     * Same ratio as the efficiency rating, but returned as a number. With no fuel recorded it
     * returns 0.0, so the line reads "Items per Fuel: 0.0".
     */
    private double calculateItemsPerFuel(PlayerStats stats) {
        if (stats.getFuelUsed() <= 0) return 0.0;
        return (double) stats.getItemsSmelted() / stats.getFuelUsed();
    }

    private void setupInventory() {
        // Runs before the filler loop, so the four summary slots are already occupied when the
        // loop checks for empty slots.
        updateStats();

        // Add back button
        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(Component.text("Back to Menu").color(NamedTextColor.RED));
        backItem.setItemMeta(backMeta);
        inventory.setItem(26, backItem);

        // Fill empty slots with glass panes
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Only null slots receive a pane. With 36 slots and five items placed, 31 panes are added.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * Public so the figures can be refreshed. setItem replaces whatever sits in the four summary
     * slots, so repeated calls do not stack items, and the arrow and panes are left alone.
     */
    public void updateStats() {
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);

        // Smelting Overview
        ItemStack overviewItem = new ItemStack(Material.BOOK);
        ItemMeta overviewMeta = overviewItem.getItemMeta();
        overviewMeta.displayName(Component.text("Smelting Overview").color(NamedTextColor.GOLD));
        List<Component> overviewLore = new ArrayList<>();
        overviewLore.add(Component.text("Total Items Smelted: " + stats.getItemsSmelted()).color(NamedTextColor.GRAY));
        overviewLore.add(Component.text("Smelting Time: " + formatTime(stats.getTotalSmeltingTime())).color(NamedTextColor.GRAY));
        overviewLore.add(Component.text("Average Speed: " + String.format("%.1f items/min", calculateAvgSpeed(stats))).color(NamedTextColor.GRAY));
        overviewMeta.lore(overviewLore);
        overviewItem.setItemMeta(overviewMeta);
        inventory.setItem(10, overviewItem);

        // Level Progress
        ItemStack levelItem = new ItemStack(Material.EXPERIENCE_BOTTLE);
        ItemMeta levelMeta = levelItem.getItemMeta();
        levelMeta.displayName(Component.text("Level Progress").color(NamedTextColor.GREEN));
        List<Component> levelLore = new ArrayList<>();
        levelLore.add(Component.text("Current Level: " + stats.getCurrentLevel()).color(NamedTextColor.GRAY));
        levelLore.add(Component.text("Experience: " + String.format("%.1f", stats.getExperience())).color(NamedTextColor.GRAY));
        levelLore.add(Component.text("Next Level: " + (stats.getCurrentLevel() + 1)).color(NamedTextColor.GRAY));
        levelLore.add(Component.text("Progress: " + calculateProgress(stats) + "%").color(NamedTextColor.GRAY));
        levelMeta.lore(levelLore);
        levelItem.setItemMeta(levelMeta);
        inventory.setItem(12, levelItem);

        // Fuel Statistics
        ItemStack fuelItem = new ItemStack(Material.COAL);
        ItemMeta fuelMeta = fuelItem.getItemMeta();
        fuelMeta.displayName(Component.text("Fuel Statistics").color(NamedTextColor.YELLOW));
        List<Component> fuelLore = new ArrayList<>();
        fuelLore.add(Component.text("Total Fuel Used: " + stats.getFuelUsed()).color(NamedTextColor.GRAY));
        fuelLore.add(Component.text("Efficiency Rating: " + calculateEfficiency(stats)).color(NamedTextColor.GRAY));
        fuelLore.add(Component.text("Items per Fuel: " + String.format("%.1f", calculateItemsPerFuel(stats))).color(NamedTextColor.GRAY));
        fuelMeta.lore(fuelLore);
        fuelItem.setItemMeta(fuelMeta);
        inventory.setItem(14, fuelItem);

        // Add achievement progress
        ItemStack achievementItem = new ItemStack(Material.GOLDEN_APPLE);
        ItemMeta achievementMeta = achievementItem.getItemMeta();
        achievementMeta.displayName(Component.text("Achievement Progress").color(NamedTextColor.LIGHT_PURPLE));
        List<Component> achievementLore = new ArrayList<>();
        // Each achievement line turns green with a check mark once its threshold of 1, 100, 1000
        // or 10000 items is reached. Until then it shows the count over the target, such as
        // 42/100, in gray. First Smelt instead shows a red cross while nothing has been smelted.
        achievementLore.add(Component.text("First Smelt: " + (stats.getItemsSmelted() > 0 ? "✓" : "✗")).color(stats.getItemsSmelted() > 0 ? NamedTextColor.GREEN : NamedTextColor.RED));
        achievementLore.add(Component.text("Apprentice: " + (stats.getItemsSmelted() >= 100 ? "✓" : stats.getItemsSmelted() + "/100")).color(stats.getItemsSmelted() >= 100 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementLore.add(Component.text("Expert: " + (stats.getItemsSmelted() >= 1000 ? "✓" : stats.getItemsSmelted() + "/1000")).color(stats.getItemsSmelted() >= 1000 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementLore.add(Component.text("Master: " + (stats.getItemsSmelted() >= 10000 ? "✓" : stats.getItemsSmelted() + "/10000")).color(stats.getItemsSmelted() >= 10000 ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        achievementMeta.lore(achievementLore);
        achievementItem.setItemMeta(achievementMeta);
        inventory.setItem(16, achievementItem);
    }

    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
