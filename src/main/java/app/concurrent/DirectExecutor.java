package app.concurrent;

import java.util.concurrent.Executor;

/** An {@link Executor} that runs tasks directly in the calling thread. */
final class DirectExecutor implements Executor {

    private DirectExecutor() {}

    /** Singleton instance of this {@link DirectExecutor}. */
    public static final DirectExecutor instance = new DirectExecutor();

    @Override
    public void execute(Runnable task) {
        // Runs synchronously. Exceptions from the task reach the caller of execute, and nothing is
        // queued.
        task.run();
    }
}
