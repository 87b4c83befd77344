/*
 * Callback that reports a chosen time as an hour and a minute.
 */
package app.listener;

public interface TimeChangeListener {
    void changeTime(int hour, int minute);
}
