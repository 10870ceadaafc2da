package com.example.portablefurnace;

import com.example.portablefurnace.commands.PortableFurnaceCommand;
import com.example.portablefurnace.listeners.FurnaceListener;
import com.example.portablefurnace.listeners.MenuListener;
import com.example.portablefurnace.manager.ConfigManager;
import com.example.portablefurnace.manager.CooldownManager;
import com.example.portablefurnace.manager.FurnaceManager;
import com.example.portablefurnace.manager.StatsManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class of the plugin. It builds the managers, looks up Vault's economy and registers the
 * command and the listeners; on disable it saves the furnaces and the stats.
 */
public class PortableFurnace extends JavaPlugin {
    private ConfigManager configManager;
    private StatsManager statsManager;
    private CooldownManager cooldownManager;
    private FurnaceManager furnaceManager;
    private Economy economy;

    @Override
    public void onEnable() {
        // Built first: the other managers read settings through getConfigManager whenever they
        // need them.
        configManager = new ConfigManager(this);
        statsManager = new StatsManager(this);
        cooldownManager = new CooldownManager(this);
        furnaceManager = new FurnaceManager(this);
        // Null without Vault, or when no economy plugin is registered with it; UpgradeGUI then
        // refuses paid upgrades. Economy is only touched when Vault is there to provide the class.
        if (getServer().getPluginManager().isPluginEnabled("Vault")) {
            economy = getServer().getServicesManager().load(Economy.class);
        }

        PortableFurnaceCommand command = new PortableFurnaceCommand(this);
        // getCommand returns null when portablefurnace is not declared in plugin.yml. The tests
        // also run it under the alias pf.
        getCommand("portablefurnace").setExecutor(command);
        getCommand("portablefurnace").setTabCompleter(command);
        getServer().getPluginManager().registerEvents(new FurnaceListener(this), this);
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);
    }

    @Override
    public void onDisable() {
        // Furnace contents and stats are written to disk here. A furnace is also saved when its
        // GUI closes.
        furnaceManager.shutdown();
        statsManager.saveAllStats();
    }

    /**
     * Reloads config.yml from disk.
     */
    public void reload() {
        // Settings are read at each use, so a changed value such as furnace.fuel-less reaches
        // furnaces that are already running.
        configManager.reloadConfig();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public FurnaceManager getFurnaceManager() {
        return furnaceManager;
    }

    /**
     * Gets Vault's economy
     *
     * @return The economy, or null when there is none
     */
    public Economy getEconomy() {
        return economy;
    }
}
