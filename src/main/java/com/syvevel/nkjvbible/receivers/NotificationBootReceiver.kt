/*
 * Sets the next daily verse alarm whenever this receiver gets a broadcast, without checking the
 * intent's action. It finds the next occurrence of the stored hour and minute and sets an exact
 * wake-up alarm that broadcasts to NotificationReceiverBible, which posts the verse and sets the
 * following alarm.
 */
package com.syvevel.nkjvbible.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.PreferenceHelper
import java.util.Calendar
import java.util.concurrent.TimeUnit

class NotificationBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Same target and request code 102 as in NotificationReceiverBible, so AlarmManager treats
        // both as one alarm and a new one replaces the pending one.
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

        // Next trigger: the configured time of day, today if it is still ahead, else one day ahead
        val timeInMillis: Long = calendar.timeInMillis +
                if (calendar.timeInMillis > System.currentTimeMillis()) 0 else TimeUnit.DAYS.toMillis(1)
        // Example: at 09:30 with the defaults 8 and 0, today 08:00:00 has passed, so the alarm
        // goes to tomorrow 08:00.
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
}
