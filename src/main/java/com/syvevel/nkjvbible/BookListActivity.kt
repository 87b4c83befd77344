/*
 * A three-tab picker (Book, Chapter, Verse) that hands the chosen numbers back to its caller as an
 * activity result. Launch extras "bookName", "chapterNum" and "fromOption" set the first values
 * and the starting tab, and the name and chapter are copied into PreferenceHelper. setBookDetail,
 * setChapterNo and setVerseNo record the choices, and updateUI returns them with RESULT_OK and
 * closes. A switch saved as "hideVerse" in the "bibleLite" preferences removes or re-adds the
 * Verse tab.
 */
package com.syvevel.nkjvbible

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.booklist.BookListFragment
import app.booklist.ChapterFragment
import app.booklist.ChapterFragment2
import app.ui.adapter.ChapterListAdapter
import app.ui.adapter.FragmentTabAdapter
import app.util.DialogUtils
import app.util.PreferenceHelper

class BookListActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Pages by position: 0 Book, 1 Chapter, and 2 Verse while the switch is off.
     */
    var tabAdapter: FragmentTabAdapter? = null
    var viewPager: ViewPager? = null
    var sharedPref: SharedPreferences? = null
    /**
     * These stay 0 until a setter runs, and updateUI returns whatever they hold.
     */
    var mBookNo = 0
    var mChapterNo = 0
    var mVerseNo = 0
    var mBookName: String? = null

    /**
     * Only the name is saved to preferences; the number is kept in memory.
     */
    fun setBookDetail(bookNo: Int, bookName: String) {
        mBookNo = bookNo
        mBookName = bookName
        val instance = PreferenceHelper.getInstance(this)
        instance.putString("bookName", mBookName!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_books)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        toolbar.elevation = 8f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)
        sharedPref = getSharedPreferences("bibleLite", MODE_PRIVATE)
        val switchButton = findViewById<View>(R.id.switchCompat) as SwitchCompat
        // This listener is registered before isChecked is restored below, so a saved true value
        // calls onCheckedChanged and drops the Verse tab during onCreate.
        switchButton.setOnCheckedChangeListener(this)
        tabAdapter = FragmentTabAdapter(this, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewPager = findViewById(R.id.view_pager)
        mBookName = intent?.getStringExtra("bookName")
        mChapterNo = intent?.getIntExtra("chapterNum", 0)!!
        val instance = PreferenceHelper.getInstance(this)
        // The launch intent must carry a "bookName" string, or this !! throws.
        instance.putString("bookName", mBookName!!)
        PreferenceHelper.getInstance(this).putInt("chapterNum", mChapterNo)
        tabAdapter?.addFragment(BookListFragment(), "Book", 0)
        tabAdapter?.addFragment(ChapterFragment(), "Chapter", 1)
        tabAdapter?.addFragment(ChapterFragment2(), "Verse", 2)
        viewPager?.adapter = tabAdapter
        // A limit of 3 keeps all three fragments alive while switching tabs.
        viewPager?.offscreenPageLimit = 3
        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        DialogUtils.setTabLayoutColor(this, tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        // Example: fromOption 2 with "hideVerse" saved as true opens on Verse, and restoring the
        // switch then moves to Chapter (1).
        viewPager?.currentItem = intent?.getIntExtra("fromOption", 0)!!
        // A picker starts with no chapter picked, so restoring the switch below only removes the
        // verse tab.
        ChapterListAdapter.isChapterSelected = false
        switchButton.isChecked = sharedPref!!.getBoolean("hideVerse", false)
        viewPager?.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * Closing this way sets no result, so the caller receives RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // The Verse page is going away, so a user on tab 2 is moved to tab 1.
            var position = viewPager!!.currentItem
            if (position == 2) {
                position = 1
            }
            tabAdapter?.removeFragment(2)
            tabAdapter?.notifyDataSetChanged()
            // Setting the adapter again rebuilds the pages without the removed fragment.
            viewPager?.adapter = tabAdapter
            viewPager?.currentItem = position
            sharedPref?.edit()?.putBoolean("hideVerse", true)?.apply()
            // If a chapter is already picked once the Verse tab is gone, nothing is left to
            // choose, so the result is returned at once.
            if (tabAdapter?.count == 2 && ChapterListAdapter.isChapterSelected) {
                ChapterListAdapter.isChapterSelected = false
                updateUI()
            }
        } else {
            sharedPref?.edit()?.putBoolean("hideVerse", false)?.apply()
            // Re-adding the tab does not change the current page.
            tabAdapter?.addFragment(ChapterFragment2(), "Verse", 2)
            tabAdapter?.notifyDataSetChanged()
        }
    }

    fun setChapterNo(chapterNo: Int) {
        mChapterNo = chapterNo
        PreferenceHelper.getInstance(this).putInt("chapterNum", mChapterNo)
    }

    fun setVerseNo(verseNo: Int) {
        mVerseNo = verseNo
    }

    /**
     * verseNum is 0 when no verse was chosen, for example when the Verse tab is hidden.
     */
    fun updateUI() {
        val intent = Intent()
        intent.putExtra("bookNum", mBookNo)
        intent.putExtra("chapterNum", mChapterNo)
        intent.putExtra("verseNum", mVerseNo)
        intent.putExtra("bookName", mBookName)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The call does nothing unless the Book tab is the current page.
     */
    fun refreshAdapter(bookNo: Int) {
        val fragment = tabAdapter?.getFragment(viewPager?.currentItem!!)
        if (fragment is BookListFragment) {
            fragment.refreshBookAdapter(bookNo)
        }
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
