/*
 * Runs delta application on one daemon background thread, so deltas from all players are applied
 * one at a time in submission order without blocking the caller. start and stop are guarded by a
 * lock; submit reads the executor under that lock but hands work over outside it.
 */
package com.brabefen.controlcraft.foundation.input;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

public final class ControlChairInputServerWorker {
    private static final Object LOCK = new Object();
    private static ExecutorService executor = null;

    private ControlChairInputServerWorker() {
    }

    public static void start() {
        synchronized (LOCK) {
            if (executor != null && !executor.isShutdown()) {
                return;
            }

            ThreadFactory factory = runnable -> {
                Thread thread = new Thread(runnable, "ControlCraft-ControlChairInput");
                thread.setDaemon(true);
                return thread;
            };

            executor = Executors.newSingleThreadExecutor(factory);
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            if (executor != null) {
                // shutdownNow discards queued deltas that have not run yet.
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    public static void submit(UUID playerId, ControlChairInputDelta delta) {
        ExecutorService current;
        synchronized (LOCK) {
            current = executor;
        }

        // Deltas submitted while the worker is stopped are dropped without error.
        if (current == null || current.isShutdown()) {
            return;
        }

        try {
            current.execute(() -> ControlChairInputManager.accept(playerId, delta));
        } catch (RejectedExecutionException exception) {
            // stop() ran after the check above.
        }
    }
}
