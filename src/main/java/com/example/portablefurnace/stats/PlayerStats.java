package com.example.portablefurnace.stats;

import org.bukkit.configuration.ConfigurationSection;

/**
 * One player's smelting statistics, level and purchased upgrades. Each item smelted earns 1
 * experience, and a level takes level × 100 experience, as StatsGUI shows it.
 */
public class PlayerStats {
    private int itemsSmelted;
    private int fuelUsed;
    private long totalSmeltingTime;
    private double experience;
    /**
     * Levels start at 1. Experience counts within the current level, from 0 up to level × 100.
     */
    private int currentLevel = 1;
    private String currentTier;
    private boolean speedBoostUpgrade;
    private boolean fuelEfficiencyBoostUpgrade;

    /**
     * Creates the stats of a new player
     *
     * @param defaultTier The tier a new player starts at
     */
    public PlayerStats(String defaultTier) {
        // Kept unless load finds a saved tier.
        this.currentTier = defaultTier;
    }

    /**
     * Counts one smelted item and its experience, levelling up when enough is earned
     */
    public void incrementItemsSmelted() {
        itemsSmelted++;
        experience++;
        // At most one level per item. At level 1 the 100th item gives level 2 with 0 left; level 2
        // then needs 200 more, reached at item 300.
        if (experience >= currentLevel * 100) {
            // Subtracting keeps any surplus, e.g. experience loaded above the threshold.
            experience -= currentLevel * 100;
            currentLevel++;
        }
    }

    public void incrementFuelUsed() {
        fuelUsed++;
    }

    /**
     * Adds smelting time
     *
     * @param seconds The time in seconds
     */
    public void addSmeltingTime(long seconds) {
        // Seconds, which StatsGUI shows as hh:mm:ss, e.g. 120 as 00:02:00.
        totalSmeltingTime += seconds;
    }

    public int getItemsSmelted() {
        return itemsSmelted;
    }

    public int getFuelUsed() {
        return fuelUsed;
    }

    /**
     * Gets the total smelting time
     *
     * @return The time in seconds
     */
    public long getTotalSmeltingTime() {
        return totalSmeltingTime;
    }

    public double getExperience() {
        return experience;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public String getCurrentTier() {
        return currentTier;
    }

    public void setCurrentTier(String currentTier) {
        this.currentTier = currentTier;
    }

    public boolean hasSpeedBoostUpgrade() {
        return speedBoostUpgrade;
    }

    public void setHasSpeedBoostUpgrade(boolean speedBoostUpgrade) {
        this.speedBoostUpgrade = speedBoostUpgrade;
    }

    public boolean hasFuelEfficiencyBoostUpgrade() {
        return fuelEfficiencyBoostUpgrade;
    }

    public void setHasFuelEfficiencyBoostUpgrade(boolean fuelEfficiencyBoostUpgrade) {
        this.fuelEfficiencyBoostUpgrade = fuelEfficiencyBoostUpgrade;
    }

    /**
     * Reads the stats saved under a path; what is missing keeps its starting value
     *
     * @param data The stats file
     * @param path The player's path
     */
    public void load(ConfigurationSection data, String path) {
        // Each read defaults to the field's current value, so a missing key keeps the starting
        // value: 0, level 1, the default tier and no upgrades.
        itemsSmelted = data.getInt(path + ".items-smelted", itemsSmelted);
        fuelUsed = data.getInt(path + ".fuel-used", fuelUsed);
        totalSmeltingTime = data.getLong(path + ".smelting-time", totalSmeltingTime);
        experience = data.getDouble(path + ".experience", experience);
        currentLevel = data.getInt(path + ".level", currentLevel);
        currentTier = data.getString(path + ".tier", currentTier);
        speedBoostUpgrade = data.getBoolean(path + ".speed-boost", speedBoostUpgrade);
        fuelEfficiencyBoostUpgrade = data.getBoolean(path + ".fuel-efficiency-boost", fuelEfficiencyBoostUpgrade);
    }

    /**
     * Writes the stats under a path
     *
     * @param data The stats file
     * @param path The player's path
     */
    public void save(ConfigurationSection data, String path) {
        // Key names must match the ones load reads. Some differ from the field names, e.g.
        // smelting-time and level.
        data.set(path + ".items-smelted", itemsSmelted);
        data.set(path + ".fuel-used", fuelUsed);
        data.set(path + ".smelting-time", totalSmeltingTime);
        data.set(path + ".experience", experience);
        data.set(path + ".level", currentLevel);
        data.set(path + ".tier", currentTier);
        data.set(path + ".speed-boost", speedBoostUpgrade);
        data.set(path + ".fuel-efficiency-boost", fuelEfficiencyBoostUpgrade);
    }
}
