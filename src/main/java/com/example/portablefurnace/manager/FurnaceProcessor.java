/*
 * Runs a virtual furnace for one player on its own copies of the input, fuel and output stacks.
 * The constructor derives an effective cooking time and fuel factor from the player's tier and
 * boost upgrades, then starts a task that calls cook once per tick. Each tick checks for a furnace
 * recipe, room in the output and fuel, then advances progress and finishes a smelt when it reaches
 * the cooking time. A second task shows progress on the action bar, started and stopped as
 * smelting turns on and off; cleanup must be called to end both tasks.
 */
package com.example.portablefurnace.manager;

import com.example.portablefurnace.PortableFurnace;
import com.example.portablefurnace.stats.PlayerStats;

import java.util.Iterator;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class FurnaceProcessor {

    private final PortableFurnace plugin;
    private final Player player;
    private final PlayerStats stats;
    private BukkitTask actionBarTask;

    private ItemStack input;
    private ItemStack fuel;
    private ItemStack output;
    private int progress;
    private int fuelTime;
    private boolean isCurrentlySmelting;
    private BukkitTask cookingTask;
    private long lastSmeltTime;
    private final int effectiveCookingTime;
    private final double effectiveFuelEfficiencyFactor;

    // Constructor
    public FurnaceProcessor(PortableFurnace plugin, Player player, ItemStack input, ItemStack fuel, ItemStack output, int progress, int fuelTime) {
        this.plugin = plugin;
        this.player = player;
        this.stats = plugin.getStatsManager().getPlayerStats(player);

        String currentTier = stats.getCurrentTier();

        // Get base values and modifiers
        int baseTierCookingTime = plugin.getConfigManager().getTierCookingTime(currentTier);
        double baseTierFuelEfficiency = plugin.getConfigManager().getTierFuelEfficiency(currentTier);

        // Calculate effective cooking time
        double speedBoostFactor = 1.0;
        if (stats.hasSpeedBoostUpgrade()) {
            speedBoostFactor = 0.75;
        }
        // The cast truncates: advanced tier (default 100 ticks) with the speed boost gives 75,
        // ultimate (50) gives 37.
        this.effectiveCookingTime = (int) (baseTierCookingTime * speedBoostFactor);

        // Calculate effective fuel efficiency factor
        double fuelEfficiencyBoostFactor = 1.0;
        if (stats.hasFuelEfficiencyBoostUpgrade()) {
            fuelEfficiencyBoostFactor = 1.25;
        }
        // For example advanced tier 1.5 times the 1.25 boost gives 1.875, so one coal (1600) burns
        // for 3000 ticks.
        this.effectiveFuelEfficiencyFactor = baseTierFuelEfficiency * fuelEfficiencyBoostFactor;

        // Initialize state
        this.input = input != null ? input.clone() : null;
        this.fuel = fuel != null ? fuel.clone() : null;
        this.output = output != null ? output.clone() : null;
        this.progress = progress;
        this.fuelTime = fuelTime;
        this.isCurrentlySmelting = false;
        this.lastSmeltTime = System.currentTimeMillis();

        // Cooking starts as soon as the processor exists, whether or not the player has a menu
        // open.
        startCookingTask();
    }

    private void startActionBarTask() {
        if (actionBarTask != null) {
            actionBarTask.cancel();
        }
        actionBarTask = new BukkitRunnable() {
            // A copy of the final outer value, so the percentage always uses the same cooking time
            // as cook.
            private int effectiveCookingTime = FurnaceProcessor.this.effectiveCookingTime;

            @Override
            public void run() {
                if (player == null || !player.isOnline()) {
                    stopActionBarTask();
                    return;
                }
                if (isCurrentlySmelting && input != null) {
                    // Math.max keeps a configured cooking time of zero from dividing by zero;
                    // progress 30 of 75 shows 40.0%.
                    double percentage = (double) progress / Math.max(1, effectiveCookingTime) * 100.0;

                    // The material name is shown lower-cased with underscores turned to spaces, so
                    // IRON_ORE reads "iron ore".
                    player.sendActionBar(Component.text(String.format("Smelting %s: %.1f%%", input.getType().toString().toLowerCase().replace("_", " "), percentage))
                            .color(NamedTextColor.YELLOW));
                }
            }
        }.runTaskTimer(plugin, 0L, 5L);
    }

    private void stopActionBarTask() {
        if (actionBarTask != null) {
            actionBarTask.cancel();
            actionBarTask = null;
        }
    }

    /**
     * Any running task is cancelled first so only one per-tick loop drives this processor.
     */
    public void startCookingTask() {
        if (cookingTask != null) {
            cookingTask.cancel();
        }
        cookingTask = new BukkitRunnable() {
            @Override
            public void run() {
                cook();
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    public void stopCookingTask() {
        if (cookingTask != null) {
            cookingTask.cancel();
            cookingTask = null;
        }
        isCurrentlySmelting = false;
    }

    private void cook() {
        if (input == null || input.getType() == Material.AIR) {
            resetProgress();
            return;
        }

        ItemStack result = getSmeltingResult(input);
        if (result == null) {
            resetProgress();
            return;
        }

        // Check if output slot is full or has a different item type
        if (output != null && output.getType() != Material.AIR) {
            // Smelting pauses without losing progress when the output holds another item or would
            // overflow, e.g. 64 + 1 for a stack size of 64.
            if (!output.getType().equals(result.getType()) || output.getAmount() + result.getAmount() > output.getMaxStackSize()) {
                isCurrentlySmelting = false;
                return;
            }
        }

        // Check if we have fuel (if not in fuelless mode)
        if (fuelTime <= 0) {
            if (plugin.getConfigManager().isFuelLess()) {
                // In fuel-less mode fuelTime is never decremented, so setting it once above zero
                // keeps this branch from running again.
                fuelTime = effectiveCookingTime + 1;
            } else {
                if (fuel == null || fuel.getType() == Material.AIR) {
                    isCurrentlySmelting = false;
                    return;
                }

                int burnTime = getBurnTime(fuel);
                if (burnTime <= 0) {
                    isCurrentlySmelting = false;
                    return;
                }

                // Consume fuel
                consumeFuel();
                fuelTime = (int)(burnTime * effectiveFuelEfficiencyFactor);
                stats.incrementFuelUsed();
            }
        }

        boolean wasSmelting = isCurrentlySmelting;

        // If we reach here, we have fuel (or we're in fuelless mode)
        if (fuelTime <= 0 && !plugin.getConfigManager().isFuelLess()) {
            isCurrentlySmelting = false;
        } else {
            isCurrentlySmelting = true;

            // Consume fuel from the counter if not in fuelless mode
            if (!plugin.getConfigManager().isFuelLess()) {
                fuelTime--;
            }

            progress++;

            // Check if the item is fully cooked
            if (progress >= effectiveCookingTime) {
                completeSmelt(result);
            }
        }

        // The action bar task is started and stopped only on changes of the smelting flag, so it
        // is not restarted every tick.
        if (isCurrentlySmelting && !wasSmelting) {
            startActionBarTask();
        } else if (!isCurrentlySmelting && wasSmelting) {
            stopActionBarTask();
        }
    }

    /**
     * The smelting flag is cleared only when the input is empty; an input with no recipe zeroes
     * progress but leaves the flag as it was.
     */
    private void resetProgress() {
        if (progress > 0) {
            progress = 0;
        }
        boolean wasSmelting = isCurrentlySmelting;
        if (input == null || input.getType() == Material.AIR) {
            isCurrentlySmelting = false;
        }
        if (!isCurrentlySmelting && wasSmelting) {
            stopActionBarTask();
        }
    }

    private void consumeFuel() {
        if (fuel != null && fuel.getAmount() > 1) {
            fuel.setAmount(fuel.getAmount() - 1);
        } else {
            // The last unit, or a null stack, empties the fuel slot.
            fuel = null;
        }
    }

    private void completeSmelt(ItemStack result) {
        progress = 0;
        if (output == null || output.getType() == Material.AIR) {
            output = result.clone();
        } else {
            output.setAmount(output.getAmount() + result.getAmount());
        }
        // One input item is used per smelt while the full result amount goes to the output.
        if (input.getAmount() > 1) {
            input.setAmount(input.getAmount() - 1);
        } else {
            input = null;
        }
        stats.incrementItemsSmelted();
        long currentTime = System.currentTimeMillis();
        // Whole seconds since the previous smelt or since construction, truncated, so 3.7 seconds
        // adds 3.
        stats.addSmeltingTime((currentTime - lastSmeltTime) / 1000);
        lastSmeltTime = currentTime;
        if (plugin.getConfigManager().isSoundsEnabled() && player != null && player.isOnline()) {
            player.playSound(player.getLocation(), plugin.getConfigManager().getSmeltSound(), 1.0f, 1.0f);
        }
    }

    /**
     * Returns the result of the first furnace recipe whose input choice accepts the item, or null
     * if none does; cook calls this every tick, walking the server's recipe list each time.
     */
    private ItemStack getSmeltingResult(ItemStack item) {
        Iterator<Recipe> recipeIterator = Bukkit.recipeIterator();
        while (recipeIterator.hasNext()) {
            Recipe recipe = recipeIterator.next();
            if (recipe instanceof FurnaceRecipe) {
                FurnaceRecipe furnaceRecipe = (FurnaceRecipe) recipe;
                if (furnaceRecipe.getInputChoice().test(item)) {
                    return furnaceRecipe.getResult();
                }
            }
        }
        return null;
    }

    /**
     * Burn times are in ticks; any material not listed returns 0, which cook treats as having no
     * usable fuel.
     */
    private int getBurnTime(ItemStack item) {
        if (item == null) {
            return 0;
        }
        // Using a simple switch-case for common fuels
        switch (item.getType()) {
            case COAL:
            case CHARCOAL:
                return 1600;
            case LAVA_BUCKET:
                return 20000;
            case COAL_BLOCK:
                return 16000;
            case BLAZE_ROD:
                return 2400;
            case OAK_LOG:
            case BIRCH_LOG:
            case SPRUCE_LOG:
            case JUNGLE_LOG:
            case ACACIA_LOG:
            case DARK_OAK_LOG:
            case CRIMSON_STEM:
            case WARPED_STEM:
                return 300;
            case OAK_PLANKS:
            case BIRCH_PLANKS:
            case SPRUCE_PLANKS:
            case JUNGLE_PLANKS:
            case ACACIA_PLANKS:
            case DARK_OAK_PLANKS:
            case CRIMSON_PLANKS:
            case WARPED_PLANKS:
                return 300;
            case WOODEN_AXE:
            case WOODEN_HOE:
            case WOODEN_PICKAXE:
            case WOODEN_SHOVEL:
            case WOODEN_SWORD:
                return 200;
            case STICK:
                return 100;
            default:
                return 0;
        }
    }

    // Getters / Setters / Cleanup
    public ItemStack getInput() { return input; }
    public ItemStack getFuel() { return fuel; }
    public ItemStack getOutput() { return output; }
    public int getProgress() { return progress; }
    public int getFuelTime() { return fuelTime; }
    public int getEffectiveCookingTime() { return effectiveCookingTime; }
    public boolean isCurrentlySmelting() { return isCurrentlySmelting; }
    /**
     * Clearing the input also zeroes progress, but swapping in a different non-air item keeps the
     * progress already made.
     */
    public void setInput(ItemStack input) {
        this.input = input != null ? input.clone() : null;
        if (this.input == null || this.input.getType() == Material.AIR) {
            resetProgress();
        }
    }
    public void setFuel(ItemStack fuel) { this.fuel = fuel != null ? fuel.clone() : null; }
    public void setOutput(ItemStack output) { this.output = output != null ? output.clone() : null; }
    /**
     * stopCookingTask also clears the smelting flag, and the action bar task is stopped separately
     * because it runs on its own timer.
     */
    public void cleanup() {
        stopCookingTask();
        stopActionBarTask();
    }
}
