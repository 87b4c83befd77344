/*
 * Prepares app data behind a launch screen and then moves on to MenuActivity after a fixed delay.
 * onCreate opens the local Bible database and creates its tables. It starts a background import of
 * daily verses from a bundled JSON asset when that table is empty, and it requests a push token.
 * When online, it copies theme, ad and notification settings from a remote app-data response into
 * preferences and replaces the stored verse background images. The push registration reads the
 * push app id that this settings step stores, so before any successful fetch that id is empty.
 */
package com.syvevel.nkjvbible

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.bible.database.BibleDatabase
import app.data.model.VerseBookmark
import app.util.DialogUtils
import app.util.PreferenceHelper
import app.viewmodel.AppDataViewModel
import app.viewmodel.GCMDeviceDetailsViewModel
import app.viewmodel.VerseImageViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class SplashActivity : AppCompatActivity() {

    /**
     * Opened and given its tables in onCreate before any other use; the background import reads
     * and writes through this same instance.
     */
    var dbHelper: BibleDatabase? = null
    /**
     * Created on the main thread, so the delayed navigation also runs there; onDestroy clears its
     * queue.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        dbHelper = BibleDatabase(this)
        dbHelper?.openDatabase()
        // Tables are created right after opening so that the empty check below and the import can
        // query them.
        dbHelper?.createTable()

        // The verse-of-the-day table is seeded only when it is empty, so the asset import runs
        // once per install; an entry that fails is skipped rather than ending the import.
        if (dbHelper?.getAllVerseOfDayList()!!.isEmpty()) {
            // The import runs on a background coroutine and is not awaited; onCreate goes on with
            // the token request and the network fetches while it runs.
            GlobalScope.launch {
                insertData()
            }
        }

        // Only starts an asynchronous token request; registration happens later, in its completion
        // listener.
        fetchGCMToken()
        if (DialogUtils.isOnline(this)) {
            val appDataViewModel = ViewModelProvider(this).get(AppDataViewModel::class.java)
            val data = appDataViewModel.fetchAppData("com.syvevel.nkjvbible")
            val result = data?.data

            // Settings are applied only when the response result equals "1" (ignoring case) and
            // its data is non-null; otherwise every stored preference keeps its previous value.
            if (!data?.result.isNullOrEmpty() && data?.result.equals("1", true) && result != null) {
                // The default colors are always overwritten from the server, while themeColor and
                // themeStatusColor are written only when they are empty, so a non-empty stored
                // color is kept across launches.
                PreferenceHelper.getInstance(this).putString("defaultThemeColor", result.appThemeColor!!)
                PreferenceHelper.getInstance(this).putString("defaultThemeStatusColor", result.appStatusThemeColor!!)

                val themeColor = PreferenceHelper.getInstance(this).getString("themeColor", "")
                if (themeColor!!.isEmpty()) {
                    PreferenceHelper.getInstance(this).putString("themeColor", result.appThemeColor!!)
                }
                val themeStatusColor = PreferenceHelper.getInstance(this).getString("themeStatusColor", "")
                if (themeStatusColor!!.isEmpty()) {
                    PreferenceHelper.getInstance(this).putString("themeStatusColor", result.appStatusThemeColor!!)
                }

                // These ids and flags are overwritten on every accepted fetch; the push app id is
                // read later by the token registration.
                PreferenceHelper.getInstance(this).putString("push_appid", result.pushAppId!!)
                PreferenceHelper.getInstance(this).putString("adInterstitialGoogle", result.adsGoogleInterstitialIdAndroid!!)
                PreferenceHelper.getInstance(this).putString("adBannerGoogle", result.adsGoogleBannerIdAndroid!!)
                PreferenceHelper.getInstance(this).putString("adInterstitialFacebook", result.adsFacebookInterstitialIdAndroid!!)
                PreferenceHelper.getInstance(this).putString("adBannerFacebook", result.adsFacebookBannerIdAndroid!!)
                PreferenceHelper.getInstance(this).putString("notificationTitle", result.notificationTitle!!)
                PreferenceHelper.getInstance(this).putInt("isLocalNotificationAvailable", result.isNotificationAvailable)
                PreferenceHelper.getInstance(this).putInt("adType", result.adsType)
                PreferenceHelper.getInstance(this).putInt("adDuration", result.adsDuration)
            }

            val verseImageViewModel = ViewModelProvider(this).get(VerseImageViewModel::class.java)
            val backgroundImages = verseImageViewModel.fetchVerseImage()
            // Images are replaced only when the result equals "1". The old rows are deleted first,
            // so the table then holds just the latest list, and an exception from the delete or
            // the insert is only logged.
            if (!backgroundImages?.result.isNullOrEmpty() && backgroundImages?.result.equals("1", true)) {
                try {
                    dbHelper?.deleteVerseImage()
                    val imageList = backgroundImages?.bgImagesList
                    dbHelper?.insertVerseImage(imageList!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        DialogUtils.setStatusBarColor(this)
        // Navigation waits a fixed 2000 ms regardless of whether seeding or fetches have finished;
        // finish() removes the splash from the back stack. Leaving the splash earlier cancels it.
        handler.postDelayed({
            startActivity(Intent(this, MenuActivity::class.java))
            finish()
        }, 2000)

    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed navigation.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Turns each asset entry into a VerseBookmark and stores it only when the referenced verse
     * exists. The JSON uses 1-based book, chapter and verse numbers, while the database lookups
     * take 0-based ones, so each is reduced by one: verse "3--5" in book 1, chapter 1 is looked up
     * as book 0, chapter 0, verse 2.
     */
    private fun insertData() {
        try {
            val gson = Gson()
            val jsonData = readJsonFromAssets()
            // When the asset cannot be read, an empty string comes back; JSONArray fails to parse
            // it, and the outer catch ends the whole import with nothing inserted.
            val jsonArray = JSONArray(jsonData!!)
            for (i in 0 until jsonArray.length()) {
                // An entry that fails to parse or look up is skipped; the others are still copied.
                try {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val node = gson.fromJson(jsonObject.toString(), VerseBookmark::class.java)

                    var verseNumber = node.verse
                    // For a verse range, look up its first verse
                    if (verseNumber?.contains("--")!!) {
                        verseNumber = verseNumber.split("--")[0].toString()
                    }
                    if (dbHelper?.isVerseExists(node.book_Id?.minus(1), node.chapter?.minus(1), (verseNumber.toInt() - 1).toString())!!) {
                        val dbContent = dbHelper?.getVerse(
                            node.book_Id?.minus(1)!!,
                            node.chapter?.minus(1)!!,
                            verseNumber.toInt().minus(1)
                        )
                        // The stored entry carries the verse text from the database rather than
                        // any text in the asset.
                        node.content = dbContent
                        dbHelper?.insertVerseOfTheDay(node)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun readJsonFromAssets(): String? {
        var json: String? = null
        try {
            val inputStream = assets.open("dailyVerse.json")
            // Reads the asset into one buffer sized by available() and decodes it as UTF-8.
            val size = inputStream.available()
            val buffer = ByteArray(size)

            inputStream.read(buffer)
            inputStream.close()

            json = String(buffer, Charsets.UTF_8)

        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

        return json
    }

    @SuppressLint("HardwareIds")
    private fun fetchGCMToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                // A failed token request is dropped; nothing is stored, so the next launch asks
                // again.
                if (!task.isSuccessful) {
                    return
                }

                val token = task.result

                // The device is registered only when the token differs from the stored one; the
                // token is stored only when it is sent, so an offline launch tries again next time.
                if (PreferenceHelper.getInstance(this@SplashActivity).getString("gcmToken", "") != token) {
                    var deviceType = ""
                    // A screen_type of "1", in any case, gives Phone; any other value gives
                    // Tablet.
                    if (resources.getString(R.string.screen_type).equals("1", true)) {
                        deviceType = "Phone"
                    } else {
                        deviceType = "Tablet"
                    }

                    // The locales list exists from API 24 (N); older versions read the single
                    // locale field.
                    val currentLocale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        resources.configuration.locales[0]
                    } else {
                        resources.configuration.locale
                    }
                    val appCountry = currentLocale.country

                    if (DialogUtils.isOnline(this@SplashActivity)) {
                        PreferenceHelper.getInstance(this@SplashActivity).putString("gcmToken", token)
                        val gcmDeviceDetailsViewModel = ViewModelProvider(this@SplashActivity)
                            .get(GCMDeviceDetailsViewModel::class.java)

                        // Empty until an app-data fetch has been accepted and has stored
                        // push_appid.
                        val pushAppId = PreferenceHelper.getInstance(this@SplashActivity).getString("push_appid", "")!!
                        val deviceId = Settings.Secure.getString(this@SplashActivity.contentResolver, Settings.Secure.ANDROID_ID)
                        val appName = resources.getString(R.string.app_name)
                        val osName = Build.VERSION.SDK_INT.toString()
                        // The language comes from the default locale's display name, while the
                        // country comes from the resource configuration read above.
                        val language = Locale.getDefault().displayLanguage
                        gcmDeviceDetailsViewModel.insertGCMId(
                            pushAppId,
                            "1",
                            deviceId,
                            token,
                            deviceType,
                            "0",
                            appName,
                            "1.0.5",
                            osName,
                            language,
                            appCountry,
                            "com.syvevel.nkjvbible"
                        )
                    }
                }
            }
        })
    }

}
