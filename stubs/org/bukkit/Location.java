// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

/**
 * A position in a world.
 */
public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves this location and returns it. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public String toString() {
        // Bukkit's also prints world, pitch and yaw.
        return x + ", " + y + ", " + z;
    }
}
