/*
 * Builds and shows a ten-entry verse-of-the-day list that stays the same for the rest of the
 * current day. onStart opens the database and calls getData. getData either restores today's list
 * from JSON kept in preferences or builds a new one from BibleDatabase and saves it with an
 * end-of-day expiry. setData then binds the list to VerseOfDayAdapter and shows either the list or
 * the empty text. onStop closes the database, so every start reopens it and repeats the expiry
 * check.
 */
package app.bible.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bible.database.BibleDatabase
import app.data.model.VerseBookmark
import app.ui.adapter.VerseOfDayAdapter
import app.util.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvevel.nkjvbible.R
import java.util.Calendar

class VerseListFragment : Fragment() {
    private var mVerseList: ArrayList<VerseBookmark>? = null
    private var listAdapter: VerseOfDayAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyText: AppCompatTextView? = null
    private var dbHelper: BibleDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verse_of_the_day, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<View>(R.id.verseOfDayList) as RecyclerView
        recyclerView?.addItemDecoration(PaddingItemDecoration())
        emptyText = view.findViewById(R.id.emptyText)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Builds mVerseList in one of three ways: cached JSON while the expiry has not passed, a first
     * fill of ten dated verses, or one new verse for today followed by nine from history.
     */
    private fun getData() {
        val context = activity!!
        // the stored list is reused until the saved expiry time has passed
        if (PreferenceHelper.getInstance(context).getLong("todayVerse") != 0L
            && System.currentTimeMillis() <= PreferenceHelper.getInstance(context)
                .getLong("todayVerse")) {
            mVerseList = Gson().fromJson<ArrayList<VerseBookmark>>(
                PreferenceHelper.getInstance(context).getString("todayVerseContent", ""),
                VerseListTypeToken().type
            )
        } else {
            val isLoaded = dbHelper?.isVerseLoaded()!!
            if (!isLoaded) {
                mVerseList = dbHelper?.getVerseOfDayList(10)
                val date = getParticularDate()
                val dateSize = date.size
                // Each of the ten verses gets one of the ten daily timestamps, oldest first, and
                // is saved with status 1. If the database returned a different count, nothing is
                // stamped or saved, but the list is still cached below.
                if (dateSize == mVerseList!!.size) {
                    for (i in 0 until mVerseList!!.size) {
                        mVerseList!![i].verseTimeStamp = date[i]
                        mVerseList!![i].status = 1
                        dbHelper?.insertVerseOfTheDay(mVerseList!![i])
                    }
                    // Reversing puts the verse stamped with today's time first.
                    mVerseList!!.reverse()
                }
            } else {
                mVerseList = dbHelper?.getVerseOfDayList(1)
                if (mVerseList!!.isNotEmpty()) {
                    // When a new verse exists, it is stamped with the current time and saved, and
                    // nine older history entries are appended, giving ten rows.
                    val secondList = dbHelper?.getVerseOfDayHistoryList(9)!!
                    mVerseList!![0].verseTimeStamp = System.currentTimeMillis()
                    mVerseList!![0].status = 1
                    dbHelper?.insertVerseOfTheDay(mVerseList!![0])
                    mVerseList!!.addAll(secondList)
                } else {
                    // With no verse left to pick, every verse is written back with timestamp 0 and
                    // status 0, and the cached expiry is cleared. getData then runs again so its
                    // loaded branch picks from the reset set.
                    mVerseList = dbHelper?.getAllVerseOfDayList()
                    for (i in 0 until mVerseList!!.size) {
                        mVerseList!![i].book_Id = mVerseList!![i].book_Id
                        mVerseList!![i].chapter = mVerseList!![i].chapter
                        mVerseList!![i].verse = mVerseList!![i].verse
                        mVerseList!![i].verseTimeStamp = 0L
                        mVerseList!![i].status = 0
                        dbHelper?.insertVerseOfTheDay(mVerseList!![i])
                    }
                    PreferenceHelper.getInstance(activity!!)
                        .putLong("todayVerse", 0L)
                    // The recursive call already caches its result; the lines after this write the
                    // same list and expiry once more.
                    getData()
                }
            }
            // the list expires at the end of the current day
            val c = Calendar.getInstance()
            c.set(Calendar.DATE, c.get(Calendar.DATE))
            c.set(Calendar.HOUR_OF_DAY, 23)
            c.set(Calendar.MINUTE, 59)
            c.set(Calendar.SECOND, 59)
            PreferenceHelper.getInstance(activity!!)
                .putLong("todayVerse", c.timeInMillis)
            PreferenceHelper.getInstance(activity!!)
                .putString("todayVerseContent", Gson().toJson(mVerseList))
        }
    }

    /**
     * Returns ten timestamps one day apart. The first is exactly nine days before the current time
     * and the last equals the current time.
     */
    private fun getParticularDate(): ArrayList<Long> {
        val dateTypes = ArrayList<Long>()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -9)
        for (position in 0..9L) {
            val date = calendar.time
            dateTypes.add(date.time)
            calendar.add(Calendar.DATE, 1)
        }
        return dateTypes
    }

    private fun setData() {
        listAdapter = VerseOfDayAdapter(activity!!, mVerseList!!, dbHelper!!)
        recyclerView?.adapter = listAdapter
        if (mVerseList!!.size > 0) {
            emptyText?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            emptyText?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    /**
     * The database is reopened and the list reloaded every time the fragment starts; onStop closes
     * it again.
     */
    override fun onStart() {
        super.onStart()
        dbHelper = BibleDatabase(activity!!)
        dbHelper?.openDatabase()
        dbHelper?.createTable()
        getData()
        setData()
    }

    override fun onStop() {
        dbHelper?.close()
        super.onStop()
    }

    /**
     * Adds 10 pixels above and below and 20 on each side, so adjacent rows sit 20 pixels apart.
     */
    inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = 10
            outRect.bottom = 10
            outRect.left = 20
            outRect.right = 20
        }
    }

    /**
     * This concrete TypeToken subclass keeps the ArrayList<VerseBookmark> element type at runtime,
     * so Gson in getData builds VerseBookmark objects rather than generic maps.
     */
    class VerseListTypeToken : TypeToken<ArrayList<VerseBookmark>>()

}
