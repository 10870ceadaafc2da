/*
 * Handles the portablefurnace command and its tab completion. The first argument, lowercased,
 * selects reload, open, menu or help, and each of these except help is gated by a permission node.
 * With no argument, players get the main menu and other senders get the help text. Reload goes to
 * the plugin, open goes to the plugin's furnace manager, and menu builds a fresh MainMenuGUI on
 * each call. Every path returns true, so the server never prints the command's usage line, and all
 * feedback goes through MessageUtils with ampersand colour codes. Tab completion offers only the
 * subcommands whose permission the sender holds.
 */
package com.example.portablefurnace.commands;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.MainMenuGUI;
import com.example.portablefurnace.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PortableFurnaceCommand implements CommandExecutor, TabCompleter {
    private final PortableFurnace plugin;
    /**
     * Candidates for tab completion of the first argument. onCommand matches the same four names
     * in its switch, so a new subcommand must be added in both places.
     */
    private final List<String> subCommands = Arrays.asList("reload", "help", "open", "menu");

    public PortableFurnaceCommand(PortableFurnace plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (args.length > 0) {
            // Lowercasing makes subcommands case-insensitive, so RELOAD and Reload both reach the
            // reload case.
            switch (args[0].toLowerCase()) {
                case "reload":
                    if (!sender.hasPermission("portablefurnace.reload")) {
                        MessageUtils.sendMessage(sender, "&cYou don't have permission to use this command!");
                        return true;
                    }
                    plugin.reload();
                    MessageUtils.sendMessage(sender, "&aPortableFurnace configuration has been reloaded!");
                    return true;

                case "open":
                    // Opening a furnace needs a player to show the inventory to, so the console
                    // and command blocks get an error instead.
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        if (!player.hasPermission("portablefurnace.use")) {
                            MessageUtils.sendMessage(player, "&cYou don't have permission to use the portable furnace!");
                            return true;
                        }
                        plugin.getFurnaceManager().openFurnace(player);
                        return true;
                    } else {
                        MessageUtils.sendMessage(sender, "&cThis command can only be used by players!");
                        return true;
                    }

                case "menu":
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        if (!player.hasPermission("portablefurnace.use")) {
                            MessageUtils.sendMessage(player, "&cYou don't have permission to use the portable furnace!");
                            return true;
                        }
                        // A new menu is built on each call, so its statistics lore reflects the
                        // player's stats at this moment.
                        new MainMenuGUI(plugin, player).open();
                        return true;
                    } else {
                        MessageUtils.sendMessage(sender, "&cThis command can only be used by players!");
                        return true;
                    }

                case "help":
                    showHelp(sender);
                    return true;

                default:
                    // The label is the name or alias the sender typed, so the hint repeats what
                    // they used.
                    MessageUtils.sendMessage(sender, "&cUnknown command. Type &7/" + label + " help&c for help.");
                    return true;
            }
        }

        // Without arguments, players get the main menu and other senders the help
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("portablefurnace.use")) {
                MessageUtils.sendMessage(player, "&cYou don't have permission to use the portable furnace!");
                return true;
            }
            new MainMenuGUI(plugin, player).open();
        } else {
            showHelp(sender);
        }
        return true;
    }

    private void showHelp(CommandSender sender) {
        MessageUtils.sendMessage(sender, "&6=== PortableFurnace Help ===");
        MessageUtils.sendMessage(sender, "&e/portablefurnace &7- Open the main menu");
        MessageUtils.sendMessage(sender, "&e/portablefurnace help &7- Show this help message");
        
        // Lines for subcommands the sender can't use are left out, matching the filtering in
        // onTabComplete.
        if (sender.hasPermission("portablefurnace.use")) {
            MessageUtils.sendMessage(sender, "&e/portablefurnace open &7- Open the portable furnace");
            MessageUtils.sendMessage(sender, "&e/portablefurnace menu &7- Open the main menu");
        }
        
        if (sender.hasPermission("portablefurnace.reload")) {
            MessageUtils.sendMessage(sender, "&e/portablefurnace reload &7- Reload the configuration");
        }
        
        MessageUtils.sendMessage(sender, "&6===========================");
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument is completed, and for any later argument the empty list tells
        // the server to suggest nothing. Matching is a prefix test on the lowercased input, so an
        // empty argument lists every permitted subcommand and "re" yields only reload.
        if (args.length == 1) {
            String input = args[0].toLowerCase();
            for (String subCommand : subCommands) {
                if (subCommand.startsWith(input)) {
                    // Only show commands the sender has permission for
                    if ((subCommand.equals("reload") && !sender.hasPermission("portablefurnace.reload")) ||
                        ((subCommand.equals("open") || subCommand.equals("menu")) && !sender.hasPermission("portablefurnace.use"))) {
                        continue;
                    }
                    completions.add(subCommand);
                }
            }
        }
        return completions;
    }
}
