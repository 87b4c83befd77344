/*
 * Callback that passes a theme colour as a plain string.
 */
package app.listener;

public interface ThemeColorListener {
    void themeColor(String color);
}
