package app;

import java.util.concurrent.Executor;

/** Hands every task to the executor it wraps. */
public class ExecutorWrapper implements Executor {
    private final Executor executor;

    public ExecutorWrapper(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        // Queueing, threading and errors are left entirely to the wrapped executor.
        executor.execute(runnable);
    }
}
