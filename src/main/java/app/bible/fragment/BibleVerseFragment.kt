/*
 * Shows the verses of one Bible chapter from BibleDatabase and scrolls to a requested verse.
 * onCreate must run first. It opens the database, loads the chapter named by the bookNum and
 * chapterNum arguments, stores verseNum in verseNo and takes the hosting activity as the
 * VerseClickListener. onViewCreated passes the list, listener and database to VerseAdapter,
 * applies the saved background color and scrolls. refreshAdapter moves the highlight and the
 * scroll position, and onDestroy closes the database that onCreate opened.
 */
package app.bible.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bible.database.BibleDatabase
import app.data.model.VerseNote
import app.listener.VerseClickListener
import app.ui.adapter.VerseAdapter
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.R

class BibleVerseFragment : Fragment() {

    private var bibleChapterListAdapter: VerseAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var verseList: MutableList<VerseNote>? = null
    /**
     * Set only when the hosting activity implements VerseClickListener; onViewCreated unwraps it
     * with !!, so any other host throws there.
     */
    private var iBibleVerseClicked: VerseClickListener? = null

    private var dbHelper: BibleDatabase? = null

    companion object {
        /**
         * This lives in the companion, so every instance shares one value, and whichever fragment
         * last ran onCreate or refreshAdapter sets it.
         */
        var verseNo: Int? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_list_bible, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        val context = activity!!
        recyclerView?.setBackgroundColor(Color.parseColor(
            PreferenceHelper.getInstance(context).getString("fontBGColor", "#ffffff")
        ))
        bibleChapterListAdapter =
            VerseAdapter(context, verseList!!, iBibleVerseClicked!!, dbHelper!!)
        recyclerView?.adapter = bibleChapterListAdapter
        recyclerView?.addItemDecoration(SpaceItemDecoration(25))
        // verseNum is used directly as the adapter position, so the list opens at that index.
        recyclerView?.scrollToPosition(arguments?.getInt("verseNum", 0)!!)
    }

    inner class SpaceItemDecoration constructor(private val horizontalSpaceHeight: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Each item gets the given space above and below, so with 25 two adjacent items sit 50
            // pixels apart.
            outRect.top = this.horizontalSpaceHeight
            outRect.bottom = this.horizontalSpaceHeight
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = activity!!
        dbHelper = BibleDatabase(context)
        dbHelper?.openDatabase()
        if (context is VerseClickListener) {
            iBibleVerseClicked = context
        }
        arguments?.apply {
            verseList =
                dbHelper?.getChapter(getInt("bookNum"), getInt("chapterNum"))
            verseNo = getInt("verseNum")
        }
    }

    fun refreshAdapter(verseNum: Int, isPlaying: Boolean) {
        val context = activity!!
        // A stored #d8d8d8 background is replaced with #ffffff before it is applied, and the
        // replacement is saved, so it stays for later reads.
        if (
                PreferenceHelper.getInstance(context)
                    .getString("fontBGColor", "#ffffff").equals("#d8d8d8", true)) {
            PreferenceHelper.getInstance(context)
                .putString("fontBGColor", "#ffffff")
        }
        recyclerView?.setBackgroundColor(
            Color.parseColor(
                PreferenceHelper.getInstance(context).getString("fontBGColor", "#ffffff")))
        // verseNum becomes the selected item only while playing; otherwise -1 is passed, which is
        // not a valid row position.
        if (isPlaying) {
            bibleChapterListAdapter?.selectedItem(verseNum)
        } else {
            bibleChapterListAdapter?.selectedItem(-1)
        }
        bibleChapterListAdapter?.notifyDataSetChanged()
        recyclerView?.scrollToPosition(verseNum)
        verseNo = verseNum
    }

    override fun onDestroy() {
        dbHelper?.close()
        super.onDestroy()
    }
}
