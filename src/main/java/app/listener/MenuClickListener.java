/*
 * Callback that reports which menu item was clicked, by index.
 */
package app.listener;

public interface MenuClickListener {
    void onMenuClicked(int index);
}
