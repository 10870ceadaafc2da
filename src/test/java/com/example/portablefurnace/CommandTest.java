/*
 * Runs the portablefurnace command by its full name and by its pf alias, as the test player and as
 * the console, and checks the inventory title, the chat lines and the tab completions. Each test
 * changes the player's permissions to show what a subcommand requires.
 */
package com.example.portablefurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * The portablefurnace command, as players and the console run it.
 */
class CommandTest extends PluginTestBase {

    @Test
    void noArgumentOpensTheMenuForPlayersAndHelpForTheConsole() {
        // A player running the bare command gets the menu; the console gets the help instead, and
        // its header is compared with the § colour code in it.
        command("portablefurnace");
        assertEquals("Portable Furnace Menu", title());

        ConsoleCommandSender console = server.getConsoleSender();
        server.dispatchCommand(console, "pf");
        assertEquals("§6=== PortableFurnace Help ===", console.getSeen().get(0));
    }

    @Test
    void helpListsWhatTheSenderMayRun() {
        command("pf help");
        List<String> lines = chat();
        // A default player sees the open line but no reload line; an op also sees reload; without
        // portablefurnace.use the open and menu lines go, matched by the command words with spaces
        // around them.
        assertTrue(lines.contains("/portablefurnace open - Open the portable furnace"));
        assertTrue(lines.stream().noneMatch(line -> line.contains("reload")));

        player.setOp(true);
        command("pf help");
        assertTrue(chat().contains("/portablefurnace reload - Reload the configuration"));

        player.setPermission("portablefurnace.use", false);
        command("pf help");
        assertTrue(chat().stream().noneMatch(line -> line.contains(" open ") || line.contains(" menu ")));
    }

    @Test
    void openAndMenuNeedAPlayerWithTheUsePermission() {
        server.dispatchCommand(server.getConsoleSender(), "pf open");
        assertEquals(List.of("§cThis command can only be used by players!"), server.getConsoleSender().getSeen());

        player.setPermission("portablefurnace.use", false);
        // The bare label is in the loop because it opens the menu too; the title stays Crafting,
        // so no furnace or menu was opened.
        for (String commandLine : List.of("pf open", "pf menu", "pf")) {
            command(commandLine);
            assertEquals(List.of("You don't have permission to use the portable furnace!"), chat());
            assertEquals("Crafting", title());
        }
        player.setPermission("portablefurnace.use", true);
        command("pf open");
        assertEquals("Portable Furnace", title());
    }

    @Test
    void reloadNeedsItsPermissionAndAChangedConfigTakesEffect() throws Exception {
        command("pf reload");
        assertEquals(List.of("You don't have permission to use this command!"), chat());

        // The console's first line is the reload confirmation; with enabled set to false, a
        // sneaking right-click with the blaze rod then opens nothing.
        config("enabled", false);
        assertEquals("§aPortableFurnace configuration has been reloaded!", server.getConsoleSender().getSeen().get(0));
        player.getInventory().setItemInMainHand(new ItemStack(Material.BLAZE_ROD));
        player.setSneaking(true);
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals("Crafting", title());
    }

    @Test
    void anUnknownWordNamesTheLabelTyped() {
        // The help hint repeats the label exactly as it was typed.
        command("pf smelt");
        command("portablefurnace smelt");
        assertEquals(List.of("Unknown command. Type /pf help for help.", "Unknown command. Type /portablefurnace help for help."), chat());
    }

    @Test
    void tabCompletionFiltersByPrefixAndPermission() {
        // Only the first argument completes, by prefix and in any case; reload is offered only to
        // an op, ahead of the other three.
        assertEquals(List.of("help", "open", "menu"), server.tabComplete(player, "pf "));
        assertEquals(List.of("open"), server.tabComplete(player, "pf O"));
        assertEquals(List.of(), server.tabComplete(player, "pf open "));
        player.setOp(true);
        assertEquals(List.of("reload", "help", "open", "menu"), server.tabComplete(player, "portablefurnace "));
    }
}
