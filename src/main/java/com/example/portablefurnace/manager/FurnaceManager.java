package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.gui.FurnaceGUI;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps one FurnaceProcessor per player, which goes on smelting after its GUI is closed, and
 * writes the furnaces' contents to furnaces.yml when furnace.save-inventory is true.
 */
public class FurnaceManager {

    private final PortableFurnace plugin;
    /**
     * Entries outlive the GUI so smelting continues while it is closed. An entry is replaced on
     * each open and dropped only at shutdown.
     */
    private final Map<UUID, FurnaceProcessor> processors = new HashMap<>();
    private final File dataFile;
    private final YamlConfiguration data;

    /**
     * Creates a new FurnaceManager and reads the saved furnaces
     *
     * @param plugin The plugin instance
     */
    public FurnaceManager(PortableFurnace plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "furnaces.yml");
        this.data = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * Opens the player's furnace. The processor is built anew at each open, from the previous
     * one's contents, else from the saved ones, so that an upgrade bought since takes effect.
     *
     * @param player The player
     */
    public void openFurnace(Player player) {
        // Removed and cleaned up before the new one is built, so two processors never run for one
        // player.
        FurnaceProcessor previous = processors.remove(player.getUniqueId());
        String path = player.getUniqueId().toString();
        FurnaceProcessor processor;
        if (previous != null) {
            previous.cleanup();
            // Contents in memory win over furnaces.yml, which is read only when no processor
            // exists yet since startup.
            processor = new FurnaceProcessor(plugin, player, previous.getInput(), previous.getFuel(), previous.getOutput(),
                    previous.getProgress(), previous.getFuelTime());
        } else if (plugin.getConfigManager().isSaveInventory()) {
            // A player with no saved entry gets null slots and zero progress and fuel, which is an
            // empty furnace.
            processor = new FurnaceProcessor(plugin, player, data.getItemStack(path + ".input"), data.getItemStack(path + ".fuel"),
                    data.getItemStack(path + ".output"), data.getInt(path + ".progress", 0), data.getInt(path + ".fuel-time", 0));
        } else {
            processor = new FurnaceProcessor(plugin, player, null, null, null, 0, 0);
        }
        processors.put(player.getUniqueId(), processor);
        new FurnaceGUI(plugin, player, processor).open();
    }

    /**
     * Saves the player's furnace when its GUI is closed; the processor goes on smelting
     *
     * @param player The player
     */
    public void handleGUIClose(Player player) {
        FurnaceProcessor processor = processors.get(player.getUniqueId());
        if (processor != null && plugin.getConfigManager().isSaveInventory()) {
            write(player.getUniqueId(), processor);
            saveData();
        }
    }

    /**
     * Saves every furnace and stops their timers; called when the plugin is disabled
     */
    public void shutdown() {
        boolean save = plugin.getConfigManager().isSaveInventory();
        processors.forEach((id, processor) -> {
            if (save) {
                write(id, processor);
            }
            processor.cleanup();
        });
        // Cleared after the loop, because removing from a HashMap inside forEach throws
        // ConcurrentModificationException.
        processors.clear();
        if (save) {
            saveData();
        }
    }

    private void write(UUID id, FurnaceProcessor processor) {
        String path = id.toString();
        // Setting null removes the key, so an empty slot reads back as null.
        data.set(path + ".input", processor.getInput());
        data.set(path + ".fuel", processor.getFuel());
        data.set(path + ".output", processor.getOutput());
        data.set(path + ".progress", processor.getProgress());
        data.set(path + ".fuel-time", processor.getFuelTime());
    }

    private void saveData() {
        try {
            data.save(dataFile);
        } catch (IOException e) {
            // Only logged. The values stay in the loaded configuration and go to disk with the
            // next successful save.
            plugin.getLogger().warning("Could not save " + dataFile.getName() + ": " + e.getMessage());
        }
    }
}
