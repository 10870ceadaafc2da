// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.scheduler;

/**
 * A scheduled task.
 */
public interface BukkitTask {
    /**
     * Lacks Paper's task id, owner and sync flag.
     */
    void cancel();

    boolean isCancelled();
}
