/*
 * Robolectric tests of the push messaging service. They cover how a message's data and
 * notification parts fill the posted notification, how tapping it opens a verse and reports the
 * view to the local API server, and how a new token gets registered. Each message goes through
 * deliver, which clears earlier notifications, hands the message to the service and inflates the
 * posted custom view for inspection. The server is started once per class, so reports and
 * registrations are counted before and after each step.
 */
package com.syvevel.nkjvbible;

import static com.syvevel.nkjvbible.StartAndMenuTest.idleUntil;
import static com.syvevel.nkjvbible.StartAndMenuTest.offline;
import static com.syvevel.nkjvbible.StartAndMenuTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages and the push token. */
public class PushTest extends AppTestBase {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Shadow of the system notification manager, used to read what the service posted.
   */
  private final ShadowNotificationManager notifications =
      shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

  @Before
  public void pushAppId() {
    // Reports and registrations must carry this value as dev_app_id.
    prefs().putString("push_appid", "1");
  }

  /** Delivers the message to the app's service and returns the notification it posts, shown. */
  private View deliver(RemoteMessage message) throws Exception {
    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    // setupService creates the service, so onMessageReceived can be called on it directly.
    Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    // The notification is waited for instead of being read at once.
    idleUntil(() -> notifications.getNotification(0) != null);
    // contentView is a RemoteViews, and applying it inflates the real layout so its texts and
    // images can be checked.
    return notifications.getNotification(0).contentView.apply(app, new FrameLayout(app));
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  @Test
  public void messagePostsNotificationThatOpensTheVerseAndReportsIt() throws Exception {
    // An earlier message, still unopened, leaves its verse and id behind in no later one.
    deliver(new RemoteMessage(Map.of("uniqID", "76", "booknumber", "22", "chapternumber", "39", "versenumber", "0"), "t", "b"));
    // The second message has no notification part, so its title and body come from data alone.
    View shown = deliver(new RemoteMessage(Map.of("title", "Good news", "body", "For God so loved", "uniqID", "77",
        "booknumber", "42", "chapternumber", "2", "versenumber", "15"), null, null));
    assertEquals("Good news", text(shown, R.id.mTxtNotificationTitle));
    assertEquals("For God so loved", text(shown, R.id.mTxtNotification));
    // With no image in the data, the default icon shows and the image view stays hidden.
    assertEquals(View.VISIBLE, shown.findViewById(R.id.mImgDefaultNotification).getVisibility());
    assertEquals(View.GONE, shown.findViewById(R.id.mImgNotification).getVisibility());

    int reports = server.viewedReports().size();
    Intent tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
    // Opening MainActivity with the tap's saved intent must send exactly one viewed report.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    assertEquals("John", ((TextView) main.findViewById(R.id.txtBookName)).getText().toString());
    // chapternumber 2 shows as 3, and booknumber 42 as John, because the message's numbers are
    // zero-based.
    assertEquals("3", ((TextView) main.findViewById(R.id.txtChapterNo)).getText().toString());
    assertEquals(reports + 1, server.viewedReports().size());
    Map<String, String> report = server.viewedReports().get(reports);
    assertEquals("77", report.get("push_notify_id"));
    assertEquals("1", report.get("dev_app_id"));
    assertEquals("test-device", report.get("appDeviceId"));
  }

  @Test
  public void notificationPartFillsInWhatDataLacks() throws Exception {
    // The data body wins over the notification body, while the missing data title is taken from
    // the notification.
    View shown = deliver(new RemoteMessage(Map.of("body", "From data"), "From notification", "Unused body"));
    assertEquals("From notification", text(shown, R.id.mTxtNotificationTitle));
    assertEquals("From data", text(shown, R.id.mTxtNotification));
  }

  @Test
  public void pushOpenedOfflineStillOpensTheVerseWithoutReport() throws Exception {
    deliver(new RemoteMessage(Map.of("uniqID", "78", "booknumber", "0", "chapternumber", "0", "versenumber", "0"), "t", "b"));
    // Offline is switched on after delivery, so only the opening of the verse runs without a
    // connection.
    offline();
    int reports = server.viewedReports().size();
    Intent tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
    MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    assertEquals("Genesis", ((TextView) main.findViewById(R.id.txtBookName)).getText().toString());
    // No report is sent, yet the verse still opens at Genesis.
    assertEquals(reports, server.viewedReports().size());
  }

  @Test
  public void newTokenRegistersTheDeviceOnlyWhenOnline() {
    int registered = server.registrations().size();
    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    service.onNewToken("token-1");
    assertEquals(registered + 1, server.registrations().size());
    Map<String, String> form = server.registrations().get(registered);
    assertEquals("token-1", form.get("dev_gcm_id"));
    assertEquals("1", form.get("dev_app_id"));
    assertEquals("test-device", form.get("appDeviceId"));

    offline();
    service.onNewToken("token-2");
    // Offline, the token is still stored under gcmToken, but no registration reaches the server.
    assertEquals("token-2", prefs().getString("gcmToken", ""));
    assertEquals(registered + 1, server.registrations().size());
  }
}
