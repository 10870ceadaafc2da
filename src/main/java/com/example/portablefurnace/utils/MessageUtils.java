package com.example.portablefurnace.utils;

import org.bukkit.command.CommandSender;

/**
 * Chat helpers: messages are written with '&' colour codes, which become the server's '§' codes.
 */
public final class MessageUtils {

    /**
     * Static helpers only; there are no instances.
     */
    private MessageUtils() {
    }

    /**
     * Turns '&' colour and format codes (0-9, a-f, k-o, r) into the server's colour codes
     *
     * @param message The message with '&' codes
     * @return The coloured message
     */
    public static String colorize(String message) {
        // Other characters after '&' stay as typed, and the letter keeps its case: "&6Help"
        // becomes "§6Help".
        return message.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    /**
     * Colours a message and sends it
     *
     * @param sender The receiver
     * @param message The message with '&' codes
     */
    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(colorize(message));
    }
}
