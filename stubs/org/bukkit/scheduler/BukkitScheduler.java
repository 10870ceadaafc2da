// Stand-in for Paper's API, written for PortableFurnace's own runs and tests: not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A tick counter with a queue of tasks. A task scheduled with a delay is due that many ticks
 * after the current one. Each tick runs the tasks that are due, those due at an earlier tick
 * first, then in the order they were queued; a delay of 0 is thus due at the current tick and
 * runs first at the next one.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private long queued;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        return schedule(runnable, delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, period);
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + delay, period, queued++);
        tasks.add(task);
        return task;
    }

    /** Runs the next tick. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.due <= currentTick)
                .sorted(Comparator.comparingLong((Task task) -> task.due).thenComparingLong(task -> task.order))
                .collect(Collectors.toList());
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            task.runnable.run();
            // A period of 0 runs once here; Paper treats it as 1, every tick.
            if (task.period > 0) {
                task.due = currentTick + task.period;
            } else {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    /** Cancels every task. */
    public void cancelTasks() {
        // Cancels every plug-in's tasks; Paper's takes a plug-in.
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private final long order;
        private long due;
        private boolean cancelled;

        private Task(Runnable runnable, long due, long period, long order) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
            this.order = order;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
