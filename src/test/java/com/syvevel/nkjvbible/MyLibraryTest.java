/*
 * Robolectric tests of the My Library screen. Rows are saved straight into BibleDatabase, the
 * activity is opened, and each tab is selected through its ViewPager before its RecyclerView is
 * read, with refs collecting the reference labels of the rows on screen. Deletes go through the
 * row's icon and the confirm dialog, and the database is then checked directly. Book, chapter and
 * verse numbers are zero-based, so 42, 10, 34 shows as John 11:35.
 */
package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.bible.database.BibleDatabase;
import app.booklist.BookmarkFragment;
import app.data.model.VerseNote;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My Library lists bookmarks, highlights and notes, with share, copy, read and delete. */
public class MyLibraryTest extends AppTestBase {

  /** Verse (0-based book, chapter, verse) with its text from the shipped Bible. */
  private static VerseNote verse(BibleDatabase db, int b, int c, int v) {
    VerseNote n = new VerseNote();
    n.setBookNum(b);
    n.setChapterNum(c);
    n.setVerseNum(v);
    // getVerse reads the text from the shipped Bible, so the rows show real verse text.
    n.setContent(db.getVerse(b, c, v));
    return n;
  }

  private static BibleDatabase db() {
    BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
    db.createTable();
    return db;
  }

  private static MyLibraryActivity open(Intent intent) {
    MyLibraryActivity a = Robolectric.buildActivity(MyLibraryActivity.class, intent).setup().get();
    // Lets the pager create its fragments before a tab is read.
    idle();
    return a;
  }

  /** The list on tab 0 Bookmark, 1 Highlights or 2 Notes, after switching to it. */
  private static RecyclerView tab(MyLibraryActivity a, int page) {
    // The false argument jumps to the page without a smooth-scroll animation.
    a.viewPager.setCurrentItem(page, false);
    idle();
    // The fragment comes from the tab adapter, so it is the same instance the activity refreshes
    // after a delete.
    return a.getTabAdapter().getFragment(page).getView().findViewById(R.id.recyclerView);
  }

  private static List<String> refs(RecyclerView list) {
    List<String> out = new ArrayList<>();
    // Only the children the list has laid out are counted, so rows scrolled off screen would be
    // missed.
    for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.bookName)).getText().toString());
    return out;
  }

  /** Taps the row's delete icon and answers the confirm dialog. */
  private static void delete(RecyclerView list, int row, int button) {
    // tap waits out the bounce, so the confirm dialog is already showing when the button is read.
    tap(list, row, R.id.imgDelete);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    idle();
  }

  @Test
  public void libraryListsSavedVersesAndDeletesOne() throws Exception {
    BibleDatabase db = db();
    db.insertBookMark(verse(db, 0, 0, 0));
    // The pause gives the second bookmark a later time, and the list shows that bookmark first.
    Thread.sleep(2);
    db.insertBookMark(verse(db, 42, 10, 34));
    db.insertHighLight(verse(db, 18, 22, 0), "#FFEB3B");
    VerseNote note = verse(db, 42, 2, 15);
    note.setNotes("God so loved");
    db.insertNote(note);

    MyLibraryActivity a = open(new Intent());
    RecyclerView bookmarks = tab(a, 0);
    // The newest bookmark comes first, because John 11:35 was saved after Genesis 1:1.
    assertEquals(List.of("John 11:35", "Genesis 1:1"), refs(bookmarks));
    assertEquals("Jesus wept.", ((TextView) bookmarks.getChildAt(0).findViewById(R.id.content)).getText().toString());
    RecyclerView highlights = tab(a, 1);
    assertEquals(List.of("Psalms 23:1"), refs(highlights));
    // The highlight colour fills the row's background.
    assertEquals(Color.parseColor("#FFEB3B"), ((ColorDrawable) highlights.getChildAt(0).findViewById(R.id.linearSearch).getBackground()).getColor());
    RecyclerView notes = tab(a, 2);
    assertEquals(List.of("John 3:16"), refs(notes));
    assertEquals("Note: God so loved", ((TextView) notes.getChildAt(0).findViewById(R.id.txtNote)).getText().toString());

    bookmarks = tab(a, 0);
    // Deleting row 0 removes John 11:35, the newest bookmark.
    delete(bookmarks, 0, DialogInterface.BUTTON_POSITIVE);
    assertEquals(List.of("Genesis 1:1"), refs(bookmarks));
    assertFalse(db.isBookmarked(verse(db, 42, 10, 34)));
  }

  @Test
  public void deleteTakesOnlyThatTabsEntryAndCancelKeepsIt() {
    BibleDatabase db = db();
    VerseNote v = verse(db, 42, 10, 34);
    v.setNotes("short");
    db.insertBookMark(v);
    db.insertHighLight(v, "#FFEB3B");
    db.insertNote(v);
    MyLibraryActivity a = open(new Intent());

    // Cancel keeps both the database row and the list row.
    delete(tab(a, 1), 0, DialogInterface.BUTTON_NEGATIVE);
    assertTrue(db.isHighlighted(v));
    assertEquals(1, tab(a, 1).getAdapter().getItemCount());

    delete(tab(a, 1), 0, DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, tab(a, 1).getAdapter().getItemCount());
    // An empty tab shows its no-result text.
    assertEquals(View.VISIBLE, a.getTabAdapter().getFragment(1).requireView().findViewById(R.id.txtNoResult).getVisibility());
    assertFalse(db.isHighlighted(v));
    delete(tab(a, 2), 0, DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, tab(a, 2).getAdapter().getItemCount());
    assertFalse(db.isNotesAdded(v));
    // The same verse stays bookmarked.
    assertTrue(db.isBookmarked(v));
    assertEquals(List.of("John 11:35"), refs(tab(a, 0)));
  }

  @Test
  public void rowSharesCopiesAndReads() {
    BibleDatabase db = db();
    db.insertBookMark(verse(db, 42, 10, 34));
    // With fromScreen 101, read returns a result and finishes instead of opening the reader.
    MyLibraryActivity a = open(new Intent().putExtra("fromScreen", 101));
    RecyclerView list = tab(a, 0);
    tap(list, 0, R.id.shareBtn);
    Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The shared text is the reference, a blank line, the verse, a blank line, and then the store
    // link.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("John 11:35\n\nJesus wept.\n\nhttps://play.google.com/"));
    copiesAndReturnsJohn11v35(a, list);
    assertTrue(a.isFinishing());

    // Opened without fromScreen, read starts MainActivity at the verse instead of returning a
    // result.
    MyLibraryActivity b = open(new Intent());
    tap(tab(b, 0), 0, R.id.readBtn);
    Intent main = shadowOf(b).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals("John", main.getStringExtra("bookName"));
    assertEquals(34, main.getIntExtra("verseNum", 0));

    // A row that goes while its read and copy buttons bounce reads and copies nothing.
    MyLibraryActivity c = open(new Intent());
    RecyclerView list2 = tab(c, 0);
    list2.getChildAt(0).findViewById(R.id.readBtn).performClick();
    list2.getChildAt(0).findViewById(R.id.copyBtn).performClick();
    // The row is deleted and the list refreshed inside the bounce window. idle(700) then lets both
    // bounces end after the row is gone.
    db.deleteBookmark(verse(db, 42, 10, 34));
    ((BookmarkFragment) c.getTabAdapter().getFragment(0)).refreshAdapter();
    idle(700);
    assertFalse(c.isFinishing());
  }
}
