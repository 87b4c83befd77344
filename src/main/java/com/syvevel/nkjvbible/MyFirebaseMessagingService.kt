/*
 * Turns each incoming Firebase Cloud Messaging push into a custom-layout notification that opens
 * MainActivity with a book, chapter and verse, and reports new registration tokens.
 * onMessageReceived gathers text, image URL and navigation fields from the message, and fetchImage
 * downloads the optional image with getBitmap on an IO coroutine. It then hands the result to
 * sendNotification on the main thread, which fills the RemoteViews, builds the PendingIntent and
 * channel, and posts. onNewToken stores the token in preferences and, when online, passes it with
 * device and locale details to GCMDeviceDetailsViewModel.insertGCMId.
 */
package com.syvevel.nkjvbible

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModelProvider
import app.util.DialogUtils
import app.util.PreferenceHelper
import app.viewmodel.GCMDeviceDetailsViewModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Neither override keeps state in fields, so every message and token is handled only from its own
 * arguments.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Each field starts empty, so a key absent from both payloads reaches the notification and
        // the intent extras as "" rather than null.
        var title = ""
        var message = ""
        var image = ""
        var uniqueId = ""
        var bookNumber = ""
        var chapterNumber = ""
        var verseNumber = ""
        val data = remoteMessage.data

        // Data payload values override the notification payload
        title =
            remoteMessage.notification?.title ?: ""
        message =
            remoteMessage.notification?.body ?: ""

        // The containsKey check guards the !!, and a present key replaces the notification value
        // even when it is empty.
        if (data.containsKey("title")) {
            title = data["title"]!!
        }

        if (data.containsKey("body")) {
            message = data["body"]!!
        }

        // The image URL comes only from the data payload; if it stays "", getBitmap fails and the
        // launcher icon is shown instead.
        if (data.containsKey("image")) {
            image = data["image"]!!
        }

        if (data.containsKey("uniqID")) {
            uniqueId = data["uniqID"]!!
        }

        // Book, chapter and verse stay unparsed strings and reach MainActivity as the bookNum,
        // chapterNum and verseNum extras.
        if (data.containsKey("booknumber")) {
            bookNumber = data["booknumber"]!!
        }

        if (data.containsKey("chapternumber")) {
            chapterNumber = data["chapternumber"]!!
        }

        if (data.containsKey("versenumber")) {
            verseNumber = data["versenumber"]!!
        }
        // This returns at once; the download and posting finish later on coroutines.
        fetchImage(title, message, image, uniqueId, bookNumber, chapterNumber, verseNumber)
    }

    @SuppressLint("HardwareIds")
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is stored before the online check, so it is kept even when no registration is
        // sent.
        PreferenceHelper.getInstance(this).putString("gcmToken", token)
        // A screen_type value of "1" (case-insensitive) maps to Phone; anything else, including
        // "", maps to Tablet.
        var deviceType = getString(R.string.screen_type)
        deviceType = if ("1".equals(deviceType, ignoreCase = true)) {
            "Phone"
        } else {
            "Tablet"
        }

        var locale: Locale

        // From API 24 the first entry of the locale list is used; older versions use the single
        // deprecated locale. Its country can be "" when the locale has no region.
        locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION") resources.configuration.locale
        }

        val country = locale.country

        // When offline, nothing in this method sends the token or retries.
        if (DialogUtils.isOnline(applicationContext)) {
            // The factory's create builds a new instance that is not held in any ViewModelStore.
            val gcmDetailsViewModel =
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                    .create(GCMDeviceDetailsViewModel::class.java)
            // Arguments are positional; the language comes from Locale.getDefault() while country
            // comes from the resources configuration, so the two can describe different locales.
            gcmDetailsViewModel.insertGCMId(
                PreferenceHelper.getInstance(this).getString("push_appid", "")!!,
                "1",
                Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                token,
                deviceType,
                "0",
                resources.getString(R.string.app_name),
                "1.0.5",
                Build.VERSION.SDK_INT.toString(),
                Locale.getDefault().displayLanguage,
                country,
                "com.syvevel.nkjvbible"
            )
        }
    }

    private fun fetchImage(
        title: String,
        message: String,
        image: String,
        uniqueId: String,
        bookNumber: String,
        chapterNumber: String,
        verseNumber: String
    ) {
        // Download the image off the main thread, then post the notification on the main thread
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            val bitmap = getBitmap(image)
            withContext(Dispatchers.Main) {
                sendNotification(
                    bitmap,
                    title,
                    message,
                    uniqueId,
                    bookNumber,
                    chapterNumber,
                    verseNumber
                )
            }
        }
    }

    /**
     * Any failure yields null, for example "" throws MalformedURLException and a non-HTTP URL
     * fails the cast. decodeStream also returns null for data that is not an image, and use closes
     * the stream either way.
     */
    internal fun getBitmap(url: String): Bitmap? {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            val inp: InputStream = conn.inputStream
            val bitmap = inp.use { BitmapFactory.decodeStream(it) }
            conn.disconnect()
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Runs on the main thread, called from fetchImage; a null bitmap selects the default icon.
     */
    internal fun sendNotification(
        bitmap: Bitmap?,
        title: String?,
        message: String,
        uniqueId: String,
        booknumber: String,
        chapternumber: String,
        versenumber: String
    ) {

        val contentView = RemoteViews(packageName, R.layout.custom_notification)

        val intent = Intent(applicationContext, MainActivity::class.java)
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it closed
        // and receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("fromPushNotification", true)
        intent.putExtra("pushNotificationId", uniqueId)
        intent.putExtra("bookNum", booknumber)
        intent.putExtra("chapterNum", chapternumber)
        intent.putExtra("verseNum", versenumber)

        // The fixed id 0 makes each new push replace the previous notification instead of
        // stacking.
        val notificationID = 0

        // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be fired only once;
        // FLAG_UPDATE_CURRENT puts this message's book, chapter, verse and id in place of an
        // unopened earlier message's.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // Channels exist only from API 26; calling this again with the same id keeps the channel,
        // and its importance cannot change afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel =
                NotificationChannel(
                    "channel-02",
                    "Channel Name",
                    importance
                )
            notificationManager.createNotificationChannel(mChannel)
        }

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The channel id must match the one created above; below API 26 it is ignored.
        val notificationBuilder = NotificationCompat.Builder(applicationContext, "channel-02")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setTicker("Custom Notification Ticker")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setContent(contentView)

        // From API 26, vibration, sound and lights come from the channel, so these builder
        // settings take effect only on older versions.
        notificationBuilder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
        notificationBuilder.setSound(defaultSoundUri)

        val color = Color.RED
        // Red LED, 3000 ms on and 3000 ms off.
        notificationBuilder.setLights(color, 3000, 3000)

        // Each branch sets both image views, so exactly one is visible whatever the layout's
        // defaults are.
        if (bitmap != null) {
            contentView.setViewVisibility(R.id.mImgDefaultNotification, View.GONE)
            contentView.setViewVisibility(R.id.mImgNotification, View.VISIBLE)
            contentView.setImageViewBitmap(R.id.mImgNotification, bitmap)
        } else {
            contentView.setViewVisibility(R.id.mImgNotification, View.GONE)
            contentView.setViewVisibility(R.id.mImgDefaultNotification, View.VISIBLE)
            contentView.setImageViewResource(R.id.mImgDefaultNotification, R.mipmap.ic_launcher)
        }

        // The app name fallback applies only when the title is null.
        contentView.setTextViewText(
            R.id.mTxtNotificationTitle,
            title ?: resources.getString(R.string.app_name)
        )
        // An empty message leaves this text view blank.
        contentView.setTextViewText(R.id.mTxtNotification, message)

        // Posting with the fixed id replaces any earlier notification from this service.
        notificationManager.notify(notificationID, notificationBuilder.build())
    }
}
