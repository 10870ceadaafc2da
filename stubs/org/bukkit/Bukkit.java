// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

import java.util.Iterator;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static entry point that hands every call on to the running stand-in server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        // Overwrites here; Bukkit refuses a second server.
        Bukkit.server = server;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Iterator<Recipe> recipeIterator() {
        return server.recipeIterator();
    }
}
