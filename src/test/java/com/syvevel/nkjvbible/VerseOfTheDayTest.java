/*
 * Checks the verse-of-the-day list in VerseOfTheDayActivity against the verses the splash screen
 * stores in BibleDatabase. The setup starts SplashActivity and waits for its import. Each test
 * then opens the activity with open(), which runs the main looper so the list is filled, and reads
 * rows back through text(), which scrolls a row into view first. A new day is made by rewriting
 * the todayVerse preference. The read button is checked on both paths: returning a result to the
 * caller and starting the reader.
 */
package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.bible.database.BibleDatabase;
import app.data.model.VerseBookmark;
import app.util.PreferenceHelper;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Verse of the day: ten verses on the first day, labelled by day; one new verse a day; share, copy, read. */
public class VerseOfTheDayTest extends AppTestBase {

  @Before
  public void seedAsSplashDoes() throws Exception {
    Robolectric.buildActivity(SplashActivity.class).setup();
    BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
    // Splash imports dailyVerse.json (32 verses) off the main thread.
    for (int i = 0; i < 200 && db.getAllVerseOfDayList().size() < 32; i++) Thread.sleep(50);
    assertEquals(32, db.getAllVerseOfDayList().size());
  }

  private static VerseOfTheDayActivity open(Intent intent) {
    VerseOfTheDayActivity a = Robolectric.buildActivity(VerseOfTheDayActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  private static RecyclerView list(Activity a) {
    return a.findViewById(R.id.verseOfDayList);
  }

  private static String text(RecyclerView list, int row, int id) {
    // A row must be scrolled into view and laid out before findViewHolderForAdapterPosition
    // returns a holder for it.
    list.scrollToPosition(row);
    shadowOf(Looper.getMainLooper()).idle();
    return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
  }

  /** References of the ten rows, newest first. */
  private static List<String> refs(Activity a) {
    RecyclerView list = list(a);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(list, i, R.id.bookName));
    return out;
  }

  private static void tap(RecyclerView list, int id) {
    list.scrollToPosition(0);
    shadowOf(Looper.getMainLooper()).idle();
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    // idleFor moves the main looper's clock 700 ms ahead, so work posted by the click within that
    // time runs before the caller checks the outcome.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
  }

  @Test
  public void firstDayShowsTenVersesLabelledByDay() {
    VerseOfTheDayActivity a = open(new Intent());
    RecyclerView list = list(a);
    assertEquals(10, list.getAdapter().getItemCount());
    // Putting the references in a set shows that the ten rows are ten different verses.
    assertEquals(10, new java.util.HashSet<>(refs(a)).size());
    assertEquals("Today", text(list, 0, R.id.txtToday));
    Calendar day = Calendar.getInstance();
    assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(list, 0, R.id.currentDay));
    assertEquals("Yesterday", text(list, 1, R.id.txtToday));
    // Rows older than yesterday show a dd-MM-yyyy date instead of a word, here two days back.
    day.add(Calendar.DATE, -2);
    assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()), text(list, 2, R.id.txtToday));
    // Each row shows its verse's text from the Bible.
    VerseBookmark first = new BibleDatabase(a).getVerseOfDayHistoryList(1).get(0);
    assertEquals(first.getContent(), text(list, 0, R.id.content));
    assertFalse(first.getContent().isEmpty());
  }

  @Test
  public void oneNewVerseEachDayAheadOfTheLastNine() {
    List<String> day1 = refs(open(new Intent()));
    // Reopening on the same day shows the same stored list.
    assertEquals(day1, refs(open(new Intent())));
    // The next day: the stored list has expired.
    PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLong("todayVerse", 1L);
    List<String> day2 = refs(open(new Intent()));
    assertEquals(10, day2.size());
    assertFalse(day1.contains(day2.get(0)));
    // The list shifts by one: day-one rows 0 to 8 become day-two rows 1 to 9, the old row 9 is
    // dropped and a new verse heads the list.
    assertEquals(day1.subList(0, 9), day2.subList(1, 10));
  }

  @Test
  public void whenEveryVerseWasShownTheCycleStartsAgain() {
    BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
    // Each verse is written back with status 1, so none is left unshown before the activity opens.
    for (VerseBookmark v : db.getAllVerseOfDayList()) {
      v.setStatus(1);
      db.insertVerseOfTheDay(v);
    }
    VerseOfTheDayActivity a = open(new Intent());
    assertEquals(10, list(a).getAdapter().getItemCount());
    // A full list of 10 still comes out, and the 32 stored verses are all kept.
    assertEquals(10, db.getVerseOfDayHistoryList(-1).size());
    assertEquals(32, db.getAllVerseOfDayList().size());
  }

  @Test
  public void rowSharesCopiesAndReads() {
    // With fromScreen set to 101, the read button ends the activity with a result instead of
    // starting the reader.
    VerseOfTheDayActivity a = open(new Intent().putExtra("fromScreen", 101));
    RecyclerView list = list(a);
    String ref = text(list, 0, R.id.bookName);
    String content = text(list, 0, R.id.content);
    tap(list, R.id.shareBtn);
    Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The shared text is reference, blank line, verse, blank line, then a store link.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(ref + "\n\n" + content + "\n\nhttps://play.google.com/"));
    tap(list, R.id.copyBtn);
    ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text stops after the verse, without the link.
    assertEquals(ref + "\n\n" + content, cb.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Verse copied", ShadowToast.getTextOfLatestToast());
    tap(list, R.id.readBtn);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Intent r = shadowOf(a).getResultIntent();
    // The reader takes 0-based numbers: "Psalms 23:1" comes back as book 18, chapter 22, verse 0.
    BibleDatabase db = new BibleDatabase(a);
    assertEquals(ref, r.getStringExtra("bookName") + " " + (r.getIntExtra("chapterNum", -1) + 1) + ":" + (r.getIntExtra("verseNum", -1) + 1));
    assertEquals(r.getStringExtra("bookName"), db.getBookNameByNum(r.getIntExtra("bookNum", -1)));
    assertEquals(content, db.getVerse(r.getIntExtra("bookNum", -1), r.getIntExtra("chapterNum", -1), r.getIntExtra("verseNum", -1)));

    // Opened without fromScreen, the read button starts MainActivity with the same book number.
    VerseOfTheDayActivity b = open(new Intent());
    tap(list(b), R.id.readBtn);
    Intent main = shadowOf(b).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals(r.getIntExtra("bookNum", -1), main.getIntExtra("bookNum", -2));
  }
}
