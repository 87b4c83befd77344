/*
 * Callback with no arguments, fired to signal a menu reset.
 */
package app.listener;

public interface MenuResetListener {
    void onMenuReset();
}
