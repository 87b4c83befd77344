/*
 * Tests the settings sheet opened from the home menu and the daily verse alarm and notification,
 * using Robolectric shadows for dialogs, toasts, the alarm manager and the notification manager. A
 * settings row is reached by tapping menu row 4, clicking a row in the fragment tagged SETTINGS
 * and checking that the sheet has closed. Time picks go through the latest TimePickerDialog, and
 * the chosen hour and minute end up in preferences and in a single RTC_WAKEUP alarm aimed at
 * NotificationReceiverBible. Firing that alarm posts notification 102, whose tap intent opens the
 * reader at the same verse, and sets the alarm again for the next day.
 */
package com.syvevel.nkjvbible;

import static com.syvevel.nkjvbible.StartAndMenuTest.STORE;
import static com.syvevel.nkjvbible.StartAndMenuTest.clickRow;
import static com.syvevel.nkjvbible.StartAndMenuTest.idle;
import static com.syvevel.nkjvbible.StartAndMenuTest.menu;
import static com.syvevel.nkjvbible.StartAndMenuTest.next;
import static com.syvevel.nkjvbible.StartAndMenuTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.bible.database.BibleDatabase;
import com.syvevel.nkjvbible.receivers.NotificationReceiverBible;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings sheet and the daily verse notification. */
public class SettingsAndNotificationTest extends AppTestBase {
  /**
   * The application whose system services the activities and receivers under test use.
   */
  private final Context app = RuntimeEnvironment.getApplication();

  static void settingsRow(MenuActivity menu, int row) {
    // Menu row 4 opens the settings sheet.
    clickRow(menu, 4);
    DialogFragment settings = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("SETTINGS");
    settings.getView().findViewById(row).performClick();
    idle();
    // Each tapped row also closes the sheet, so the next call can open it again.
    assertNull(menu.getSupportFragmentManager().findFragmentByTag("SETTINGS"));
  }

  private static String latestDialogText(int id) {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
  }

  private ShadowAlarmManager alarms() {
    return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
  }

  /** Today at hour:minute:00. */
  private static Calendar today(int hour, int minute) {
    // Calendar.getInstance holds the current time in the default zone; milliseconds are left as
    // they are, which is why alarm times are compared in whole seconds.
    Calendar at = Calendar.getInstance();
    at.set(Calendar.HOUR_OF_DAY, hour);
    at.set(Calendar.MINUTE, minute);
    at.set(Calendar.SECOND, 0);
    return at;
  }

  /** The one alarm set, checked to call the verse receiver at hour:minute, days ahead of today. */
  private ShadowAlarmManager.ScheduledAlarm assertAlarm(int hour, int minute, int days) {
    assertEquals(1, alarms().getScheduledAlarms().size());
    ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
    Calendar at = today(hour, minute);
    at.add(Calendar.DAY_OF_MONTH, days);
    assertEquals(at.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    // The alarm's PendingIntent is checked through the intent saved in it.
    assertEquals(NotificationReceiverBible.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    return alarm;
  }

  /** 0 while hour:minute is still ahead today, else 1: the day a picked time next comes. */
  private static int nextDay(int hour, int minute) {
    // E.g. at 09:00, 21:30 gives 0 and 08:00 gives 1; a time equal to the current minute also
    // gives 1, since seconds are zeroed.
    return today(hour, minute).getTimeInMillis() > System.currentTimeMillis() ? 0 : 1;
  }

  /** Picks hour:minute in the time picker the activity shows, after checking the time it opened at. */
  private static void pickTime(int openHour, int openMinute, int hour, int minute) {
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // The time the dialog opened with is read from its saved state.
    assertEquals(openHour, picker.onSaveInstanceState().getInt("hour"));
    assertEquals(openMinute, picker.onSaveInstanceState().getInt("minute"));
    // updateTime and then the positive button run the dialog's time-set callback as a user pick
    // would.
    picker.updateTime(hour, minute);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  @Test
  public void settingsRowsReachTheirActions() {
    MenuActivity menu = menu();
    // Theme, font style and night mode each open an alert whose title is checked; reset shows its
    // message string.
    settingsRow(menu, R.id.llTheme);
    assertEquals("Theme colour", latestDialogText(androidx.appcompat.R.id.alertTitle));
    settingsRow(menu, R.id.llFontStyle);
    assertEquals("Font style", latestDialogText(androidx.appcompat.R.id.alertTitle));
    settingsRow(menu, R.id.llNightMode);
    assertEquals("Night mode", latestDialogText(androidx.appcompat.R.id.alertTitle));
    settingsRow(menu, R.id.llReset);
    assertEquals(app.getString(R.string.dialog_reset_message), latestDialogText(android.R.id.message));
    settingsRow(menu, R.id.llNotification);
    assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    // No row so far has started an activity.
    assertNull(next(menu));

    // Feedback, rate us, about us and more apps each start an activity, the rate row with the
    // store link as data.
    settingsRow(menu, R.id.llFeedback);
    assertEquals(FeedbackActivity.class.getName(), next(menu).getComponent().getClassName());
    settingsRow(menu, R.id.llRateUs);
    assertEquals(STORE, next(menu).getDataString());
    settingsRow(menu, R.id.llAboutUs);
    assertEquals(AboutUsActivity.class.getName(), next(menu).getComponent().getClassName());
    settingsRow(menu, R.id.llMoreApps);
    assertEquals(MoreAppActivity.class.getName(), next(menu).getComponent().getClassName());
  }

  @Test
  public void chosenTimeSetsTheAlarmAndTheAlarmPostsAVerseThatOpens() {
    // Notifications switched on, so firing the alarm below posts one.
    prefs().putInt("isLocalNotificationAvailable", 1);
    MenuActivity menu = menu();
    settingsRow(menu, R.id.llNotification);
    // The picker opens at 8:00, and 21:30 is picked.
    pickTime(8, 0, 21, 30);
    assertEquals(21, prefs().getInt("localNotificationHour", 0));
    assertEquals(30, prefs().getInt("localNotificationMinute", 0));
    assertEquals(app.getString(R.string.msg_notification_time_change), ShadowToast.getTextOfLatestToast());
    // The alarm is for today if 21:30 is still ahead, else for tomorrow.
    ShadowAlarmManager.ScheduledAlarm alarm = assertAlarm(21, 30, nextDay(21, 30));

    // Firing runs the receiver, which posts notification 102 and moves the alarm to tomorrow at
    // 21:30.
    alarms().fireAlarm(alarm);
    idle();
    Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
    Intent tap = shadowOf(n.contentIntent).getSavedIntent();
    int book = tap.getIntExtra("bookNum", -1), chapter = tap.getIntExtra("chapterNum", -1), verse = tap.getIntExtra("verseNum", -1);
    BibleDatabase db = new BibleDatabase(app);
    String name = db.getBookNameByNum(book);
    // The notification's content view is inflated into a throwaway parent to read its texts.
    View shown = n.contentView.apply(app, new FrameLayout(app));
    // The title is book name, two spaces, then 1-based chapter:verse, so 0-based chapter 10 and
    // verse 34 of John read "John  11:35".
    assertEquals(name + "  " + (chapter + 1) + ":" + (verse + 1), ((TextView) shown.findViewById(R.id.mTxtNotificationTitle)).getText().toString());
    assertEquals(db.getVerse(book, chapter, verse), ((TextView) shown.findViewById(R.id.mTxtNotification)).getText().toString());
    assertAlarm(21, 30, 1);

    // Opening the tap intent shows that verse's book and 1-based chapter in the reader.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    assertEquals(name, ((TextView) main.findViewById(R.id.txtBookName)).getText().toString());
    assertEquals(String.valueOf(chapter + 1), ((TextView) main.findViewById(R.id.txtChapterNo)).getText().toString());
    // The reader's first start keeps the picked time.
    assertEquals(21, prefs().getInt("localNotificationHour", 0));
    assertAlarm(21, 30, 1);
  }

  @Test
  public void readerSetsTheDefaultTimeOnceAndItsPickerMovesIt() {
    prefs().putInt("isLocalNotificationAvailable", 1);
    // The reader's first start schedules the default 8:00 alarm.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertAlarm(8, 0, nextDay(8, 0));
    // updateNotification opens the same time picker from the reader.
    main.updateNotification();
    idle();
    pickTime(8, 0, 6, 5);
    assertAlarm(6, 5, nextDay(6, 5));
    // A later reader start leaves the moved 6:05 alarm as it is.
    Robolectric.buildActivity(MainActivity.class).setup();
    assertAlarm(6, 5, nextDay(6, 5));
  }

  @Test
  public void pickerOutlivesRecreationAndATimePassedTodayRingsTomorrow() {
    ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
    idle();
    settingsRow(c.get(), R.id.llNotification);
    // The picker is shown and then the activity is recreated; the dialog is still there and its
    // pick still takes effect.
    c.recreate();
    idle();
    Calendar now = Calendar.getInstance();
    // Picking the current minute: that time has already passed today, so the alarm is set for
    // tomorrow.
    pickTime(8, 0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    assertEquals(now.get(Calendar.MINUTE), prefs().getInt("localNotificationMinute", -1));
    assertAlarm(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 1);
  }

  @Test
  public void disabledNotificationsPostNothingButKeepTheSchedule() {
    prefs().putInt("isLocalNotificationAvailable", 0);
    // With notifications off the receiver posts nothing but still sets tomorrow's 8:00 alarm.
    app.sendBroadcast(new Intent(app, NotificationReceiverBible.class));
    idle();
    assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    assertAlarm(8, 0, 1);
  }

  @Test
  public void bootReschedulesAtTheSavedTime() {
    prefs().putInt("localNotificationHour", 6);
    prefs().putInt("localNotificationMinute", 45);
    // The boot broadcast schedules the saved 6:45 for its next due day.
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    idle();
    assertAlarm(6, 45, nextDay(6, 45));
  }
}
