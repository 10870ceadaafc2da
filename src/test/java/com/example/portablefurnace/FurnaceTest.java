/*
 * Opens the portable furnace through the activation item, the command and the menu, then ticks the
 * server and reads the nine-slot furnace view to check pace, fuel, slot rules, stats, cooldown and
 * saving. The constants are slot indexes in that view.
 */
package com.example.portablefurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.portablefurnace.stats.PlayerStats;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The portable furnace: opening it, smelting in it and keeping its contents.
 */
class FurnaceTest extends PluginTestBase {
    /**
     * Only INPUT, OUTPUT and FUEL hold items; PROGRESS and FUEL_INDICATOR are display panes, and
     * the tests read their text.
     */
    private static final int INPUT = 2;
    private static final int PROGRESS = 3;
    private static final int OUTPUT = 4;
    private static final int FUEL_INDICATOR = 5;
    private static final int FUEL = 6;

    private void use(Material held, boolean sneaking, Action action) {
        player.getInventory().setItemInMainHand(new ItemStack(held));
        player.setSneaking(sneaking);
        player.interact(action);
        server.tick();
    }

    private void take(int slot) {
        // The cursor is emptied first so that the click picks up the slot's stack instead of
        // putting something down.
        player.setItemOnCursor(null);
        click(slot);
    }

    private void assertSlot(int slot, Material type, int amount) {
        assertEquals(type, item(slot).getType());
        assertEquals(amount, item(slot).getAmount());
    }

    @Test
    void sneakRightClickWithTheActivationItemOpensTheFurnaceThenCoolsDown() {
        use(Material.BLAZE_ROD, true, Action.RIGHT_CLICK_AIR);
        assertEquals("Portable Furnace", title());
        assertTrue(player.getSeen().contains("[sound] BLOCK_FURNACE_FIRE_CRACKLE"));
        assertTrue(player.getSeen().stream().anyMatch(line -> line.startsWith("[particle] FLAME x10")));

        player.closeInventory();
        chat();
        // The cooldown from the first opening still runs after the close; with about 4990 ms left,
        // (4990 + 999) / 1000 gives the 5 seconds in the message.
        use(Material.BLAZE_ROD, true, Action.RIGHT_CLICK_BLOCK);
        assertEquals(List.of("You must wait 5 seconds before using the portable furnace again."), chat());
        assertEquals("Crafting", title());
    }

    @Test
    void otherClicksDoNotOpenTheFurnace() throws Exception {
        // Each near miss (not sneaking, the wrong item, a left click) leaves the player with no
        // sound, particle or message.
        use(Material.BLAZE_ROD, false, Action.RIGHT_CLICK_AIR);
        use(Material.STICK, true, Action.RIGHT_CLICK_AIR);
        use(Material.BLAZE_ROD, true, Action.LEFT_CLICK_AIR);
        assertEquals("Crafting", title());
        assertEquals(List.of(), player.getSeen());

        config("activation.require-sneak", false);
        use(Material.BLAZE_ROD, false, Action.RIGHT_CLICK_AIR);
        assertEquals("Portable Furnace", title());
    }

    @Test
    void theActivationItemIsReadInAnyCaseAndAnUnknownOneIsTheBlazeRod() throws Exception {
        config("cooldown.time", 0);
        // A cooldown of 0 sets the end to the current time, so the repeated openings are not
        // refused; the lower-case name matches in any case, and BLAZEROD, which is no material,
        // falls back to the blaze rod.
        for (String name : new String[] {"blaze_rod", "BLAZEROD"}) {
            config("activation.item", name);
            use(Material.BLAZE_ROD, true, Action.RIGHT_CLICK_AIR);
            assertEquals("Portable Furnace", title(), name);
            player.closeInventory();
        }
    }

    @Test
    void theCommandAndTheMenuOpenTheSameFurnace() {
        command("pf open");
        click(INPUT, Material.RAW_GOLD, 5);
        command("pf menu");
        // Menu slot 11 opens the furnace again; openFurnace moves the previous processor's
        // contents into the new one, so the five raw gold are still there.
        click(11);
        assertEquals("Portable Furnace", title());
        assertSlot(INPUT, Material.RAW_GOLD, 5);
    }

    @Test
    void smeltsOneItemAtATimeAtTheTierPaceAndCountsStats() {
        command("pf open");
        click(INPUT, Material.RAW_IRON, 3);
        click(FUEL, Material.COAL, 1);
        assertNull(item(FUEL));
        assertTrue(text(FUEL_INDICATOR).startsWith("Fuel: 1599 ticks"));

        // The coal leaves its slot at once and is counted as burning fuel. Progress runs one tick
        // ahead of ticks(), so after 198 the bar reads 100% of 200 but the ingot appears only on
        // the next tick; each further item takes 200 more ticks, so 599 ticks smelt all three on
        // one coal.
        ticks(198);
        assertNull(item(OUTPUT));
        assertTrue(text(PROGRESS).startsWith("Progress: 100% | Cooking time: 200 ticks"));
        ticks(1);
        assertSlot(INPUT, Material.RAW_IRON, 2);
        assertSlot(OUTPUT, Material.IRON_INGOT, 1);
        assertTrue(player.getSeen().stream().anyMatch(line -> line.startsWith("[action bar] Smelting raw iron: ")));

        ticks(400);
        assertNull(item(INPUT));
        assertSlot(OUTPUT, Material.IRON_INGOT, 3);
        assertTrue(text(PROGRESS).startsWith("Progress: 0%"));
        PlayerStats stats = plugin.getStatsManager().getPlayerStats(player);
        assertEquals(3, stats.getItemsSmelted());
        assertEquals(1, stats.getFuelUsed());
    }

    @Test
    void theProgressBarUsesTheProcessorsCookingTime() {
        plugin.getStatsManager().getPlayerStats(player).setCurrentTier("advanced");
        command("pf open");
        click(INPUT, Material.SAND, 2);
        click(FUEL, Material.COAL, 1);
        // At the advanced tier cooking takes 100 ticks, so 49 ticks show 50 ticks done, which is
        // 50%; 2350 plus the 50 ticks burnt makes 2400 ticks for one coal, against 1600 in the
        // default-tier test.
        ticks(49);
        assertTrue(text(PROGRESS).startsWith("Progress: 50% | Cooking time: 100 ticks | Current progress: 50 ticks"));
        assertTrue(text(FUEL_INDICATOR).startsWith("Fuel: 2350 ticks"));
    }

    @Test
    void smeltingPausesWithoutARecipeFuelOrRoomAndNeedsNoFuelWhenFuelLess() throws Exception {
        command("pf open");
        // A stick has no recipe, glass in OUTPUT leaves the ingot no room, and taking out the fuel
        // stops the iron; in each case nothing progresses and the coal stays, until fuel-less lets
        // the iron smelt in 200 ticks with no fuel.
        click(INPUT, Material.STICK, 1);
        click(FUEL, Material.COAL, 1);
        ticks(10);
        assertTrue(text(PROGRESS).startsWith("Progress: 0%"));
        assertSlot(FUEL, Material.COAL, 1);

        click(OUTPUT, Material.GLASS, 1);
        click(INPUT, Material.RAW_IRON, 1);
        ticks(300);
        assertSlot(INPUT, Material.RAW_IRON, 1);
        assertSlot(OUTPUT, Material.GLASS, 1);
        assertSlot(FUEL, Material.COAL, 1);

        take(FUEL);
        take(OUTPUT);
        ticks(300);
        assertSlot(INPUT, Material.RAW_IRON, 1);

        config("furnace.fuel-less", true);
        ticks(200);
        assertSlot(OUTPUT, Material.IRON_INGOT, 1);
    }

    @Test
    void onlyTheThreeItemSlotsTakeItems() {
        command("pf open");
        // Raw slot 36 is the held stack, below the furnace's nine slots.
        player.getInventory().setItemInMainHand(new ItemStack(Material.SAND, 2));
        player.shiftClick(36);
        ticks(2);
        assertSlot(INPUT, Material.SAND, 2);
        take(INPUT);
        // Clicking filler slot 0 or the progress slot leaves the cursor empty and the pane in its
        // place.
        take(0);
        take(PROGRESS);
        assertNull(player.getItemOnCursor());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, item(0).getType());

        // A drag that touches a display slot is refused as a whole, so INPUT stays empty as well.
        player.drag(new ItemStack(Material.COAL, 4), INPUT, FUEL_INDICATOR);
        assertSlot(FUEL_INDICATOR, Material.GRAY_STAINED_GLASS_PANE, 1);
        assertNull(item(INPUT));

        // Over two item slots the four cobblestone split evenly, and FUEL takes them too.
        player.drag(new ItemStack(Material.COBBLESTONE, 4), INPUT, FUEL);
        ticks(2);
        assertSlot(INPUT, Material.COBBLESTONE, 2);
        assertSlot(FUEL, Material.COBBLESTONE, 2);
    }

    @Test
    void contentsGoOnSmeltingWhenClosedAndAreKeptOverARestart() throws Exception {
        command("pf open");
        click(INPUT, Material.BEEF, 2);
        click(FUEL, Material.COAL, 2);
        player.closeInventory();
        // The processor goes on smelting after the view closes: beef cooks in 200 ticks, so 250
        // ticks give one steak and 51 ticks of progress on the second, with one of the two coals
        // used.
        ticks(250);
        restart();
        command("pf open");
        assertSlot(INPUT, Material.BEEF, 1);
        assertSlot(FUEL, Material.COAL, 1);
        assertSlot(OUTPUT, Material.COOKED_BEEF, 1);
        assertTrue(text(PROGRESS).contains("Current progress: 51 ticks"));

        // With save-inventory off, openFurnace starts from an empty furnace after the restart.
        config("furnace.save-inventory", false);
        restart();
        command("pf open");
        assertNull(item(INPUT));
        assertNull(item(OUTPUT));
    }
}
