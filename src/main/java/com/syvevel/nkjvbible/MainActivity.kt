/*
 * The main reading screen. It hosts a HomeFragment, picks the passage to open at launch, and shows
 * a header of highlight colors and a footer menu when a verse is tapped. The launch passage comes
 * from intent extras, push-notification extras, the newest history row, or else book 0. Adapters,
 * DialogUtils dialogs and the settings sheet report back through the listener interfaces this
 * class implements. Most callbacks write a PreferenceHelper key and then call refreshAdapter on
 * the current HomeFragment, which rereads the keys. The tapped verse is kept in `verse` for the
 * footer actions. dbHelper is opened in onCreate and closed in onDestroy, and a daily AlarmManager
 * broadcast is scheduled.
 */
package com.syvevel.nkjvbible

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.rom4ek.arcnavigationview.ArcNavigationView
import com.syvevel.nkjvbible.receivers.NotificationReceiverBible
import com.syvevel.nkjvbible.views.CustomTextView

import app.bible.database.BibleDatabase
import app.search.SettingsFragment
import app.listener.VerseClickListener
import app.listener.TimeChangeListener
import app.listener.FontStyleListener
import app.listener.HighlightListener
import app.listener.MenuClickListener
import app.listener.MenuResetListener
import app.listener.NightModeListener
import app.listener.ThemeColorListener
import app.data.model.VerseNote
import app.ui.adapter.FooterMenuAdapter
import app.ui.adapter.HighlightAdapter
import app.ui.home.HomeFragment
import app.util.AppConstants
import app.util.PreferenceHelper
import app.util.DialogUtils
import app.viewmodel.UpdatePushNotifyViewModel

import java.util.ArrayList
import java.util.Calendar

/**
 * The class implements every callback interface so that it can pass itself as the listener. For
 * example, HighlightAdapter(this, highlightArray, this) and FooterMenuAdapter(this, this) both
 * call back into this class, and so do the DialogUtils helpers that take (this, this).
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, VerseClickListener, MenuClickListener, FontStyleListener, HighlightListener,
        NavigationView.OnNavigationItemSelectedListener, ThemeColorListener, TimeChangeListener, NightModeListener, MenuResetListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The toolbar labels. txtChapterNo shows a 1-based chapter while intents and bundles carry a
     * 0-based chapterNum, so chapterNum 2 is shown as "3". onClick subtracts 1 again when it opens
     * BookListActivity.
     */
    private var txtBookName: CustomTextView? = null
    private var txtChapterNo: CustomTextView? = null
    private var drawerLayout: DrawerLayout? = null
    private var dbHelper: BibleDatabase? = null
    private var imgVerse: AppCompatImageView? = null
    private var imagePosition = 0
    /**
     * Loaded once in onCreate from the database's verse images, after openDatabase has run.
     */
    private var imageList: List<String> = ArrayList()
    private var layoutHeader: View? = null
    private var layoutFooter: View? = null
    private var layoutFontStyle: View? = null
    private var viewBlack: View? = null
    private var viewFooterBlack: View? = null
    private var imgClose: LinearLayoutCompat? = null
    private var navView: ArcNavigationView? = null
    private var linearFontStyleSize: LinearLayoutCompat? = null
    private var recyclerFontStyle: RecyclerView? = null
    private var viewFontStyle: View? = null
    private var viewFontSize: View? = null
    private var txtVerseName: AppCompatTextView? = null
    private var txtVerseBookName: AppCompatTextView? = null
    /**
     * The verse most recently tapped, set in onVerseClicked. It is null until the first tap, so
     * share, bookmark, copy, note and highlight check it and do nothing without it. The note
     * dialog's buttons read this field when they are clicked, not when the dialog is built.
     */
    private var verse: VerseNote? = null
    private var highlightAdapter: HighlightAdapter? = null
    /**
     * Line-height step in whole units, kept between 0 and 50 by the plus and minus buttons. It is
     * loaded from "font_height" and saved through onFontHeight.
     */
    private var fontHeight = 0F
    /**
     * Letter-spacing step of 0.02, kept between 0 and 0.24. It is loaded from "font_spacing" and
     * saved through onFontSpacing.
     */
    private var fontSpacing = 0F
    /**
     * Set to true when the settings sheet opens, and to false when the footer menu opens a font
     * panel.
     */
    private var isViewFromSettings = false
    /**
     * Kept so that onBackPressed can dismiss the settings sheet while it is added and visible,
     * instead of leaving the activity.
     */
    private var settingsFragment: SettingsFragment? = null
    private var toolbar: Toolbar? = null
    private var imgHeightMinus: AppCompatImageView? = null
    private var imgHeightPlus: AppCompatImageView? = null
    private var imgSpacingMinus: AppCompatImageView? = null
    private var imgSpacingPlus: AppCompatImageView? = null
    private var recyclerViewHighlight: RecyclerView? = null
    private var footerMenuAdapter: FooterMenuAdapter? = null
    private var linearMenuFooter: LinearLayoutCompat? = null
    private var seekBar: AppCompatSeekBar? = null
    private var linearMenu : LinearLayoutCompat? = null
    /**
     * Assigned in setFragment. Every refresh goes through `as? HomeFragment`, so if this holds any
     * other fragment type, those refresh calls do nothing.
     */
    private var currentFragment: Fragment? = null


    /**
     * The lint suppression covers reading Settings.Secure.ANDROID_ID, which is sent as the device
     * id when a push notification is reported as viewed.
     */
    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** set layout **/
        setContentView(R.layout.activity_main)
        /** set Toolbar **/
        toolbar = findViewById(R.id.toolbar)
        // The toolbar becomes the action bar so that onCreateOptionsMenu can inflate into it. Its
        // title is hidden because the book and chapter labels take that place.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        /** toolbar Custom color **/
        DialogUtils.setToolBarColor(this, toolbar!!)
        DialogUtils.setStatusBarColor(this)


        // Both default to 0 when they have never been saved, so the plus and minus buttons start
        // from the lowest step.
        fontHeight = PreferenceHelper.getInstance(this).getFloat("font_height", 0F)
        fontSpacing = PreferenceHelper.getInstance(this).getFloat("font_spacing", 0F)

        linearMenu = findViewById(R.id.linearMenu)

        /** set click listener on book and chapter **/
        txtBookName = findViewById(R.id.txtBookName)
        // Both the book label and the chapter label route to onClick, which opens BookListActivity
        // with fromOption 0 for a book tap or 1 for a chapter tap.
        findViewById<LinearLayoutCompat>(R.id.linearBookName).setOnClickListener(this)
        txtChapterNo = findViewById(R.id.txtChapterNo)
        findViewById<LinearLayoutCompat>(R.id.linearChapterNo).setOnClickListener(this)

        txtVerseName = findViewById(R.id.txtVerseName)
        txtVerseBookName = findViewById(R.id.txtVerseBookName)

        /** Initialize Header and footer view **/
        layoutHeader = findViewById(R.id.layoutHeader)
        layoutFooter = findViewById(R.id.layoutFooter)
        layoutFontStyle = findViewById(R.id.layoutFontStyle)
        viewBlack = findViewById(R.id.viewBlack)
        viewBlack?.setOnClickListener(this)
        viewFooterBlack = findViewById(R.id.viewFooterBlack)
        viewFooterBlack?.setOnClickListener(this)

        viewFontStyle = findViewById(R.id.viewFontStyle)
        viewFontSize = findViewById(R.id.viewFontSize)

        imgVerse = findViewById(R.id.imgVerse)
        imgClose = findViewById(R.id.imgClose)
        imgClose?.setOnClickListener(this)

        drawerLayout = findViewById(R.id.drawer_layout)

        /** Navigation View **/
        navView = findViewById(R.id.nav_view)
        navView?.setNavigationItemSelectedListener(this)

        findViewById<LinearLayoutCompat>(R.id.linearFontStyleClsBtn).setOnClickListener(this)

        linearFontStyleSize = findViewById(R.id.linearFontStyleSize)
        findViewById<LinearLayoutCompat>(R.id.linearFontStyle).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.linearFontSize).setOnClickListener(this)

        linearMenuFooter = findViewById(R.id.linearMenuFooter)

        // The underline bars under the Style and Size tabs are tinted with the stored theme color.
        // themeColor() and updateResetMenu() repeat this after the color changes.
        viewFontStyle?.background = ColorDrawable(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
        viewFontSize?.background = ColorDrawable(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
        findViewById<LinearLayoutCompat>(R.id.linearFontHeightMinus).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.linearFontHeightPlus).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.linearFontSpacingMinus).setOnClickListener(this)
        findViewById<LinearLayoutCompat>(R.id.linearFontSpacingPlus).setOnClickListener(this)

        imgSpacingMinus = findViewById(R.id.imgSpacingMinus)
        imgSpacingPlus = findViewById(R.id.imgSpacingPlus)
        imgHeightMinus = findViewById(R.id.imgHeightMinus)
        imgHeightPlus = findViewById(R.id.imgHeightPlus)

        /** set font style **/
        val txtFontStyle = findViewById<AppCompatTextView>(R.id.txtFontStyle)
        txtFontStyle.typeface = Typeface.createFromAsset(assets, "fonts/Arimo-SemiBold.ttf")
        val txtFontSize = findViewById<AppCompatTextView>(R.id.txtFontSize)
        txtFontSize.typeface = Typeface.createFromAsset(assets, "fonts/Arimo-SemiBold.ttf")

        /** seek bar **/
        seekBar = findViewById(R.id.seekBar1)
        // The listener is attached before progress is set. The assignments below therefore call
        // onProgressChanged, which writes progress + 5 to "dialog_font_size".
        seekBar?.setOnSeekBarChangeListener(this)
        // The seek bar's progress is the font size minus 5. A saved size of 22 gives progress 17.
        if (PreferenceHelper.getInstance(this).getFloat("dialog_font_size", 0F) != 0F) {
            val progress = (PreferenceHelper.getInstance(this).getFloat("dialog_font_size", 17F) - 5).toInt()
            seekBar?.progress = progress
        } else {
            // The default position when no size has been saved.
            seekBar?.progress = 13
        }

        /** Database set up **/
        dbHelper = BibleDatabase(this)
        dbHelper?.openDatabase()
        dbHelper?.createTable()

        /** drawer layout open and close **/
        val toggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // The empty override replaces ActionBarDrawerToggle's own onDrawerSlide, which is what
            // animates the indicator icon while the drawer slides.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
        }
        drawerLayout?.addDrawerListener(toggle)
        // Matches the indicator to whether the drawer is currently open.
        toggle.syncState()

        // The first history row is treated as the last-read position to resume from, when no
        // explicit target is given.
        val historyList = dbHelper?.history

        imageList = dbHelper?.verseImage!!

        // Created before its arguments are chosen. In the branches that set no bundle, it is shown
        // with no arguments while the labels read book 0, chapter "1".
        var fragment = HomeFragment()

        /** Open the verse passed in the intent extras **/
        if (intent != null && intent.extras != null && !intent.getBooleanExtra("fromPushNotification", false)) {
            val bundle = Bundle()
            bundle.putString("bookName", intent.getStringExtra("bookName"))
            bundle.putInt("bookNum", intent.getIntExtra("bookNum", 0))
            bundle.putInt("chapterNum", intent.getIntExtra("chapterNum", 0))
            bundle.putInt("verseNum", intent.getIntExtra("verseNum", 0))
            fragment.arguments = bundle
            txtBookName?.text = (intent.getStringExtra("bookName"))
            txtChapterNo?.text = ((intent.getIntExtra("chapterNum", 0) + 1).toString())
        } else if (intent != null && intent.extras != null && intent.getBooleanExtra("fromPushNotification", false)
                && intent.hasExtra("pushNotificationId") && intent.getStringExtra("pushNotificationId") != null
                && !intent.getStringExtra("pushNotificationId").equals("", true)) {

            /** Opened from a push notification **/
            if (DialogUtils.isOnline(this)) {
                // The push has a non-empty "pushNotificationId". When the device is online, it is
                // reported as viewed through the ViewModel, using the stored app id, the device
                // ANDROID_ID, that push id and the package name. When offline, nothing is
                // reported.
                val updatePushNotifyViewModel = ViewModelProvider(this)[UpdatePushNotifyViewModel::class.java]
                val appId = PreferenceHelper.getInstance(this).getString("push_appid", "")!!
                val uuid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                val pushId = intent.getStringExtra("pushNotificationId")
                val packageName = "com.syvevel.nkjvbible"
                updatePushNotifyViewModel.updateViewedNotification(appId, uuid, pushId!!, packageName)
            }

            // Push extras arrive as strings and are turned into ints with toInt. The book name is
            // looked up from the number, because the push does not carry a name.
            if (intent.hasExtra("bookNum") && intent.getStringExtra("bookNum") != null && !intent.getStringExtra("bookNum")!!.isEmpty()) {
                val bundle = Bundle()
                bundle.putString("bookName", dbHelper?.getBookNameByNum(intent.getStringExtra("bookNum")!!.toInt()))
                bundle.putInt("bookNum", intent.getStringExtra("bookNum")!!.toInt())
                bundle.putInt("chapterNum", intent.getStringExtra("chapterNum")!!.toInt())
                bundle.putInt("verseNum", intent.getStringExtra("verseNum")!!.toInt())
                fragment.arguments = bundle
                txtBookName?.text = (dbHelper?.getBookNameByNum(intent.getStringExtra("bookNum")!!.toInt()))
                txtChapterNo?.text = ((intent.getStringExtra("chapterNum")!!.toInt() + 1).toString())
            } else if (historyList!!.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("bookName", dbHelper?.getBookNameByNum(historyList[0].bookNum))
                bundle.putInt("bookNum", historyList[0].bookNum)
                bundle.putInt("chapterNum", historyList[0].chapterNum)
                bundle.putInt("verseNum", historyList[0].verseNum)
                fragment.arguments = bundle
                txtBookName?.text = (dbHelper?.getBookNameByNum(historyList[0].bookNum))
                txtChapterNo?.text = ((historyList[0].chapterNum + 1).toString())
            } else {
                // Nothing to resume: the fragment gets no arguments, and the labels show book 0,
                // chapter 1.
                txtBookName?.text = (dbHelper?.getBookNameByNum(0))
                txtChapterNo?.text = "1"
            }
        } else {
            // Normal launch: resume from the newest history row, or show book 0, chapter 1 when
            // history is empty.
            if (historyList!!.isEmpty()) {
                txtBookName?.text = (dbHelper?.getBookNameByNum(0))
                txtChapterNo?.text = "1"
            } else {
                val bundle = Bundle()
                bundle.putString("bookName", dbHelper?.getBookNameByNum(historyList[0].bookNum))
                bundle.putInt("bookNum", historyList[0].bookNum)
                bundle.putInt("chapterNum", historyList[0].chapterNum)
                bundle.putInt("verseNum", historyList[0].verseNum)
                fragment.arguments = bundle
                txtBookName?.text = (dbHelper?.getBookNameByNum(historyList[0].bookNum))
                txtChapterNo?.text = ((historyList[0].chapterNum + 1).toString())
            }
        }

        /** Initialize Header Menus **/
        setFragment(fragment)
        // The highlight strip lists the colors from highlightColorArray. A tap calls
        // onHighlightClicked with that color string.
        recyclerViewHighlight = findViewById(R.id.recyclerViewHighlight)
        val highlightArray = resources.getStringArray(R.array.highlightColorArray)
        highlightAdapter = HighlightAdapter(this, highlightArray, this)
        recyclerViewHighlight?.adapter = highlightAdapter
        // The header flag adds 50 to the top gap, so with 15 each item gets a 65 top offset and 15
        // on the other sides.
        recyclerViewHighlight?.addItemDecoration(SpaceItemDecoration(15, true))

        /** Initialize footer menu adapter **/
        val recyclerViewFooter = findViewById<RecyclerView>(R.id.recyclerViewFooter)
        // The footer menu items report their position to onMenuClicked: 0 share, 1 font style, 2
        // note, 3 bookmark, 4 copy, 5 size and spacing.
        footerMenuAdapter = FooterMenuAdapter(this, this)
        recyclerViewFooter.adapter = footerMenuAdapter
        recyclerViewFooter.addItemDecoration(SpaceItemDecoration(15, false))

        /** Footer Font Style **/
        recyclerFontStyle = findViewById(R.id.recyclerFontStyle)

        // The font panel is first sized to a third of the screen height, for example 1920 px gives
        // 640. onMenuClicked later resizes it to a fifth, and updateFontStyle to a quarter.
        val displayMetrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Integer division drops any remainder.
        val height = displayMetrics.heightPixels / 3
        val viewParam = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height)
        recyclerFontStyle?.layoutParams = viewParam
        linearFontStyleSize?.layoutParams = viewParam
        // Fills recyclerFontStyle with the font list. The activity is passed as the
        // FontStyleListener that receives the selection.
        DialogUtils.fontStyle(this, this, recyclerFontStyle)

        // The bottom dimming strip is given the same height as the panel and pinned to the bottom
        // of its FrameLayout.
        val height1 = displayMetrics.heightPixels / 3
        val viewParam1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height1)
        viewParam1.gravity = Gravity.BOTTOM
        viewFooterBlack?.layoutParams = viewParam1
    }


    /** setFragment method for loading fragment in main Activity **/
    private fun setFragment(fragment: Fragment) {
        // currentFragment is set before the transaction, so refresh calls made straight away
        // already target the new fragment.
        currentFragment = fragment
        val transaction = supportFragmentManager.beginTransaction()

        // Fade in and out while the new HomeFragment replaces whatever is in nav_host_fragment.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.nav_host_fragment, fragment, "myFragmentTag")

        // commit() is asynchronous: the fragment is attached later on the main thread, not before
        // this method returns.
        transaction.commit()
    }


    /** Inflate the menu; this adds items to the action bar if it is present. **/
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }


    /** onFooterFontStyleSelected method get the selected font style from RecyclerView  **/
    override fun onFontFooterStyleSelected(position: Int, fontStyle: String) {
        // Saves both the list position and the font file name. The face is then loaded from assets
        // under fonts/ with that name and applied to the verse and book overlay labels.
        PreferenceHelper.getInstance(this).putInt("footer_font_type", position)
        PreferenceHelper.getInstance(this).putString("dialog_footer_font_style", fontStyle)
        txtVerseName?.typeface = Typeface.createFromAsset(assets, "fonts/$fontStyle")
        txtVerseBookName?.typeface = Typeface.createFromAsset(assets, "fonts/$fontStyle")
        if (DialogUtils.customTextViewFooterStyleAdapter != null) {
            DialogUtils.customTextViewFooterStyleAdapter?.notifyDataSetChanged()
        }
    }


    /** onFontStyleSelected method get the selected font style from RecyclerView  **/
    override fun onFontStyleSelected(position: Int, fontStyle: String) {
        // Only the preference is written. HomeFragment picks up the new font when refreshAdapter
        // rebinds its rows.
        PreferenceHelper.getInstance(this).putInt("font_type", position)
        PreferenceHelper.getInstance(this).putString("dialog_font_style", fontStyle)
        (currentFragment as? HomeFragment)?.refreshAdapter()
        if (DialogUtils.customTextViewStyleAdapter != null) {
            DialogUtils.customTextViewStyleAdapter?.notifyDataSetChanged()
        }
    }


    /** onHighlightClicked method for the highlight verses on RecyclerView **/
    override fun onHighlightClicked(color: String) {
        // A local copy lets the smart cast to non-null hold. "#000000" stands for "no highlight",
        // matching the value onVerseClicked stores for an unhighlighted verse. Picking it deletes
        // the row, while any other color inserts it. Only the tapped verse's row is then
        // refreshed.
        val verse = verse
        if (verse != null) {
            if (!color.equals("#000000", true)) {
                dbHelper?.insertHighLight(verse, color)
            } else {
                dbHelper?.deleteHighlight(verse)
            }
            (currentFragment as? HomeFragment)?.refreshAdapter(verse.verseNum, true)
        }
    }


    /**  Navigation Menu Click  **/
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        /** Hide the font style layout if it is open **/
        if (layoutFontStyle?.isVisible == true) {
            // An open font panel is slid away first, so it never stays over the screen that a
            // drawer item opens.
            val bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
            layoutFontStyle?.startAnimation(bottomDown)
            viewFooterBlack?.isVisible = false
            layoutFontStyle?.isVisible = false
        }
        /** Handle navigation view item clicks here. **/
        when (item.itemId) {

            /** Navigation Reading **/
            R.id.nav_reading -> {
                hideDrawer()
            }

            /** Navigation Search **/
            R.id.nav_search -> {
                hideDrawer()
                // The 250 ms delay lets the drawer finish closing before the next screen or dialog
                // appears. Handler() binds to this thread's looper, here the main thread.
                val handler = Handler()
                handler.postDelayed({
                    // Screens started with REFRESH_HOME_VIEW can return a passage, which
                    // onActivityResult opens in a new HomeFragment.
                    startActivityForResult(Intent(this, SearchActivity::class.java).putExtra("fromScreen", AppConstants.KEY_FROM_MAIN_ACTIVITY), AppConstants.REFRESH_HOME_VIEW)
                }, 250)
            }

            /** Daily Verse Top Menu **/
            R.id.nav_daily_verse -> {
                hideDrawer()
                val handler = Handler()
                handler.postDelayed({
                    val intent = Intent(this, VerseOfTheDayActivity::class.java)
                    intent.putExtra("fromScreen", AppConstants.KEY_FROM_MAIN_ACTIVITY)
                    startActivityForResult(intent, AppConstants.REFRESH_HOME_VIEW)
                }, 250)
            }

            /** Navigation My Library **/
            R.id.nav_my_library -> {
                hideDrawer()
                val handler = Handler()
                handler.postDelayed({
                    startActivityForResult(Intent(this, MyLibraryActivity::class.java).putExtra("fromScreen", AppConstants.KEY_FROM_MAIN_ACTIVITY), AppConstants.REFRESH_HOME_VIEW)
                }, 250)
            }

            /** Navigation settings and open settings dialog */
            R.id.nav_settings -> {
                hideDrawer()
                if (layoutFontStyle?.isVisible == true) {
                    val bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
                    layoutFontStyle?.startAnimation(bottomDown)
                    viewFooterBlack?.isVisible = false
                    layoutFontStyle?.isVisible = false
                }
                val handler = Handler()
                handler.postDelayed({
                    // Set inside the delayed block, so the flag changes only when the sheet is
                    // actually shown.
                    isViewFromSettings = true
                    settingsFragment = SettingsFragment()
                    settingsFragment?.show(supportFragmentManager, "SETTINGS")
                }, 250)
            }

            /** Navigation Rate Us **/
            R.id.nav_rate_us -> {
                hideDrawer()
                val handler = Handler()
                handler.postDelayed({
                    DialogUtils.rateUs(this)
                }, 250)
            }

            /** Navigation Feedback */
            R.id.nav_feedback -> {
                hideDrawer()
                val handler = Handler()
                handler.postDelayed({
                    // Online, the feedback screen opens. Offline, DialogUtils.initShareIntent is
                    // used instead.
                    if (DialogUtils.isOnline(this)) {
                        startActivity(Intent(this, FeedbackActivity::class.java))
                    } else {
                        DialogUtils.initShareIntent(this)
                    }
                }, 250)
            }

            /** Navigation Share App */
            R.id.nav_share_app -> {
                hideDrawer()
                val handler = Handler()
                handler.postDelayed({
                    DialogUtils.shareTheApp(this)
                }, 250)
            }

            /** Navigation About US */
            R.id.nav_about_us -> {
                hideDrawer()
                val handler = Handler()
                handler.postDelayed({
                    startActivityForResult(Intent(this, AboutUsActivity::class.java), AppConstants.REFRESH_HOME_VIEW)
                }, 250)
            }
        }
        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false
    }


    /** onVerseClicked method for operate the Action on Footer Menu  **/
    override fun onVerseClicked(verse: VerseNote) {
        // Verse taps are ignored while the font panel is showing.
        if (layoutFontStyle?.isVisible != true) {
            // The tapped verse is stored, then its current highlight color, or "#000000" when it
            // has none, is written to "highlightColor". The highlight adapter and showMenu read
            // that key, so it has to be written before notifyDataSetChanged and showMenu.
            this.verse = verse
            /** Highlight method **/
            PreferenceHelper.getInstance(this).putString("highlightColor",
                    if (dbHelper?.isHighlighted(verse)!!) dbHelper?.getHighlightColor(verse)!!
                    else "#000000")
            highlightAdapter?.notifyDataSetChanged()
            showMenu(verse)
            /** Bookmark Method **/
            if (dbHelper!!.isBookmarked(verse)) footerMenuAdapter?.isBookmarked(true) else footerMenuAdapter?.isBookmarked(false)
            /** Notes added Method **/
            if (dbHelper!!.isNotesAdded(verse)) footerMenuAdapter?.isNotesAdded(true) else footerMenuAdapter?.isNotesAdded(false)
            // The bookmark and note flags are set first, so that this rebind shows the right state
            // for the new verse.
            footerMenuAdapter?.notifyDataSetChanged()
            (currentFragment as? HomeFragment)?.refreshAdapter(verse.verseNum, true)
        }
    }


    /** onMenuClicked method get the selected Menu from adapter **/
    override fun onMenuClicked(position: Int) {
        // Positions come from FooterMenuAdapter. Any value outside 0 to 5 does nothing.
        when (position) {
            0 -> { /** Share Action **/
                if (verse != null) {
                    val verse = verse!!
                    // The book and chapter come from the toolbar labels, and the verse from
                    // verse.verseNum + 1. Chapter label "3" with verseNum 0 gives "<book> 3:1",
                    // then the verse text, then a store link.
                    val shareText = txtBookName?.text.toString() + " " + txtChapterNo?.text.toString() + ":" +
                            (verse.verseNum + 1) + "\n\n" + verse.content + "\n\n" +
                            "https://play.google.com/store/apps/details?id=com.syvevel.nkjvbible"
                    DialogUtils.shareVerse(this, shareText)
                }
            }

            1 -> { /** Font Style list **/
                isViewFromSettings = false
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)
                // A fifth of the screen, for example 1920 / 5 = 384 px. The dimming strip below it
                // gets 50 px more, 434 px.
                val height = displayMetrics.heightPixels / 5
                val lParam = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height)
                recyclerFontStyle?.layoutParams = lParam

                val height1 = (displayMetrics.heightPixels / 5) + 50
                val lParam1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height1)
                lParam1.gravity = Gravity.BOTTOM
                viewFooterBlack?.layoutParams = lParam1

                val bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom)
                layoutFontStyle?.startAnimation(bottomUp)
                layoutFontStyle?.isVisible = true
                linearMenuFooter?.isGone = true
                recyclerFontStyle?.isVisible = true
                linearFontStyleSize?.isGone = true
                val handler = Handler()
                // The dimming strip appears 700 ms later, after the slide-in animation has had
                // time to play.
                handler.postDelayed({ viewFooterBlack?.isVisible = true }, 700)
            }

            2 -> noteDialog()  /** Notes Method **/


            3 -> { /** Bookmark Action **/
                if (verse != null) {
                    val verse = verse!!
                    // Toggles the bookmark and picks the toast message, then queries the database
                    // again to set the footer icon from the stored state.
                    val msg: String? = if (dbHelper!!.isBookmarked(verse)) {
                        dbHelper?.deleteBookmark(verse)
                        resources?.getString(R.string.msg_bookmark_deleted)
                    } else {
                        dbHelper?.insertBookMark(verse)
                        resources?.getString(R.string.msg_bookmark_saved)
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    if (dbHelper!!.isBookmarked(verse)) footerMenuAdapter?.isBookmarked(true) else footerMenuAdapter?.isBookmarked(false)
                    footerMenuAdapter?.notifyDataSetChanged()
                    (currentFragment as? HomeFragment)?.refreshAdapter()
                }
            }

            4 -> { /** copy menu verse Action **/
                if (verse != null) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val verse = verse!!

                    // Unlike share, copy takes the chapter from verse.chapterNum + 1 rather than
                    // from the toolbar label.
                    val copyText = txtBookName?.text.toString() + " " + (verse.chapterNum + 1) + ":" +
                            (verse.verseNum + 1) + "\n\n" + verse.content

                    val clip = ClipData.newPlainText("label", copyText)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this, resources.getString(R.string.content_copied), Toast.LENGTH_SHORT).show()
                }
            }

            // The same as position 1, but it shows the size and spacing controls and hides the
            // font list.
            5 -> { /** Font size and spacing **/
                isViewFromSettings = false
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(displayMetrics)

                val height = displayMetrics.heightPixels / 5
                val lParam = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height)
                linearFontStyleSize?.layoutParams = lParam

                /** Resize the bottom black view according to font style layout **/
                val height1 = (displayMetrics.heightPixels / 5) + 50
                val lParam1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height1)
                lParam1.gravity = Gravity.BOTTOM
                viewFooterBlack?.layoutParams = lParam1

                val bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom)
                layoutFontStyle?.startAnimation(bottomUp)
                layoutFontStyle?.isVisible = true
                linearMenuFooter?.isGone = true
                recyclerFontStyle?.isGone = true
                linearFontStyleSize?.isVisible = true
                val handler = Handler()
                handler.postDelayed({ viewFooterBlack?.isVisible = true }, 700)
            }
        }
    }


    /** noteDialog method for display Notes dialog & store in local database. **/
    private fun noteDialog() {
        // The layout is set before show(), and the views are looked up after it.
        // Dialog.findViewById only finds views once setContentView has run.
        val dialogNote = Dialog(this)
        dialogNote.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogNote.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogNote.setContentView(R.layout.dialog_notes)
        dialogNote.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // The isFinishing guard keeps the dialog from being shown on an activity that is closing,
        // since its window would no longer be valid.
        if (!this.isFinishing) {
            if (!dialogNote.isShowing)
                dialogNote.show()
        }

        val txtBookName = dialogNote.findViewById<CustomTextView>(R.id.txtBookNme)
        val txtContent = dialogNote.findViewById<CustomTextView>(R.id.txtContent)
        val edtNotes = dialogNote.findViewById<AppCompatEditText>(R.id.txtEdtNote)
        val txtSave = dialogNote.findViewById<CustomTextView>(R.id.txtSave)
        val txtNotNow = dialogNote.findViewById<CustomTextView>(R.id.txtNotNow)
        val txtDelete = dialogNote.findViewById<CustomTextView>(R.id.txtDeleteNotes)

        /** Check - Already notes added is available or not **/
        if (verse != null) {
            // The header shows "<book> chapter:verse" with both numbers shifted to 1-based, for
            // example chapterNum 0 and verseNum 4 give "1:5".
            val verse = verse!!
            val bookName = dbHelper?.getBookNameByNum(verse.bookNum)
            txtBookName.text = "$bookName ${verse.chapterNum + 1}:${verse.verseNum + 1}"
            txtContent.text = verse.content
            val noteText = dbHelper?.getNoteText(verse)
            // A non-empty stored note fills the field in and shows the Delete button. With no
            // note, the button stays as the layout declares it.
            if (noteText?.isNotEmpty()!!) {
                edtNotes.setText(noteText)
                txtDelete.isVisible = true
            }
        }

        txtSave.setOnClickListener {
            // Blank text only shows a toast and keeps the dialog open. Saving requires both text
            // and a current verse.
            val result = edtNotes.text.toString().isNotEmpty()
            if (result && verse != null) {  // valid or not
                if (!this.isFinishing) {
                    if (dialogNote.isShowing) dialogNote.dismiss()
                }
                // The note is written onto the shared verse object before insertNote, so the
                // footer flags and the later refresh agree with the database.
                verse!!.notes = edtNotes.text.toString()
                dbHelper?.insertNote(verse!!)
                Toast.makeText(this, resources?.getString(R.string.msg_note_saved), Toast.LENGTH_SHORT).show()
                footerMenuAdapter?.isNotesAdded(true)
                footerMenuAdapter?.notifyDataSetChanged()
                (currentFragment as? HomeFragment)?.refreshAdapter()
            } else {
                Toast.makeText(this, resources?.getString(R.string.msg_please_enter_the_notes), Toast.LENGTH_SHORT).show()
            }
        }

        txtNotNow.setOnClickListener {
            if (!this.isFinishing) {
                if (dialogNote.isShowing) dialogNote.dismiss()
            }
        }

        // Deleting leaves the dialog open with an empty field, and hides the Delete button so that
        // it cannot be used twice.
        txtDelete.setOnClickListener {
            if (verse != null) {
                dbHelper?.deleteNotes(verse!!)
                edtNotes.setText("")
                txtDelete.isGone = true
                footerMenuAdapter?.isNotesAdded(false)
                footerMenuAdapter?.notifyDataSetChanged()
                (currentFragment as? HomeFragment)?.refreshAdapter()
            }
        }
    }


    /** fontSize method for display the font size dialog sized to the screen **/
    private fun fontSize() {
        // The dialog size depends on orientation and the screen_type string. In portrait, with any
        // value other than "1", it is 50% by 30%, for example 1080 by 1920 gives 540 by 576. In
        // portrait with "1" it is 70% by 50%. In landscape it is 30% by 50%.
        val screenSize: Point = DialogUtils.getScreenSize(this)
        val width: Int
        val height: Int
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!resources.getString(R.string.screen_type).equals("1", true)) {
                // Multiplying before dividing keeps the integer math exact to the pixel, for
                // example 1080 * 50 / 100 = 540.
                width = screenSize.x * 50 / 100
                height = screenSize.y * 30 / 100
            } else {
                width = screenSize.x * 70 / 100
                height = screenSize.y * 50 / 100
            }
        } else {
            width = screenSize.x * 30 / 100
            height = screenSize.y * 50 / 100
        }

        val dialogFontSize = Dialog(this)
        dialogFontSize.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogFontSize.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogFontSize.setContentView(R.layout.dialog_font_size)
        dialogFontSize.window!!.attributes.windowAnimations = R.style.DialogAnimation
        if (!this.isFinishing) {
            if (!dialogFontSize.isShowing)
                dialogFontSize.show()
        }

        val txtFontSizePreview = dialogFontSize.findViewById<AppCompatTextView>(R.id.textView1)
        val seekBarFontSize = dialogFontSize.findViewById<SeekBar>(R.id.seekBar1)
        val linearFontSizeClsBtn = dialogFontSize.findViewById<LinearLayoutCompat>(R.id.linearFontSizeClsBtn)
        val linearFontSizeLay = dialogFontSize.findViewById<LinearLayoutCompat>(R.id.linearFontSizeLay)

        // The same size-minus-5 mapping as the activity's seek bar, with a 17 sp preview when
        // nothing is saved.
        if (PreferenceHelper.getInstance(this).getFloat("dialog_font_size", 0F) != 0F) {
            txtFontSizePreview.textSize = PreferenceHelper.getInstance(this).getFloat("dialog_font_size", 20F)
            seekBarFontSize.progress = (PreferenceHelper.getInstance(this).getFloat("dialog_font_size", 17F) - 5).toInt()
        } else {
            seekBarFontSize.progress = 13
            txtFontSizePreview.textSize = 17F
        }
        linearFontSizeLay.layoutParams = FrameLayout.LayoutParams(width, height)

        seekBarFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each move updates the preview and saves the size at once. The verse list is
                // rebuilt only when the drag ends, to avoid a refresh on every step.
                txtFontSizePreview.textSize = (progress + 5).toFloat()
                PreferenceHelper.getInstance(this@MainActivity).putFloat("dialog_font_size", (seekBar.progress + 5).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                (currentFragment as? HomeFragment)?.refreshAdapter()
            }
        })

        linearFontSizeClsBtn.setOnClickListener {
            if (!this.isFinishing) {
                if (dialogFontSize.isShowing) dialogFontSize.dismiss()
            }
        }
    }


    /** onFooterFontHeight method for set and get the value of Line spacing in selected verse from footer.  **/
    override fun onFooterFontHeight(percent: Float) {
        // setLineSpacing(add, mult) gets `percent` as the extra spacing and a multiplier of 1, so
        // only the added amount changes.
        txtVerseName?.setLineSpacing(percent, 1F)
    }


    /** onFooterFontSpacing method for set and get the value of character spacing in selected verse from footer. **/
    override fun onFooterFontSpacing(spacing: Float) {
        // Letter spacing is in ems, and the same value is applied to both overlay labels.
        txtVerseName?.letterSpacing = spacing
        txtVerseBookName?.letterSpacing = spacing
    }


    /**
     * Left empty, although showMenu calls it every time the menu opens.
     */
    override fun onFooterFontSize() {}


    /** onActivityResult method is used for set data to the adapter and scroll to the last verse **/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results come back from the search, daily verse, library, about and book-list screens,
        // all started with REFRESH_HOME_VIEW. On RESULT_OK with data, a new HomeFragment replaces
        // the current one, rather than the current one being refreshed.
        if (requestCode == AppConstants.REFRESH_HOME_VIEW) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val bundle = Bundle()
                    bundle.putString("bookName", data.getStringExtra("bookName"))
                    bundle.putInt("bookNum", data.getIntExtra("bookNum", 0))
                    bundle.putInt("chapterNum", data.getIntExtra("chapterNum", 0))
                    bundle.putInt("verseNum", data.getIntExtra("verseNum", 0))
                    val fragment = HomeFragment()
                    fragment.arguments = bundle
                    setFragment(fragment)
                    txtBookName?.text = (data.getStringExtra("bookName"))
                    txtChapterNo?.text = ((data.getIntExtra("chapterNum", 0) + 1).toString())
                }
            }
        }
    }


    override fun onBackPressed() {
        // Back first closes the drawer, then dismisses a visible settings sheet, and only then
        // falls through to the default behavior.
        if (drawerLayout?.isDrawerOpen(GravityCompat.START)!!) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        } else if (settingsFragment != null && settingsFragment!!.isAdded && settingsFragment!!.isVisible) {
            settingsFragment?.dismiss()
        } else {
            super.onBackPressed()
        }
    }


    /** onOptionsItemSelected method to handle action bar item clicks here. **/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar versions of settings and search act at once, with no drawer delay.
        when (item.itemId) {
            R.id.action_settings -> {

                if (layoutFontStyle?.isVisible == true) {
                    val bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
                    layoutFontStyle?.startAnimation(bottomDown)
                    viewFooterBlack?.isVisible = false
                    layoutFontStyle?.isVisible = false
                }
                isViewFromSettings = true

                settingsFragment = SettingsFragment()
                settingsFragment?.show(supportFragmentManager, "SETTINGS")
            }
            R.id.action_search -> {
                startActivityForResult(Intent(this, SearchActivity::class.java).putExtra("fromScreen", AppConstants.KEY_FROM_MAIN_ACTIVITY), AppConstants.REFRESH_HOME_VIEW)
            }
        }
        // The super result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }


    /** onClick Method for click and perform the action on view  **/
    override fun onClick(v: View?) {
        // One handler for all views registered in onCreate, switched on the view id.
        when (v?.id) {

            /** Book Name Chapter No **/
            R.id.linearBookName, R.id.linearChapterNo -> {
                /** for open Book and Chapter Activity, set selected book and chapter no  **/
                val mainIntent = Intent(this, BookListActivity::class.java)
                        .putExtra("bookName", txtBookName?.text.toString())
                        .putExtra("chapterNum", txtChapterNo?.text.toString().toInt() - 1)
                        .putExtra("fromOption", if (v?.id == R.id.linearBookName) 0 else 1)
                // The label is parsed back to a 0-based chapter, so "3" is sent as 2. fromOption
                // tells BookListActivity which label was tapped.
                startActivityForResult(mainIntent, AppConstants.REFRESH_HOME_VIEW)
            }

            /** Close Image (Cross) **/
            R.id.imgClose -> {
                /** hide footer menu **/
                val topUp = AnimationUtils.loadAnimation(this, R.anim.slide_out_top)
                // Closing hides the whole overlay: header, footer, dimmer, the verse image, its
                // text and the menu row.
                val bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
                layoutHeader?.startAnimation(topUp)
                layoutHeader?.isVisible = false
                layoutFooter?.startAnimation(bottomDown)
                layoutFooter?.isVisible = false
                viewBlack?.isVisible = false
                imgClose?.isVisible = false
                imgVerse?.isVisible = false
                txtVerseName?.isVisible = false
                txtVerseBookName?.isVisible = false
                linearMenu?.isVisible = false
                // Resets the image index so that the next overlay starts again from the first
                // image.
                imagePosition = 0
            }

            /** Remove the Black View **/
            R.id.viewBlack -> {
                // Tapping the dimmed background dismisses the font panel, its strip, the header
                // and the footer, but leaves the verse overlay views alone.
                val topUp = AnimationUtils.loadAnimation(this, R.anim.slide_out_top)
                val bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
                if (layoutFontStyle?.isVisible == true) {
                    layoutFontStyle?.startAnimation(bottomDown)
                    layoutFontStyle?.isVisible = false
                }
                if (viewFooterBlack?.isVisible == true) {
                    viewFooterBlack?.isVisible = false
                }
                layoutHeader?.startAnimation(topUp)
                layoutHeader?.isVisible = false
                layoutFooter?.startAnimation(bottomDown)
                layoutFooter?.isVisible = false
                viewBlack?.isVisible = false
            }

            /** Font Style Close button **/
            R.id.linearFontStyleClsBtn -> {
                // Closes only the font panel and its dimming strip. The header and footer stay up.
                val bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
                layoutFontStyle?.startAnimation(bottomDown)
                viewFooterBlack?.isVisible = false
                layoutFontStyle?.isVisible = false
            }

            /** / Font Style Fonts Style / Size  & Spacing **/
            R.id.linearFontStyle -> {
                // The tabs swap the list and the size controls. isInvisible keeps the inactive
                // underline's space, so the tab row does not shift.
                recyclerFontStyle?.isVisible = true
                linearFontStyleSize?.isGone = true
                viewFontStyle?.isVisible = true
                viewFontSize?.isInvisible = true
            }
            /** Font Size Style **/
            R.id.linearFontSize -> {
                recyclerFontStyle?.isGone = true
                linearFontStyleSize?.isVisible = true
                viewFontStyle?.isInvisible = true
                viewFontSize?.isVisible = true
            }

            /** For Height minus **/
            R.id.linearFontHeightMinus -> {
                // Steps down by 1. Going below 0 clamps to 0, greys the minus icon and shows a
                // toast without saving. Otherwise the plus icon is made active again and the value
                // is saved.
                fontHeight -= 1
                if (fontHeight < 0.0f) {
                    imgHeightMinus?.setColorFilter(ContextCompat.getColor(this, R.color.colorSecondaryText))
                    fontHeight = 0.0f
                    Toast.makeText(this, "Minimum Line Height reached", Toast.LENGTH_SHORT).show()
                } else {
                    imgHeightPlus?.setColorFilter(ContextCompat.getColor(this, android.R.color.black))
                    onFontHeight(fontHeight)
                }
            }
            /** For Height plus **/
            R.id.linearFontHeightPlus -> {
                // Steps up by 1. Reaching 51, for example from 50, clamps back to 50, greys the
                // plus icon and skips saving. 50 itself was saved on the step that reached it.
                fontHeight += 1
                if (fontHeight >= 51) {
                    imgHeightPlus?.setColorFilter(ContextCompat.getColor(this, R.color.colorSecondaryText))
                    fontHeight = 50.0f
                    Toast.makeText(this, "Maximum Line Height reached", Toast.LENGTH_SHORT).show()
                } else {
                    imgHeightMinus?.setColorFilter(ContextCompat.getColor(this, android.R.color.black))
                    onFontHeight(fontHeight)
                }
            }
            /** For Spacing minus **/
            R.id.linearFontSpacingMinus -> {
                // Same pattern for spacing with a step of 0.02: below 0 clamps to 0 and is not
                // saved. Any other result re-enables plus and is saved.
                fontSpacing -= .02f
                if (fontSpacing < 0.0f) {
                    fontSpacing = 0.0f
                    imgSpacingMinus?.setColorFilter(ContextCompat.getColor(this, R.color.colorSecondaryText))
                    Toast.makeText(this, "Minimum Line Spacing reached", Toast.LENGTH_SHORT).show()
                } else {
                    imgSpacingPlus?.setColorFilter(ContextCompat.getColor(this, android.R.color.black))
                    onFontSpacing(fontSpacing)
                }
            }
            /** For Spacing Plus **/
            R.id.linearFontSpacingPlus -> {
                fontSpacing += .02f
                // The limit test sits between 0.24 and 0.26 because adding 0.02 repeatedly as a
                // float lands a little off each step (the 13th gives 0.2599...).
                if (fontSpacing > .25f) {
                    // An overshoot resets to the top step, for example 0.24 + 0.02 ≈ 0.26, which
                    // becomes 0.24, and nothing new is saved.
                    fontSpacing = .24f
                    imgSpacingPlus?.setColorFilter(ContextCompat.getColor(this, R.color.colorSecondaryText))
                    Toast.makeText(this, "Maximum Line Spacing reached", Toast.LENGTH_SHORT).show()
                } else {
                    imgSpacingMinus?.setColorFilter(ContextCompat.getColor(this, android.R.color.black))
                    onFontSpacing(fontSpacing)
                }
            }
        }
    }


    /** Override method for set Default Height or reset the Default height if its change  **/
    override fun onFontHeight(percent: Float) {
        // Saves the value and rebuilds the verse rows, which read "font_height" back when they
        // bind. The buttons above call this directly.
        PreferenceHelper.getInstance(this).putFloat("font_height", percent)
        (currentFragment as? HomeFragment)?.refreshAdapter()
    }


    /** Override method for set Default Spacing or reset the Default Spacing if its change  **/
    override fun onFontSpacing(spacing: Float) {
        PreferenceHelper.getInstance(this).putFloat("font_spacing", spacing)
        (currentFragment as? HomeFragment)?.refreshAdapter()
    }


    /** onMenuReset method to apply the reset colors and fonts **/
    override fun onMenuReset() {
        // Applies the reset: recolors the bars, refreshes the verses and rebuilds the font list
        // with the reset values.
        DialogUtils.setToolBarColor(this, toolbar!!)
        DialogUtils.setStatusBarColor(this)
        (currentFragment as? HomeFragment)?.refreshAdapter()
        DialogUtils.fontStyle(this, this, recyclerFontStyle)
    }


    /** onNightModeSelected method to apply the night mode colors **/
    override fun onNightModeSelected() {
        DialogUtils.setToolBarColor(this, toolbar!!)
        DialogUtils.setStatusBarColor(this)
        // The verse refresh waits 200 ms, while the bar colors change at once.
        Handler().postDelayed({ (currentFragment as? HomeFragment)?.refreshAdapter() }, 200)
    }


    override fun onDestroy() {
        // The database is closed before the activity is torn down.
        dbHelper?.close()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, but setNotification schedules only once because of the flag it
        // sets.
        setNotification()
    }


    /** onStartTrackingTouch Method for track the Seek bar  **/
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}


    /** onProgressChanged Method for get the Progress / Position of seek bar and set the size of Font  **/
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Stores progress + 5 on every change, including the changes made by code in onCreate. The
        // list is refreshed only in onStopTrackingTouch.
        PreferenceHelper.getInstance(this).putFloat("dialog_font_size", seekBar!!.progress.plus(5).toFloat())
    }


    /** onStopTrackingTouch Method for track the Seek bar and update the size of Font  **/
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        (currentFragment as? HomeFragment)?.refreshAdapter()
    }


    /** Alert Notification **/
    override fun changeTime(hour: Int, minute: Int) {
        // A broadcast PendingIntent with the same request code 102 and the same receiver as the
        // one setNotification uses matches that alarm, so cancel removes any earlier schedule
        // before the new time is set.
        var pendingIntent = PendingIntent.getBroadcast(this, 102, Intent(this, NotificationReceiverBible::class.java), 0)
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        PreferenceHelper.getInstance(this).putInt("localNotificationHour", hour)
        PreferenceHelper.getInstance(this).putInt("localNotificationMinute", minute)
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Built again with the same request code and intent, so a later change of time can cancel
        // this alarm in turn.
        pendingIntent = PendingIntent.getBroadcast(this, 102, Intent(this, NotificationReceiverBible::class.java), 0)
        // Today at that time, or tomorrow when it has already passed today.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        // For example, hour 8 and minute 0 asked for at 09:15 schedule 08:00:00 the next day.
        if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1)
        // API 23 and above use setAndAllowWhileIdle so the alarm can fire in Doze. Older versions
        // use setExact. Either call sets one alarm, not a repeating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }

        Toast.makeText(this, resources.getString(R.string.msg_notification_time_change), Toast.LENGTH_LONG).show()
    }


    /** Update theme Color, font and night mode, Notification and reset menu **/
    fun updateColorTheme() {
        // These public methods open the DialogUtils dialogs with this activity passed as both the
        // context and the listener.
        DialogUtils.colorTheme(this, this)
    }
    /**
     * Opens the font panel at a quarter of the screen, for example 1920 / 4 = 480 px with a 630 px
     * dimming strip. Unlike footer position 1, it keeps linearMenuFooter visible and selects the
     * Style tab.
     */
    fun updateFontStyle() {
        val displayMetrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels / 4
        val lParam = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height)
        recyclerFontStyle?.layoutParams = lParam
        linearFontStyleSize?.layoutParams = lParam

        /** Resize the bottom black view according to font style layout **/
        val height1 = (displayMetrics.heightPixels / 4) + 150
        val lParam1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height1)
        lParam1.gravity = Gravity.BOTTOM
        viewFooterBlack?.layoutParams = lParam1
        val bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom)
        layoutFontStyle?.startAnimation(bottomUp)
        layoutFontStyle?.isVisible = true
        // Shown here, while the footer-menu path hides it.
        linearMenuFooter?.isVisible = true
        recyclerFontStyle?.isVisible = true
        linearFontStyleSize?.isGone = true
        viewFontStyle?.isVisible = true
        viewFontSize?.isInvisible = true
        val handler = Handler()
        handler.postDelayed({ viewFooterBlack?.isVisible = true }, 700)
    }
    /**
     * Night-mode and notification choices return through onNightModeSelected and changeTime.
     */
    fun updateNightMode() {
        DialogUtils.nightModeDialog(this, this)
    }
    fun updateNotification() {
        DialogUtils.notificationDialog(this, this)
    }
    /**
     * After the reset, the font list is rebuilt and the tab underlines are tinted again from the
     * stored theme color.
     */
    fun updateResetMenu() {
        DialogUtils.resetMenu(this, this)
        DialogUtils.fontStyle(this, this, recyclerFontStyle)
        viewFontStyle?.background = ColorDrawable(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
        viewFontSize?.background = ColorDrawable(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))

    }


    /** themeColor method to set the theme color  **/
    override fun themeColor(color: String) {
        // The status color is "#E6" followed by the hex digits after '#', so "#2089F6" becomes
        // "#E62089F6". This relies on `color` containing '#'.
        PreferenceHelper.getInstance(this).putString("themeColor", color)
        /** status bar color is the theme color with an alpha prefix **/
        PreferenceHelper.getInstance(this).putString("themeStatusColor", "#E6" + color.split("#")[1])
        // The values just saved are copied into the temp keys.
        PreferenceHelper.getInstance(this).putString("tempThemeColor", PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")!!)
        PreferenceHelper.getInstance(this).putString("tempThemeStatusColor", PreferenceHelper.getInstance(this).getString("themeStatusColor", "#2554c7")!!)

        // With night mode on, the color is only stored and a toast explains that. The bars keep
        // their night colors.
        if (!PreferenceHelper.getInstance(this).getBoolean("nightModeOn")) {
            DialogUtils.setToolBarColor(this, toolbar!!)
            DialogUtils.setStatusBarColor(this)
        } else {
            Toast.makeText(this, resources.getString(R.string.msg_theme_color), Toast.LENGTH_LONG).show()
        }

        // The font list and tab underlines are updated whatever the night-mode state.
        DialogUtils.fontStyle(this, this, recyclerFontStyle)
        viewFontStyle?.background = ColorDrawable(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
        viewFontSize?.background = ColorDrawable(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#2089F6")))
    }


    /** setNotification method to schedule the daily notification at 8:00 the first time it is available **/
    private fun setNotification() {
        // Runs only when "isLocalNotificationAvailable" is 1 and the "localNotification" flag has
        // not been set yet.
        if (PreferenceHelper.getInstance(this).getInt("isLocalNotificationAvailable", 0) == 1
                && !PreferenceHelper.getInstance(this).getBoolean("localNotification")) {
            // The flag is set first, so later onStart calls skip this block. The default time of
            // 08:00 is saved so that it matches the alarm below.
            PreferenceHelper.getInstance(this).setBoolean("localNotification", true)
            PreferenceHelper.getInstance(this).putInt("localNotificationHour", 8)
            PreferenceHelper.getInstance(this).putInt("localNotificationMinute", 0)

            val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Request code 102 is shared with changeTime, so a time change cancels this alarm.
            val pendingIntent = PendingIntent.getBroadcast(this, 102, Intent(this, NotificationReceiverBible::class.java), 0)
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 8)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
            }
        }
    }


    /** hideDrawer method to hide the drawer from Navigation Menu  **/
    private fun hideDrawer() {
        // Closes the drawer only when it is open. The navigation handlers call this before every
        // action.
        if (drawerLayout?.isDrawerOpen(GravityCompat.START)!!) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        }
    }

    /** showMenu method for Show menu when click the verse **/
    private fun showMenu(verse: VerseNote) {
        // Slides the header and footer in and shows the menu row. The verse overlay views are
        // hidden only when the header animation ends.
        val topUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_top)
        val bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom)
        layoutHeader?.startAnimation(topUp)
        layoutFooter?.startAnimation(bottomUp)
        layoutHeader?.isVisible = true
        layoutFooter?.isVisible = true
        linearMenu?.isVisible = true

        onFooterFontSize()

        // Scrolls the highlight strip to the verse's current color. The "#00000000" fallback
        // applies only if "highlightColor" was never written, since onVerseClicked writes it
        // first.
        val array = resources.getStringArray(R.array.highlightColorArray)
        for (i in array.indices)
            if (PreferenceHelper.getInstance(this).getString("highlightColor", "#00000000").equals(array[i], true))
                recyclerViewHighlight?.scrollToPosition(i)

        // The listener is attached after startAnimation. This still works because the end callback
        // fires later, on a later frame.
        topUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // The dimmer is made visible when the animation ends, so a tap on it cannot close
                // the menu while it is still sliding in.
                viewBlack?.setVisibility(View.VISIBLE)
                imgVerse?.isVisible = false
                txtVerseName?.isVisible = false
                txtVerseBookName?.isVisible = false
                imgClose?.isVisible = false
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }


    /** SpaceItemDecoration class to add space in Recycler View **/
    inner class SpaceItemDecoration(private val verticalSpaceHeight: Int, private val isHeader: Boolean) : RecyclerView.ItemDecoration() {
        /**
         * Each item gets the same gap on its left, right and bottom.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = verticalSpaceHeight
            outRect.right = verticalSpaceHeight
            // Header strips add 50 on top, so 15 becomes 65 in the highlight row while the footer
            // stays at 15.
            outRect.top = if (isHeader) verticalSpaceHeight + 50 else verticalSpaceHeight
            outRect.bottom = verticalSpaceHeight
        }
    }
}
