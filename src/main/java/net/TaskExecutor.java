package net;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the tracker's uploads and shutdown off the log thread, one at a time. */
public final class TaskExecutor implements Executor {
    /**
     * One thread runs the tasks in the order they were submitted, one at a time.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        worker.execute(task);
    }
}
