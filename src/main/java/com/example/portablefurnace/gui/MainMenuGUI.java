/*
 * Builds a 27-slot menu for one player with four labelled buttons (open furnace, upgrades,
 * achievements and statistics) and black panes in every other slot. The whole layout, including
 * the statistics lore read from the stats manager, is built once in the constructor. open
 * therefore only shows it, and the figures stay fixed for the life of this object.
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

public class MainMenuGUI {
    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;

    public MainMenuGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        // No holder is passed, so, unlike FurnaceGUI, this inventory can't be recognised through
        // getHolder.
        this.inventory = Bukkit.createInventory(null, 27, Component.text("Portable Furnace Menu"));
        setupInventory();
    }

    private void setupInventory() {
        // Furnace Item
        ItemStack furnaceItem = new ItemStack(Material.FURNACE);
        ItemMeta furnaceMeta = furnaceItem.getItemMeta();
        furnaceMeta.displayName(Component.text("Open Furnace").color(NamedTextColor.GOLD));
        furnaceItem.setItemMeta(furnaceMeta);
        // Slots 11, 13 and 15 sit in the middle row, at its centre and two slots to either side of
        // it, with statistics at 22 directly below the upgrades button.
        inventory.setItem(11, furnaceItem);

        // Upgrades Item
        ItemStack upgradeItem = new ItemStack(Material.EXPERIENCE_BOTTLE);
        ItemMeta upgradeMeta = upgradeItem.getItemMeta();
        upgradeMeta.displayName(Component.text("Upgrades").color(NamedTextColor.GREEN));
        upgradeItem.setItemMeta(upgradeMeta);
        inventory.setItem(13, upgradeItem);

        // Achievements Item
        ItemStack achievementItem = new ItemStack(Material.GOLDEN_APPLE);
        ItemMeta achievementMeta = achievementItem.getItemMeta();
        achievementMeta.displayName(Component.text("Achievements").color(NamedTextColor.YELLOW));
        achievementItem.setItemMeta(achievementMeta);
        inventory.setItem(15, achievementItem);

        // Statistics Item
        ItemStack statsItem = new ItemStack(Material.BOOK);
        ItemMeta statsMeta = statsItem.getItemMeta();
        statsMeta.displayName(Component.text("Statistics").color(NamedTextColor.AQUA));
        // The counts are read here, once, so a player who smelts more sees new figures only in a
        // menu built afterwards.
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        List<Component> statsLore = new ArrayList<>();
        statsLore.add(Component.text("Items Smelted: " + stats.getItemsSmelted()).color(NamedTextColor.GRAY));
        statsLore.add(Component.text("Current Level: " + stats.getCurrentLevel()).color(NamedTextColor.GRAY));
        statsMeta.lore(statsLore);
        statsItem.setItemMeta(statsMeta);
        inventory.setItem(22, statsItem);

        // Fill empty slots with black glass panes
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // The filler goes in last and only into empty slots, so the four buttons placed above keep
        // their places.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * Shows the prebuilt inventory without rebuilding it.
     */
    public void open() {
        player.openInventory(inventory);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
