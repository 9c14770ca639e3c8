package com.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A first-in first-out queue on the main looper. Each task runs its time after the previous one,
 * or after it was added when nothing is waiting.
 */
public final class TaskManager {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static long lastRunAt;

    private TaskManager() {
        /* No instance. */
    }

    public interface Task {
        void call(String uuid, long pushTime);
    }

    public static class QueueTask implements Runnable {
        private final Task task;
        private final String uuid;
        private final long time;

        public QueueTask(final Task task, final String uuid, final long time) {
            this.task = task;
            this.uuid = uuid;
            this.time = time;
        }

        @Override
        public void run() {
            task.call(uuid, System.currentTimeMillis());
        }
    }

    public static synchronized void addTask(final QueueTask task) {
        final long start = HANDLER.hasMessages(0) ? lastRunAt : SystemClock.uptimeMillis();
        lastRunAt = start + task.time;
        HANDLER.postAtTime(task, lastRunAt);
    }
}
