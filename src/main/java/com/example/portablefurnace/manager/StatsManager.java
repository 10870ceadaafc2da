package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps every player's PlayerStats for as long as the server runs, read from and written to
 * stats.yml in the plugin's data folder.
 */
public class StatsManager {

    private final PortableFurnace plugin;
    /**
     * Entries are never removed, so every player looked up stays in memory until the server stops.
     */
    private final Map<UUID, PlayerStats> stats = new HashMap<>();
    private final File dataFile;
    private final YamlConfiguration data;

    /**
     * Creates a new StatsManager and reads stats.yml
     *
     * @param plugin The plugin instance
     */
    public StatsManager(PortableFurnace plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "stats.yml");
        this.data = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * Gets a player's stats; the same object every time, loaded from stats.yml at first
     *
     * @param player The player
     * @return The player's stats
     */
    public PlayerStats getPlayerStats(Player player) {
        // stats.yml is read for a player only at the first lookup. A tier saved there overrides
        // the configured default.
        return stats.computeIfAbsent(player.getUniqueId(), id -> {
            PlayerStats playerStats = new PlayerStats(plugin.getConfigManager().getDefaultTierId());
            playerStats.load(data, id.toString());
            return playerStats;
        });
    }

    /**
     * Writes every player's stats to stats.yml
     */
    public void saveAllStats() {
        // data holds the whole file as loaded, so players not looked up this run keep their saved
        // entries.
        stats.forEach((id, playerStats) -> playerStats.save(data, id.toString()));
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + dataFile.getName() + ": " + e.getMessage());
        }
    }
}
