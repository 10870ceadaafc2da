/*
 * Routes clicks in the plugin's four chest menus, which it recognises by a substring of the view
 * title's string form rather than by inventory holder. A matching click is always cancelled first,
 * so no item can be moved out of the menu, and is then sent to the handler for that menu. The main
 * menu maps raw slots to opening the furnace, the upgrades, achievements or statistics menu. The
 * statistics menu also starts a repeating refresh task, and clicks in the upgrades menu are passed
 * to the UpgradeGUI holder when there is one.
 */
package com.example.portablefurnace.listeners;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.AchievementGUI;
import com.example.portablefurnace.gui.MainMenuGUI;
import com.example.portablefurnace.gui.StatsGUI;
import com.example.portablefurnace.gui.UpgradeGUI;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MenuListener implements Listener {
    
    private final PortableFurnace plugin;
    
    public MenuListener(PortableFurnace plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        
        Component title = event.getView().title();
        String titleStr = title.toString();
        
        // Titles are tested in this order and the first match wins, so a title containing two of
        // these phrases goes to the earlier handler.
        if (titleStr.contains("Portable Furnace Menu")) {
            // Main menu clicked
            event.setCancelled(true);
            handleMainMenuClick(event);
            return;
        }
        
        if (titleStr.contains("Furnace Upgrades")) {
            // Upgrades menu clicked
            event.setCancelled(true);
            handleUpgradeMenuClick(event);
            return;
        }
        
        if (titleStr.contains("Furnace Achievements")) {
            // Achievements menu clicked
            event.setCancelled(true);
            handleAchievementMenuClick(event);
            return;
        }
        
        if (titleStr.contains("Furnace Statistics")) {
            // Stats menu clicked
            event.setCancelled(true);
            handleStatsMenuClick(event);
            return;
        }
    }
    
    private void handleMainMenuClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        
        // Check which menu item was clicked. Raw slots count the menu first, so the player's own
        // inventory below it never matches a menu slot.
        switch (event.getRawSlot()) {
            // Slots 11, 13, 15 and 22 are the only active main-menu slots; any other raw slot
            // falls through the switch and does nothing beyond the cancellation already applied.
            case 11:
                // Open portable furnace
                plugin.getFurnaceManager().openFurnace(player);
                break;
                
            case 13:
                // Open upgrades menu
                new UpgradeGUI(plugin, player).open();
                break;
                
            case 15:
                // Open achievements menu
                new AchievementGUI(plugin, player).open();
                break;
                
            case 22:
                // Open statistics menu
                StatsGUI statsGUI = new StatsGUI(plugin, player);
                statsGUI.open();
                
                // Start a task to update the stats periodically
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // The task polls the player's open view each time it runs and cancels
                        // itself as soon as the title no longer contains "Furnace Statistics", for
                        // example after the back button or a close; with a 20-tick delay and
                        // 20-tick period it first refreshes one second after opening and then once
                        // per second.
                        if (!player.getOpenInventory().getTitle().contains("Furnace Statistics")) {
                            this.cancel();
                            return;
                        }
                        
                        statsGUI.updateStats();
                    }
                }.runTaskTimer(plugin, 20L, 20L);
                break;
        }
    }
    
    private void handleUpgradeMenuClick(InventoryClickEvent event) {
        // Get the inventory holder
        if (event.getInventory().getHolder() instanceof UpgradeGUI) {
            UpgradeGUI upgradeGUI = (UpgradeGUI) event.getInventory().getHolder();
            upgradeGUI.handlePurchase(event.getRawSlot());
        }
    }
    
    private void handleAchievementMenuClick(InventoryClickEvent event) {
        // Handle navigation
        Player player = (Player) event.getWhoClicked();
        
        // Check if the back button was clicked
        if (event.getRawSlot() == 26) {
            new MainMenuGUI(plugin, player).open();
        }
    }
    
    private void handleStatsMenuClick(InventoryClickEvent event) {
        // Handle navigation
        Player player = (Player) event.getWhoClicked();
        
        // Check if the back button was clicked
        if (event.getRawSlot() == 26) {
            new MainMenuGUI(plugin, player).open();
        }
    }
}
