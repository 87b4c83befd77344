/*
 * Runs the app's main menu screen. Before the menu list is filled from string and icon resources,
 * onCreate prepares the database table. It then shows a banner ad chosen by a stored ad type. The
 * activity is also the listener for the settings dialogs that DialogUtils opens from the public
 * update methods, so each choice comes back through an override here. These overrides save the
 * choice in PreferenceHelper and, where it affects colors, repaint the toolbar through
 * updateTheme. onResume reapplies the theme on every return to the screen, and Back opens an exit
 * dialog instead of closing.
 */
package com.syvevel.nkjvbible

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.syvevel.nkjvbible.receivers.NotificationReceiverBible
import app.bible.database.BibleDatabase
import app.listener.FontStyleListener
import app.listener.MenuResetListener
import app.listener.NightModeListener
import app.listener.ThemeColorListener
import app.listener.TimeChangeListener
import app.ui.adapter.MenuListAdapter
import app.util.DialogUtils
import app.util.PreferenceHelper
import java.util.Calendar

class MenuActivity : AppCompatActivity(),ThemeColorListener,FontStyleListener, NightModeListener, TimeChangeListener, MenuResetListener {

    private var toolbar: Toolbar? = null
    private var coordinatorLayout : CoordinatorLayout? = null
    private var toolbarLayout : CollapsingToolbarLayout? = null
    private var menuAdapter : MenuListAdapter? = null
    private var recyclerView: RecyclerView?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        toolbarLayout = findViewById(R.id.toolbar_layout)

        val db = BibleDatabase(this)
        // Opened and the table created before the menu is shown; the db object itself is not kept,
        // so its connection is closed here.
        db.openDatabase()
        db.createTable()
        db.close()

        recyclerView = findViewById(R.id.recyclerView)

        // API 23+ uses the getColor overload that takes a theme (null here), and older versions
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView?.setBackgroundColor(resources.getColor(R.color.colorGreyDE, null))
        } else {
            recyclerView?.setBackgroundColor(resources.getColor(R.color.colorGreyDE))
        }

        val menuArray = resources.getStringArray(R.array.bibleMenu)
        val menuIcon = resources.obtainTypedArray(R.array.menuIcon)

        menuAdapter = MenuListAdapter(this, menuArray, menuIcon)
        recyclerView?.adapter = menuAdapter

        val linearAds = findViewById<LinearLayout>(R.id.linearAds)
        // adType defaults to 0 when unset, and 0 or any value other than 1 or 2 shows no ad.
        if (DialogUtils.isOnline(this)) {
            // ad type 1 shows the banner ad, ad type 2 the Facebook banner ad
            if (PreferenceHelper.getInstance(this).getInt("adType", 0) == 1) {
                DialogUtils.showBannerAds(this, linearAds)
            } else if (PreferenceHelper.getInstance(this).getInt("adType", 0) == 2) {
                DialogUtils.showFacebookBannerAds(this, linearAds)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateTheme()
    }

    /**
     * A new exit dialog is built on each Back press. Continue only dismisses it, Rate dismisses it
     * and calls DialogUtils.rateUs, and Exit dismisses it and finishes the activity. Each dismiss
     * is guarded so it does not run on a finishing activity or a dialog that is already hidden.
     */
    private fun dismissDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_dismiss)

        val dialogWindow: Window? = dialog.window
        dialogWindow?.attributes?.windowAnimations = R.style.DialogAnimation

        if (!isFinishing) {
            if (!dialog.isShowing){
                dialog.show()
            }
        }

        // The view with id txtContinue is the Continue button, held in txtCancel.
        val txtCancel = dialog.findViewById<AppCompatTextView>(R.id.txtContinue)
        val txtRateMe = dialog.findViewById<AppCompatTextView>(R.id.txtRateMe)
        val txtExit = dialog.findViewById<AppCompatTextView>(R.id.txtExit)
        txtCancel.setBackgroundColor(resources.getColor(R.color.colorGreen))
        txtExit.setBackgroundColor(resources.getColor(R.color.colorLightGray))
        txtCancel.setOnClickListener {
            if (!isFinishing) {
                if (dialog.isShowing){
                    dialog.dismiss()
                }
            }
        }

        txtRateMe.setOnClickListener {
            if (!isFinishing) {
                if (dialog.isShowing){
                    dialog.dismiss()
                }
            }
            DialogUtils.rateUs(this)
        }
        txtExit.setOnClickListener {
            if (!isFinishing) {
                if (dialog.isShowing){
                    dialog.dismiss()
                }
            }
            // This is the only path in this class that closes the menu, because onBackPressed
            // never calls super.
            this.finish()

        }
    }

    override fun onBackPressed() {
        dismissDialog()
    }


    /**
     * Both collapsing-toolbar scrims come from the stored themeColor, defaulting to "#2089F6". A
     * stored value that Color.parseColor cannot read makes it throw.
     */
    private fun updateTheme() {
        DialogUtils.setStatusBarColor(this)
        toolbarLayout?.setContentScrimColor(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
        toolbarLayout?.setStatusBarScrimColor(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
    }

    /**
     * Each update method opens a DialogUtils dialog with this activity as both context and
     * listener, so the user's selection returns through the overrides below.
     */
    fun updateNotification() {
        DialogUtils.notificationDialog(this, this)
    }

    fun updateColorTheme() {
        DialogUtils.colorTheme(this, this)
    }

    fun updateNightMode() {
        DialogUtils.nightModeDialog(this, this)
    }

    fun updateFontStyle() {
        DialogUtils.fontStyle(this, this, null, 1)
    }

    override fun onFooterFontSpacing(footerFontSpacing: Float) {
        TODO("Not yet implemented")
    }

    override fun onFooterFontHeight(footerFontHeight: Float) {
        TODO("Not yet implemented")
    }

    override fun onFooterFontSize() {
        TODO("Not yet implemented")
    }

    override fun onFontFooterStyleSelected(fontType: Int, fontStyle: String) {
        TODO("Not yet implemented")
    }

    /**
     * The status color is "#E6" plus the part of theme after "#". For example, "#2089F6" splits
     * into "" and "2089F6", giving "#E62089F6". theme must contain "#" or index 1 is out of range.
     * The temp keys receive copies of the values just written. In night mode the toolbar is not
     * repainted; a toast is shown and the saved color applies later.
     */
    override fun themeColor(theme: String) {
        PreferenceHelper.getInstance(this).putString("themeColor", theme)
        PreferenceHelper.getInstance(this).putString("themeStatusColor", "#E6" + theme.split("#")[1])
        PreferenceHelper.getInstance(this).putString("tempThemeColor", PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")!!)
        PreferenceHelper.getInstance(this).putString("tempThemeStatusColor", PreferenceHelper.getInstance(this).getString("themeStatusColor", "#2554c7")!!)

        if (!PreferenceHelper.getInstance(this).getBoolean("nightModeOn")) {
            updateTheme()
        } else {
            Toast.makeText(this, resources.getString(R.string.msg_theme_color), Toast.LENGTH_LONG).show()
        }
    }

    override fun onNightModeSelected() {
        updateTheme()
    }

    /**
     * Font height and spacing are only stored here; nothing on this screen redraws with them.
     */
    override fun onFontHeight(fontHeight: Float) {
        PreferenceHelper.getInstance(this).putFloat("font_height", fontHeight)
    }

    override fun onFontSpacing( fontSpacing: Float) {
        PreferenceHelper.getInstance(this).putFloat("font_spacing", fontSpacing)
    }

    /**
     * After saving, the style adapter that DialogUtils holds is notified when it exists, so its
     * rows are bound again with the new values.
     */
    override fun onFontStyleSelected( fontType: Int,  fontStyle: String) {
        PreferenceHelper.getInstance(this).putInt("font_type", fontType)
        PreferenceHelper.getInstance(this).putString("dialog_font_style", fontStyle)
        if (DialogUtils.customTextViewStyleAdapter != null){
            DialogUtils.customTextViewStyleAdapter?.notifyDataSetChanged()
        }
    }

    override fun changeTime(hour: Int, minute: Int) {
        // The cancel removes an earlier alarm because this PendingIntent matches the one scheduled
        // below: same request code 102 and same receiver intent.
        val pendingIntent = PendingIntent.getBroadcast(this, 102, Intent(this, NotificationReceiverBible::class.java), 0)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)

        PreferenceHelper.getInstance(this).putInt("localNotificationHour", hour)
        PreferenceHelper.getInstance(this).putInt("localNotificationMinute", minute)
        // A picked time replaces the reader's one-time 8:00 default.
        PreferenceHelper.getInstance(this).setBoolean("localNotification", true)

        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, NotificationReceiverBible::class.java)
        val pendingIntent1 = PendingIntent.getBroadcast(this, 102, intent, 0)
        // Today at hour:minute:00, or tomorrow when that time has already passed today.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        // Example: a pick of 8:30 made at 21:00 gives today 8:30, which is already past, so the
        // alarm is set for 8:30 the next day.
        if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1)

        // This schedules a single alarm. On API 23+ setAndAllowWhileIdle lets it fire during Doze,
        // possibly with some delay, and older versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent1)
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent1)
        }

        Toast.makeText(this, resources.getString(R.string.msg_notification_time_change), Toast.LENGTH_LONG).show()
    }

    /**
     * A menu reset only repaints the toolbar colors from the stored theme.
     */
    override fun onMenuReset() {
        updateTheme()
    }

    fun updateResetMenu() {
        DialogUtils.resetMenu(this, this)
    }
}
