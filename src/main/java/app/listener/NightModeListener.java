/*
 * Callback with no arguments, fired when night mode is selected.
 */
package app.listener;

public interface NightModeListener {
    void onNightModeSelected();
}
