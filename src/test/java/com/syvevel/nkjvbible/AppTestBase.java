package com.syvevel.nkjvbible;

import android.provider.Settings;
import apistub.ApiServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs each test class with the API stand-in on this machine, the app pointed at it, and a device id. */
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

  @Before
  public void giveDeviceId() {
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
  }
}
