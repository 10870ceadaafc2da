package com.example.portablefurnace;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin on the stand-in server, as the console does, with one player who has joined.
 */
abstract class PluginTestBase {
    /**
     * JUnit gives each test its own empty folder, so config.yml and stats.yml never carry over
     * between tests.
     */
    @TempDir
    File pluginsFolder;
    Server server;
    PortableFurnace plugin;
    Player player;

    @BeforeEach
    void start() throws Exception {
        server = new Server();
        // plugin.yml is read from the test classpath; its main class must be PortableFurnace or
        // this cast throws.
        plugin = (PortableFurnace) server.load(getClass().getClassLoader(), pluginsFolder);
        player = server.join("Steve");
    }

    @AfterEach
    void stop() {
        server.disable();
    }

    void restart() throws Exception {
        // The data folder is kept, so config and stats survive; the field must take the new
        // instance, while the player stays joined.
        plugin = (PortableFurnace) server.restart();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /** The player runs a command, then a tick passes. */
    void command(String commandLine) {
        player.performCommand(commandLine);
        server.tick();
    }

    /** The player clicks a raw slot with a stack on the cursor (null: what is there), then a tick passes. */
    void click(int slot, Material type, int amount) {
        // With no type, the cursor keeps whatever an earlier click left there.
        if (type != null) {
            player.setItemOnCursor(new ItemStack(type, amount));
        }
        player.click(slot);
        // The tick lets tasks the click handlers scheduled run before the test looks.
        server.tick();
    }

    void click(int slot) {
        click(slot, null, 0);
    }

    String title() {
        return player.getOpenInventory().getTitle();
    }

    ItemStack item(int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    /** A slot's name and lore as plain text, colour codes dropped. */
    String text(int slot) {
        ItemMeta meta = item(slot).getItemMeta();
        Stream<String> lore = meta.lore() == null ? Stream.empty() : meta.lore().stream().map(PlainTextComponentSerializer.plainText()::serialize);
        // For example, name "Speed" with lore "Cost: §a$5" gives "Speed | Cost: $5".
        return Stream.concat(Stream.of(PlainTextComponentSerializer.plainText().serialize(meta.displayName())), lore)
                .collect(Collectors.joining(" | ")).replaceAll("\u00a7.", "");
    }

    /** The chat lines the player has seen, colour codes dropped; the list is then cleared. */
    List<String> chat() {
        // 7 is the length of "[chat] "; action bars, sounds and particles are skipped but still
        // cleared below.
        List<String> lines = player.getSeen().stream().filter(line -> line.startsWith("[chat] "))
                .map(line -> line.substring(7).replaceAll("\u00a7.", "")).collect(Collectors.toList());
        player.getSeen().clear();
        return lines;
    }

    /** Sets a value in config.yml, and the console reloads it. */
    void config(String path, Object value) throws Exception {
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        // The console holds every permission, and its reply goes to the console, not to chat().
        server.dispatchCommand(server.getConsoleSender(), "portablefurnace reload");
    }
}
