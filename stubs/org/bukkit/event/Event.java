// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.event;

/**
 * An event that handlers may cancel.
 */
public abstract class Event {
    /**
     * Every event here can be cancelled; in Paper only Cancellable events can.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
