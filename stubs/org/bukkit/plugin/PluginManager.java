// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the listeners' event handlers and calls them, in the order they were registered.
 */
public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Registers every @EventHandler method of the listener for the event type it takes. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Calls each handler whose event type the event is. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
            Method method = handler.getValue();
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler.getKey(), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // A handler's exception is thrown here and stops later handlers; Paper logs it
                    // and goes on.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                }
            }
        }
    }

    /** Vault counts as enabled while its economy is registered in the server's services. */
    public boolean isPluginEnabled(String name) {
        // Only Vault is known here.
        return "Vault".equals(name) && Bukkit.getServer().getServicesManager().load(Economy.class) != null;
    }

    /** Drops every listener, as when the plug-in is disabled. */
    public void clear() {
        handlers.clear();
    }
}
