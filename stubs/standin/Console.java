// Stand-in for the server's console, written for PortableFurnace's own runs: not the real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Loads the built plug-in jar on the stand-in server, joins one player and reads lines from
 * standard input until "stop", printing what the player sees.
 * Arguments: the plug-in jar (target/portablefurnace.jar) and the server folder (server).
 */
public final class Console {
    private static final String HELP = "lines: /COMMAND | console COMMAND | tab COMMAND | hold ITEM [N] | sneak on|off | use"
            + " | op on|off | perm [-]NODE | click SLOT [ITEM N] | shift SLOT | drag ITEM N SLOT... | close | show | tick N | restart | stop";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args.length > 0 ? args[0] : "target/portablefurnace.jar");
        File serverFolder = new File(args.length > 1 ? args[1] : "server");
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()), new File(serverFolder, "plugins"));
        Player player = server.join("Steve");
        System.out.println("Steve joined. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, player, line);
                // A person's action takes time: every line but show and tick lets one tick pass.
                if (!line.trim().matches("(show|tick .*)")) {
                    server.tick();
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            print(server, player, true);
        }
        server.disable();
        print(server, player, true);
    }

    private static void run(Server server, Player player, String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "console" -> server.dispatchCommand(server.getConsoleSender(), line.trim().substring(8));
            case "tab" -> System.out.println(server.tabComplete(player, line.substring(line.indexOf("tab") + 4).replaceFirst("^/", "")));
            case "hold" -> player.getInventory().setItemInMainHand(stack(words, 1));
            case "sneak" -> player.setSneaking(words[1].equals("on"));
            case "op" -> player.setOp(words[1].equals("on"));
            case "perm" -> player.setPermission(words[1].replaceFirst("^-", ""), !words[1].startsWith("-"));
            case "use" -> player.interact(Action.RIGHT_CLICK_AIR);
            case "click" -> {
                if (words.length > 2) {
                    player.setItemOnCursor(stack(words, 2));
                }
                player.click(Integer.parseInt(words[1]));
            }
            case "shift" -> player.shiftClick(Integer.parseInt(words[1]));
            case "drag" -> player.drag(stack(words, 1), Arrays.stream(words, 3, words.length).map(Integer::valueOf).toArray(Integer[]::new));
            case "close" -> player.closeInventory();
            case "show" -> show(player.getOpenInventory(), player);
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    // Time moves only through calls like this one, one tick per loop, unlike a
                    // real server, which ticks on its own twenty times a second; the 50 ms sleep
                    // just paces the printing to that rate.
                    server.tick();
                    print(server, player, false);
                    Thread.sleep(50);
                }
            }
            case "restart" -> server.restart();
            case "" -> { }
            default -> {
                if (!words[0].startsWith("/")) {
                    System.out.println(HELP);
                } else if (!player.performCommand(line.trim().substring(1))) {
                    System.out.println("(no such command)");
                }
            }
        }
    }

    /** ITEM [N] from words[from]. */
    private static ItemStack stack(String[] words, int from) {
        int amount = words.length > from + 1 ? Integer.parseInt(words[from + 1]) : 1;
        return new ItemStack(Material.valueOf(words[from].toUpperCase()), amount);
    }

    private static void show(InventoryView view, Player player) {
        System.out.println("== " + view.getTitle());
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            System.out.println(slot + ": " + describe(view.getItem(slot)));
        }
        System.out.println("cursor: " + describe(player.getItemOnCursor()));
    }

    private static String describe(ItemStack item) {
        if (item == null) {
            return "-";
        }
        ItemMeta meta = item.getItemMeta();
        String text = item.getType() + " x" + item.getAmount();
        if (meta.displayName() != null) {
            text += " \"" + plain(meta.displayName()) + "\"";
        }
        List<Component> lore = meta.lore();
        if (lore != null) {
            text += " " + lore.stream().map(Console::plain).toList();
        }
        if (meta.hasEnchants()) {
            text += " enchanted";
        }
        return text;
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component).replaceAll("\u00a7.", "");
    }

    /** Prints and clears what the player and the console were sent; action bars only at the end of a line. */
    private static void print(Server server, Player player, boolean lastActionBar) {
        String actionBar = null;
        for (String seen : player.getSeen()) {
            if (seen.startsWith("[action bar]")) {
                actionBar = seen;
            } else {
                System.out.println(seen.replaceAll("\u00a7.", ""));
            }
        }
        player.getSeen().clear();
        if (actionBar != null) {
            if (lastActionBar) {
                System.out.println(actionBar);
            } else {
                player.getSeen().add(actionBar);
            }
        }
        server.getConsoleSender().getSeen().forEach(message -> System.out.println("[console] " + message.replaceAll("\u00a7.", "")));
        server.getConsoleSender().getSeen().clear();
    }
}
