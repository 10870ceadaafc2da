package com.example.portablefurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.portablefurnace.stats.PlayerStats;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.MemoryEconomy;

/**
 * The upgrade shop: tiers and boosts, paid through Vault's economy.
 */
class UpgradeTest extends PluginTestBase {
    private static final int SPEED = 11;
    private static final int TIER = 13;
    private static final int FUEL_BOOST = 15;

    private MemoryEconomy economy() {
        return (MemoryEconomy) server.getServicesManager().load(Economy.class);
    }

    private void openShop() {
        command("pf");
        click(TIER);
        // Drops the lines from opening the menu, so each later assertion sees only the shop's own
        // replies.
        chat();
    }

    private PlayerStats stats() {
        return plugin.getStatsManager().getPlayerStats(player);
    }

    @Test
    void tiersNeedTheirPermissionAndTheirCostUpToTheMaximum() throws Exception {
        // Runs before the shop opens, so the console reload has already applied the new Ultimate
        // cost.
        config("furnace-tiers.tiers.ultimate.cost", 1000.0);
        openShop();
        click(31); // the player's own slot 13, below the shop
        assertEquals(List.of(), chat());
        assertTrue(text(TIER).contains("Requires Permission: | portablefurnace.tier.advanced.unlock"));
        click(TIER);
        assertEquals(List.of("You do not have permission to upgrade to this tier.", "Required: portablefurnace.tier.advanced.unlock"), chat());

        player.setOp(true);
        click(TIER);
        assertEquals(List.of("Successfully upgraded to Advanced Portable Furnace!"), chat());
        assertTrue(text(TIER).startsWith("Upgrade to Ultimate Portable Furnace | Current Tier: Advanced Portable Furnace"));

        click(TIER);
        assertEquals(List.of("You don't have enough money! Need: $1,000.00"), chat());
        economy().depositPlayer(player, 1500);
        click(TIER);
        assertEquals(List.of("Successfully upgraded to Ultimate Portable Furnace!"), chat());
        // 1500 deposited minus the 1000 Ultimate cost set above leaves 500.
        assertEquals(500.0, economy().getBalance(player));
        assertTrue(text(TIER).startsWith("Max Tier Reached"));
        click(TIER);
        assertEquals(List.of("You are already at the maximum tier!"), chat());
        assertEquals("ultimate", stats().getCurrentTier());
    }

    @Test
    void boostsArePaidOnceAndTheNextFurnaceUsesThemAndTheTier() {
        command("pf open");
        openShop();
        click(SPEED);
        assertEquals(List.of("You don't have enough money! Need: $5,000.00"), chat());
        economy().depositPlayer(player, 9000);
        click(SPEED);
        click(SPEED);
        click(FUEL_BOOST);
        assertEquals(List.of("You purchased the Speed Boost Upgrade!", "You already have the Speed Boost upgrade!",
                "You purchased the Fuel Efficiency Upgrade!"), chat());
        // 9000 in all: 5000 for Speed Boost and the remaining 4000 for Fuel Efficiency, since the
        // second Speed click charged nothing.
        assertEquals(0.0, economy().getBalance(player));
        assertTrue(text(SPEED).contains("Purchased!"));
        for (int slot : new int[] {SPEED, FUEL_BOOST}) {
            ItemMeta meta = item(slot).getItemMeta();
            assertTrue(meta.hasEnchants() && meta.hasItemFlag(ItemFlag.HIDE_ENCHANTS), "slot " + slot + " glows");
        }
        player.setOp(true);
        click(TIER);
        // Read straight from disk right after the click, so the tier upgrade must have written
        // stats.yml, keyed by the player's UUID.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "stats.yml"));
        assertEquals("advanced", saved.getString(player.getUniqueId() + ".tier", null));

        // A fresh furnace opened after the purchases, so it is built with both boosts and the
        // Advanced tier.
        command("pf open");
        click(2, Material.RAW_IRON, 1);
        click(6, Material.COAL, 1);
        assertTrue(text(3).contains("Cooking time: 75 ticks"));
        assertTrue(text(5).startsWith("Fuel: 2999 ticks"));
        // The coal click's own tick plus these 74 make the 75 cooking ticks shown in slot 3.
        ticks(74);
        assertEquals(Material.IRON_INGOT, item(4).getType());
    }

    @Test
    void paidUpgradesAreRefusedWithoutAnEconomyAndFreeOnesGoThrough() throws Exception {
        server.getServicesManager().unregister(Economy.class, economy());
        // The plug-in starts again with no economy registered.
        restart();
        player.setOp(true);
        openShop();
        click(FUEL_BOOST);
        assertEquals(List.of("Economy not found, but this upgrade has a cost defined!"), chat());
        click(TIER);
        // Advanced costs nothing in the default config, so it goes through without an economy.
        assertEquals(List.of("Successfully upgraded to Advanced Portable Furnace!"), chat());
        click(26);
        assertEquals("Portable Furnace Menu", title());
    }
}
