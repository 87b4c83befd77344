/*
 * Callback that hands the clicked verse over as a VerseNote.
 */
package app.listener;

import app.data.model.VerseNote;

public interface VerseClickListener {
    void onVerseClicked(VerseNote verseNote);
}
