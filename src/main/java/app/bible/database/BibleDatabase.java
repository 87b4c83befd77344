/*
 * Gives the app one SQLite database file that starts as a copy of a bundled asset, and reads and
 * writes it. It serves scripture lookups (books, chapters, verses, random picks, text search) and
 * user data: bookmarks, highlights, notes, visited verses, search keywords, image names and two
 * verse-of-the-day tables. Every query reaches the file through openDatabase(), which caches one
 * connection in the database field. Nearly every method locks on the instance, so calls on one
 * instance from different threads run one at a time. Read failures are caught and printed, and the
 * method returns its starting value: an empty list, 0, an empty string, false or a default color.
 */
package app.bible.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.model.BookInfo;
import app.data.model.ImageItem;
import app.data.model.SearchHistory;
import app.data.model.VerseBookmark;
import app.data.model.VerseNote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps its own connection and locks only on itself. Two instances made from the
 * same context therefore do not exclude each other, even though they open the same file.
 */
public final class BibleDatabase {

    /**
     * Holds VerseBookmark rows with category, status and timestamp columns, created by
     * createTable(). Status 0 rows are offered by getVerseOfDayList and status 1 rows by
     * getVerseOfDayHistoryList.
     */
    public final static String VERSE_OF_THE_DAY_TABLE = "verseOftheDay";
    /**
     * A different table from VERSE_OF_THE_DAY_TABLE. It holds VerseNote rows keyed by book,
     * chapter, verse and a current-date value, and createTable() does not create it.
     */
    public final static String VERSE_DAY_TABLE = "verseofday";
    public final static DatabaseCompanion Companion = new DatabaseCompanion();
    /**
     * copyDatabase and openDatabase spell this file name as a literal. All three must agree, or
     * the asset copy and the opened path point at different files.
     */
    public final static String DB_NAME = "bible.sqlite";
    public final static String NOTES_TABLE = "notes";

    /**
     * Stores search keywords, lowercased, with a timestamp. It is separate from HISTORY_TABLE,
     * which stores visited verses.
     */
    public final static String SEARCH_HISTORY_TABLE = "history";
    public final static String BOOKMARK_TABLE = "bookmark";
    public final static String HIGHLIGHT_TABLE = "highlight";
    /**
     * Rows have only book, chapter and verse numbers and no timestamp. Repeated visits add
     * repeated rows.
     */
    public final static String HISTORY_TABLE = "verseHistory";
    public final static String IMAGE_TABLE = "image";

    /**
     * Supplies the asset stream for the first copy and the path of the database file.
     */
    public final Context context;
    /**
     * Null until the first openDatabase(). After close() the field still points at the closed
     * connection, which is why openDatabase() checks isOpen() and does not only check for null.
     */
    private SQLiteDatabase database;

    public BibleDatabase(Context context) {
        this.context = context;
    }

    /**
     * Removes every bookmark row whose book, chapter and verse numbers equal the given verse's. No
     * match is a no-op. Unlike the read methods, this method catches no exception, so a failing
     * delete reaches the caller.
     */
    public final void deleteBookmark(VerseNote verseModel) {
        synchronized (this) {
            openDatabase().delete(BOOKMARK_TABLE,
                                  VerseNote.Companion.getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() + " AND " +
                                          VerseNote.Companion.getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " +
                                          VerseNote.Companion.getKEY_VERSE_NUM() + " = " + verseModel.getVerseNum(), null);
        }
    }

    /**
     * Removes all highlight rows for the verse, so a later isHighlighted() is false and
     * getHighlightColor() falls back to its default.
     */
    public final void deleteHighlight(VerseNote verseModel) {
        synchronized (this) {
            openDatabase().delete(HIGHLIGHT_TABLE,
                                  VerseNote.Companion.getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() + " AND " +
                                          VerseNote.Companion.getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " +
                                          VerseNote.Companion.getKEY_VERSE_NUM() + " = " + verseModel.getVerseNum(), null);
        }
    }

    /**
     * Deletes every note row for the verse. If duplicate rows were stored for one verse, all of
     * them go at once.
     */
    public final void deleteNotes(VerseNote verseModel) {
        synchronized (this) {
            openDatabase().delete(NOTES_TABLE,
                                  VerseNote.Companion.getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() + " AND " +
                                          VerseNote.Companion.getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " +
                                          VerseNote.Companion.getKEY_VERSE_NUM() + " = " + verseModel.getVerseNum(), null);
        }
    }

    /**
     * The keyword is lowercased with Locale.ENGLISH, the same way insertSearchHistory stores it.
     * For example, "Faith" removes the stored row "faith". A null keyword throws
     * NullPointerException before any delete runs.
     */
    public final void deleteSearchHistory(String keyword) {
        synchronized (this) {
            openDatabase().delete(SEARCH_HISTORY_TABLE, SearchHistory.Companion.getKEY_SEARCH_KEYWORD() + "=?",
                                  new String[]{keyword.toLowerCase(Locale.ENGLISH)});
        }
    }

    /**
     * Finds books whose title contains the keyword anywhere. With "john", the pattern "%john%"
     * matches every title containing that text; SQLite's LIKE ignores ASCII case by default. An
     * empty keyword gives "%%", which matches every non-null title. A % or _ typed by the user
     * acts as a wildcard.
     */
    public final ArrayList<BookInfo> getBookName(String searchKeyword) {
        synchronized (this) {
            ArrayList<BookInfo> result = new ArrayList<>();
            Cursor cur = null;
            try {
                // DISTINCT applies to the (title, book_num) pair. The same title stored under two
                // book numbers therefore still yields two entries.
                String query = "select distinct title,book_num from book where title LIKE ?";
                cur = openDatabase().rawQuery(query, new String[]{"%" + searchKeyword + "%"});

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            BookInfo book = new BookInfo();
                            // Only title and book_num are selected. The BookInfo keys must name
                            // exactly those columns, or getColumnIndex returns -1, the getter
                            // throws, and the catch returns the list built so far.
                            book.setBookNum(cur.getInt(cur.getColumnIndex(BookInfo.Companion.getKEY_BOOK_NUM())));
                            book.setTitle(cur.getString(cur.getColumnIndex(BookInfo.Companion.getKEY_TITLE())));
                            result.add(book);
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                // Swallowing the error means callers cannot tell a failed query from a search with
                // no hits; both give an empty or partial list.
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }


    /**
     * Looks up a book number by exact title (case-sensitive with =) and returns 0 when nothing
     * matches or the query fails. The boxed return is never null here. When several rows share the
     * title, the loop keeps overwriting, so the last row's number wins.
     */
    public final Integer getBookNo(String bookName) {

        synchronized (this) {
            Cursor cur = null;
            StringBuilder sb = new StringBuilder();
            sb.append("select book_num from book where ");
            sb.append(BookInfo.Companion.getKEY_TITLE());
            sb.append("=?");
            int bookNum = 0;
            try {
                cur = openDatabase().rawQuery(sb.toString(), new String[]{bookName});

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            bookNum = cur.getInt(cur.getColumnIndex(BookInfo.Companion.getKEY_BOOK_NUM()));
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return bookNum;
        }
    }

    /**
     * Gives the same answer as getBookNo, except DISTINCT collapses repeated numbers first. With
     * duplicate titles the last distinct number read is returned, and 0 is returned when there is
     * no match.
     */
    public final int getBookNumber(String bookName) {
        synchronized (this) {
            Cursor cur = null;
            int result = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("select distinct book_num from book where ");
            sb.append(BookInfo.Companion.getKEY_TITLE());
            sb.append("=?");
            try {
                cur = openDatabase().rawQuery(sb.toString(), new String[]{bookName});

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            result = cur.getInt(cur.getColumnIndex(BookInfo.Companion.getKEY_BOOK_NUM()));
                        } while (cur.moveToNext());

                    }
                    // The finally block below closes the same cursor again.
                    cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }


    /**
     * Returns the stored color string of the verse's highlight row, or the default below when
     * there is no row or the query fails. If several rows exist for the verse, the last one read
     * wins.
     */
    public final String getHighlightColor(VerseNote verseModel) {
        synchronized (this) {
            Cursor cur = null;
            // Returned unchanged for verses without a highlight, so callers can render every verse
            // with some color.
            String color = "#000000";
            // The where clause uses the VerseNote keys, but the selected column name is written
            // literally. KEY_VERSE_HIGHLIGHT_COLOR must equal highlight_color, or getColumnIndex
            // fails and the default is returned.
            String sb = "select highlight_color from highlight  where " + VerseNote.Companion
                    .getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() + " AND " + VerseNote.Companion
                    .getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " + VerseNote.Companion
                    .getKEY_VERSE_NUM() + " = " + verseModel.getVerseNum();
            try {
                cur = openDatabase().rawQuery(sb, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            color = cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_HIGHLIGHT_COLOR()));
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return color;
        }
    }

    /**
     * Returns the note text of the verse's notes row, or "" when there is none. The last matching
     * row wins. If the stored notes column is NULL, getString returns null, so a caller may still
     * receive null.
     */
    public final String getNoteText(VerseNote verseModel) {
        synchronized (this) {
            Cursor cur = null;
            String notes = "";
            StringBuilder qry = new StringBuilder();
            qry.append("select * from notes ");
            qry.append(" where ");
            qry.append(VerseNote.Companion.getKEY_BOOK_NUM());
            qry.append(" = ");
            qry.append(verseModel.getBookNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_CHAPTER_NUM());
            qry.append(" = ");
            qry.append(verseModel.getChapterNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_VERSE_NUM());
            qry.append(" = ");
            qry.append(verseModel.getVerseNum());
            try {
                cur = openDatabase().rawQuery(qry.toString(), null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            notes = cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_NOTES()));
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return notes;
        }
    }

    /**
     * Full-text verse search with an optional scope. oldOrNew 0 ignores the range; 1 adds book_num
     * <= 40 and 2 adds book_num > 40. Both range filters apply only when bookNum is not -1. With
     * -1, all three values search every book, so oldOrNew 2 with -1 searches the whole verse
     * table. Any other oldOrNew leaves the query text empty.
     */
    public final ArrayList<VerseNote> getSearchByBookNumber(int oldOrNew, String searchKeyword, int bookNum) {

        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String sb = "";
                if (oldOrNew != 0) {
                    StringBuilder builder;
                    String query;
                    if (oldOrNew != 1) {
                        if (oldOrNew == 2) {

                            // A bookNum of -1 means "all books" and skips both the book filter and
                            // the range filter.
                            if (bookNum == -1) {
                                query = "SELECT * FROM verse where  content LIKE ? ";
                            } else {
                                // Example: oldOrNew 2 and bookNum 45 give "book_num=\"45\" AND
                                // content LIKE ? and book_num> 40", which returns hits in book 45
                                // only. bookNum 12 with the same oldOrNew would return nothing,
                                // because 12 fails the range.
                                builder = new StringBuilder();
                                builder.append("SELECT * FROM verse where ");
                                builder.append(VerseNote.Companion.getKEY_BOOK_NUM());
                                builder.append("=\"");
                                builder.append(bookNum);
                                builder.append("\"");
                                builder.append(" AND ");
                                builder.append(" content LIKE ?");
                                builder.append("  and book_num> 40");
                                query = builder.toString();
                            }

                            sb = query;
                        }
                    } else {
                        if (bookNum == -1) {
                            query = "SELECT * FROM verse where  content LIKE ? ";
                        } else {
                            // The same shape as the branch above, with book_num <= 40. A book
                            // above 40 passed with oldOrNew 1 yields an empty list.
                            builder = new StringBuilder();
                            builder.append("SELECT * FROM verse where ");
                            builder.append(VerseNote.Companion.getKEY_BOOK_NUM());
                            builder.append("=\"");
                            builder.append(bookNum);
                            builder.append("\"");
                            builder.append(" AND ");
                            builder.append(" content LIKE ?");
                            builder.append("  and book_num<= 40");
                            query = builder.toString();
                        }

                        sb = query;
                    }
                } else {
                    if (bookNum == -1) {
                        sb = "SELECT * FROM verse where  content LIKE ? ";
                    } else {
                        // With oldOrNew 0 the book filter stands alone with no range condition.
                        sb = "SELECT * FROM verse where " + VerseNote.Companion
                                .getKEY_BOOK_NUM() + "=\"" + bookNum + "\"" + " AND " + " content LIKE ? ";
                    }
                }

                // Every branch that builds a query leaves exactly one ?, and the search text is
                // bound to it wrapped in % for a substring match. For example, "love" becomes
                // "%love%".
                cur = openDatabase().rawQuery(sb, new String[]{"%" + searchKeyword + "%"});

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            // The verse table's column names must match the VerseNote keys. A
                            // mismatch throws inside the loop, and the catch then returns the
                            // verses read before the failing row.
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            result.add(verseModel);
                        } while (cur.moveToNext());

                    }
                    cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }

    }

    /**
     * Upsert keyed by book, chapter and verse. An existing bookmark gets new content and a fresh
     * timestamp, so it moves to the top of getBookmark(), which sorts by timestamp descending. A
     * new verse gets one inserted row.
     */
    public final void insertBookMark(VerseNote verseModel) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(VerseNote.Companion.getKEY_BOOK_NUM(), verseModel.getBookNum());
            values.put(VerseNote.Companion.getKEY_CHAPTER_NUM(), verseModel.getChapterNum());
            values.put(VerseNote.Companion.getKEY_VERSE_NUM(), verseModel.getVerseNum());
            values.put(VerseNote.Companion.getKEY_CONTENT(), verseModel.getContent());
            // Wall-clock milliseconds; the recency order of the lists depends on this value.
            values.put(VerseNote.Companion.getKEY_TIMESTAMP(), System.currentTimeMillis());
            Cursor cur = null;
            try {
                String query = "select * from bookmark where " + VerseNote.Companion.getKEY_BOOK_NUM() +
                                " = " + verseModel.getBookNum() + " AND " + VerseNote
                                        .Companion.getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " +
                                VerseNote.Companion.getKEY_VERSE_NUM() +        " = " + verseModel.getVerseNum();
                cur = openDatabase().rawQuery(query, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        // The update rewrites every row matching the three numbers, so duplicate
                        // rows, if present, all receive the same values.
                        openDatabase().update(BOOKMARK_TABLE, values, VerseNote.Companion.getKEY_BOOK_NUM() + " = " + verseModel
                                .getBookNum() + " AND " +
                                                                              VerseNote.Companion
                                                                                      .getKEY_CHAPTER_NUM() + " = " + verseModel
                                                                              .getChapterNum() +
                                                                              " AND " +
                                                                              VerseNote.Companion
                                                                                      .getKEY_VERSE_NUM() + " = " + verseModel
                                                                              .getVerseNum(), null);
                    } else {
                        openDatabase().insert(BOOKMARK_TABLE, null, values);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
        }
    }

    /**
     * Adds a highlight or recolors an existing one. The color string is stored as given; no format
     * is checked here. The timestamp is refreshed on both paths, so getHighlight() lists the most
     * recently touched verse first.
     */
    public final void insertHighLight(VerseNote verseModel, String color) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(VerseNote.Companion.getKEY_BOOK_NUM(), verseModel.getBookNum());
            values.put(VerseNote.Companion.getKEY_CHAPTER_NUM(), verseModel.getChapterNum());
            values.put(VerseNote.Companion.getKEY_VERSE_NUM(), verseModel.getVerseNum());
            values.put(VerseNote.Companion.getKEY_CONTENT(), verseModel.getContent());
            values.put(VerseNote.Companion.getKEY_TIMESTAMP(), System.currentTimeMillis());
            values.put(VerseNote.Companion.getKEY_VERSE_HIGHLIGHT_COLOR(), color);
            Cursor cur = null;
            try {
                String query = "select * from highlight where " + VerseNote.Companion
                        .getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() + " AND " + VerseNote.Companion
                                          .getKEY_CHAPTER_NUM() + " = " +
                                  verseModel.getChapterNum() + " AND " + VerseNote.Companion
                                          .getKEY_VERSE_NUM() + " = " + verseModel.getVerseNum();
                cur = openDatabase().rawQuery(query, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        openDatabase().update(HIGHLIGHT_TABLE, values, VerseNote.Companion
                                .getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() + " AND " +
                                                                              VerseNote.Companion
                                                                                      .getKEY_CHAPTER_NUM() + " = " +
                                                                              verseModel.getChapterNum() + " AND " +
                                                                              VerseNote.Companion
                                                                                      .getKEY_VERSE_NUM() + " = " +
                                                                              verseModel.getVerseNum(), null);
                    } else {
                        openDatabase().insert(HIGHLIGHT_TABLE, null, values);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
        }
    }

    /**
     * Appends a visit row every time, so the same verse can appear many times in getHistory(). The
     * method returns 0 in every case; the row id from insert is discarded, so a failed insert
     * cannot be detected from the return value.
     */
    public final long insertHistory(VerseNote verseModel) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(VerseNote.Companion.getKEY_BOOK_NUM(), verseModel.getBookNum());
            values.put(VerseNote.Companion.getKEY_CHAPTER_NUM(), verseModel.getChapterNum());
            values.put(VerseNote.Companion.getKEY_VERSE_NUM(), verseModel.getVerseNum());
            try {
                openDatabase().insert(HISTORY_TABLE, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0L;
        }
    }

    /**
     * Saves or replaces the note for a verse. When a row exists, both content and notes are
     * overwritten and the timestamp is refreshed. Otherwise a new row is inserted. isNotesAdded()
     * turns true after either path succeeds.
     */
    public final void insertNote(VerseNote verseModel) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(VerseNote.Companion.getKEY_BOOK_NUM(), verseModel.getBookNum());
            values.put(VerseNote.Companion.getKEY_CHAPTER_NUM(), verseModel.getChapterNum());
            values.put(VerseNote.Companion.getKEY_VERSE_NUM(), verseModel.getVerseNum());
            values.put(VerseNote.Companion.getKEY_CONTENT(), verseModel.getContent());
            values.put(VerseNote.Companion.getKEY_NOTES(), verseModel.getNotes());
            values.put(VerseNote.Companion.getKEY_TIMESTAMP(), System.currentTimeMillis());
            Cursor cur = null;
            try {
                String query = "select * from notes where " + VerseNote.Companion.getKEY_BOOK_NUM() +
                                " = " + verseModel.getBookNum() + " AND " + VerseNote
                                        .Companion.getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " +
                                VerseNote.Companion.getKEY_VERSE_NUM() +        " = " + verseModel.getVerseNum();
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        openDatabase().update(NOTES_TABLE, values,
                                              VerseNote.Companion.getKEY_BOOK_NUM() + " = " + verseModel.getBookNum() +
                                                      " AND " +
                                                      VerseNote.Companion.getKEY_CHAPTER_NUM() +
                                                      " = " + verseModel.getChapterNum() + " AND " + VerseNote.Companion
                                                      .getKEY_VERSE_NUM() + " = " +
                                                      verseModel.getVerseNum(), null);
                    } else {
                        openDatabase().insert(NOTES_TABLE, null, values);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
        }
    }

    /**
     * Records a search keyword once. The keyword is stored lowercased, so "Grace" and "grace"
     * share one row. Searching it again only refreshes the timestamp, which moves it to the front
     * of getSearchKeyword()'s ten most recent entries. The method returns 0 in every case.
     */
    public final long insertSearchHistory(String keyword) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            // Lowercasing with a fixed Locale.ENGLISH keeps the stored form independent of the
            // device locale. It must stay the same as in deleteSearchHistory, or deletes stop
            // matching.
            values.put(SearchHistory.Companion.getKEY_SEARCH_KEYWORD(), keyword.toLowerCase(Locale.ENGLISH));
            values.put(SearchHistory.Companion.getKEY_TIMESTAMP(), System.currentTimeMillis());
            Cursor cur = null;
            try {
                String query =
                        "select * from history where " + SearchHistory.Companion.getKEY_SEARCH_KEYWORD() + " =?";
                cur = openDatabase().rawQuery(query, new String[]{keyword.toLowerCase(Locale.ENGLISH)});
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        openDatabase().update(SEARCH_HISTORY_TABLE, values, SearchHistory.Companion.getKEY_SEARCH_KEYWORD() + " =?",
                                              new String[]{keyword.toLowerCase(Locale.ENGLISH)});

                    } else {
                        openDatabase().insert(SEARCH_HISTORY_TABLE, null, values);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return 0L;
        }
    }

    /**
     * Inserts one row per name, each as its own statement. A failure on one name is printed and
     * the loop continues with the next. Duplicate names are inserted again, because the image
     * table has no key. A null list throws NullPointerException before any insert.
     */
    public final void insertVerseImage(List<String> imageList) {
        synchronized (this) {
            for (String imageName : imageList) {
                ContentValues values = new ContentValues();
                values.put(ImageItem.Companion.getKEY_IMAGE_NAME(), imageName);
                try {
                    openDatabase().insert(IMAGE_TABLE, null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * The existence check matches book, chapter, verse and current date. When a match exists, the
     * update is issued on the rows that match the same four values. Otherwise a single row is
     * inserted. The return value is either the update's row count or the insert's row id (-1 on
     * failure), and 0 if an exception was caught.
     */
    public final long insertVerseOfDay(VerseNote verseModel) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(VerseNote.Companion.getKEY_BOOK_NUM(), verseModel.getBookNum());
            values.put(VerseNote.Companion.getKEY_CHAPTER_NUM(), verseModel.getChapterNum());
            values.put(VerseNote.Companion.getKEY_VERSE_NUM(), verseModel.getVerseNum());
            values.put(VerseNote.Companion.getKEY_CONTENT(), verseModel.getContent());
            // The date value is part of the match key below. The same verse on two different dates
            // therefore yields two rows, and getVerseOfDay() lists them newest date first.
            values.put(VerseNote.Companion.getKEY_CURRENTDATE(), verseModel.getCurrentDate());
            Cursor cur = null;
            try {
                // The current date is written into the SQL text as a number here, while the update
                // below binds it as a string argument. Both must compare equal for an existing row
                // to be updated instead of duplicated.
                String query = "select * from verseofday where " + VerseNote.Companion.getKEY_BOOK_NUM() +
                              " = " + verseModel.getBookNum() + " AND " + VerseNote
                                      .Companion.getKEY_CHAPTER_NUM() + " = " + verseModel.getChapterNum() + " AND " +
                              VerseNote.Companion.getKEY_VERSE_NUM() + " = " + verseModel
                        .getVerseNum() + " AND " + VerseNote.Companion
                                      .getKEY_CURRENTDATE() + " = " + verseModel.getCurrentDate();
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        // The cursor is closed before the write so that the update runs with no
                        // open result set. The finally block closes it again before the method
                        // exits.
                        cur.close();
                        return openDatabase().update(VERSE_DAY_TABLE, values, VerseNote.Companion.getKEY_BOOK_NUM() + " = ? AND " +
                                VerseNote.Companion.getKEY_CHAPTER_NUM() + " = ? AND " + VerseNote.Companion.getKEY_VERSE_NUM() +
                                " = ? AND " + VerseNote.Companion.getKEY_CURRENTDATE() + " = ?",
                                new String[]{String.valueOf(verseModel.getBookNum()), String.valueOf(verseModel.getChapterNum()),
                                        String.valueOf(verseModel.getVerseNum()), String.valueOf(verseModel.getCurrentDate())});
                    } else {
                        cur.close();
                        return openDatabase().insert(VERSE_DAY_TABLE, null, values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }

            // Reached only when an exception was caught; the two write paths above both return
            // directly.
            return 0L;
        }

    }

    /**
     * Upsert into the category-aware verse-of-the-day table, keyed by book id, chapter and the
     * verse string. The verse string is bound as an argument because the column is TEXT. On a
     * match, every column is overwritten, including status and timestamp. Saving a verse whose
     * status is 0 therefore returns an already shown row to the unshown pool.
     */
    public final void insertVerseOfTheDay(VerseBookmark verseModel) {
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put(VerseBookmark.Companion.getKEY_CATEGORY_NAME(), verseModel.getCategory_Name());
            values.put(VerseBookmark.Companion.getKEY_CATEGORY_ID(), verseModel.getCategory_Id());
            values.put(VerseBookmark.Companion.getKEY_BOOK(), verseModel.getBook());
            values.put(VerseBookmark.Companion.getKEY_BOOK_ID(), verseModel.getBook_Id());
            values.put(VerseBookmark.Companion.getKEY_CHAPTER(), verseModel.getChapter());
            values.put(VerseBookmark.Companion.getKEY_VERSE(), verseModel.getVerse());
            values.put(VerseBookmark.Companion.getKEY_STATUS(), verseModel.getStatus());
            values.put(VerseBookmark.Companion.getKEY_TIMESTAMP(), verseModel.getVerseTimeStamp());
            values.put(VerseBookmark.Companion.getKEY_CONTENT(), verseModel.getContent());
            Cursor cur = null;
            try {
                String query = "select * from verseOftheDay where " + VerseBookmark.Companion
                        .getKEY_BOOK_ID() + " = " + verseModel.getBook_Id() + " AND " + VerseBookmark.Companion
                                            .getKEY_CHAPTER() + " = " +
                                verseModel.getChapter() + " AND " + VerseBookmark.Companion
                                        .getKEY_VERSE() + " = ?";
                // A null verse string in the argument array makes rawQuery throw. The catch then
                // prints the error and nothing is written.
                cur = openDatabase().rawQuery(query, new String[]{verseModel.getVerse()});
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        openDatabase().update(VERSE_OF_THE_DAY_TABLE, values, VerseBookmark.Companion.getKEY_BOOK_ID() + " = " +
                                                                              verseModel.getBook_Id() + " AND " +
                                                                              VerseBookmark.Companion.getKEY_CHAPTER() + " = " +
                                                                              verseModel.getChapter() + " AND " +
                                                                              VerseBookmark.Companion.getKEY_VERSE() + " = ?",
                                                                              new String[]{verseModel.getVerse()});
                    } else {
                        openDatabase().insert(VERSE_OF_THE_DAY_TABLE, null, values);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
        }
    }

    /**
     * True when at least one bookmark row exists for the verse. The loop walks every matching row,
     * but any single row is enough to set the flag. Errors give false.
     */
    public final boolean isBookmarked(VerseNote verseModel) {
        synchronized (this) {
            Cursor cur = null;
            boolean result = false;
            StringBuilder qry = new StringBuilder();
            qry.append("select * from bookmark  where ");
            qry.append(VerseNote.Companion.getKEY_BOOK_NUM());
            qry.append(" = ");
            qry.append(verseModel.getBookNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_CHAPTER_NUM());
            qry.append(" = ");
            qry.append(verseModel.getChapterNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_VERSE_NUM());
            qry.append(" = ");
            qry.append(verseModel.getVerseNum());
            try {
                cur = openDatabase().rawQuery(qry.toString(), null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            result = true;
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * True once insertHighLight has stored any row for the verse. Errors give false, the same as
     * for an unhighlighted verse.
     */
    public final boolean isHighlighted(VerseNote verseModel) {
        synchronized (this) {
            Cursor cur = null;
            boolean result = false;
            StringBuilder qry = new StringBuilder();
            qry.append("select * from highlight  where ");
            qry.append(VerseNote.Companion.getKEY_BOOK_NUM());
            qry.append(" = ");
            qry.append(verseModel.getBookNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_CHAPTER_NUM());
            qry.append(" = ");
            qry.append(verseModel.getChapterNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_VERSE_NUM());
            qry.append(" = ");
            qry.append(verseModel.getVerseNum());

            try {
                cur = openDatabase().rawQuery(qry.toString(), null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            result = true;
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Same answer shape as isBookmarked, taken straight from moveToFirst(): true when at least one
     * note row matches.
     */
    public final boolean isNotesAdded(VerseNote verseModel) {
        synchronized (this) {
            Cursor cur = null;
            boolean result = false;
            StringBuilder qry = new StringBuilder();
            qry.append("select * from notes  where ");
            qry.append(VerseNote.Companion.getKEY_BOOK_NUM());
            qry.append(" = ");
            qry.append(verseModel.getBookNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_CHAPTER_NUM());
            qry.append(" = ");
            qry.append(verseModel.getChapterNum());
            qry.append(" AND ");
            qry.append(VerseNote.Companion.getKEY_VERSE_NUM());
            qry.append(" = ");
            qry.append(verseModel.getVerseNum());
            try {
                cur = openDatabase().rawQuery(qry.toString(), null);
                if (cur != null) {
                    result = cur.moveToFirst();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    @SuppressLint({"WrongConstant"})
    private final void copyDatabase(File dbFile) throws IOException {
        InputStream input = context.getAssets().open("bible.sqlite");
        FileOutputStream output = new FileOutputStream(dbFile);
        byte[] buffer = new byte[1024];

        for (int len; (len = input.read(buffer)) > 0; ) {
            output.write(buffer, 0, len);
        }
        output.flush();
        output.close();
        input.close();
    }


    /**
     * IF NOT EXISTS makes this safe to call on every start. Existing tables keep their old columns
     * even if a key name later changes. This method takes no lock.
     * The notes, bookmark, history and verseofday tables are not created here and must already
     * exist in the asset copy.
     */
    public final void createTable() {
        // Highlight table columns follow the VerseNote keys. The read and write methods find them
        // by the same keys, so changing a key means migrating existing tables too.
        StringBuilder query = new StringBuilder();
        query.append("CREATE TABLE IF NOT EXISTS ");
        query.append(HIGHLIGHT_TABLE);
        query.append(" (");
        query.append(VerseNote.Companion.getKEY_BOOK_NUM());
        query.append(" INTEGER,");
        query.append(VerseNote.Companion.getKEY_CHAPTER_NUM());
        query.append(" INTEGER,");
        query.append(VerseNote.Companion.getKEY_VERSE_NUM());
        query.append(" INTEGER,");
        query.append(VerseNote.Companion.getKEY_CONTENT());
        query.append(" TEXT,");
        // SQLite gives a column declared LONG numeric affinity, so millisecond timestamps are
        // still stored as integers and ORDER BY timestamp sorts them numerically.
        query.append(VerseNote.Companion.getKEY_TIMESTAMP());
        query.append(" LONG,");
        query.append(VerseNote.Companion.getKEY_VERSE_HIGHLIGHT_COLOR());
        query.append(" TEXT");
        query.append(")");
        this.openDatabase().execSQL(query.toString());
        // The visit table has only the three numbers, which is why getHistory() cannot order by
        // time and insertHistory() cannot refresh a row.
        query = new StringBuilder();
        query.append("CREATE TABLE IF NOT EXISTS ");
        query.append(HISTORY_TABLE);
        query.append(" (");
        query.append(VerseNote.Companion.getKEY_BOOK_NUM());
        query.append(" INTEGER,");
        query.append(VerseNote.Companion.getKEY_CHAPTER_NUM());
        query.append(" INTEGER,");
        query.append(VerseNote.Companion.getKEY_VERSE_NUM());
        query.append(" INTEGER");
        query.append(")");

        this.openDatabase().execSQL(query.toString());
        // One text column and no key, so the table keeps duplicates and deleteVerseImage() is the
        // only way to remove names.
        query = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(IMAGE_TABLE).append(" (").append(ImageItem.Companion
                                                                                                                              .getKEY_IMAGE_NAME())
                .append(" TEXT").append(")");
        this.openDatabase().execSQL(query.toString());

        // The verse column is TEXT, which matches the string bound by insertVerseOfTheDay. Status
        // is INTEGER, which the lists filter on as 0 (not yet shown) or 1 (shown).
        query = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append(VERSE_OF_THE_DAY_TABLE).append(" (").append(VerseBookmark.Companion
                                                                                                                                        .getKEY_CATEGORY_NAME())
                .append(" TEXT,").append(VerseBookmark.Companion.getKEY_CATEGORY_ID()).append(" INTEGER,").append(VerseBookmark.Companion
                                                                                                                                     .getKEY_BOOK()).append(" TEXT,").append(VerseBookmark.Companion.getKEY_BOOK_ID())
                .append(" INTEGER,").append(VerseBookmark.Companion.getKEY_CHAPTER()).append(" INTEGER,").append(VerseBookmark.Companion.getKEY_VERSE())
                .append(" TEXT,").append(VerseBookmark.Companion.getKEY_TIMESTAMP()).append(" LONG,").append(VerseBookmark.Companion.getKEY_STATUS())
                .append(" INTEGER,").append(VerseBookmark.Companion.getKEY_CONTENT()).append(" TEXT").append(")");

        this.openDatabase().execSQL(query.toString());
    }


    /**
     * Clears all visit rows. A synchronized method locks on the same instance monitor as the
     * synchronized(this) blocks elsewhere. Exceptions are not caught here.
     */
    public final synchronized void deleteHistory() {
        openDatabase().delete(HISTORY_TABLE, null, null);
    }

    /**
     * Removes every stored image name, typically before insertVerseImage() stores a fresh list.
     */
    public final synchronized void deleteVerseImage() {
        openDatabase().delete(IMAGE_TABLE, null, null);
    }

    /**
     * Returns every row regardless of status, in table order. Category name and id are not read
     * back, so those fields of the returned objects keep their defaults.
     */
    public final ArrayList<VerseBookmark> getAllVerseOfDayList() {
        synchronized (this) {
            ArrayList<VerseBookmark> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "SELECT * FROM verseOftheDay";
                cur = openDatabase().rawQuery(query, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseBookmark verseModel = new VerseBookmark();
                            verseModel.setBook_Id(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_BOOK_ID())));
                            verseModel.setChapter(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_CHAPTER())));
                            verseModel.setVerse(cur.getString(cur.getColumnIndex(VerseBookmark.Companion.getKEY_VERSE())));
                            verseModel.setVerseTimeStamp(cur.getLong(cur.getColumnIndex(VerseBookmark.Companion.getKEY_TIMESTAMP())));
                            verseModel.setStatus(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_STATUS())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseBookmark.Companion.getKEY_CONTENT())));
                            result.add(verseModel);
                        } while (cur.moveToNext());

                    }
                    cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Here 2 selects book_num up to 38 and 1 selects above 38. getBookName(int) and
     * getSearchByBookNumber instead treat 1 as up to 40 and 2 as above 40. The same code value
     * therefore means different ranges in these methods. Other values leave the query empty.
     */
    public final ArrayList<BookInfo> getBookDetail(int oldOrNew) {

        synchronized (this) {
            ArrayList<BookInfo> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String sb = "";

                if (oldOrNew == 2) {
                    sb = "select distinct title,book_num from book where book_num <= 38";
                } else if (oldOrNew == 1) {
                    sb = "select distinct title,book_num from book where book_num > 38";
                }
                cur = openDatabase().rawQuery(sb, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            BookInfo book = new BookInfo();
                            book.setBookNum(cur.getInt(cur.getColumnIndex(BookInfo.Companion.getKEY_BOOK_NUM())));
                            book.setTitle(cur.getString(cur.getColumnIndex(BookInfo.Companion.getKEY_TITLE())));
                            result.add(book);
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }

    }

    /**
     * Returns titles only, for 0 (all books), 1 (book_num <= 40) or 2 (book_num > 40). DISTINCT is
     * on the title and number pair, so one title under two numbers appears twice in the list.
     */
    public final ArrayList<String> getBookName(int oldOrNew) {
        synchronized (this) {
            ArrayList<String> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String sb = "";
                if (oldOrNew == 0) {
                    sb = "select distinct title,book_num from book";
                } else if (oldOrNew == 1) {
                    sb = "select distinct title,book_num from book where book_num<= 40";
                } else if (oldOrNew == 2) {
                    sb = "select distinct title,book_num from book where book_num > 40";
                }
                cur = openDatabase().rawQuery(sb, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            result.add(cur.getString(cur.getColumnIndex(BookInfo.Companion.getKEY_TITLE())));
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Exact lookup of a title by number; the number is written inside double quotes in the SQL
     * text. Returns "" for an unknown number or on error. With several rows, the last one read
     * wins.
     */
    public final String getBookNameByNum(int bookNum) {
        synchronized (this) {
            Cursor cur = null;
            String bookName = "";
            StringBuilder sb = new StringBuilder();
            sb.append("select title from book WHERE ");
            sb.append(BookInfo.Companion.getKEY_BOOK_NUM());
            sb.append("=\"");
            sb.append(bookNum);
            sb.append("\"");
            try {

                cur = openDatabase().rawQuery(sb.toString(), null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            bookName = cur.getString(cur.getColumnIndex(BookInfo.Companion.getKEY_TITLE()));
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return bookName;
        }
    }

    /**
     * Newest first by timestamp. Because insertBookMark refreshes the timestamp on update,
     * re-bookmarking a verse moves it to the front.
     */
    public final ArrayList<VerseNote> getBookmark() {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "select * from bookmark  ORDER BY timestamp  DESC";
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Returns all verse rows of one chapter in the order SQLite returns them, since there is no
     * ORDER BY. A null bookNo or chapterNo is appended as the word null, and "= null" matches no
     * row, so the list comes back empty.
     */
    public final List<VerseNote> getChapter(Integer bookNo, Integer chapterNo) {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("select * from verse where book_num=");
                sb.append(bookNo);
                sb.append(" and chapter_num=");
                sb.append(chapterNo);

                cur = openDatabase().rawQuery(sb.toString(), null);


                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            result.add(verseModel);
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Reads chapter_count of the book. Only that column is selected, so KEY_CHAPTER_COUNT must
     * name it exactly. An unknown book or a failure gives 0, and the boxed result is never null.
     */
    public final Integer getChapterCount(int bookNo) {
        synchronized (this) {
            Cursor cur = null;
            int chapterCount = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("select chapter_count from book where ");
            sb.append(BookInfo.Companion.getKEY_BOOK_NUM());
            sb.append("=\"");
            sb.append(bookNo);
            sb.append("\"");
            try {
                cur = openDatabase().rawQuery(sb.toString(), null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            chapterCount = cur.getInt(cur.getColumnIndex(BookInfo.Companion.getKEY_CHAPTER_COUNT()));
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return chapterCount;
        }
    }

    /**
     * Same order rule as getBookmark(). Each entry also carries its stored color, so the list can
     * be drawn without calling getHighlightColor() per verse.
     */
    public final ArrayList<VerseNote> getHighlight() {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "select * from highlight  ORDER BY timestamp  DESC";
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            verseModel.setHighlightColor(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_HIGHLIGHT_COLOR())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * No ORDER BY and no timestamp column, so visits come back in the order SQLite returns them,
     * repeats included.
     */
    public final List<VerseNote> getHistory() {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "select * from verseHistory";
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Notes newest first. Each entry carries both the verse text saved with it and the note, as
     * stored by insertNote().
     */
    public final ArrayList<VerseNote> getNote() {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "select * from notes  ORDER BY timestamp  DESC";
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            verseModel.setNotes(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_NOTES())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Picks one verse through SQLite's RANDOM() ordering. If the verse table is empty or the query
     * fails, a fresh VerseNote with its default field values is returned, never null.
     */
    public final VerseNote getRandomVerse() {
        synchronized (this) {
            VerseNote model = new VerseNote();
            Cursor cur = null;
            try {
                String query = "SELECT * FROM verse ORDER BY RANDOM() LIMIT 1";
                cur = openDatabase().rawQuery(query, null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            model.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            model.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            model.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            model.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                        } while (cur.moveToNext());

                    }
                    cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return model;
        }
    }

    /**
     * count is appended as the LIMIT. 0 returns an empty list. In SQLite a negative LIMIT means no
     * upper bound, so -1 returns every verse in shuffled order.
     */
    public final ArrayList<VerseNote> getRandomVerse(int count) {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "SELECT * FROM verse ORDER BY RANDOM() LIMIT " + count;
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote model = new VerseNote();
                            model.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            model.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            model.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            model.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            result.add(model);
                        } while (cur.moveToNext());
                    }
                    cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Ten most recent keywords. Older keywords stay stored but are not returned.
     */
    public final ArrayList<SearchHistory> getSearchKeyword() {
        synchronized (this) {
            ArrayList<SearchHistory> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "select * from history  ORDER BY timestamp  DESC LIMIT 10";
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            SearchHistory model = new SearchHistory();
                            model.setSearchKeyword(cur.getString(cur.getColumnIndex(SearchHistory.Companion.getKEY_SEARCH_KEYWORD())));
                            result.add(model);
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Text of one verse, or "" when the verse does not exist or the query fails. A NULL content
     * value would come back as null from getString.
     */
    public final String getVerse(Integer bookNumber, Integer chapterNo, Integer verseNo) {
        synchronized (this) {
            Cursor cur = null;
            String verseStr = "";
            StringBuilder sb = new StringBuilder();
            sb.append("select * from verse where book_num=");
            sb.append(bookNumber);
            sb.append(" and chapter_num=");
            sb.append(chapterNo);
            sb.append(" and verse_num=");
            sb.append(verseNo);
            try {
                cur = openDatabase().rawQuery(sb.toString(), null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            verseStr = cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT()));
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return verseStr;
        }
    }

    /**
     * count(*) always returns exactly one row. A missing book or chapter therefore yields 0 from
     * the count itself, and the initial 0 is only returned on an error.
     */
    public final Integer getVerseCount(int bookNo, int chapterNo) {

        synchronized (this) {
            Cursor cur = null;
            int verseCount = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("select count(*) from verse where book_num=");
            sb.append(bookNo);
            sb.append(" and chapter_num=");
            sb.append(chapterNo);

            try {
                cur = openDatabase().rawQuery(sb.toString(), null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            // Index 0 is used because the count column has no key name to look up.
                            verseCount = cur.getInt(0);
                        } while (cur.moveToNext());

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return verseCount;
        }
    }

    /**
     * Returns stored image names with no ORDER BY, so callers must not rely on insertion order.
     */
    public final List<String> getVerseImage() {
        synchronized (this) {
            ArrayList<String> imageNames = new ArrayList<>();
            Cursor cur = null;
            try {
                String query = "select * from image";
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            imageNames.add(cur.getString(cur.getColumnIndex(ImageItem.Companion.getKEY_IMAGE_NAME())));
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return imageNames;
        }
    }

    /**
     * Lists the dated verse rows newest date first. Sorting uses the stored date value, so it
     * orders correctly only if every caller stores dates in the same numeric form.
     */
    public final ArrayList<VerseNote> getVerseOfDay() {
        synchronized (this) {
            ArrayList<VerseNote> result = new ArrayList<>();
            Cursor cur = null;
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT * FROM ");
                builder.append(VERSE_DAY_TABLE);
                builder.append(" ORDER BY ");
                builder.append(VerseNote.Companion.getKEY_CURRENTDATE());
                builder.append(' ');
                builder.append("DESC");
                cur = openDatabase().rawQuery(builder.toString(), null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseNote verseModel = new VerseNote();
                            verseModel.setBookNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_BOOK_NUM())));
                            verseModel.setChapterNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_CHAPTER_NUM())));
                            verseModel.setVerseNum(cur.getInt(cur.getColumnIndex(VerseNote.Companion.getKEY_VERSE_NUM())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseNote.Companion.getKEY_CONTENT())));
                            verseModel.setCurrentDate(cur.getLong(cur.getColumnIndex(VerseNote.Companion.getKEY_CURRENTDATE())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Already shown verses (status 1), most recent timestamp first, at most limit rows. The ORDER
     * BY names verseTimeStamp literally while the read uses KEY_TIMESTAMP, so the two names must
     * match. A negative limit returns them all.
     */
    public final ArrayList<VerseBookmark> getVerseOfDayHistoryList(int limit) {
        synchronized (this) {
            ArrayList<VerseBookmark> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query =
                        "SELECT * FROM verseOftheDay WHERE " + VerseBookmark.Companion.getKEY_STATUS() + "=1 ORDER BY verseTimeStamp DESC LIMIT " +
                                limit;
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseBookmark verseModel = new VerseBookmark();
                            verseModel.setBook_Id(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_BOOK_ID())));
                            verseModel.setChapter(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_CHAPTER())));
                            verseModel.setVerse(cur.getString(cur.getColumnIndex(VerseBookmark.Companion.getKEY_VERSE())));
                            verseModel.setVerseTimeStamp(cur.getLong(cur.getColumnIndex(VerseBookmark.Companion.getKEY_TIMESTAMP())));
                            verseModel.setStatus(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_STATUS())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseBookmark.Companion.getKEY_CONTENT())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * Draws up to limit unshown verses (status 0) in random order, so two calls can return
     * different sets. A status 1 row re-saved with status 0 through insertVerseOfTheDay becomes
     * eligible again.
     */
    public final ArrayList<VerseBookmark> getVerseOfDayList(int limit) {
        synchronized (this) {
            ArrayList<VerseBookmark> result = new ArrayList<>();
            Cursor cur = null;
            try {
                String query =
                        "SELECT * FROM verseOftheDay WHERE " + VerseBookmark.Companion.getKEY_STATUS() + "=0 ORDER BY RANDOM() LIMIT " + limit;
                cur = openDatabase().rawQuery(query, null);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {
                            VerseBookmark verseModel = new VerseBookmark();
                            verseModel.setBook_Id(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_BOOK_ID())));
                            verseModel.setChapter(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_CHAPTER())));
                            verseModel.setVerse(cur.getString(cur.getColumnIndex(VerseBookmark.Companion.getKEY_VERSE())));
                            verseModel.setVerseTimeStamp(cur.getLong(cur.getColumnIndex(VerseBookmark.Companion.getKEY_TIMESTAMP())));
                            verseModel.setStatus(cur.getInt(cur.getColumnIndex(VerseBookmark.Companion.getKEY_STATUS())));
                            verseModel.setContent(cur.getString(cur.getColumnIndex(VerseBookmark.Companion.getKEY_CONTENT())));
                            result.add(verseModel);
                        } while (cur.moveToNext());
                    }

                    cur.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    /**
     * The verse number arrives as a string and is written into the SQL text without quotes. For
     * example, "5" gives verse_num=5. A non-numeric string makes the query fail, and the catch
     * turns that into false.
     */
    public final boolean isVerseExists(Integer bookNo, Integer chapterNo, String verseNo) {
        synchronized (this) {
            Cursor cur = null;
            boolean isExists = false;
            StringBuilder sb = new StringBuilder();
            sb.append("select * from verse where book_num=");
            sb.append(bookNo);
            sb.append(" and chapter_num=");
            sb.append(chapterNo);
            sb.append(" and verse_num=");
            sb.append(verseNo);
            try {
                cur = openDatabase().rawQuery(sb.toString(), null);

                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {

                            isExists = true;
                        } while (cur.moveToNext());

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return isExists;
        }
    }

    /**
     * True as soon as at least one verse-of-the-day row has status 1. The quoted "1" in the SQL
     * text stands for the same status value that getVerseOfDayHistoryList filters with =1.
     */
    public final Boolean isVerseLoaded() {
        synchronized (this) {
            Cursor cur = null;
            boolean result = false;
            StringBuilder query = new StringBuilder();
            query.append("SELECT * FROM verseOftheDay WHERE ");
            query.append(VerseBookmark.Companion.getKEY_STATUS());
            query.append("=\"1\"");
            try {

                cur = openDatabase().rawQuery(query.toString(), null);

                if (cur != null) {
                    result = cur.moveToFirst();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) cur.close();
            }
            return result;
        }
    }

    // On first use the bundled database is copied from the assets into the app's database directory.
    // The connection is kept and handed out again until close() releases it.
    public final synchronized SQLiteDatabase openDatabase() {
        // Reuses the cached connection while it is open. A connection released by close() falls
        // through and is opened again.
        if (database != null && database.isOpen()) {
            return database;
        }
        // getDatabasePath gives the app's standard database location, the same place
        // openOrCreateDatabase below writes to.
        File dbFile = this.context.getDatabasePath("bible.sqlite");
        if (!dbFile.exists()) {
            try {
                // Opening and closing through the context creates the databases directory and an
                // empty file. The FileOutputStream in copyDatabase needs the directory to exist,
                // and its bytes then replace the empty file.
                SQLiteDatabase checkDB = this.context.openOrCreateDatabase("bible.sqlite", Context.MODE_PRIVATE, null);
                if (checkDB != null) {
                    checkDB.close();
                }
                this.copyDatabase(dbFile);
            } catch (IOException e) {
                // Wrapped as unchecked so the method needs no throws clause. Callers that invoke
                // openDatabase inside their try block catch it and return their defaults. The
                // delete methods and createTable let it propagate.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        String path = dbFile.getPath();
        // Opened read-write without CREATE_IF_NECESSARY, so this relies on the file
        // existing after the copy above.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        return database;
    }

    /** Releases the kept connection; a later call reopens it. */
    public final synchronized void close() {
        // The connection is closed but the field is kept. The next openDatabase() sees isOpen()
        // false and reopens the same file without copying, because the file now exists.
        if (database != null) {
            database.close();
        }
    }

    public static final class DatabaseCompanion {

        public DatabaseCompanion() {
        }

    }

}
