/*
 * Shows the books from BibleDatabase in two lists, one per testament, and swaps them for a search
 * result list as the user types into the search field. onCreate opens the database and fills both
 * backing lists before any view exists, so the adapters built in onViewCreated start with full
 * data. Each text change queries the database by the typed text and picks one of three states: the
 * testament lists, the search results, or the no-result message. The clear button and an emptied
 * field both return to the testament lists and hide the keyboard.
 */
package app.booklist

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.bible.database.BibleDatabase
import app.data.model.BookInfo
import app.ui.adapter.BookListAdapter
import app.ui.adapter.BookListAdapter2
import app.ui.adapter.NewBookListAdapter
import app.util.DialogUtils
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.BookListActivity
import com.syvevel.nkjvbible.R

class BookListFragment : Fragment(), View.OnClickListener {

    private var recyclerViewOldTestament: RecyclerView? = null
    private var recyclerViewNewTestament: RecyclerView? = null
    private var searchRecyclerView: RecyclerView? = null
    /**
     * Filled once in onCreate and handed to the adapter in onViewCreated, so it must be populated
     * before the view is built.
     */
    private val oldTestamentBookNameList = arrayListOf<BookInfo>()
    private val newTestamentBookNameList = arrayListOf<BookInfo>()
    private var oldTestamentAdapter: BookListAdapter? = null
    private var newTestamentAdapter: BookListAdapter2? = null
    /**
     * Replaced with a new adapter on every search that finds books, not updated in place.
     */
    private var bookNameSearchAdapter: NewBookListAdapter? = null
    private var mSearchText: AppCompatEditText? = null
    private var clearBtn: AppCompatImageView? = null
    private var linearBookContent: LinearLayoutCompat? = null
    private var txtNoResult: AppCompatTextView? = null
    /**
     * Opened in onCreate and closed in onDestroy; every search query goes through it while the
     * fragment lives.
     */
    private var dbHelper: BibleDatabase? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_book, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSearchText = view.findViewById<View>(R.id.searchText) as AppCompatEditText
        clearBtn = view.findViewById<View>(R.id.clearBtn) as AppCompatImageView
        clearBtn?.setOnClickListener(this)
        linearBookContent = view.findViewById(R.id.linearBookContent)
        txtNoResult = view.findViewById(R.id.txtNoResult)
        recyclerViewOldTestament = view.findViewById(R.id.recyclerViewOldTestament)
        oldTestamentAdapter = BookListAdapter(activity!!, oldTestamentBookNameList)
        recyclerViewOldTestament?.adapter = oldTestamentAdapter
        // Each RecyclerView gets its own decoration with a 10 pixel inset on every side, so
        // neighbouring items end up 20 pixels apart.
        val spaceItemDecoration = SpaceItemDecoration(10)
        recyclerViewOldTestament?.addItemDecoration(spaceItemDecoration)
        recyclerViewNewTestament = view.findViewById(R.id.recyclerViewNewTestament)
        newTestamentAdapter = BookListAdapter2(activity!!, newTestamentBookNameList)
        recyclerViewNewTestament?.adapter = newTestamentAdapter
        val spaceItemDecoration2 = SpaceItemDecoration(10)
        recyclerViewNewTestament?.addItemDecoration(spaceItemDecoration2)
        searchRecyclerView = view.findViewById(R.id.searchRecyclerView)
        val spaceItemDecoration3 = SpaceItemDecoration(10)
        searchRecyclerView?.addItemDecoration(spaceItemDecoration3)
        mSearchText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs one database query per keystroke. For example, typing three characters runs
            // three queries, and any query that returns an empty list leaves only txtNoResult
            // visible.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.toString().length > 0) {
                    clearBtn?.visibility = View.VISIBLE
                    linearBookContent?.visibility = View.GONE
                    searchRecyclerView?.visibility = View.VISIBLE

                    val book = dbHelper?.getBookName(s.toString())!!
                    if (book.isNotEmpty()) {
                        txtNoResult?.visibility = View.GONE
                        bookNameSearchAdapter = NewBookListAdapter(activity!!, book)
                        searchRecyclerView?.adapter = bookNameSearchAdapter
                    } else {
                        linearBookContent?.visibility = View.GONE
                        searchRecyclerView?.visibility = View.GONE
                        txtNoResult?.visibility = View.VISIBLE
                    }
                } else {
                    clearBtn?.visibility = View.GONE
                    linearBookContent?.visibility = View.VISIBLE
                    searchRecyclerView?.visibility = View.GONE
                    txtNoResult?.visibility = View.GONE
                    // Covers the case where the user deletes the text by hand rather than tapping
                    // the clear button.
                    DialogUtils.hideKeyboard(activity!!, mSearchText!!)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        when (id) {
            R.id.clearBtn -> {
                // Setting empty text also fires onTextChanged, which applies the same visibility
                // states as the lines below.
                mSearchText?.setText("")
                linearBookContent?.visibility = View.VISIBLE
                searchRecyclerView?.visibility = View.GONE
                txtNoResult?.visibility = View.GONE
                DialogUtils.hideKeyboard(activity!!, mSearchText!!)
            }
        }
    }

    /**
     * Runs before onViewCreated. It loads both book lists, then passes the host activity the
     * stored book name, or Genesis when none is saved, with the number getBookNo returns for it.
     * The cast requires the host to be a BookListActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = BibleDatabase(activity!!)
        dbHelper?.openDatabase()
        // The arguments 2 and 1 choose which set of books getBookDetail returns for each list.
        oldTestamentBookNameList.addAll(dbHelper?.getBookDetail(2)!!)
        newTestamentBookNameList.addAll(dbHelper?.getBookDetail(1)!!)

        (activity!! as BookListActivity).setBookDetail(dbHelper?.getBookNo(
            PreferenceHelper.getInstance(activity!!).getString("bookName", "Genesis")!!)!!,
            PreferenceHelper.getInstance(activity!!).getString("bookName", "Genesis")!!)
    }

    override fun onDestroy() {
        dbHelper?.close()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment leaves the foreground, using the search field
        // found in onViewCreated.
        DialogUtils.hideKeyboard(activity!!, mSearchText!!)
    }

    /**
     * The one value is used as the inset on all four sides, not only vertically.
     */
    private inner class SpaceItemDecoration(private val verticalSpaceHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = verticalSpaceHeight
            outRect.right = verticalSpaceHeight
            outRect.top = verticalSpaceHeight
            outRect.bottom = verticalSpaceHeight
        }
    }


    /**
     * Asks both testament adapters to refresh; the search result list is left as it is.
     */
    fun refreshBookAdapter(pos: Int) {
        oldTestamentAdapter?.refreshAdapter()
        newTestamentAdapter?.refreshAdapter()
    }
}
