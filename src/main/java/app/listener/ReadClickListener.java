/*
 * Callback carrying a book name, book number, chapter and verse to read.
 */
package app.listener;

public interface ReadClickListener {
    void onReadClicked(String book, int bnum, int chap, int vers);
}
