/*
 * Shows the verse-of-the-day list under a colored toolbar and routes a chosen verse to the reader.
 * onCreate styles the toolbar, sets the screen title and places VerseListFragment in the
 * container. The fragment reports a selection through onReadClicked. Depending on the fromScreen
 * extra, the choice is either returned as a result or opens MainActivity, and this screen then
 * closes.
 */
package com.syvevel.nkjvbible

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.listener.ReadClickListener
import app.bible.fragment.VerseListFragment
import app.util.AppConstants
import app.util.DialogUtils
import com.google.android.material.appbar.AppBarLayout

class VerseOfTheDayActivity : AppCompatActivity(), View.OnClickListener, ReadClickListener {

    /* Widgets */
    var mImgBack: AppCompatImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_of_the_day)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)
        // The cast needs the toolbar's parent in this layout to be an AppBarLayout.
        val params = toolbar.getLayoutParams() as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        // SCROLL_FLAG_ENTER_ALWAYS is added to SCROLL_FLAG_SCROLL.
        params.scrollFlags = params.scrollFlags or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        val txtBookName = findViewById<AppCompatTextView>(R.id.txtBookName)
        txtBookName.text = resources.getString(R.string.msg_verse_of_the_day)

        mImgBack = findViewById(R.id.imgBack)

        mImgBack?.setOnClickListener(this)

        // The fragment is placed on every onCreate, including after recreation; replace keeps only
        // one in the container.
        setFragment(VerseListFragment())

    }

    private fun setFragment(targetFragment: Fragment) {
        val transaction = supportFragmentManager
            .beginTransaction()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(
            R.id.searchContainer,
            targetFragment, null
        )
        transaction.commit()
    }

    /**
     * When this screen was opened with fromScreen equal to KEY_FROM_MAIN_ACTIVITY, the verse goes
     * back as a RESULT_OK intent carrying bookNum, chapterNum, verseNum and bookName. From
     * anywhere else, a new MainActivity is started with the same extras. In both cases this screen
     * finishes.
     */
    override fun onReadClicked(
        bookTitle: String,
        bookNum: Int,
        chapterNum: Int,
        verseNum: Int
    ) {
        if (intent.hasExtra("fromScreen") && intent.getIntExtra("fromScreen", 0) == AppConstants.KEY_FROM_MAIN_ACTIVITY) {
            val data = Intent()
            data.putExtra("bookNum", bookNum)
            data.putExtra("chapterNum", chapterNum)
            data.putExtra("verseNum", verseNum)
            data.putExtra("bookName", bookTitle)
            setResult(RESULT_OK, data)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("bookNum", bookNum)
            intent.putExtra("chapterNum", chapterNum)
            intent.putExtra("verseNum", verseNum)
            intent.putExtra("bookName", bookTitle)
            startActivity(intent)
        }
        finish()
    }

    override fun onBackPressed() {
        // Both finish and the default back handling run, so the screen closes.
        finish()
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        // Only imgBack is handled; it follows the same path as the system back action, and other
        // clicks do nothing.
        when (view!!.id) {
            R.id.imgBack -> {
                onBackPressed()
            }
        }
    }

}
