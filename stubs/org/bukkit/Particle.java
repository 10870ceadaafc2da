// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit;

/**
 * The particles this stand-in knows.
 */
public enum Particle {
    FLAME
}
