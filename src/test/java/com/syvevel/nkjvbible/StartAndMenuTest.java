/*
 * Checks the splash screen's start-up work and the home menu. The splash test polls the main
 * looper until the database holds two seeded verse-of-the-day rows with content, then checks
 * default theme colours, push ids, the notification flag, the fetched background image names and
 * one device registration on the test server; after two seconds the splash opens MenuActivity and
 * finishes. Offline it fetches and registers nothing but still moves on. Menu rows 0 to 8 are
 * clicked by position, and back on the menu shows a dialog with continue, rate and exit. Its
 * static helpers are also used by the settings tests.
 */
package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.bible.database.BibleDatabase;
import app.data.model.VerseBookmark;
import app.util.PreferenceHelper;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start through the splash screen, and the home menu. */
public class StartAndMenuTest extends AppTestBase {
  /**
   * The share row, the rate row and the back dialog's rate choice all point at this store page.
   */
  static final String STORE = "https://play.google.com/store/apps/details?id=com.syvevel.nkjvbible";

  /** PreferenceHelper keeps one instance for the process; each test gets the fresh app's prefs. */
  static PreferenceHelper prefs() {
    return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
  }

  static void offline() {
    Context app = RuntimeEnvironment.getApplication();
    // A null active network makes the app see no connection.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
  }

  /** Runs the main looper until work from other threads has arrived. */
  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // Polls up to 500 times at 10 ms, about five seconds, then fails if the condition is still
    // false.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      idle();
    }
    assertTrue(done.getAsBoolean());
  }

  static Intent next(Activity a) {
    // Takes the next started intent off the queue; null once nothing more was started.
    return shadowOf(a).getNextStartedActivity();
  }

  static void assertChooser(Intent chooser, String action, String text) {
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(action, inner.getAction());
    // ACTION_SEND carries the text as an extra, and other actions carry it as data.
    assertEquals(text, Intent.ACTION_SEND.equals(action) ? inner.getStringExtra(Intent.EXTRA_TEXT) : inner.getDataString());
  }

  static MenuActivity menu() {
    MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    idle();
    return menu;
  }

  static void clickRow(MenuActivity menu, int position) {
    RecyclerView list = menu.findViewById(R.id.recyclerView);
    // Scroll and idle first, since a row off screen has no bound holder until the layout runs.
    list.scrollToPosition(position);
    idle();
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    idle();
  }

  private static boolean seeded(BibleDatabase db, int book, int chapter, String verse) {
    for (VerseBookmark v : db.getAllVerseOfDayList()) {
      // A row counts only with the same book, chapter and verse and non-empty content.
      if (v.getBook_Id() == book && v.getChapter() == chapter && verse.equals(v.getVerse()) && !v.getContent().isEmpty()) return true;
    }
    return false;
  }

  @Test
  public void splashPreparesEverythingThenOpensMenu() throws Exception {
    // Counting before the start lets the checks below see only this start's registration.
    int registered = server.registrations().size();
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    BibleDatabase db = new BibleDatabase(splash);
    // Seeding finishes off the main thread, so the test waits for both rows.
    idleUntil(() -> seeded(db, 19, 46, "1") && seeded(db, 66, 3, "20"));
    assertEquals("#2089F6", prefs().getString("themeColor", ""));
    assertEquals("#1565C0", prefs().getString("themeStatusColor", ""));
    assertEquals("1", prefs().getString("push_appid", ""));
    assertEquals(1, prefs().getInt("isLocalNotificationAvailable", 0));
    assertEquals(Arrays.asList("bg_01.jpg", "bg_02.jpg", "bg_03.jpg"), db.getVerseImage());
    assertEquals(registered + 1, server.registrations().size());
    assertEquals("1", server.registrations().get(registered).get("dev_app_id"));
    assertEquals("test-device", server.registrations().get(registered).get("appDeviceId"));

    // Nothing is started at 1.9 seconds; by 2.0 seconds the menu has started and the splash is
    // finishing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
    assertNull(next(splash));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(MenuActivity.class.getName(), next(splash).getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void splashKeepsUserThemeAndRegistersATokenOnce() throws Exception {
    prefs().putString("themeColor", "#27461f");
    int registered = server.registrations().size();
    Robolectric.buildActivity(SplashActivity.class).setup();
    idle();
    Robolectric.buildActivity(SplashActivity.class).setup();
    idle();
    // A saved theme colour is kept while the default lands under defaultThemeColor, and two starts
    // register only once.
    assertEquals("#27461f", prefs().getString("themeColor", ""));
    assertEquals("#2089F6", prefs().getString("defaultThemeColor", ""));
    assertEquals(registered + 1, server.registrations().size());
  }

  @Test
  public void splashOfflineFetchesNothingButStillOpensMenu() {
    offline();
    int registered = server.registrations().size();
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Two seconds are enough for the menu even without a network.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals("", prefs().getString("push_appid", ""));
    assertTrue(new BibleDatabase(splash).getVerseImage().isEmpty());
    assertEquals(registered, server.registrations().size());
    assertEquals(MenuActivity.class.getName(), next(splash).getComponent().getClassName());
  }

  @Test
  public void menuEntriesOpenTheirScreensAndActions() {
    MenuActivity menu = menu();
    // Rows 0 to 3 open these screens in order; 4 shows settings, 5 feedback, 6 a share chooser
    // with the store link, 7 the store page and 8 about.
    Class<?>[] screens = {MainActivity.class, VerseOfTheDayActivity.class, SearchActivity.class, MyLibraryActivity.class};
    for (int i = 0; i < screens.length; i++) {
      clickRow(menu, i);
      assertEquals(screens[i].getName(), next(menu).getComponent().getClassName());
    }
    clickRow(menu, 4);
    DialogFragment settings = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("SETTINGS");
    assertTrue(settings.getDialog().isShowing());
    // Dismissed before the next row is tapped.
    settings.dismiss();
    clickRow(menu, 5);
    assertEquals(FeedbackActivity.class.getName(), next(menu).getComponent().getClassName());
    clickRow(menu, 6);
    assertChooser(next(menu), Intent.ACTION_SEND, STORE);
    clickRow(menu, 7);
    Intent rate = next(menu);
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals(STORE, rate.getDataString());
    clickRow(menu, 8);
    assertEquals(AboutUsActivity.class.getName(), next(menu).getComponent().getClassName());
    // Each row started one activity, leaving none queued.
    assertNull(next(menu));
  }

  @Test
  public void backAsksBeforeLeaving() {
    MenuActivity menu = menu();
    menu.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Continue closes the dialog and keeps the menu open.
    dialog.findViewById(R.id.txtContinue).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(menu.isFinishing());

    menu.onBackPressed();
    dialog = ShadowDialog.getLatestDialog();
    // Rate me closes the dialog, opens the store page and keeps the menu.
    dialog.findViewById(R.id.txtRateMe).performClick();
    assertFalse(dialog.isShowing());
    assertEquals(STORE, next(menu).getDataString());
    assertFalse(menu.isFinishing());

    menu.onBackPressed();
    // Only exit finishes the menu.
    ShadowDialog.getLatestDialog().findViewById(R.id.txtExit).performClick();
    assertTrue(menu.isFinishing());
  }
}
