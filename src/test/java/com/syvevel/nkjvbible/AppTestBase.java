package com.syvevel.nkjvbible;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import apistub.ApiServer;
import app.ui.adapter.ChapterListAdapter;
import app.util.PreferenceHelper;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs each test class with the API stand-in on this machine, the app pointed at it, and a fresh device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
  protected static ApiServer server;

  @BeforeClass
  public static void startServer() throws Exception {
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
    Field prefs = PreferenceHelper.class.getDeclaredField("singleton");
    prefs.setAccessible(true);
    prefs.set(null, null);
    ChapterListAdapter.Companion.setChapterSelected(false);
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }
}
