/*
 * Robolectric tests of the About screen's buttons, the feedback and more-apps web pages, and the
 * mail fallback that feedback takes with no connection. Each About tap goes through tapAbout,
 * which steps the main looper until the screen starts an activity and checks that at least 600 ms
 * passed first. The device id test-device in the feedback URL comes from AppTestBase.
 */
package com.syvevel.nkjvbible;

import static com.syvevel.nkjvbible.StartAndMenuTest.STORE;
import static com.syvevel.nkjvbible.StartAndMenuTest.assertChooser;
import static com.syvevel.nkjvbible.StartAndMenuTest.clickRow;
import static com.syvevel.nkjvbible.StartAndMenuTest.menu;
import static com.syvevel.nkjvbible.StartAndMenuTest.next;
import static com.syvevel.nkjvbible.StartAndMenuTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

/** About, feedback, more apps, rate and share the app; offline feedback by mail. */
public class AboutFeedbackTest extends AppTestBase {
  /**
   * The URI that every offline feedback chooser must carry.
   */
  private static final String MAIL = "mailto:support@mail.example";

  /** Taps an About button and runs frames until it acts, which is only once its 600 ms bounce ends. */
  private static Intent tapAbout(AboutUsActivity about, int button) {
    about.findViewById(button).performClick();
    long start = SystemClock.uptimeMillis();
    // peek leaves the started intent in place for next to read. The 1000 ms cap ends the loop if
    // the button never acts, and the 10 ms steps bound how late the start is noticed.
    while (shadowOf(about).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - start < 1000) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
    // Fails when the button acted before 600 ms had passed, which catches a tap that skips its
    // bounce.
    assertTrue(SystemClock.uptimeMillis() - start >= 600);
    return next(about);
  }

  private static WebView web(Class<? extends AppCompatActivity> screen) {
    // setup runs create, start and resume, so a page the screen loads while starting is already
    // recorded.
    return Robolectric.buildActivity(screen).setup().get().findViewById(R.id.webView);
  }

  @Test
  public void aboutRatesSharesAndOpensFeedback() {
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    assertEquals(STORE, tapAbout(about, R.id.rateBtn).getDataString());
    assertChooser(tapAbout(about, R.id.shareBtn), Intent.ACTION_SEND, STORE);
    assertEquals(FeedbackActivity.class.getName(), tapAbout(about, R.id.feedbackBtn).getComponent().getClassName());
  }

  @Test
  public void feedbackAndMoreAppsLoadTheirPagesOnline() {
    String url = shadowOf(web(FeedbackActivity.class)).getLastLoadedUrl();
    // The feedback URL must carry the device id that AppTestBase.freshDevice sets.
    assertTrue(url, url.startsWith("https://api.example/App/API/addUserFeedbackData/?/device_id=test-device&device_type=Phone&app_version=1.0.5"));
    MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    WebView page = more.findViewById(R.id.webView);
    assertEquals(View.VISIBLE, page.getVisibility());
    assertEquals(more.EXPLORE_APP, shadowOf(page).getLastLoadedUrl());
    assertEquals(View.GONE, more.findViewById(R.id.txtNoInternet).getVisibility());
  }

  @Test
  public void offlineFeedbackFallsBackToMailAndPagesStayUnloaded() {
    offline();
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    assertChooser(tapAbout(about, R.id.feedbackBtn), Intent.ACTION_SENDTO, MAIL);
    MenuActivity menu = menu();
    // Menu row 5 must also open the mail chooser while offline.
    clickRow(menu, 5);
    assertChooser(next(menu), Intent.ACTION_SENDTO, MAIL);
    SettingsAndNotificationTest.settingsRow(menu, R.id.llFeedback);
    assertChooser(next(menu), Intent.ACTION_SENDTO, MAIL);

    // Offline, the feedback screen must not load any URL at all.
    assertNull(shadowOf(web(FeedbackActivity.class)).getLastLoadedUrl());
    MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    assertEquals(View.GONE, more.findViewById(R.id.webView).getVisibility());
    assertEquals(View.VISIBLE, more.findViewById(R.id.txtNoInternet).getVisibility());
  }
}
