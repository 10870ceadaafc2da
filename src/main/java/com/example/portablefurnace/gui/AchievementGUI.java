/*
 * Builds a 27-slot view of four smelting achievements from the player's items-smelted count, in
 * the middle row at slots 10, 12, 14 and 16, with a back arrow in the last slot and black glass
 * panes everywhere else. The constructor fills the inventory once, so open() shows the counts as
 * they were when the object was made, and a newer count needs a new AchievementGUI.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;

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

/**
 * Three-row read-only view of the four smelting achievements, each unlocked or with its progress.
 * Like StatsGUI it has a null holder; MenuListener recognises it by its title.
 */
public class AchievementGUI {
    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;

    public AchievementGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(null, 27, Component.text("Furnace Achievements"));
        setupInventory();
    }

    private void setupInventory() {
        // Read once per GUI; getPlayerStats returns the same stats object on each call and loads
        // it from stats.yml the first time.
        int itemsSmelted = plugin.getStatsManager().getPlayerStats(player).getItemsSmelted();
        // The same achievements and thresholds as the achievement lines in StatsGUI.
        addAchievement(10, Material.IRON_INGOT, "First Smelt", 1, itemsSmelted);
        addAchievement(12, Material.GOLD_INGOT, "Apprentice", 100, itemsSmelted);
        addAchievement(14, Material.DIAMOND, "Expert", 1000, itemsSmelted);
        addAchievement(16, Material.NETHERITE_INGOT, "Master", 10000, itemsSmelted);

        // Add back button
        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(Component.text("Back to Menu").color(NamedTextColor.RED));
        backItem.setItemMeta(backMeta);
        // Slot 26 is the bottom-right corner of the three rows.
        inventory.setItem(26, backItem);

        // Fill empty slots with glass panes
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Runs after the achievements and the arrow are placed, so only slots that are still empty
        // get the pane, which is named with a single space.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    private void addAchievement(int slot, Material material, String name, int goal, int itemsSmelted) {
        // A goal that is met or passed counts as unlocked: with 100 items smelted, Apprentice
        // (100) is unlocked while Expert (1000) shows Progress: 100/1000.
        boolean unlocked = itemsSmelted >= goal;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name).color(unlocked ? NamedTextColor.GREEN : NamedTextColor.GRAY));
        List<Component> lore = new ArrayList<>();
        // Only a goal of 1 takes the singular, which gives Smelt 1 item but Smelt 100 items.
        lore.add(Component.text("Smelt " + goal + (goal == 1 ? " item" : " items")).color(NamedTextColor.GRAY));
        if (unlocked) {
            lore.add(Component.text("Unlocked ✓").color(NamedTextColor.GREEN));
        } else {
            lore.add(Component.text("Progress: " + itemsSmelted + "/" + goal).color(NamedTextColor.YELLOW));
        }
        meta.lore(lore);
        item.setItemMeta(meta);
        inventory.setItem(slot, item);
    }

    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
