/*
 * Holds a note attached to one verse: book, chapter and verse numbers, the verse content, the note
 * text, a long date value and a highlight colour string. Values are set and read through plain
 * setters and getters with no checks, and Companion exposes eight snake_case key strings through
 * getters. Unlike VerseBookmark, these key strings differ from the Java field names, for example
 * book_num for bookNum.
 */
package app.data.model;

public final class VerseNote {

    public static final VerseNoteKeys Companion = new VerseNoteKeys();

    /**
     * The keys are non-final statics, so Companion's getters return whatever value each holds when
     * called.
     */
    public static String KEY_BOOK_NUM = "book_num";
    public static String KEY_CHAPTER_NUM = "chapter_num";
    public static String KEY_VERSE_NUM = "verse_num";
    public static String KEY_CONTENT = "content";
    public static String KEY_NOTES = "notes";
    public static String KEY_TIMESTAMP = "timestamp";
    public static String KEY_CURRENTDATE = "currentdate";
    public static String KEY_VERSE_HIGHLIGHT_COLOR = "highlight_color";

    /**
     * The three numbers are primitive ints, so a note never given them reads as book 0, chapter 0,
     * verse 0.
     */
    public int bookNum;
    public int chapterNum;
    public int verseNum;
    public String content;
    public String notes;
    /**
     * No unit is enforced here; whatever the caller stores through setCurrentDate comes back
     * unchanged.
     */
    public long currentDate;
    /**
     * Stored as a String with no format check, and null until set.
     */
    public String highlightColor;

    public final int getBookNum() {
        return this.bookNum;
    }

    public final int getChapterNum() {
        return this.chapterNum;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getCurrentDate() {
        return this.currentDate;
    }

    public final String getHighlightColor() {
        return this.highlightColor;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final int getVerseNum() {
        return this.verseNum;
    }

    public final void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public final void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public final void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final void setVerseNum(int verseNum) {
        this.verseNum = verseNum;
    }

    public static final class VerseNoteKeys {

        public final String getKEY_BOOK_NUM() {
            return VerseNote.KEY_BOOK_NUM;
        }

        public final String getKEY_CHAPTER_NUM() {
            return VerseNote.KEY_CHAPTER_NUM;
        }

        public final String getKEY_VERSE_NUM() {
            return VerseNote.KEY_VERSE_NUM;
        }

        public final String getKEY_CONTENT() {
            return VerseNote.KEY_CONTENT;
        }

        public final String getKEY_NOTES() {
            return VerseNote.KEY_NOTES;
        }

        public final String getKEY_TIMESTAMP() {
            return VerseNote.KEY_TIMESTAMP;
        }

        public final String getKEY_CURRENTDATE() {
            return VerseNote.KEY_CURRENTDATE;
        }

        public final String getKEY_VERSE_HIGHLIGHT_COLOR() {
            return VerseNote.KEY_VERSE_HIGHLIGHT_COLOR;
        }

        public VerseNoteKeys() {
        }
    }
}
