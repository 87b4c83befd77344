/*
 * Runs the app once under Robolectric from a main method. A local API server is started, its URL
 * is handed to the app through the bible.api.url property, and the activity the splash screen
 * starts is opened as MenuActivity. The menu's visible texts are printed depth-first, and its
 * window is drawn into a PNG whose path comes from app.screenshot. The outcome is reported on
 * standard output and as the process exit code.
 */
package com.syvevel.nkjvbible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apistub.ApiServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric from a command line: the API stand-in runs in-process and the
 * app is pointed at it, SplashActivity hands over to MenuActivity, whose texts are printed and
 * whose window is saved as a PNG. Not a surefire test (by its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

  public static void main(String[] args) {
    // Request.method runs only launch. Going through JUnitCore lets RobolectricTestRunner build
    // the Android sandbox that a plain method call would lack.
    Result r = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
    for (Failure f : r.getFailures()) System.out.println("FAILED: " + f.getTrace());
    System.out.println("app run " + (r.wasSuccessful() ? "OK" : "FAILED"));
    // Exit code 0 on success and 1 on any failure, for scripts that call this.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    ApiServer server = ApiServer.start(0);
    // Set before any activity is built.
    System.setProperty("bible.api.url", server.baseUrl());
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "launcher");
    try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
      // Advances the looper clock by 2100 ms so delayed splash work runs. If nothing was started,
      // next is null and the next line throws.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
      Intent next = shadowOf(splash.get()).getNextStartedActivity();
      System.out.println("Splash started " + next.getComponent().getShortClassName());
      // The menu is built from the splash's own intent, so its extras reach MenuActivity.
      try (ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, next).setup()) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = menu.get().getWindow().getDecorView();
        printTexts(decor);
        // The bitmap takes its size from the laid-out decor view, and NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File png = new File(System.getProperty("app.screenshot", "target/screenshots/menu.png"));
        // getAbsoluteFile comes first because a bare file name has no parent, and mkdirs would
        // otherwise be called on null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // PNG is lossless, so the quality value 100 has no effect.
        try (OutputStream out = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot -> " + png.getAbsolutePath());
      }
    } finally {
      // Runs even when the launch fails, so the server is stopped on every path out of the test.
      server.stop();
    }
  }

  private static void printTexts(View v) {
    // A hidden view, whether GONE or INVISIBLE, skips its whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    // Buttons extend TextView, so their labels print too. Empty texts are left out.
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
  }
}
