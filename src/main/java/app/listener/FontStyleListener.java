/*
 * Callback for font choices: face and position, line height and spacing, plus a separate set for
 * the footer font.
 */
package app.listener;

public interface FontStyleListener {

    void onFontStyleSelected(int position, String font);

    void onFontHeight(float fontHeight);

    void onFooterFontSize();

    void onFooterFontHeight(float fontHeight);

    void onFontSpacing(float fontSpacing);

    void onFontFooterStyleSelected(int position, String font);

    void onFooterFontSpacing(float fontSpacing);
}
