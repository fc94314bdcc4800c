package com.core.net.request.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs background tasks under a key (an upload under its file path), so that a task can be
 * looked up and cancelled by its key while it runs.
 */
public class TaskManager {
    private static TaskManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<String, Future<?>>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * The running task of this key, or null.
     */
    public Future<?> getTask(String key) {
        return key == null ? null : tasks.get(key);
    }

    /**
     * Starts the task under the key; it leaves the registry when it ends.
     */
    public Future<?> submit(final String key, Runnable runnable) {
        FutureTask<Object> task = new FutureTask<Object>(runnable, null) {
            @Override
            protected void done() {
                if (key != null) {
                    tasks.remove(key, this);
                }
            }
        };
        if (key != null) {
            tasks.put(key, task);
        }
        executor.execute(task);
        return task;
    }
}
