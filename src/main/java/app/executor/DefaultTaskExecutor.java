/*
 * Supplies two executors: one that passes work to a caller-given executor through ExecutorWrapper,
 * and one that runs each Runnable on the main thread by posting it to a Handler.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import app.ExecutorWrapper;

import java.util.concurrent.Executor;

public class DefaultTaskExecutor implements TaskExecutor {
    public final Executor diskIoExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // Posting queues the runnable on the main looper, so it runs later even when execute
            // is called from the main thread.
            mainHandler.post(runnable);
        }
    };

    public DefaultTaskExecutor(Executor executor) {
        diskIoExecutor = new ExecutorWrapper(executor);
    }

    public Executor getDiskIoExecutor() {
        return diskIoExecutor;
    }
}
