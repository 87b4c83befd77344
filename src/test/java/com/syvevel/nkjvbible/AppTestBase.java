package com.syvevel.nkjvbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import apistub.ApiServer;
import app.util.PreferenceHelper;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Runs each test class with the API stand-in on this machine, the app pointed at it, and a fresh device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
  protected static ApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    // One server serves each test class, shared by its tests and stopped after the last one.
    server = ApiServer.start(0);
    System.setProperty("bible.api.url", server.baseUrl());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Static app state outlives a test in Robolectric's sandbox; a device starts without it. */
  @Before
  public void freshDevice() throws Exception {
    // This relies on the private field name singleton; renaming that field makes every test fail
    // here with NoSuchFieldException.
    Field prefs = PreferenceHelper.class.getDeclaredField("singleton");
    prefs.setAccessible(true);
    prefs.set(null, null);
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps a view of a list row and lets its bounce animation end. */
  static void tap(RecyclerView list, int row, int id) {
    list.getChildAt(row).findViewById(id).performClick();
    // 700 ms outlasts the bounce, after which the tapped button acts.
    idle(700);
  }

  /** The first row, John 11:35: copy puts it on the clipboard with a toast; read returns it to the reader that asked. */
  static Intent copiesAndReturnsJohn11v35(Activity a, RecyclerView list) {
    tap(list, 0, R.id.copyBtn);
    ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("John 11:35\n\nJesus wept.", cb.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Verse copied", ShadowToast.getTextOfLatestToast());
    tap(list, 0, R.id.readBtn);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Intent r = shadowOf(a).getResultIntent();
    // The extras are 0-based: book 42, chapter 10, verse 34 is John 11:35.
    assertEquals(42, r.getIntExtra("bookNum", 0));
    assertEquals(10, r.getIntExtra("chapterNum", 0));
    assertEquals(34, r.getIntExtra("verseNum", 0));
    return r;
  }

  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }
}
