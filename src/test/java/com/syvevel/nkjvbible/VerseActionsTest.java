/*
 * Drives the reader in MainActivity through Robolectric, with verse row 2 of the first page
 * (Genesis 1:3) tapped in the setup, and checks each verse action and style change in three
 * places: what BibleDatabase stores, how the verse row looks, and the footer's icons and toasts.
 * Footer actions are reached by position through menu(). Style changes go through the settings
 * sheet that settings() opens from the toolbar. The small helpers read colours, typefaces and icon
 * resource ids back from the views through Robolectric shadows. Each test gets a new activity from
 * tapGenesis1v3.
 */
package com.syvevel.nkjvbible;

import static com.syvevel.nkjvbible.ReaderTest.click;
import static com.syvevel.nkjvbible.ReaderTest.doubleTap;
import static com.syvevel.nkjvbible.ReaderTest.item;
import static com.syvevel.nkjvbible.ReaderTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.bible.database.BibleDatabase;
import app.data.model.VerseNote;
import app.util.PreferenceHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Actions on a tapped verse and the reading style, on Genesis 1:3 in the reader. */
public class VerseActionsTest extends AppTestBase {
  private static final String LIGHT = "And God said, Let there be light: and there was light.";
  private MainActivity a;
  private BibleDatabase db;
  /**
   * Only the verse number is set, and 2 is the 0-based number of the row that tapVerse clicks, so
   * the database queries look up the same verse the reader marks.
   */
  private final VerseNote verse = new VerseNote();

  @Before
  public void tapGenesis1v3() throws Exception {
    a = ReaderTest.start(MainActivity.class, null);
    db = new BibleDatabase(a);
    verse.setVerseNum(2);
    // The tap opens the header and footer panels that every test then works through.
    tapVerse();
  }

  private void tapVerse() {
    click(page(a), 2);
  }

  private View verseRow() {
    return item(page(a), 2);
  }

  private TextView verseText() {
    return verseRow().findViewById(R.id.txtVerseContent);
  }

  /**
   * Footer positions as these tests use them: 0 share, 1 typeface list, 2 note, 3 bookmark, 4
   * copy, 5 size, line height and spacing panel.
   */
  private void menu(int position) {
    click(a.findViewById(R.id.recyclerViewFooter), position);
  }

  private int icon(int position) {
    ImageView img = item(a.findViewById(R.id.recyclerViewFooter), position).findViewById(R.id.imgMenu);
    // Robolectric records the resource a drawable was created from, so the icon can be compared
    // with R.drawable ids such as bookmark_selected.
    return shadowOf(img.getDrawable()).getCreatedFromResId();
  }

  private String typeface() {
    // For a typeface loaded from assets this is the asset path, e.g. fonts/Arimo-SemiBold.ttf.
    return shadowOf(verseText().getTypeface()).getFontDescription().getFamilyName();
  }

  private int toolbarColour() {
    // The cast needs a plain colour background; any other drawable throws ClassCastException.
    return ((ColorDrawable) a.findViewById(R.id.toolbar).getBackground()).getColor();
  }

  private int pageColour() {
    return ((ColorDrawable) page(a).getBackground()).getColor();
  }

  /** A row of the settings sheet, opened from the toolbar menu; returns the dialog it opens. */
  private AlertDialog settings(int row) {
    shadowOf(a).clickMenuItem(R.id.action_settings);
    // The sheet has to be attached before it can be found by its fragment tag SETTINGS below.
    idle(100);
    ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SETTINGS")).requireView().findViewById(row).performClick();
    idle(300);
    // Returns whichever dialog was shown last, so the clicked row must open one for the caller to
    // get the right dialog.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private void pickTheme(int position) {
    // The colour grid is the first child of the AlertDialog's custom panel, found through the
    // framework id custom.
    RecyclerView grid = (RecyclerView) ((ViewGroup) settings(R.id.llTheme).findViewById(R.id.custom)).getChildAt(0);
    item(grid, position).findViewById(R.id.imgBtnColor).performClick();
    idle(100);
  }

  private void nightMode(int option) {
    ListView list = settings(R.id.llNightMode).getListView();
    // The list's children are in option order, so one number serves as view index, position and
    // id.
    list.performItemClick(list.getChildAt(option), option, option);
    idle(300);
  }

  private RecyclerView colours() {
    return a.findViewById(R.id.recyclerViewHighlight);
  }

  @Test
  public void tappedVerseIsHighlightedBookmarkedCopiedAndShared() {
    assertEquals(View.VISIBLE, a.findViewById(R.id.layoutHeader).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFooter).getVisibility());

    // A double tap on the first colour both stores the highlight and recolours the verse text.
    doubleTap(colours(), 0);
    assertEquals("#FFF176", db.getHighlightColor(verse));
    assertEquals(Color.parseColor("#FFF176"), verseText().getCurrentTextColor());

    menu(3);
    assertTrue(db.isBookmarked(verse));
    assertEquals("Bookmark saved", ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.bookmark_selected, icon(3));
    assertEquals(View.VISIBLE, verseRow().findViewById(R.id.viewBookmark).getVisibility());

    menu(4);
    ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text is the reference, a blank line, then the verse text.
    assertEquals("Genesis 1:3\n\n" + LIGHT, clip.getPrimaryClip().getItemAt(0).getText().toString());

    menu(0);
    Intent chooser = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    // Only the start is checked; the shared text may carry more after the verse.
    assertTrue(shared, shared.startsWith("Genesis 1:3\n\n" + LIGHT));
  }

  @Test
  public void secondTapOfColourOrBookmarkUndoesIt() {
    click(colours(), 1);
    menu(3);
    // Leaving through viewBlack and tapping the verse again checks that the colour grid and
    // bookmark icon are rebuilt from what was saved.
    a.findViewById(R.id.viewBlack).performClick();
    tapVerse();
    assertEquals(View.VISIBLE, item(colours(), 1).findViewById(R.id.imgSelected).getVisibility());
    assertEquals(R.drawable.bookmark_selected, icon(3));

    // A second click on the stored colour removes the highlight, and the text falls back to black.
    click(colours(), 1);
    assertFalse(db.isHighlighted(verse));
    assertEquals(Color.BLACK, verseText().getCurrentTextColor());
    menu(3);
    assertFalse(db.isBookmarked(verse));
    assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.bookmark, icon(3));
  }

  @Test
  public void noteIsSavedEditedAndDeletedButNeverEmpty() {
    // Saving an empty note only shows a toast: the dialog stays open and nothing is stored.
    menu(2);
    Dialog d = ShadowDialog.getLatestDialog();
    d.findViewById(R.id.txtSave).performClick();
    assertEquals("Please enter a note", ShadowToast.getTextOfLatestToast());
    assertTrue(d.isShowing());
    assertFalse(db.isNotesAdded(verse));

    ((TextView) d.findViewById(R.id.txtEdtNote)).setText("Light first");
    d.findViewById(R.id.txtSave).performClick();
    idle(100);
    assertFalse(d.isShowing());
    assertEquals("Light first", db.getNoteText(verse));
    assertEquals(R.drawable.ic_note_selected, icon(2));
    assertEquals(View.VISIBLE, verseRow().findViewById(R.id.viewNotes).getVisibility());

    // Reopening prefills the stored note, and saving again replaces it in the database.
    menu(2);
    d = ShadowDialog.getLatestDialog();
    TextView edit = d.findViewById(R.id.txtEdtNote);
    assertEquals("Light first", edit.getText().toString());
    edit.setText("Light on day one");
    d.findViewById(R.id.txtSave).performClick();
    assertEquals("Light on day one", db.getNoteText(verse));

    menu(2);
    d = ShadowDialog.getLatestDialog();
    // Deleting keeps the dialog open with the delete button hidden; only Not now closes it.
    d.findViewById(R.id.txtDeleteNotes).performClick();
    idle(100);
    assertFalse(db.isNotesAdded(verse));
    assertEquals(View.GONE, d.findViewById(R.id.txtDeleteNotes).getVisibility());
    assertEquals(R.drawable.ic_note_default, icon(2));
    d.findViewById(R.id.txtNotNow).performClick();
    assertFalse(d.isShowing());
  }

  @Test
  public void fontPanelSetsTypefaceSizeLineHeightAndSpacing() {
    menu(1);
    idle(800);
    assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFontStyle).getVisibility());
    RecyclerView fonts = a.findViewById(R.id.recyclerFontStyle);
    assertEquals("Arimo-SemiBold", ReaderTest.row(fonts, 1, R.id.typefaceItem));
    click(fonts, 1);
    assertEquals("fonts/Arimo-SemiBold.ttf", typeface());

    // The typeface panel is closed before the size panel at position 5 is opened.
    a.findViewById(R.id.linearFontStyleClsBtn).performClick();
    menu(5);
    idle(800);
    SeekBar seek = a.findViewById(R.id.seekBar1);
    // The touch lands 20/max of the way along the track between the paddings, so the seek bar
    // reads 20.
    float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * 20f / seek.getMax();
    long t = SystemClock.uptimeMillis();
    seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
    seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
    idle(100);
    assertEquals(20, seek.getProgress());
    // Text size in sp is progress plus 5: progress 20 gives 25 sp, turned into pixels by
    // scaledDensity.
    assertEquals(25 * a.getResources().getDisplayMetrics().scaledDensity, verseText().getTextSize(), 0.01);

    a.findViewById(R.id.linearFontHeightPlus).performClick();
    a.findViewById(R.id.linearFontHeightPlus).performClick();
    a.findViewById(R.id.linearFontSpacingPlus).performClick();
    idle(100);
    // Each height click adds 1 to the line spacing extra (two clicks give 2), and each spacing
    // click adds 0.02 letter spacing.
    assertEquals(2f, verseText().getLineSpacingExtra(), 0.001);
    assertEquals(0.02f, verseText().getLetterSpacing(), 0.001);
  }

  @Test
  public void lineHeightAndSpacingStopAtTheirLimits() {
    menu(5);
    idle(800);
    // Both values start at their minimum, so the first minus click is refused with a toast.
    a.findViewById(R.id.linearFontHeightMinus).performClick();
    assertEquals("Minimum Line Height reached", ShadowToast.getTextOfLatestToast());
    // Height rises by 1 up to 50, so from 0 the 51st click is the one refused.
    for (int i = 0; i < 51; i++) a.findViewById(R.id.linearFontHeightPlus).performClick();
    assertEquals("Maximum Line Height reached", ShadowToast.getTextOfLatestToast());
    a.findViewById(R.id.linearFontSpacingMinus).performClick();
    assertEquals("Minimum Line Spacing reached", ShadowToast.getTextOfLatestToast());
    // Spacing rises by 0.02 up to 0.24, so the 13th click is the one refused.
    for (int i = 0; i < 13; i++) a.findViewById(R.id.linearFontSpacingPlus).performClick();
    assertEquals("Maximum Line Spacing reached", ShadowToast.getTextOfLatestToast());
    idle(100);
    assertEquals(50f, verseText().getLineSpacingExtra(), 0.001);
    assertEquals(0.24f, verseText().getLetterSpacing(), 0.001);
  }

  @Test
  public void themeColourAndNightModeRecolourTheReader() {
    pickTheme(1);
    assertEquals(Color.parseColor("#27461f"), toolbarColour());
    // Option 0 switches night mode on, which overrides the theme colour with black and inverts
    // text and page.
    nightMode(0);
    assertEquals(Color.BLACK, toolbarColour());
    assertEquals(Color.WHITE, verseText().getCurrentTextColor());
    assertEquals(Color.BLACK, pageColour());

    // A theme picked during night mode is stored and confirmed, but the toolbar stays black until
    // night mode is off.
    pickTheme(2);
    assertEquals("Theme colour changed", ShadowToast.getTextOfLatestToast());
    assertEquals(Color.BLACK, toolbarColour());
    // Option 1 turns night mode off, and the toolbar shows the theme picked while it was on.
    nightMode(1);
    assertEquals(Color.parseColor("#005267"), toolbarColour());
    assertEquals(Color.BLACK, verseText().getCurrentTextColor());
    assertEquals(Color.WHITE, pageColour());
  }

  @Test
  public void resetRestoresTheDefaultStyleAndKeepsTheSizeControls() {
    // The typeface preference is written before the panel opens, so the verse shows Arimo without
    // using the typeface list.
    PreferenceHelper.getInstance(a).putString("dialog_font_style", "Arimo-SemiBold.ttf");
    menu(5);
    idle(800);
    SeekBar seek = a.findViewById(R.id.seekBar1);
    // Setting progress directly gives 25 + 5 = 30 sp, which the reset must leave alone.
    seek.setProgress(25);
    a.findViewById(R.id.linearFontHeightPlus).performClick();
    a.findViewById(R.id.linearFontSpacingPlus).performClick();
    pickTheme(1);
    nightMode(0);
    assertEquals("fonts/Arimo-SemiBold.ttf", typeface());
    // Confirming the reset dialog restores the default theme colour, day colours and the euphemia
    // typeface.
    settings(R.id.llReset).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(300);
    assertEquals(Color.parseColor("#2089F6"), toolbarColour());
    assertEquals(Color.BLACK, verseText().getCurrentTextColor());
    assertEquals(Color.WHITE, pageColour());
    assertEquals("fonts/euphemia.ttf", typeface());
    // Size, line height and spacing stay where the panel's controls show them.
    assertEquals(30 * a.getResources().getDisplayMetrics().scaledDensity, verseText().getTextSize(), 0.01);
    // These are the single height step of 1 and spacing step of 0.02 made above.
    assertEquals(1f, verseText().getLineSpacingExtra(), 0.001);
    assertEquals(0.02f, verseText().getLetterSpacing(), 0.001);
  }
}
