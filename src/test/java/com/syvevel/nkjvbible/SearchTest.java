/*
 * Exercises the keyword search screen under Robolectric: each test builds SearchActivity, types
 * into searchText and clicks searchBtn, then reads the result count, the result list inside the
 * container, and the keyword history read back through BibleDatabase. Spinner selection runs in
 * Robolectric's real mode for the whole class, so a book picked in the spinner fires
 * onItemSelected as on a device. Other tests cover the share, copy and read buttons on a row,
 * recreating the screen, blank input and the history dropdown, whose filtering runs off the main
 * thread and is polled for.
 */
package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.bible.database.BibleDatabase;
import app.data.model.SearchHistory;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search over the Bible, a testament or one book; count, history, highlight, share/copy/read. */
public class SearchTest extends AppTestBase {

  /**
   * Set before any test in this class and cleared after the last one, so other test classes keep
   * Robolectric's default spinner behaviour.
   */
  @BeforeClass
  public static void realSpinner() {
    // Select as a device does: onItemSelected after layout, with the selected row view.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
  }

  @AfterClass
  public static void shadowSpinner() {
    System.clearProperty("robolectric.useRealSpinnerSelection");
  }

  static SearchActivity open(Intent intent) {
    SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    idle();
    return a;
  }

  static void search(Activity a, String keyword) {
    ((TextView) a.findViewById(R.id.searchText)).setText(keyword);
    // The search is started by the button, and the idle lets it finish before the caller reads
    // results.
    a.findViewById(R.id.searchBtn).performClick();
    idle();
  }

  static RecyclerView results(Activity a) {
    // Scoped to the container frame that hosts the results, which has no children when no search
    // has run.
    return a.findViewById(R.id.container).findViewById(R.id.recyclerView);
  }

  /** The keywords kept in the search history, as the database returns them. */
  static List<String> history(Context c) {
    List<String> out = new ArrayList<>();
    // Newest keyword first: after Lazarus, swept and Wept, with wept then deleted, this reads
    // swept, lazarus.
    for (SearchHistory h : new BibleDatabase(c).getSearchKeyword()) out.add(h.getSearchKeyword());
    return out;
  }

  @Test
  public void keywordSearchShowsCountHighlightsAndKeepsHistory() {
    SearchActivity a = open(new Intent());
    search(a, "Lazarus");
    // Lazarus appears in 15 verses, and the label and the adapter count agree.
    assertEquals("Verses found: 15", ((TextView) a.findViewById(R.id.searchFound)).getText().toString());
    RecyclerView list = results(a);
    assertEquals(15, list.getAdapter().getItemCount());
    Spanned content = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText();
    int at = content.toString().indexOf("Lazarus");
    // at + 7 spans the 7 letters of Lazarus in the first row; the highlight is a yellow background
    // and red text on exactly that range.
    BackgroundColorSpan[] bg = content.getSpans(at, at + 7, BackgroundColorSpan.class);
    ForegroundColorSpan[] fg = content.getSpans(at, at + 7, ForegroundColorSpan.class);
    assertEquals(Color.YELLOW, bg[0].getBackgroundColor());
    assertEquals(Color.RED, fg[0].getForegroundColor());
    assertEquals(at, content.getSpanStart(bg[0]));
    assertEquals(at + 7, content.getSpanEnd(bg[0]));
    // The keyword is kept lower-cased.
    assertEquals(List.of("lazarus"), history(a));
  }

  @Test
  public void testamentTabsSplitTheBooksAndABookPickNarrowsTheSearch() {
    SearchActivity a = open(new Intent());
    search(a, "Lazarus");
    Spinner books = a.findViewById(R.id.spinnerView);
    assertEquals(View.VISIBLE, books.getVisibility());
    // Each testament tab refills the spinner with that testament's books after an "All Book"
    // entry, which is removed below.
    a.findViewById(R.id.tabOldBible).performClick();
    idle();
    List<String> old = titles(books);
    a.findViewById(R.id.tabNewBible).performClick();
    idle();
    List<String> nu = titles(books);
    assertEquals("All Book", old.remove(0));
    assertEquals("All Book", nu.remove(0));
    assertEquals("Genesis", old.get(0));
    assertEquals("Revelation", nu.get(nu.size() - 1));
    assertTrue(nu.size() > 20 && old.size() > 20);
    // The two testaments share no book and together hold all 66.
    Set<String> all = new HashSet<>(old);
    all.addAll(nu);
    assertEquals(old.size() + nu.size(), all.size());
    // The union must match the names that getBookName(0) returns.
    assertEquals(new HashSet<>(new BibleDatabase(a).getBookName(0)), all);
    // Back to the full Bible before narrowing to one book.
    a.findViewById(R.id.tabFullBible).performClick();
    idle();
    // A pick in the book list reruns the search within that book.
    books.setSelection(titles(books).indexOf("John"));
    idle();
    // Within John, Lazarus is found in 11 verses.
    assertEquals("Verses found: 11", ((TextView) a.findViewById(R.id.searchFound)).getText().toString());
    RecyclerView list = results(a);
    assertEquals(11, list.getAdapter().getItemCount());
    // Only the rows laid out as children are checked, not all 11 adapter rows.
    for (int i = 0; i < list.getChildCount(); i++) {
      assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.bookName)).getText().toString().startsWith("John "));
    }
  }

  static List<String> titles(Spinner s) {
    List<String> out = new ArrayList<>();
    // Spinner entries are cast to String.
    for (int i = 0; i < s.getAdapter().getCount(); i++) out.add((String) s.getAdapter().getItem(i));
    return out;
  }

  @Test
  public void rowSharesCopiesAndReads() {
    // With fromScreen 101 the screen hands the verse back as a result, unlike the second half of
    // this test, which starts a reader.
    SearchActivity a = open(new Intent().putExtra("fromScreen", 101));
    search(a, "Jesus wept");
    RecyclerView list = results(a);
    tap(list, 0, R.id.shareBtn);
    Intent chooser = shadowOf(a).getNextStartedActivity();
    // Share wraps an ACTION_SEND intent in a chooser; the text is the reference, a blank line,
    // then the verse.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("John 11:35\n\nJesus wept.", send.getStringExtra(Intent.EXTRA_TEXT));
    // Copy then read: with fromScreen 101 the result names John and the screen finishes.
    Intent r = copiesAndReturnsJohn11v35(a, list);
    assertEquals("John", r.getStringExtra("bookName"));
    assertTrue(a.isFinishing());

    // Without fromScreen 101 the verse opens in a new reader.
    SearchActivity b = open(new Intent());
    search(b, "Jesus wept");
    tap(results(b), 0, R.id.readBtn);
    // Without that extra, read starts MainActivity with the 0-based book 42 and verse 34, i.e.
    // John 11:35.
    Intent main = shadowOf(b).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals(42, main.getIntExtra("bookNum", 0));
    assertEquals(34, main.getIntExtra("verseNum", 0));
  }

  @Test
  public void recreatedScreenKeepsOneSearch() {
    ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
    // recreate destroys and rebuilds the activity; afterwards the manager must hold one fragment,
    // not a restored one plus a newly added one.
    c.recreate();
    idle();
    assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
  }

  @Test
  public void emptyKeywordIsRefused() {
    SearchActivity a = open(new Intent());
    // A keyword of spaces only is refused: a toast, the no-search view, an empty container and no
    // history entry.
    search(a, "   ");
    assertEquals("Enter a word to search", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, a.findViewById(R.id.searchNo).getVisibility());
    assertEquals(0, ((FrameLayout) a.findViewById(R.id.container)).getChildCount());
    assertTrue(history(a).isEmpty());
  }

  @Test
  public void historyDropdownFiltersByStartDeletesAndSearchesAgain() throws Exception {
    SearchActivity first = open(new Intent());
    search(first, "Lazarus");
    search(first, "swept");
    // Wept is stored as wept, and since the dropdown matches by start, "we" finds it but not
    // swept.
    search(first, "Wept");
    // A new visit loads the kept history into the dropdown.
    SearchActivity a = open(new Intent());
    AutoCompleteTextView box = a.findViewById(R.id.searchText);
    View row = suggestion(box, "we");
    assertEquals("wept", ((TextView) row.findViewById(R.id.txtKeyword)).getText().toString());
    // The delete button removes the keyword from the database at once.
    row.findViewById(R.id.imgDelete).performClick();
    assertEquals(List.of("swept", "lazarus"), history(a));
    // A kept keyword, stored in lower case, runs its search again.
    suggestion(box, "La").findViewById(R.id.txtKeyword).performClick();
    idle();
    // The mixed-case prefix "La" still finds lazarus; tapping it fills the box and runs the search
    // again, giving 15.
    assertEquals("lazarus", box.getText().toString());
    assertEquals("Verses found: 15", ((TextView) a.findViewById(R.id.searchFound)).getText().toString());
  }

  /** Types the prefix and returns the only suggestion row, once the dropdown filter has run. */
  static View suggestion(AutoCompleteTextView box, String prefix) throws Exception {
    box.setText(prefix);
    ListAdapter dropdown = box.getAdapter();
    // The loop sleeps and idles up to 100 times at 10 ms, about a second, until exactly one row is
    // left.
    for (int i = 0; i < 100 && dropdown.getCount() != 1; i++) { Thread.sleep(10); idle(); }
    assertEquals(1, dropdown.getCount());
    // A throwaway parent lets getView build the row the dropdown would show, so its views can be
    // clicked.
    return dropdown.getView(0, null, new FrameLayout(box.getContext()));
  }
}
