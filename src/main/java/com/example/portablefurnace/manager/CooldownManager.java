package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Tracks, per player, when the activation item may open the furnace again.
 */
public class CooldownManager {

    private final PortableFurnace plugin;
    /**
     * End times in epoch milliseconds, held in memory only. Entries are never removed, and an end
     * time in the past means no cooldown.
     */
    private final Map<UUID, Long> cooldownEnds = new HashMap<>();

    /**
     * Creates a new CooldownManager
     *
     * @param plugin The plugin instance
     */
    public CooldownManager(PortableFurnace plugin) {
        this.plugin = plugin;
    }

    /**
     * Checks if the player's cooldown is still running
     *
     * @param player The player
     * @return True if the player must wait
     */
    public boolean isOnCooldown(Player player) {
        return getRemainingCooldown(player) > 0;
    }

    /**
     * Gets the time left on the player's cooldown
     *
     * @param player The player
     * @return Whole seconds left, rounded up; 0 when there is no cooldown
     */
    public int getRemainingCooldown(Player player) {
        long left = cooldownEnds.getOrDefault(player.getUniqueId(), 0L) - System.currentTimeMillis();
        // Rounds up, so 4001 ms left reads as 5 seconds and any wait under a second reads as 1,
        // never 0.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    /**
     * Starts the player's cooldown of cooldown.time seconds
     *
     * @param player The player
     */
    public void applyCooldown(Player player) {
        // 1000L makes the product a long. A cooldown.time of 0 sets the end to now, which means no
        // cooldown.
        long time = plugin.getConfigManager().getCooldownTime() * 1000L;
        cooldownEnds.put(player.getUniqueId(), System.currentTimeMillis() + time);
    }
}
