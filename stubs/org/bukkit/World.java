// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

import org.bukkit.entity.Player;

/**
 * A world; the particles spawned in it are shown to every player.
 */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // All see it; Bukkit shows nearby players only.
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            player.see("[particle] " + particle + " x" + count + " at " + location);
        }
    }
}
