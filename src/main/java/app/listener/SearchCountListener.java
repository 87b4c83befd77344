/*
 * Callback that delivers a single integer search result count.
 */
package app.listener;

public interface SearchCountListener {
    void searchCount(int count);
}
