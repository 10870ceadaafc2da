/*
 * Raises the player's stats through the real increment methods, then opens the main menu and its
 * screens and checks their titles, their item texts and that clicks take nothing out of them.
 */
package com.example.portablefurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.portablefurnace.stats.PlayerStats;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * The main menu, the statistics and the achievements, from the player's stats.
 */
class MenuTest extends PluginTestBase {

    /**
     * Each item goes through incrementItemsSmelted, so level and experience follow the real rule;
     * the returned object is the one the screens read.
     */
    private PlayerStats smelted(int items) {
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        for (int i = 0; i < items; i++) {
            stats.incrementItemsSmelted();
        }
        return stats;
    }

    @Test
    void theMainMenuOpensEachScreenAndItsItemsStay() {
        smelted(3);
        command("pf");
        assertEquals("Statistics | Items Smelted: 3 | Current Level: 1", text(22));
        // Clicking a filler pane with coal on the cursor neither places the coal nor takes the
        // pane.
        click(0, Material.COAL, 1);
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(0).getType());
        assertEquals(Material.COAL, player.getItemOnCursor().getType());
        // The player's own slots 11 and 13, below the menu's 27, are raw slots 29 and 31.
        click(29);
        click(31);
        assertEquals("Portable Furnace Menu", title());

        // Each pair is a menu slot and the title it opens; the 17 below is the player's slot 26
        // less 9, because the raw slots after the top inventory start at the player's slot 9.
        String[][] screens = {{"13", "Furnace Upgrades"}, {"15", "Furnace Achievements"}, {"22", "Furnace Statistics"}};
        for (String[] screen : screens) {
            click(Integer.parseInt(screen[0]));
            assertEquals(screen[1], title());
            // The player's own slot 26, below the screen.
            click(player.getOpenInventory().getTopInventory().getSize() + 17);
            assertEquals(screen[1], title());
            click(26);
            assertEquals("Portable Furnace Menu", title());
        }
        click(11);
        assertEquals("Portable Furnace", title());
    }

    @Test
    void statisticsShowTheStatsAndRefreshEverySecond() {
        PlayerStats stats = smelted(120);
        stats.addSmeltingTime(120);
        for (int i = 0; i < 30; i++) {
            stats.incrementFuelUsed();
        }
        command("pf");
        click(22);
        // 120 items in 120 seconds is 60 per minute, and 120 items over 30 fuel is 4.0 per fuel;
        // the first 100 experience reach level 2, which leaves 20 of the 200 that level 2 needs,
        // or 10%.
        assertEquals("Smelting Overview | Total Items Smelted: 120 | Smelting Time: 00:02:00 | Average Speed: 60.0 items/min", text(10));
        assertEquals("Level Progress | Current Level: 2 | Experience: 20.0 | Next Level: 3 | Progress: 10%", text(12));
        assertEquals("Fuel Statistics | Total Fuel Used: 30 | Efficiency Rating: ★★★★★ | Items per Fuel: 4.0", text(14));
        assertTrue(text(16).contains("Apprentice: ✓ | Expert: 120/1000"));

        // The screen shows the new count only at its refresh, which here falls on the 19th tick.
        smelted(1);
        ticks(18);
        assertTrue(text(10).contains("Total Items Smelted: 120 "));
        ticks(1);
        assertTrue(text(10).contains("Total Items Smelted: 121 "));
    }

    @Test
    void levelsTakeLevelTimesAHundredExperience() {
        // 100 experience make level 2, and then 199 of the 200 that level 2 needs remain; the
        // 300th item reaches 200, which gives level 3 with 0 left.
        PlayerStats stats = smelted(299);
        assertEquals(2, stats.getCurrentLevel());
        assertEquals(199.0, stats.getExperience());
        smelted(1);
        assertEquals(3, stats.getCurrentLevel());
        assertEquals(0.0, stats.getExperience());
    }

    @Test
    void achievementsShowWhatIsUnlockedAndTheProgress() {
        smelted(100);
        command("pf");
        click(15);
        // 100 items meet the Apprentice goal exactly, and that counts as unlocked.
        assertEquals("First Smelt | Smelt 1 item | Unlocked ✓", text(10));
        assertEquals("Apprentice | Smelt 100 items | Unlocked ✓", text(12));
        assertEquals("Expert | Smelt 1000 items | Progress: 100/1000", text(14));
        assertEquals("Master | Smelt 10000 items | Progress: 100/10000", text(16));
        assertNull(player.getItemOnCursor());
    }

    @Test
    void statsAndPurchasesSurviveARestart() throws Exception {
        // The stats return through stats.yml under the player's UUID, written by PlayerStats.save
        // and read by load, so 150 items come back as level 2 with 50 experience.
        smelted(150).setHasSpeedBoostUpgrade(true);
        restart();
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        assertEquals(150, stats.getItemsSmelted());
        assertEquals(2, stats.getCurrentLevel());
        assertEquals(50.0, stats.getExperience());
        assertTrue(stats.hasSpeedBoostUpgrade());
    }
}
