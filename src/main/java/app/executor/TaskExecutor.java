/*
 * Marker interface with no members; DefaultTaskExecutor implements it.
 */
package app.executor;

public interface TaskExecutor {
}
