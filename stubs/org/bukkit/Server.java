// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import standin.MemoryEconomy;

/**
 * The stand-in server: loads one plug-in as its plugin.yml describes, keeps its commands,
 * permission defaults, listeners, services and tasks, and holds the world, the players and a
 * handful of vanilla furnace recipes.
 */
public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World("world");
    private final List<Player> players = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    /** Commands by name and by alias. */
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private ClassLoader loader;
    private File pluginsFolder;
    private JavaPlugin plugin;

    public Server() {
        Bukkit.setServer(this);
        // Paper has no Economy service unless a plug-in registers one; this stub starts with one.
        servicesManager.register(Economy.class, new MemoryEconomy());
        smelts(Material.RAW_IRON, Material.IRON_INGOT);
        smelts(Material.RAW_GOLD, Material.GOLD_INGOT);
        smelts(Material.SAND, Material.GLASS);
        smelts(Material.COBBLESTONE, Material.STONE);
        smelts(Material.BEEF, Material.COOKED_BEEF);
    }

    private void smelts(Material source, Material result) {
        recipes.add(new FurnaceRecipe(new ItemStack(result), source));
    }

    /**
     * Reads plugin.yml through the loader, registers its commands and permissions, then creates
     * the main class and enables it with a data folder named after the plug-in.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        this.loader = loader;
        this.pluginsFolder = pluginsFolder;
        Map<String, Object> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> commandSection = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commandSection.forEach((name, settings) -> {
            Command command = new Command(name);
            commands.put(name.toLowerCase(), command);
            Object aliases = settings == null ? null : settings.get("aliases");
            List<?> aliasList = aliases instanceof List ? (List<?>) aliases : aliases == null ? List.of() : List.of(aliases);
            aliasList.forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
        });
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((node, settings) -> permissionDefaults.put(node, String.valueOf(settings.getOrDefault("default", "op"))));

        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /** Closes every open view, disables the plug-in and drops its tasks, listeners and commands. */
    public void disable() {
        players.forEach(Player::closeInventory);
        plugin.onDisable();
        scheduler.cancelTasks();
        pluginManager.clear();
        commands.clear();
        permissionDefaults.clear();
        plugin = null;
    }

    /** Disables the plug-in and enables a new instance of it on the same data folder. */
    public JavaPlugin restart() throws Exception {
        disable();
        return load(loader, pluginsFolder);
    }

    /** A player joins the world. */
    public Player join(String name) {
        Player player = new Player(name, UUID.nameUUIDFromBytes(name.getBytes()), world);
        players.add(player);
        return player;
    }

    /** Runs one server tick. */
    public void tick() {
        scheduler.tick();
    }

    /** The default of a permission node from plugin.yml: true, false, op or not op. */
    public String getPermissionDefault(String node) {
        return permissionDefaults.getOrDefault(node, "op");
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for a command line; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        String label = words[0].toLowerCase();
        Command command = commands.get(label);
        return command == null ? List.of() : command.tabComplete(sender, label, Arrays.copyOfRange(words, 1, words.length));
    }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public List<Player> getOnlinePlayers() {
        // The live list; Bukkit returns an unmodifiable view.
        return players;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }
}
