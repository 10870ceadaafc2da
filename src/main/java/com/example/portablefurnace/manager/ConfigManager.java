package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Manages the configuration settings of the PortableFurnace plugin.
 * Provides access to all configurable settings in the plugin's config.yml.
 */
public class ConfigManager {

    private final PortableFurnace plugin;
    private FileConfiguration config;

    /**
     * Creates a new ConfigManager
     *
     * @param plugin The plugin instance
     */
    public ConfigManager(PortableFurnace plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    /**
     * Saves the default configuration if missing and loads it
     */
    private void loadConfig() {
        // saveDefaultConfig leaves an existing config.yml alone, so user edits are kept on
        // startup.
        plugin.saveDefaultConfig();
        config = plugin.getConfig();
    }

    /**
     * Reloads the configuration from disk
     */
    public void reloadConfig() {
        plugin.reloadConfig();
        // The cached reference has to be fetched again after reload because plugin.getConfig()
        // returns a new object once it reloads.
        config = plugin.getConfig();
    }

    /**
     * Gets the underlying Bukkit FileConfiguration
     *
     * @return The FileConfiguration instance
     */
    public FileConfiguration getConfig() {
        // Returns the instance cached at the last load or reload.
        return config;
    }

    /**
     * Checks if the plugin is globally enabled
     *
     * @return True if the plugin is enabled
     */
    public boolean isEnabled() {
        return config.getBoolean("enabled", true);
    }

    /**
     * Checks if sneaking is required to use the portable furnace
     *
     * @return True if players must be sneaking to activate the furnace
     */
    public boolean isRequireSneak() {
        return config.getBoolean("activation.require-sneak", true);
    }

    /**
     * Gets the material used to activate the portable furnace
     *
     * @return The material name
     */
    public String getActivationItem() {
        return config.getString("activation.item", "BLAZE_ROD");
    }

    /**
     * Checks if activation items can be consumed as fuel
     *
     * @return True if activation items can be consumed as fuel
     */
    public boolean isConsumeItemAsFuel() {
        return config.getBoolean("activation.consume-item-as-fuel", false);
    }

    /**
     * Gets the cooldown time for using the portable furnace (in seconds)
     *
     * @return The cooldown time
     */
    public int getCooldownTime() {
        return config.getInt("cooldown.time", 5);
    }

    /**
     * Checks if cooldown messages should be shown to players
     *
     * @return True if cooldown messages should be shown
     */
    public boolean isShowCooldownMessage() {
        return config.getBoolean("cooldown.show-message", true);
    }

    /**
     * Gets the cooldown message template
     *
     * @return The cooldown message template
     */
    public String getCooldownMessage() {
        return config.getString("cooldown.message", "&cYou must wait {time} seconds before using the portable furnace again.");
    }

    /**
     * Checks if fuel-less mode is enabled
     *
     * @return True if fuel-less mode is enabled
     */
    public boolean isFuelLess() {
        return config.getBoolean("furnace.fuel-less", false);
    }

    /**
     * Gets the base cooking time in ticks (20 ticks = 1 second)
     *
     * @return The cooking time in ticks
     */
    public int getCookingTime() {
        return config.getInt("furnace.cooking-time", 200);
    }

    /**
     * Gets the configured maximum number of furnace items
     *
     * @return The maximum number of items
     */
    public int getMaxItems() {
        return config.getInt("furnace.max-items", 64);
    }

    /**
     * Checks if inventory should be saved between sessions
     *
     * @return True if inventory should be saved
     */
    public boolean isSaveInventory() {
        return config.getBoolean("furnace.save-inventory", true);
    }

    /**
     * Checks if sound effects are enabled
     *
     * @return True if sound effects are enabled
     */
    public boolean isSoundsEnabled() {
        return config.getBoolean("effects.sounds", true);
    }

    /**
     * Gets the sound to play when the furnace is opened
     *
     * @return The open sound
     */
    public Sound getOpenSound() {
        // An unknown sound name logs a warning and falls back to the furnace crackle, so bad
        // config never breaks the open or smelt effect.
        String soundName = config.getString("effects.open-sound", "BLOCK_FURNACE_FIRE_CRACKLE");
        try {
            return Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config: " + soundName);
            return Sound.BLOCK_FURNACE_FIRE_CRACKLE;
        }
    }

    /**
     * Gets the sound to play when an item is smelted
     *
     * @return The smelt sound
     */
    public Sound getSmeltSound() {
        String soundName = config.getString("effects.smelt-sound", "BLOCK_FURNACE_FIRE_CRACKLE");
        try {
            return Sound.valueOf(soundName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config: " + soundName);
            return Sound.BLOCK_FURNACE_FIRE_CRACKLE;
        }
    }

    /**
     * Checks if particle effects are enabled
     *
     * @return True if particle effects are enabled
     */
    public boolean isParticlesEnabled() {
        return config.getBoolean("effects.particles", true);
    }

    /**
     * Gets the particle to display when the furnace is opened
     *
     * @return The particle
     */
    public Particle getOpenParticle() {
        String particleName = config.getString("effects.open-particle", "FLAME");
        try {
            return Particle.valueOf(particleName);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid particle name in config: " + particleName);
            return Particle.FLAME;
        }
    }

    /**
     * Gets the number of particles to spawn
     *
     * @return The particle count
     */
    public int getParticleCount() {
        // No range check is done; the value goes straight to spawnParticle.
        return config.getInt("effects.particle-count", 10);
    }

    /**
     * Gets the default tier ID
     *
     * @return The default tier ID
     */
    public String getDefaultTierId() {
        return config.getString("furnace-tiers.default-tier", "basic");
    }

    /**
     * Gets all tier IDs
     *
     * @return Set of tier IDs
     */
    public Set<String> getTierIds() {
        // Falls back to the three built-in tier ids only when no tiers section exists at all; an
        // empty section gives an empty set.
        if (config.isConfigurationSection("furnace-tiers.tiers")) {
            // getKeys(false) returns only the direct children, i.e. the tier ids, not their nested
            // settings.
            return config.getConfigurationSection("furnace-tiers.tiers").getKeys(false);
        }
        return new HashSet<>(Arrays.asList("basic", "advanced", "ultimate"));
    }

    /**
     * Gets the display name for a tier
     *
     * @param tierId The tier ID
     * @return The display name
     */
    public String getTierDisplayName(String tierId) {
        // Capitalises the first letter, so "advanced" becomes "Advanced Portable Furnace". An
        // empty tierId throws StringIndexOutOfBoundsException.
        String defaultName = tierId.substring(0, 1).toUpperCase() + tierId.substring(1) + " Portable Furnace";
        return config.getString("furnace-tiers.tiers." + tierId + ".name", defaultName);
    }

    /**
     * Gets the cooking time for a tier
     *
     * @param tierId The tier ID
     * @return The cooking time in ticks
     */
    public int getTierCookingTime(String tierId) {
        // The built-in defaults halve the time at each tier: basic 200 ticks (10 s), advanced 100,
        // ultimate 50. Unknown ids get 200.
        int defaultCookingTime = 200;
        if ("advanced".equals(tierId)) {
            defaultCookingTime = 100;
        } else if ("ultimate".equals(tierId)) {
            defaultCookingTime = 50;
        }
        return config.getInt("furnace-tiers.tiers." + tierId + ".cooking-time", defaultCookingTime);
    }

    /**
     * Gets the fuel efficiency for a tier
     *
     * @param tierId The tier ID
     * @return The fuel efficiency multiplier
     */
    public double getTierFuelEfficiency(String tierId) {
        // This multiplier scales each fuel item's burn time in FurnaceProcessor; 1.5 turns coal's
        // 1600 ticks into 2400.
        double defaultEfficiency = 1.0;
        if ("advanced".equals(tierId)) {
            defaultEfficiency = 1.5;
        } else if ("ultimate".equals(tierId)) {
            defaultEfficiency = 2.0;
        }
        return config.getDouble("furnace-tiers.tiers." + tierId + ".fuel-efficiency", defaultEfficiency);
    }

    /**
     * Gets the permission required to unlock a tier
     *
     * @param tierId The tier ID
     * @return The permission string, or null for tiers without one
     */
    public String getTierUnlockPermission(String tierId) {
        // Only advanced and ultimate can have an unlock permission; any other id gets null even if
        // its config sets one.
        if ("advanced".equals(tierId)) {
            return config.getString("furnace-tiers.tiers." + tierId + ".unlock-permission", "portablefurnace.tier.advanced.unlock");
        } else if ("ultimate".equals(tierId)) {
            return config.getString("furnace-tiers.tiers." + tierId + ".unlock-permission", "portablefurnace.tier.ultimate.unlock");
        }
        return null;
    }

    /**
     * Gets the cost to upgrade to a tier
     *
     * @param tierId The tier ID
     * @return The cost
     */
    public double getTierUpgradeCost(String tierId) {
        // Default tier (basic) always has cost 0
        if ("basic".equalsIgnoreCase(tierId)) {
            return 0;
        }
        return config.getDouble("furnace-tiers.tiers." + tierId + ".cost", 0.0);
    }

    /**
     * Gets the cost for a boost upgrade (speed or fuel efficiency)
     *
     * @param boostType The boost type ("speed" or "fuel_efficiency")
     * @return The cost
     */
    public double getBoostUpgradeCost(String boostType) {
        // Types other than speed and fuel_efficiency default to 0 unless they are configured.
        double defaultCost = 0.0;
        if ("speed".equalsIgnoreCase(boostType)) {
            defaultCost = 5000.0;
        }
        if ("fuel_efficiency".equalsIgnoreCase(boostType)) {
            defaultCost = 4000.0;
        }
        return config.getDouble("furnace-boosts." + boostType + ".cost", defaultCost);
    }
}
