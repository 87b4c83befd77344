/*
 * Drives the Bible reader and its book picker through Robolectric, reading views by resource id
 * and checking text, colour and visibility after each step. Helpers start an activity and let it
 * settle, find the pager's current page among the child fragments of the fragment tagged
 * myFragmentTag, and scroll a row into view before tapping it. Picker tests build a real
 * BookListActivity from the intent the reader started, take its result intent and hand it back to
 * the reader with receiveResult, so the reader changes only once that result arrives. Chapters are
 * 0-based in pager items and extras but 1-based on screen.
 */
package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.bible.database.BibleDatabase;
import app.data.model.VerseNote;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Reading page by page (header, history), and the book picker and back to the reader. */
public class ReaderTest extends AppTestBase {

  /**
   * setup() takes the activity through create, start and resume with the given intent, which may
   * be null; the idle afterwards lets posted page and list work run before the caller reads any
   * view.
   */
  static <T extends Activity> T start(Class<T> cls, Intent intent) {
    T a = Robolectric.buildActivity(cls, intent).setup().get();
    idle(300);
    return a;
  }

  /**
   * Book name and chapter text joined by one space, e.g. "Genesis" and "2" give "Genesis 2"; pager
   * item 1 shows chapter 2, since the shown chapter is one more than the 0-based index.
   */
  static String header(Activity a) {
    return ((TextView) a.findViewById(R.id.txtBookName)).getText() + " " + ((TextView) a.findViewById(R.id.txtChapterNo)).getText();
  }

  /** The verse list of the page the reader's pager is on. */
  static RecyclerView page(MainActivity a) {
    ViewPager vp = a.findViewById(R.id.viewPager);
    // Each page fragment carries its 0-based chapter in the chapterNum argument, and the pager
    // keeps neighbouring pages alive too, so matching that argument to the current item is what
    // picks the page on screen; fragments without a view are skipped.
    for (Fragment f : a.getSupportFragmentManager().findFragmentByTag("myFragmentTag").getChildFragmentManager().getFragments()) {
      if (f.getView() != null && f.requireArguments().getInt("chapterNum") == vp.getCurrentItem()) return f.getView().findViewById(R.id.recyclerView);
    }
    // Fails the test instead of returning null when no page with a view matches the current item.
    throw new AssertionError("no page " + vp.getCurrentItem());
  }

  /** The row at pos, scrolled into view. */
  static View item(RecyclerView rv, int pos) {
    // scrollToPosition only requests a layout; the idle lets it run so a holder exists for pos,
    // otherwise findViewHolderForAdapterPosition returns null and itemView throws.
    rv.scrollToPosition(pos);
    idle(50);
    return rv.findViewHolderForAdapterPosition(pos).itemView;
  }

  static String row(RecyclerView rv, int pos) {
    // The verse text starts with its 1-based number, so position 0 reads "1. In the beginning...".
    return row(rv, pos, R.id.txtVerseContent);
  }

  static String row(RecyclerView rv, int pos, int id) {
    return ((TextView) item(rv, pos).findViewById(id)).getText().toString();
  }

  static void click(RecyclerView rv, int pos) {
    // One tap then an idle; in the picker a single tap on a chapter or verse row is enough to move
    // on.
    item(rv, pos).performClick();
    idle(300);
  }

  /** Two taps on a row before the list lays out again, as a quick double tap gives. */
  static void doubleTap(RecyclerView rv, int pos) {
    // The view is fetched once so both taps hit the same row; the double tap is what moves the
    // picker from a book to its chapter tab, while one tap marks the card green.
    View row = item(rv, pos);
    row.performClick();
    row.performClick();
    idle(300);
  }

  static RecyclerView tabList(BookListActivity b, int tab) {
    // Tab 0 is the book page, tab 1 the chapters and tab 2 the verses, as the counts below show:
    // Mark has 16 chapter rows and Mark 3 has 35 verse rows.
    return b.getTabAdapter().getFragment(tab).requireView().findViewById(R.id.recyclerView);
  }

  @Test
  public void readsPageByPageFromTheLastPlace() {
    MainActivity a = start(MainActivity.class, null);
    // With no intent the reader opens here at Genesis 1.
    assertEquals("Genesis 1", header(a));
    assertEquals("1. In the beginning God created the heaven and the earth.", row(page(a), 0));

    ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1, true);
    idle(500);
    assertEquals("Genesis 2", header(a));
    assertEquals("1. Thus the heavens and the earth were finished, and all the host of them.", row(page(a), 0));
    // Moving the page wrote one history entry holding the 0-based chapter 1; the opening page
    // added none.
    List<VerseNote> history = new BibleDatabase(a).getHistory();
    assertEquals(1, history.size());
    assertEquals(1, history.get(0).getChapterNum());

    // A second reader built with no intent opens at Genesis 2, where the first one was left.
    MainActivity again = start(MainActivity.class, null);
    assertEquals("Genesis 2", header(again));
    assertEquals("1. Thus the heavens and the earth were finished, and all the host of them.", row(page(again), 0));
  }

  @Test
  public void pickerReturnsTheChosenVerseToTheReader() {
    MainActivity a = start(MainActivity.class, null);
    // Tapping the book name starts the picker for a result under request code 100; the test builds
    // that activity itself from the recorded intent.
    a.findViewById(R.id.linearBookName).performClick();
    ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(100, picker.requestCode);
    BookListActivity b = start(BookListActivity.class, picker.intent);
    View book = b.getTabAdapter().getFragment(0).requireView();
    RecyclerView oldT = book.findViewById(R.id.recyclerViewOldTestament), newT = book.findViewById(R.id.recyclerViewNewTestament);
    // The book tab splits the books into two lists: 39 Old Testament and 27 New Testament.
    assertEquals(39, oldT.getAdapter().getItemCount());
    assertEquals(27, newT.getAdapter().getItemCount());

    doubleTap(newT, 1); // Mark
    // Opening a book moves the picker to tab 1, one row per chapter.
    assertEquals(1, b.getViewPager().getCurrentItem());
    assertEquals(16, tabList(b, 1).getAdapter().getItemCount());
    click(tabList(b, 1), 2); // chapter 3
    assertEquals(2, b.getViewPager().getCurrentItem());
    assertEquals(35, tabList(b, 2).getAdapter().getItemCount());
    // Picking a verse finishes the picker with RESULT_OK and a result intent rather than starting
    // a reader.
    click(tabList(b, 2), 4); // verse 5
    assertTrue(b.isFinishing());
    Intent result = shadowOf(b).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());

    // The result is delivered under the picker's own intent; the reader then shows Mark 3, with
    // the 0-based row 4 holding verse 5.
    shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, result);
    idle(500);
    assertEquals("Mark 3", header(a));
    assertTrue(row(page(a), 4).startsWith("5. And when he had looked round about on them with anger"));
  }

  @Test
  public void pickerOpensOnTheCurrentChapterAndSearchesBookNames() {
    // Extras are 0-based: bookNum 0 with chapterNum 4 shows Genesis 5.
    MainActivity a = start(MainActivity.class, new Intent().putExtra("bookName", "Genesis").putExtra("bookNum", 0).putExtra("chapterNum", 4));
    assertEquals("Genesis 5", header(a));
    // Tapping the chapter number opens the picker straight on the chapter tab, item 1.
    a.findViewById(R.id.linearChapterNo).performClick();
    BookListActivity b = start(BookListActivity.class, shadowOf(a).getNextStartedActivity());
    assertEquals(1, b.getViewPager().getCurrentItem());
    RecyclerView chapters = tabList(b, 1);
    // The current chapter's row (row 4, chapter 5) is dark green, and other rows such as row 3 are
    // gray.
    assertEquals(b.getColor(R.color.colorDarkGreen), ((TextView) item(chapters, 4).findViewById(R.id.chapterNo)).getCurrentTextColor());
    assertEquals(b.getColor(R.color.colorGray), ((TextView) item(chapters, 3).findViewById(R.id.chapterNo)).getCurrentTextColor());

    View book = b.getTabAdapter().getFragment(0).requireView();
    TextView search = book.findViewById(R.id.searchText);
    RecyclerView found = book.findViewById(R.id.searchRecyclerView);
    // Typing filters book names as the text changes, with no button: "john" gives 4 matches and
    // the search list replaces the book lists.
    search.setText("john");
    idle(50);
    assertEquals(View.GONE, book.findViewById(R.id.linearBookContent).getVisibility());
    assertEquals(View.VISIBLE, found.getVisibility());
    assertEquals(4, found.getAdapter().getItemCount());
    doubleTap(found, 0); // John
    click(found, 1); // 1 John: John's card is white again
    assertEquals(Color.WHITE, ((CardView) item(found, 0)).getCardBackgroundColor().getDefaultColor());
    // The newly tapped card takes colorGreen.
    assertEquals(b.getColor(R.color.colorGreen), ((CardView) item(found, 1)).getCardBackgroundColor().getDefaultColor());
    // A term with no match hides the result list and shows the no-result text.
    search.setText("xyz");
    assertEquals(View.VISIBLE, book.findViewById(R.id.txtNoResult).getVisibility());
    assertEquals(View.GONE, found.getVisibility());
    // Clear empties the box, brings the book lists back and hides the no-result text.
    book.findViewById(R.id.clearBtn).performClick();
    assertEquals("", search.getText().toString());
    assertEquals(View.VISIBLE, book.findViewById(R.id.linearBookContent).getVisibility());
    assertEquals(View.GONE, book.findViewById(R.id.txtNoResult).getVisibility());
    // A double tap on Exodus, Old Testament row 1, sets the picker's own book name header.
    doubleTap(book.findViewById(R.id.recyclerViewOldTestament), 1);
    assertEquals("Exodus", ((TextView) b.findViewById(R.id.txtBookName)).getText().toString());
  }

  @Test
  public void hideVerseSwitchReturnsOnceAChapterIsPicked() {
    MainActivity a = start(MainActivity.class, null);
    a.findViewById(R.id.linearBookName).performClick();
    Intent open = shadowOf(a).getNextStartedActivity();
    BookListActivity b = start(BookListActivity.class, open);
    // Turning the switch on drops the verse tab, leaving two tabs.
    b.findViewById(R.id.switchCompat).performClick();
    idle(50);
    assertEquals(2, b.getTabAdapter().getCount());
    View book = b.getTabAdapter().getFragment(0).requireView();
    ((TextView) book.findViewById(R.id.searchText)).setText("john");
    RecyclerView found = book.findViewById(R.id.searchRecyclerView);
    // The search row's book name view is read here instead of the verse content view.
    assertEquals("1 John", row(found, 1, R.id.txtBookName));
    click(found, 1);
    assertEquals(5, tabList(b, 1).getAdapter().getItemCount());
    click(tabList(b, 1), 1); // chapter 2, no verse tab
    // With only two tabs, the chapter pick finishes the picker itself.
    assertTrue(b.isFinishing());
    shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(b).getResultIntent());
    idle(500);
    assertEquals("1 John 2", header(a));
    // The reader shows 1 John 2 from its first row.
    assertTrue(row(page(a), 0).startsWith("1. My little children, these things write I unto you"));

    // The next picker keeps the switch but waits for its own pick.
    BookListActivity next = start(BookListActivity.class, open);
    assertFalse(next.isFinishing());
    assertTrue(((SwitchCompat) next.findViewById(R.id.switchCompat)).isChecked());
    assertEquals(2, next.getTabAdapter().getCount());
  }
  @Test
  public void drawerAndSearchActionOpenScreensThatReturnAVerse() {
    MainActivity a = start(MainActivity.class, null);
    // Opened without animation, so the drawer counts as open once the idle has run; its menu holds
    // 9 items.
    DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
    NavigationView nav = a.findViewById(R.id.nav_view);
    drawer.openDrawer(GravityCompat.START, false);
    idle(500);
    assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    assertEquals(9, nav.getMenu().size());
    for (int item : new int[] {R.id.nav_search, R.id.nav_my_library, R.id.nav_daily_verse}) {
      // Each entry is passed straight to onNavigationItemSelected, and each must start its screen
      // for a result with request code 100 and fromScreen 101.
      a.onNavigationItemSelected(nav.getMenu().findItem(item));
      idle(300);
      ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
      assertEquals(100, opened.requestCode);
      assertEquals(101, opened.intent.getIntExtra("fromScreen", 0));
    }
    // The toolbar search action opens SearchActivity with the same fromScreen extra.
    shadowOf(a).clickMenuItem(R.id.action_search);
    ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
    assertEquals(101, search.intent.getIntExtra("fromScreen", 0));

    // A hand-made result in the same 0-based form: book 42, chapter 10 and verse 34 show as John
    // 11 with verse 35.
    Intent verse = new Intent().putExtra("bookNum", 42).putExtra("chapterNum", 10).putExtra("verseNum", 34).putExtra("bookName", "John");
    shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, verse);
    idle(500);
    assertEquals("John 11", header(a));
    // Row 34 holds verse 35.
    assertEquals("35. Jesus wept.", row(page(a), 34));
  }
}
