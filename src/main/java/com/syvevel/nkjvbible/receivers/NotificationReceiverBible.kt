/*
 * Posts a notification with one verse from the database, then sets the next day's alarm back to
 * this receiver, so each delivery schedules the one after it. onReceive opens the database, reads
 * a verse and calls sendNotification only when that verse is non-null. The database closes after
 * sendNotification returns, so every book-name lookup happens inside it. sendNotification fills a
 * custom layout and posts only when a preference flag is set, but reschedules either way. When no
 * verse comes back, nothing is shown and no next alarm is set.
 */
package com.syvevel.nkjvbible.receivers

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.bible.database.BibleDatabase
import app.data.model.VerseNote
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.MainActivity
import com.syvevel.nkjvbible.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

class NotificationReceiverBible : BroadcastReceiver() {

    var dbHelper: BibleDatabase? = null
    var verse: VerseNote? = null

    override fun onReceive(context: Context, intent: Intent) {
        Log.v("Notifications@@@@@@@@@@", "Notifications called");
        // A new database object is opened on every broadcast and closed once it is done; the
        // fields only carry state from onReceive into sendNotification.
        dbHelper = BibleDatabase(context)
        dbHelper?.openDatabase()
        dbHelper?.createTable()
        verse = dbHelper?.randomVerse
        notifyIfVerseFound(context)
        dbHelper?.close()
    }

    private fun notifyIfVerseFound(context: Context) {
        if (verse != null) {
            sendNotification(context)
        }
    }

    @Suppress("DEPRECATION")
    private fun sendNotification(context: Context) {
        val contentViewBig = RemoteViews(context.packageName, R.layout.custom_notification)

        val resultIntent = Intent(context, MainActivity::class.java)

        val bookName = dbHelper?.getBookNameByNum(verse!!.bookNum)

        resultIntent.putExtra("bookName", bookName)
        // Chapter and verse go in as stored, while the title below adds one to each for display.
        resultIntent.putExtra("bookNum", verse!!.bookNum)
        resultIntent.putExtra("chapterNum", verse!!.chapterNum)
        resultIntent.putExtra("verseNum", verse!!.verseNum)
        resultIntent.putExtra("fromPushNotification", false);

        // With request code 0 and FLAG_UPDATE_CURRENT, each call rewrites the extras of one shared
        // PendingIntent, so tapping an older notification opens the latest verse.
        val resultPendingIntent = PendingIntent.getActivity(
            context,
            0,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val CHANNEL_ID = "channel-01"

        // Create channel for Android Oreo and higher
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps its importance, so repeating this
            // on every broadcast does not reset the user's changes.
            notificationManager.createNotificationChannel(NotificationChannel(
                CHANNEL_ID,
                "Channel Name", NotificationManager.IMPORTANCE_DEFAULT
            ));
        }

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)

        notificationBuilder.setSmallIcon(R.drawable.app_notification)
        notificationBuilder.setTicker("Custom Notification Ticker")
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(resultPendingIntent)
        notificationBuilder.setContent(contentViewBig)
        // From API 26 the channel's settings govern sound, vibration and lights, so these builder
        // values apply only below that. The pattern alternates off and on periods of 1000 ms,
        // starting with a pause.
        notificationBuilder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
        notificationBuilder.setSound(alarmSound)
        notificationBuilder.setLights(Color.RED, 3000, 3000)
        contentViewBig.setImageViewResource(R.id.mImgNotification, R.drawable.app_notification)
        contentViewBig.setTextViewText(
            R.id.mTxtNotificationTitle,
            "${dbHelper?.getBookNameByNum(verse!!.bookNum)}  " +
                    (verse!!.chapterNum + 1).toString() + ":" + (verse!!.verseNum + 1).toString()
        )
        contentViewBig.setTextViewText(R.id.mTxtNotification, verse!!.content)

        // The flag defaults to 0, so nothing is posted until it is stored as 1. The fixed id 102
        // makes each new notification replace the previous one.
        if (PreferenceHelper.getInstance(context).getInt("isLocalNotificationAvailable", 0) == 1) {
            showNotification(notificationManager, notificationBuilder, 102)
        }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Same target and request code 102 as in NotificationBootReceiver, so this alarm replaces
        // any pending one set there.
        val notifyIntent = Intent(context, NotificationReceiverBible::class.java)

        //getBroadcast: call receiver
        val notifyPendingIntent = PendingIntent.getBroadcast(
            context,
            102,
            notifyIntent,
            0
        )

        val calendar = Calendar.getInstance()

        calendar[Calendar.HOUR_OF_DAY] =
            PreferenceHelper.getInstance(context).getInt("localNotificationHour", 8)
        calendar[Calendar.MINUTE] =
            PreferenceHelper.getInstance(context).getInt("localNotificationMinute", 0)
        calendar[Calendar.SECOND] = 0

        // Next trigger: the configured time of day, one day ahead
        val timeInMillis: Long = calendar.timeInMillis + TimeUnit.DAYS.toMillis(1)
        // Example: when it fires at 08:00 with a stored time of 08:00, the alarm goes to tomorrow
        // 08:00. With a stored time of 20:00, today's 20:00 is skipped and the alarm goes to
        // tomorrow 20:00.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                timeInMillis,
                // intent to be delivered
                notifyPendingIntent
            )
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, notifyPendingIntent)
        }
    }

    private fun showNotification(
        notificationManager: NotificationManager,
        builder: NotificationCompat.Builder,
        notificationId: Int
    ) {
        notificationManager.notify(
            notificationId,
            builder.build()
        )
    }
}
