/*
 * Callback receiving a highlight colour as a hex code string.
 */
package app.listener;

public interface HighlightListener {
    void onHighlightClicked(String hexCode);
}
