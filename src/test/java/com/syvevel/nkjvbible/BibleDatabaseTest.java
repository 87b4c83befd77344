package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;

import app.bible.database.BibleDatabase;
import app.data.model.SearchHistory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules of the shipped bible.sqlite that search history (job 7) rests on. */
public class BibleDatabaseTest extends AppTestBase {

  private final BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());

  @Test
  public void searchHistoryKeepsTheTenNewestKeywordsOnceEach() throws Exception {
    for (int i = 1; i <= 11; i++) {
      db.insertSearchHistory("word" + i);
      Thread.sleep(2);
    }
    // Searching again, in any case, moves the keyword to the top instead of adding a row.
    db.insertSearchHistory("WORD3");
    List<String> kept = new ArrayList<>();
    for (SearchHistory h : db.getSearchKeyword()) kept.add(h.getSearchKeyword());
    assertEquals(List.of("word3", "word11", "word10", "word9", "word8", "word7", "word6", "word5", "word4", "word2"), kept);
  }
}
