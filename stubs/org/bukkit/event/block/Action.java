// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.event.block;

/**
 * What a player's click was.
 */
public enum Action {
    /**
     * Lacks Paper's PHYSICAL action.
     */
    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
