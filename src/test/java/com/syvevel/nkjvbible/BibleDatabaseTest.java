/*
 * Checks two database rules. Search history keeps the ten newest distinct keywords, and saving a
 * verse of the day that matches an existing row rewrites that row instead of adding one. Each test
 * works on one BibleDatabase built on the Robolectric application.
 */
package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.bible.database.BibleDatabase;
import app.data.model.SearchHistory;
import app.data.model.VerseNote;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules of the shipped bible.sqlite that search history and the verse of the day rest on. */
public class BibleDatabaseTest extends AppTestBase {

  private final BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());

  @Test
  public void searchHistoryKeepsTheTenNewestKeywordsOnceEach() throws Exception {
    for (int i = 1; i <= 11; i++) {
      db.insertSearchHistory("word" + i);
      // The pause puts each insert on a later millisecond, which fixes the newest-first order.
      Thread.sleep(2);
    }
    // Searching again, in any case, moves the keyword to the top instead of adding a row.
    db.insertSearchHistory("WORD3");
    List<String> kept = new ArrayList<>();
    for (SearchHistory h : db.getSearchKeyword()) kept.add(h.getSearchKeyword());
    // word1, the oldest of the eleven, is dropped. WORD3 moves to the top but keeps its stored
    // lower-case spelling.
    assertEquals(List.of("word3", "word11", "word10", "word9", "word8", "word7", "word6", "word5", "word4", "word2"), kept);
  }

  private static VerseNote dayVerse(int book, long date, String content) {
    VerseNote v = new VerseNote();
    v.setBookNum(book);
    v.setCurrentDate(date);
    v.setContent(content);
    return v;
  }

  @Test
  public void savingTheSameDayVerseAgainUpdatesOnlyItsRowOnOneConnection() {
    assertSame(db.openDatabase(), db.openDatabase());
    db.insertVerseOfDay(dayVerse(0, 2, "first"));
    db.insertVerseOfDay(dayVerse(1, 1, "second"));
    // Book 0 with date 2 matches the first row, so exactly one row changes and none is added.
    assertEquals(1, db.insertVerseOfDay(dayVerse(0, 2, "first again")));
    List<String> kept = new ArrayList<>();
    for (VerseNote v : db.getVerseOfDay()) kept.add(v.getBookNum() + " " + v.getContent());
    assertEquals(List.of("0 first again", "1 second"), kept);
  }
}
