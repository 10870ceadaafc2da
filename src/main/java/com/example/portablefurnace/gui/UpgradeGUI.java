/*
 * Presents a 27-slot shop where one player buys two one-time boosts and steps their furnace tier
 * from basic through advanced to ultimate, paying through a Vault Economy when one is present. The
 * constructor captures the player's PlayerStats and the config manager once, then setupInventory
 * draws every slot from those stats. handlePurchase takes a clicked slot number and checks
 * ownership, permission and balance. It then withdraws the cost, updates the same PlayerStats
 * object, saves stats and redraws, so the lore shows the new state. The class passes itself as the
 * inventory's holder, so getHolder on that inventory returns this object.
 */
package com.example.portablefurnace.gui;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.manager.ConfigManager;
import com.example.portablefurnace.stats.PlayerStats;
import com.example.portablefurnace.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UpgradeGUI implements InventoryHolder {
    private final PortableFurnace plugin;
    private final Player player;
    private final Inventory inventory;
    /**
     * May be null. Each purchase path checks it before charging, and a positive cost without an
     * economy refuses the purchase.
     */
    private final Economy economy;
    /**
     * Fetched once in the constructor and shared by the redraws and handlePurchase, which sets the
     * upgrade flags and the tier on this object before saving.
     */
    private final PlayerStats playerStats;
    private final ConfigManager configManager;

    public UpgradeGUI(PortableFurnace plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        this.economy = plugin.getEconomy();
        this.playerStats = plugin.getStatsManager().getPlayerStats(player);
        this.configManager = plugin.getConfigManager();
        this.inventory = Bukkit.createInventory(this, 27, Component.text("Furnace Upgrades"));
        setupInventory();
    }

    private void setupInventory() {
        // Clearing first lets a redraw after a purchase start from an empty grid, so the filler
        // loop at the end sees exactly the slots this method leaves unset.
        inventory.clear();

        // Speed Upgrade
        ItemStack speedItem = new ItemStack(Material.FEATHER);
        ItemMeta speedMeta = speedItem.getItemMeta();
        speedMeta.displayName(Component.text("Speed Upgrade").color(NamedTextColor.YELLOW));
        List<Component> speedLore = new ArrayList<>();
        speedLore.add(Component.text("Increases smelting speed by 25%.").color(NamedTextColor.GRAY));

        if (playerStats.hasSpeedBoostUpgrade()) {
            speedLore.add(Component.text("Purchased!").color(NamedTextColor.AQUA).decorate(TextDecoration.BOLD));
            // The enchantment only adds a glow to mark a purchased upgrade; HIDE_ENCHANTS then
            // hides its tooltip line. Both go on speedMeta, the meta written last with lore and name.
            speedMeta.addEnchant(Enchantment.LUCK_OF_THE_SEA, 1, true);
            speedMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        } else {
            // The cost is looked up only while the boost is unowned. Locale.US with "%,.2f"
            // renders 1234.5 as 1,234.50 whatever the server locale is.
            double speedBoostCost = configManager.getBoostUpgradeCost("speed");
            speedLore.add(Component.text(MessageUtils.colorize("&6Cost: $" + String.format(Locale.US, "%,.2f", speedBoostCost))));
            speedLore.add(Component.text("Click to purchase!").color(NamedTextColor.GREEN));
        }
        speedMeta.lore(speedLore);
        speedItem.setItemMeta(speedMeta);
        inventory.setItem(11, speedItem);

        // Fuel Efficiency Upgrade
        ItemStack fuelItem = new ItemStack(Material.COAL);
        ItemMeta fuelMeta = fuelItem.getItemMeta();
        fuelMeta.displayName(Component.text("Fuel Efficiency Boost").color(NamedTextColor.GREEN));
        List<Component> fuelLore = new ArrayList<>();
        fuelLore.add(Component.text("Increases fuel duration by 25%.").color(NamedTextColor.GRAY));

        if (playerStats.hasFuelEfficiencyBoostUpgrade()) {
            fuelLore.add(Component.text("Purchased!").color(NamedTextColor.AQUA).decorate(TextDecoration.BOLD));
            // Same glow marker as on the purchased speed item, with its enchantment line hidden.
            fuelMeta.addEnchant(Enchantment.LUCK_OF_THE_SEA, 1, true);
            fuelMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        } else {
            double fuelBoostCost = configManager.getBoostUpgradeCost("fuel_efficiency");
            fuelLore.add(Component.text(MessageUtils.colorize("&6Cost: $" + String.format(Locale.US, "%,.2f", fuelBoostCost))));
            fuelLore.add(Component.text("Click to purchase!").color(NamedTextColor.GREEN));
        }
        fuelMeta.lore(fuelLore);
        fuelItem.setItemMeta(fuelMeta);
        inventory.setItem(15, fuelItem);

        // Tier Upgrade item in the center
        setupTierUpgradeItem();

        ItemStack backItem = new ItemStack(Material.ARROW);
        ItemMeta backMeta = backItem.getItemMeta();
        backMeta.displayName(Component.text("Back to Menu").color(NamedTextColor.RED));
        backItem.setItemMeta(backMeta);
        inventory.setItem(26, backItem);

        // Fill remaining slots with black stained glass panes
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.displayName(Component.text(" "));
        filler.setItemMeta(fillerMeta);

        // Panes go into every slot left null. With four items placed, the other 23 of the 27 slots
        // get one.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }
    /**
     * A null result from getNextTierId gives a beacon; otherwise the item previews the next tier's
     * cooking time, fuel efficiency, cost and permission status. Both branches only build
     * tierMeta, which is applied and placed in slot 13 once, after the if.
     */
    private void setupTierUpgradeItem() {
        String currentTierId = playerStats.getCurrentTier();
        String nextTierId = getNextTierId(currentTierId);
        ItemStack tierItem;
        ItemMeta tierMeta;

        if (nextTierId == null) {
            // Max tier reached
            tierItem = new ItemStack(Material.BEACON);
            tierMeta = tierItem.getItemMeta();
            tierMeta.displayName(Component.text("Max Tier Reached").color(NamedTextColor.GOLD).decorate(TextDecoration.BOLD));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Your furnace is at its peak!").color(NamedTextColor.GREEN));
            String tierName = configManager.getTierDisplayName(currentTierId);
            lore.add(Component.text(MessageUtils.colorize("&7Current Tier: " + tierName)));
            tierMeta.lore(lore);
        } else {
            // Upgradable item representing the next tier
            Material itemMaterial = Material.DIAMOND;
            // Ultimate, the last tier in the chain, is shown as a netherite ingot; advanced keeps
            // the default diamond.
            if ("ultimate".equalsIgnoreCase(nextTierId)) {
                itemMaterial = Material.NETHERITE_INGOT;
            }

            tierItem = new ItemStack(itemMaterial);
            tierMeta = tierItem.getItemMeta();
            String nextTierName = configManager.getTierDisplayName(nextTierId);
            tierMeta.displayName(Component.text(MessageUtils.colorize("&bUpgrade to " + nextTierName)));

            List<Component> lore = new ArrayList<>();
            String currentTierName = configManager.getTierDisplayName(currentTierId);
            lore.add(Component.text(MessageUtils.colorize("&7Current Tier: " + currentTierName)));
            lore.add(Component.empty());
            lore.add(Component.text(MessageUtils.colorize("&6Next Tier Benefits:")));
            // The configured cooking time goes through formatCookTime as ticks, so 150 shows as
            // "7.5s".
            lore.add(Component.text(MessageUtils.colorize("&e  Speed: " + formatCookTime(configManager.getTierCookingTime(nextTierId)) + "s")));
            lore.add(Component.text(MessageUtils.colorize("&e  Fuel Efficiency: " + String.format(Locale.US, "%.2fx", configManager.getTierFuelEfficiency(nextTierId)))));
            lore.add(Component.empty());

            double tierCost = configManager.getTierUpgradeCost(nextTierId);
            // A zero or negative cost leaves out the Cost line, matching handlePurchase, which
            // charges nothing in that case.
            if (tierCost > 0) {
                lore.add(Component.text(MessageUtils.colorize("&6Cost: $" + String.format(Locale.US, "%,.2f", tierCost))));
            }

            // Permission check
            String requiredPermission = configManager.getTierUnlockPermission(nextTierId);
            // A null permission means the tier needs none. This lore only describes the check;
            // handlePurchase repeats it before any money is taken.
            if (requiredPermission != null) {
                if (player.hasPermission(requiredPermission)) {
                    lore.add(Component.text("Click to upgrade!").color(NamedTextColor.GREEN));
                } else {
                    lore.add(Component.text("Requires Permission:").color(NamedTextColor.RED));
                    lore.add(Component.text(requiredPermission).color(NamedTextColor.YELLOW));
                    lore.add(Component.text("You do not have permission to upgrade.").color(NamedTextColor.RED));
                }
            } else {
                lore.add(Component.text("Click to upgrade!").color(NamedTextColor.GREEN));
            }
            tierMeta.lore(lore);
        }
        tierItem.setItemMeta(tierMeta);
        inventory.setItem(13, tierItem);
    }

    /**
     * Fixed chain basic → advanced → ultimate, compared case-insensitively. Ultimate, null and any
     * unknown id return null, which both the display and handlePurchase treat as the maximum tier.
     */
    private String getNextTierId(String currentTierId) {
        if ("basic".equalsIgnoreCase(currentTierId)) {
            return "advanced";
        } else if ("advanced".equalsIgnoreCase(currentTierId)) {
            return "ultimate";
        }
        return null; // No further tiers
    }

    /**
     * Converts game ticks to seconds at 20 ticks per second, with one decimal, so 200 gives
     * "10.0".
     */
    private String formatCookTime(int ticks) {
        return String.format(Locale.US, "%.1f", ticks / 20.0);
    }

    /**
     * Slot 13 is the tier upgrade, 11 the speed boost, 15 the fuel boost and 26 the back button;
     * any other slot does nothing. Each purchase branch refuses with a message on ownership,
     * permission or funds. Otherwise it charges, updates playerStats, saves stats and redraws.
     */
    public void handlePurchase(int slot) {
        if (slot == 13) { // Tier Upgrade item
            String currentTierId = playerStats.getCurrentTier();
            String targetTierId = getNextTierId(currentTierId);

            if (targetTierId == null) {
                MessageUtils.sendMessage(player, "&eYou are already at the maximum tier!");
                return;
            }

            String requiredPermission = configManager.getTierUnlockPermission(targetTierId);
            // Checked again at click time, before any money moves, rather than relying on the lore
            // drawn when the screen was built.
            if (requiredPermission != null && !player.hasPermission(requiredPermission)) {
                MessageUtils.sendMessage(player, "&cYou do not have permission to upgrade to this tier.");
                MessageUtils.sendMessage(player, "&cRequired: " + requiredPermission);
                return;
            }

            double tierUpgradeCost = configManager.getTierUpgradeCost(targetTierId);
            // There are three outcomes. With an economy and a positive cost, the balance must
            // cover it: a cost of 5000 refuses a balance of 4999.99 but withdraws from 5000.
            // Without an economy, a positive cost refuses the upgrade. A cost of zero or less
            // skips charging either way.
            if (economy != null && tierUpgradeCost > 0) {
                if (economy.getBalance(player) < tierUpgradeCost) {
                    MessageUtils.sendMessage(player, "&cYou don't have enough money! Need: $" + String.format(Locale.US, "%,.2f", tierUpgradeCost));
                    return;
                }
                economy.withdrawPlayer(player, tierUpgradeCost);
            } else if (economy == null && tierUpgradeCost > 0) {
                 MessageUtils.sendMessage(player, "&cEconomy not found, but this upgrade has a cost defined!");
                 return;
            }

            // The tier changes only after payment succeeded or was skipped, and saveAllStats is
            // then called to persist it.
            playerStats.setCurrentTier(targetTierId);
            plugin.getStatsManager().saveAllStats(); // Save data

            String targetTierName = configManager.getTierDisplayName(targetTierId);
            MessageUtils.sendMessage(player, MessageUtils.colorize("&aSuccessfully upgraded to " + targetTierName + "!"));
            
            // The redraw rebuilds every slot from the updated stats, turning slot 13 into the next
            // tier's preview or the max-tier beacon. updateInventory then pushes the new contents
            // to the client.
            setupInventory(); // Refresh GUI
            player.updateInventory(); // Update player's client
            // Returning here keeps control out of the separate if chain that starts with the speed
            // slot.
            return; // End processing for this slot
        }
        if (slot == 11) { // Speed upgrade
            // Boosts are one-time purchases, so an owned boost stops here before any cost lookup
            // or withdrawal.
            if (playerStats.hasSpeedBoostUpgrade()) {
                MessageUtils.sendMessage(player, "&eYou already have the Speed Boost upgrade!");
                return;
            }
            double speedBoostCost = configManager.getBoostUpgradeCost("speed");
            if (economy != null && speedBoostCost > 0) {
                if (economy.getBalance(player) < speedBoostCost) {
                    MessageUtils.sendMessage(player, "&cYou don't have enough money! Need: $" + String.format(Locale.US, "%,.2f", speedBoostCost));
                    return;
                }
                economy.withdrawPlayer(player, speedBoostCost);
            } else if (economy == null && speedBoostCost > 0) {
                 MessageUtils.sendMessage(player, "&cEconomy not found, but this upgrade has a cost defined!");
                 return;
            }
            playerStats.setHasSpeedBoostUpgrade(true);
            plugin.getStatsManager().saveAllStats(); // Save data
            MessageUtils.sendMessage(player, "&aYou purchased the Speed Boost Upgrade!");
            setupInventory(); // Refresh GUI
            player.updateInventory();
        } else if (slot == 15) { // Fuel Efficiency upgrade
            if (playerStats.hasFuelEfficiencyBoostUpgrade()) {
                MessageUtils.sendMessage(player, "&eYou already have the Fuel Efficiency Boost upgrade!");
                return;
            }
            // Same charging rules as the speed boost, using the fuel_efficiency cost key.
            double fuelBoostCost = configManager.getBoostUpgradeCost("fuel_efficiency");
            if (economy != null && fuelBoostCost > 0) {
                if (economy.getBalance(player) < fuelBoostCost) {
                    MessageUtils.sendMessage(player, "&cYou don't have enough money! Need: $" + String.format(Locale.US, "%,.2f", fuelBoostCost));
                    return;
                }
                economy.withdrawPlayer(player, fuelBoostCost);
            } else if (economy == null && fuelBoostCost > 0) {
                 MessageUtils.sendMessage(player, "&cEconomy not found, but this upgrade has a cost defined!");
                 return;
            }
            playerStats.setHasFuelEfficiencyBoostUpgrade(true);
            plugin.getStatsManager().saveAllStats(); // Save data
            MessageUtils.sendMessage(player, "&aYou purchased the Fuel Efficiency Upgrade!");
            setupInventory(); // Refresh GUI
            player.updateInventory();
        } else if (slot == 26) { // Back button
            // Closes this screen before opening a newly built main menu for the same player.
            player.closeInventory();
            new MainMenuGUI(plugin, player).open();
        }
    }

    public void open() {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
