/*
 * Describes a bookmarked verse: category, book, chapter, verse text, a timestamp, a status code
 * and content. Each KEY_ string equals the name of the field it stands for, for example
 * KEY_BOOK_ID is Book_Id, and Companion returns those strings through getters. The numeric fields
 * are boxed types so they can hold null, but the constructor starts them at 0 and content at an
 * empty string.
 */
package app.data.model;

public final class VerseBookmark {

    public static final VerseBookmarkKeys Companion = new VerseBookmarkKeys();
    /**
     * These values match the field names exactly, including case and underscores, so renaming a
     * field without updating its key here makes the two disagree.
     */
    public static String KEY_CATEGORY_NAME = "Category_Name";
    public static String KEY_CATEGORY_ID = "Category_Id";
    public static String KEY_BOOK = "Book";
    public static String KEY_BOOK_ID = "Book_Id";
    public static String KEY_CHAPTER = "Chapter";
    public static String KEY_VERSE = "Verse";
    public static String KEY_TIMESTAMP = "verseTimeStamp";
    public static String KEY_STATUS = "status";
    public static String KEY_CONTENT = "content";

    public String Category_Name;
    /**
     * Category_Id, Book_Id, Chapter and status are Integer rather than int, so a caller that
     * passes null to a setter and later unboxes the getter result gets a NullPointerException.
     */
    public Integer Category_Id;
    public String Book;
    public Integer Book_Id;
    public Integer Chapter;
    public String Verse;
    public Long verseTimeStamp;
    public Integer status;
    public String content;

    public final String getBook() {
        return this.Book;
    }

    public final Integer getBook_Id() {
        return this.Book_Id;
    }

    public final Integer getCategory_Id() {
        return this.Category_Id;
    }

    public final String getCategory_Name() {
        return this.Category_Name;
    }

    public final Integer getChapter() {
        return this.Chapter;
    }

    public final String getContent() {
        return this.content;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getVerse() {
        return this.Verse;
    }

    public final Long getVerseTimeStamp() {
        return this.verseTimeStamp;
    }

    public final void setBook(String book) {
        this.Book = book;
    }

    public final void setBook_Id(Integer bookId) {
        this.Book_Id = bookId;
    }

    public final void setCategory_Id(Integer categoryId) {
        this.Category_Id = categoryId;
    }

    public final void setCategory_Name(String categoryName) {
        this.Category_Name = categoryName;
    }

    public final void setChapter(Integer chapter) {
        this.Chapter = chapter;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setVerse(String verse) {
        this.Verse = verse;
    }

    public final void setVerseTimeStamp(Long verseTimeStamp) {
        this.verseTimeStamp = verseTimeStamp;
    }


    /**
     * Only the numeric fields and content get starting values; Category_Name, Book and Verse stay
     * null until their setters run.
     */
    public VerseBookmark() {
        // One boxed zero is shared by four fields. This is harmless because Integer is immutable,
        // and setting one field replaces only that field's reference.
        Integer zero = 0;
        this.Category_Id = zero;
        this.Book_Id = zero;
        this.Chapter = zero;
        // The literal 0L boxes to Long; a plain 0 would box to Integer and would not compile for a
        // Long field.
        this.verseTimeStamp = 0L;
        this.status = zero;
        this.content = "";
    }


    public static final class VerseBookmarkKeys {

        public final String getKEY_CATEGORY_NAME() {
            return VerseBookmark.KEY_CATEGORY_NAME;
        }

        public final String getKEY_CATEGORY_ID() {
            return VerseBookmark.KEY_CATEGORY_ID;
        }

        public final String getKEY_BOOK() {
            return VerseBookmark.KEY_BOOK;
        }

        public final String getKEY_BOOK_ID() {
            return VerseBookmark.KEY_BOOK_ID;
        }

        public final String getKEY_CHAPTER() {
            return VerseBookmark.KEY_CHAPTER;
        }

        public final String getKEY_VERSE() {
            return VerseBookmark.KEY_VERSE;
        }

        public final String getKEY_TIMESTAMP() {
            return VerseBookmark.KEY_TIMESTAMP;
        }

        public final String getKEY_STATUS() {
            return VerseBookmark.KEY_STATUS;
        }

        public final String getKEY_CONTENT() {
            return VerseBookmark.KEY_CONTENT;
        }

        public VerseBookmarkKeys() {
        }
    }
}
