/*
 * Shared helpers that the screens call for bar colours, connectivity, the keyboard, sharing,
 * feedback mail, confirm and settings dialogs, and banner and interstitial ads. They all live in a
 * companion object with no instance state. Every colour setter reads its value through barColor,
 * so the night-mode flag in preferences decides between NIGHT_COLOR and the stored theme. The
 * night-mode and reset dialogs write preferences first and then call their listener, which leaves
 * redrawing to the caller. The two font adapter fields and the two cached interstitials are the
 * only state kept between calls, and they last as long as the process.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bible.database.BibleDatabase
import app.data.model.VerseNote
import app.listener.FontStyleListener
import app.listener.MenuResetListener
import app.listener.NightModeListener
import app.listener.ThemeColorListener
import app.listener.TimeChangeListener
import app.search.TimePickerFragment
import app.ui.adapter.ColorThemeAdapter
import app.ui.adapter.TypeFaceAdapter
import com.facebook.ads.AdSize as FacebookAdSize
import com.facebook.ads.AdView as FacebookAdView
import com.facebook.ads.InterstitialAd as FacebookInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.syvevel.nkjvbible.MyLibraryActivity
import com.syvevel.nkjvbible.R

/**
 * Screen colours, sharing, settings dialogs and ads shared by the screens. While night mode is on
 * the bars take NIGHT_COLOR; the user's theme waits in tempThemeColor / tempThemeStatusColor.
 */
class DialogUtils {
    companion object {
        /**
         * Black for both bars whenever night mode is on, and setNightMode also writes it into
         * themeColor, themeStatusColor and fontBGColor.
         */
        private const val NIGHT_COLOR = "#000000"
        /**
         * fontStyle sorts this file to the head of the font list, so index 0 of that list is
         * always this font when it is present in assets/fonts.
         */
        private const val DEFAULT_FONT = "euphemia.ttf"

        /** The font list adapters of the open panel or dialog, refreshed after a pick. */
        var customTextViewStyleAdapter: RecyclerView.Adapter<*>? = null
        var customTextViewFooterStyleAdapter: RecyclerView.Adapter<*>? = null

        /**
         * Cached across calls and activities, so the ad that one showInterstitialAd call starts
         * loading can be shown by a later call. It is built on the application context, not the
         * activity.
         */
        private var interstitialAd: InterstitialAd? = null
        private var facebookInterstitialAd: FacebookInterstitialAd? = null

        /**
         * Every preference read and write in this class goes through this helper.
         */
        private fun prefs(context: Context) = PreferenceHelper.getInstance(context)

        /**
         * Night mode overrides the stored key. With nightModeOn true, a stored themeColor of
         * #123456 is ignored and NIGHT_COLOR is used. Otherwise the stored string, or the given
         * default when unset, is parsed, and Color.parseColor throws IllegalArgumentException on a
         * string it cannot read.
         */
        private fun barColor(context: Context, key: String, default: String) = Color.parseColor(
                if (prefs(context).getBoolean("nightModeOn")) NIGHT_COLOR else prefs(context).getString(key, default))

        fun setToolBarColor(activity: Activity, toolbar: Toolbar) {
            toolbar.setBackgroundColor(barColor(activity, "themeColor", "#2089F6"))
        }

        fun setStatusBarColor(activity: Activity) {
            activity.window.statusBarColor = barColor(activity, "themeStatusColor", "#2554c7")
        }

        fun setTabLayoutColor(activity: Activity, tabLayout: TabLayout) {
            // The indicator and the selected tab text share the theme colour, while unselected
            // tabs stay grey. Night mode therefore also blackens the indicator.
            val color = barColor(activity, "themeColor", "#2089F6")
            tabLayout.setSelectedTabIndicatorColor(color)
            tabLayout.setTabTextColors(Color.GRAY, color)
        }

        fun isOnline(context: Context): Boolean {
            // activeNetworkInfo is null when there is no network, so that case reads as offline
            // instead of failing on the isConnected call.
            val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            return info != null && info.isConnected
        }

        fun hideKeyboard(activity: Activity, view: View) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun getScreenSize(activity: Activity): Point {
            val size = Point()
            // getSize fills the Point in place with the default display's size in pixels: x is the
            // width and y the height.
            activity.windowManager.defaultDisplay.getSize(size)
            return size
        }

        fun shareVerse(context: Context, text: String) {
            // A null chooser title leaves the system's own heading on the chooser.
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(Intent.createChooser(intent, null))
        }

        fun shareTheApp(activity: Activity) {
            // The shared text is APP_URL followed by this package name, sent through shareVerse's
            // plain-text chooser.
            shareVerse(activity, AppConstants.APP_URL + activity.packageName)
        }

        fun rateUs(activity: Activity) {
            // Unlike sharing, this opens the same link directly with ACTION_VIEW and no chooser.
            // If no app can handle it, startActivity throws ActivityNotFoundException.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.APP_URL + activity.packageName)))
        }

        /** Feedback without a connection: a mail to the support address. */
        fun initShareIntent(activity: Activity) {
            // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the app name
            // becomes the subject.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.MAIL_TO))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            activity.startActivity(Intent.createChooser(intent, null))
        }

        /** screenPosition 1 deletes the bookmark, 2 the highlight, 3 the note; then every My Library tab reloads. */
        fun deleteContent(activity: Activity, screenPosition: Int, verse: VerseNote, dbHelper: BibleDatabase) {
            // The delete runs only on OK. Cancel closes the dialog without touching the database
            // or the tabs.
            AlertDialog.Builder(activity).setMessage(R.string.dialog_delete_message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        when (screenPosition) {
                            // For a screenPosition such as 0 or 4 no branch matches, so nothing is
                            // deleted, yet the tab refresh below still runs.
                            1 -> dbHelper.deleteBookmark(verse)
                            2 -> dbHelper.deleteHighlight(verse)
                            3 -> dbHelper.deleteNotes(verse)
                        }
                        (activity as? MyLibraryActivity)?.getTabAdapter()?.notifyDataSetChanged()
                    }
                    .setNegativeButton(android.R.string.cancel, null).show()
        }

        /**
         * Lists the fonts in assets/fonts for the body text: in the given panel, or with type 1 in
         * a dialog whose adapter is dropped on dismiss. The default font comes first, so the
         * "font_type" default 0 and the "dialog_font_style" default name the same font.
         */
        fun fontStyle(activity: Activity, listener: FontStyleListener, recyclerView: RecyclerView?, type: Int = 0) {
            // assets.list may return null, which is read here as no fonts. sortedBy is stable and
            // false sorts before true, so [a.ttf, euphemia.ttf, z.ttf] gets the keys true, false,
            // true and becomes [euphemia.ttf, a.ttf, z.ttf].
            val fonts = activity.assets.list("fonts").orEmpty().sortedBy { it != DEFAULT_FONT }
            // Display names drop only the last extension, so euphemia.ttf shows as euphemia. The
            // full file names are passed alongside for loading.
            val adapter = TypeFaceAdapter(activity, fonts.map { it.substringBeforeLast('.') }, fonts, listener)
            // The field is set before the panel check, so a refresh after a pick finds this newest
            // adapter.
            customTextViewStyleAdapter = adapter
            // Type 1 builds its own list for the dialog. Otherwise the given panel is used, and
            // with no panel the function ends here without showing anything.
            val list = if (type == 1) RecyclerView(activity) else recyclerView ?: return
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = adapter
            if (type == 1) {
                // The dismiss handler clears the field only if it still holds this dialog's
                // adapter, so an adapter stored by a later call is kept.
                AlertDialog.Builder(activity).setTitle(R.string.label_font_style).setView(list)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener { if (customTextViewStyleAdapter === adapter) customTextViewStyleAdapter = null }
                        .show()
            }
        }

        fun colorTheme(activity: Activity, listener: ThemeColorListener) {
            val list = RecyclerView(activity)
            // Five swatches per row.
            list.layoutManager = GridLayoutManager(activity, 5)
            // The dialog is created but not shown before the adapter exists, because the adapter's
            // listener has to dismiss this same dialog. The default blue #2089F6 is placed ahead
            // of AppConstants.colorCode, so it is always the first swatch.
            val dialog = AlertDialog.Builder(activity).setTitle(R.string.dialog_theme_title).setView(list).create()
            // The adapter reports the pick and then stores it as "themeColor" itself.
            list.adapter = ColorThemeAdapter(activity, arrayListOf("#2089F6", *AppConstants.colorCode),
                    ThemeColorListener { listener.themeColor(it); dialog.dismiss() })
            dialog.show()
        }

        fun nightModeDialog(activity: Activity, listener: NightModeListener) {
            // The checked row is 0 when night mode is on and 1 when it is off, so option 0 means
            // on and the tap passes which == 0 to setNightMode.
            AlertDialog.Builder(activity).setTitle(R.string.dialog_night_mode_title)
                    .setSingleChoiceItems(R.array.dialog_night_mode_options, if (prefs(activity).getBoolean("nightModeOn")) 0 else 1) { dialog, which ->
                        setNightMode(activity, which == 0)
                        dialog.dismiss()
                        // The listener runs only after preferences are written and the dialog is
                        // dismissed.
                        listener.onNightModeSelected()
                    }.show()
        }

        /** On: white text on a black page and night bars. Off: the default text colours and the kept theme. */
        private fun setNightMode(context: Context, on: Boolean) {
            val prefs = prefs(context)
            // Picking the mode already in force changes nothing. Without this check, turning night
            // on twice would copy NIGHT_COLOR into the temp keys and lose the user's theme.
            if (on == prefs.getBoolean("nightModeOn")) return
            if (on) {
                // The theme is saved before themeColor is overwritten below, and turning the mode
                // off reads these temp keys back.
                prefs.putString("tempThemeColor", prefs.getString("themeColor", "#2089F6"))
                prefs.putString("tempThemeStatusColor", prefs.getString("themeStatusColor", "#2554c7"))
            }
            // Turning off with no saved theme falls back to the default blue #2089F6 and the dark
            // blue #2554c7.
            prefs.putString("themeColor", if (on) NIGHT_COLOR else prefs.getString("tempThemeColor", "#2089F6"))
            prefs.putString("themeStatusColor", if (on) NIGHT_COLOR else prefs.getString("tempThemeStatusColor", "#2554c7"))
            prefs.putString("fontColor", if (on) "#ffffff" else "")
            prefs.putString("fontBGColor", if (on) NIGHT_COLOR else "#ffffff")
            // barColor reads this flag, so from this point the bars take NIGHT_COLOR whatever
            // themeColor holds.
            prefs.setBoolean("nightModeOn", on)
        }

        fun notificationDialog(activity: Activity, listener: TimeChangeListener) {
            val picker = TimePickerFragment(listener)
            // Any arguments make the picker open at the saved notification time.
            picker.arguments = Bundle()
            // The cast throws ClassCastException for an Activity that is not a FragmentActivity.
            // The tag names the picker inside the fragment manager.
            picker.show((activity as FragmentActivity).supportFragmentManager, "timePicker")
        }

        fun resetMenu(activity: Activity, listener: MenuResetListener) {
            AlertDialog.Builder(activity).setMessage(R.string.dialog_reset_message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        val prefs = prefs(activity)
                        // Night mode is turned off first, so nightModeOn is false and the font and
                        // page colours are restored. The theme keys it writes back are then
                        // replaced by the default keys below.
                        setNightMode(activity, false)
                        // The reset lands on defaultThemeColor and defaultThemeStatusColor, or on
                        // the built-in blues when those keys are unset.
                        prefs.putString("themeColor", prefs.getString("defaultThemeColor", "#2089F6"))
                        prefs.putString("themeStatusColor", prefs.getString("defaultThemeStatusColor", "#2554c7"))
                        // Removed keys read back as each reader's own default; size, line height and
                        // spacing stay, as the screens' controls keep them.
                        for (key in arrayOf("font_type", "dialog_font_style", "footer_font_type", "dialog_footer_font_style"))
                            prefs.removeString(key)
                        // Called only after every preference write, so the caller reads the reset
                        // values.
                        listener.onMenuReset()
                    }
                    .setNegativeButton(android.R.string.cancel, null).show()
        }

        fun showBannerAds(activity: Activity, layout: LinearLayout) {
            val adView = AdView(activity)
            // The unit id is read from preferences on each call. The view is added to the layout
            // before its ad is requested.
            adView.setAdUnitId(prefs(activity).getString("adBannerGoogle", ""))
            adView.setAdSize(AdSize.BANNER)
            layout.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        }

        fun showFacebookBannerAds(activity: Activity, layout: LinearLayout) {
            // As with the Google banner, the view goes into the layout before loadAd runs.
            val adView = FacebookAdView(activity, prefs(activity).getString("adBannerFacebook", ""), FacebookAdSize.BANNER_HEIGHT_50)
            layout.addView(adView)
            adView.loadAd()
        }

        /** Shows the interstitial once it has loaded, else loads it for a later call. */
        fun showInterstitialAd(activity: Activity) {
            // The first call creates and caches the ad, and its unit id is read only then. A later
            // change to adInterstitialGoogle does not reach the cached ad.
            val ad = interstitialAd ?: InterstitialAd(activity.applicationContext).also {
                it.setAdUnitId(prefs(activity).getString("adInterstitialGoogle", ""))
                interstitialAd = it
            }
            // The first call only starts the load, and a later call after loading completes shows
            // the ad. A call made while the ad is still loading requests another load.
            if (ad.isLoaded()) ad.show() else ad.loadAd(AdRequest.Builder().build())
        }

        fun showFacebookInterstitialAd(activity: Activity) {
            // Follows the same pattern as the Google interstitial, with the placement id fixed
            // when the ad is created.
            val ad = facebookInterstitialAd ?: FacebookInterstitialAd(activity.applicationContext,
                    prefs(activity).getString("adInterstitialFacebook", "")).also { facebookInterstitialAd = it }
            if (ad.isAdLoaded()) ad.show() else ad.loadAd()
        }
    }
}
