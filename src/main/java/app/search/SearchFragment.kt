/*
 * Runs a Bible keyword search screen. A text box with history suggestions, three testament tabs
 * and a book spinner all lead into setData, which saves the keyword to search history and swaps a
 * new VerseSearchFragment into the child container, passing the tab, book number and keyword as
 * arguments. That child reports its match count back through searchCount, which forwards it to a
 * SearchActivity host and shows or hides the spinner. onCreate opens the database and fills the
 * book and history lists before onViewCreated binds the views, so dbHelper is already set when the
 * history adapter is built.
 */
package app.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import app.bible.database.BibleDatabase
import app.data.model.SearchHistory
import app.listener.SearchCountListener
import app.ui.adapter.SearchHistoryAdapter
import app.util.DialogUtils
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.SearchActivity
import com.syvevel.nkjvbible.views.CustomTextView

class SearchFragment : Fragment(), View.OnClickListener, SearchCountListener {
    /**
     * Filled from dbHelper.getSearchKeyword in onCreate and given to SearchHistoryAdapter in
     * onViewCreated as the suggestion source for the auto-complete box.
     */
    var searchKeywordList = ArrayList<SearchHistory>()

    private var mSearchText: AppCompatAutoCompleteTextView? = null
    private var spinnerView: AppCompatSpinner? = null
    private var mClearBtn: AppCompatImageView? = null
    private var mTabFullBible: AppCompatTextView? = null
    private var mTabNewBible: AppCompatTextView? = null
    /**
     * Bottom margin of the full-Bible tab as laid out; setSelectedMargin gives this margin to the
     * chosen tab and zero to the others.
     */
    private var mMarginSize: Int = 0
    private var mTabOldBible: AppCompatTextView? = null
    private var mTabContainer: LinearLayoutCompat? = null
    private var mSearchBtn: AppCompatImageView? = null
    private var mSearchNo: AppCompatTextView? = null
    private var dbHelper: BibleDatabase? = null
    /**
     * The tab clicks set 0 for the full Bible, 2 for the new tab and 1 for the old tab; the value
     * goes to getBookName and into the "tab" argument.
     */
    private var mWhichTab = 0
    private var mWordSearchFragment: VerseSearchFragment? = null
    private var container: FrameLayout? = null
    /**
     * Set only by explicit search actions; when the text is blank, setData uses it to decide
     * whether to show the toast, then clears it.
     */
    private var isSearchClicked = false
    /**
     * Keyword from the fragment arguments; onStart empties it after searching once.
     */
    var searchKey: String = ""
    private var searchAdapter: SearchHistoryAdapter? = null
    /**
     * Backs the spinner adapters. Each fill puts "All Book" first, then the names from getBookName
     * for the current tab.
     */
    val bookList: ArrayList<String> = ArrayList()


    /**
     * Handles the keyboard's search action, so pressing search on the keyboard works like the
     * search button.
     */
    inner class EditorActionListener : TextView.OnEditorActionListener {
        internal inner class DismissDropDownRunnable : Runnable {
            override fun run() {
                mSearchText?.dismissDropDown()
            }
        }

        override fun onEditorAction(
            v: TextView?, actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isSearchClicked = true
                setData()
                // Posting the dismissal delays it until the current key event has finished, so the
                // suggestion dropdown is closed after the search starts.
                mSearchText?.post(DismissDropDownRunnable())
                return true
            }


            // Any other action returns false, so the text view keeps its default handling.
            return false
        }
    }

    /**
     * Builds a new result fragment from the current text, tab and spinner book, or handles blank
     * input. Tabs, the spinner, the search button, the keyboard action and onStart all call it.
     */
    fun setData() {
        DialogUtils.hideKeyboard(activity!!, mSearchText!!)
        // Trimming with it <= ' ' strips spaces and control characters from both ends; for example
        // "  grace\n" becomes "grace", and text made only of spaces counts as empty.
        if (getSearchText().trim { it <= ' ' }.toString().isNotEmpty()) {
            if (dbHelper != null) {
                dbHelper!!.insertSearchHistory(getSearchText().trim { it <= ' ' }.toString());
            }
            mSearchNo!!.visibility = View.GONE
            // A fresh VerseSearchFragment is built for each search, so the empty branch below
            // reads the last shown results.
            mWordSearchFragment = VerseSearchFragment()
            val bundle = Bundle()
            bundle.putInt("tab", mWhichTab)
            bundle.putInt(
                "bookNum", if (spinnerView!!.selectedItem.toString().equals("All Book", true)) -1 else dbHelper!!.getBookNumber(
                    spinnerView!!.selectedItem.toString()
                )
            )
            bundle.putString(
                "keyword",
                getSearchText().trim { it <= ' ' }.toString()
            )
            mWordSearchFragment!!.arguments = bundle
            mWordSearchFragment!!.setSearchCountListener(this)
            mWordSearchFragment!!.setDBHelper(dbHelper!!)
            // replace removes whatever result fragment was in R.id.container, so only the newest
            // search is shown.
            val transaction = childFragmentManager!!.beginTransaction()
            transaction.replace(R.id.container, mWordSearchFragment!!)
            transaction.commit()
        } else {
            // With blank text, the spinner is hidden whether or not a search was requested.
            spinnerView!!.visibility = View.GONE
            if (isSearchClicked) {
                isSearchClicked = false
                // The no-result label comes back only when no earlier search exists or its
                // verseList is empty; otherwise the old results stay on screen under the toast.
                if (mWordSearchFragment == null || mWordSearchFragment!!.verseList.size == 0) mSearchNo!!.visibility =
                    View.VISIBLE
                Toast.makeText(
                    activity!!,
                    activity!!.resources.getString(R.string.msg_enter_keyword_to_search),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun clearSearchText() {
        // Setting empty text makes the TextWatcher hide the clear button.
        mSearchText!!.setText("")
        // Reporting zero tells the host the count is zero and hides the spinner, just as an empty
        // search result would.
        searchCount(0)
        if (mWordSearchFragment != null) mWordSearchFragment!!.refreshAdapter()
        spinnerView!!.visibility = View.GONE
        mSearchNo!!.visibility = View.VISIBLE
    }

    private fun getSearchText(): String {
        return mSearchText!!.text.toString()
    }


    /**
     * The search button and the full-Bible tab break out of the when and reach setData at the end.
     * The new and old tabs call setData themselves, save the preference afterwards and return.
     * Clear returns without searching.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.searchBtn -> {
                isSearchClicked = true
            }
            R.id.tabFullBible -> {
                setSelectedMargin(v.id)
                mWhichTab = 0
                bookList.clear()
                bookList.add("All Book")
                // Each tab click builds, opens and prepares a new BibleDatabase and makes it
                // dbHelper, then refills bookList for that tab.
                dbHelper = BibleDatabase(activity!!)
                dbHelper?.openDatabase()
                dbHelper?.createTable()
                bookList.addAll(dbHelper!!.getBookName(mWhichTab)!!)
                val adapter = ArrayAdapter(
                    activity!!, android.R.layout.simple_spinner_dropdown_item,
                    bookList
                )
                spinnerView!!.setAdapter(adapter)
                // The "SearchView" preference stores 1, 2 or 3 for the full, new and old tabs.
                PreferenceHelper.getInstance(activity!!).putInt("SearchView", 1)
                spinnerView!!.setSelection(0);
            }
            R.id.tabNewBible -> {
                mWhichTab = 2
                bookList.clear()
                bookList.add("All Book")
                dbHelper = BibleDatabase(activity!!)
                dbHelper?.openDatabase()
                dbHelper?.createTable()
                bookList.addAll(dbHelper!!.getBookName(mWhichTab)!!)
                val adapter = ArrayAdapter(
                    activity!!, android.R.layout.simple_spinner_dropdown_item,
                    bookList
                )
                spinnerView!!.setAdapter(adapter)
                setSelectedMargin(v.id)
                spinnerView!!.setSelection(0);
                setData()
                PreferenceHelper.getInstance(activity!!).putInt("SearchView", 2)
                return
            }
            R.id.tabOldBible -> {
                mWhichTab = 1
                bookList.clear()
                bookList.add("All Book")
                dbHelper = BibleDatabase(activity!!)
                dbHelper?.openDatabase()
                dbHelper?.createTable()
                bookList.addAll(dbHelper!!.getBookName(mWhichTab)!!)
                val adapter = ArrayAdapter(
                    activity!!, android.R.layout.simple_spinner_dropdown_item,
                    bookList
                )
                spinnerView!!.setAdapter(adapter)
                setSelectedMargin(v.id)
                spinnerView!!.setSelection(0);
                setData()
                PreferenceHelper.getInstance(activity!!).putInt("SearchView", 3)
                return
            }
            R.id.clearBtn -> {
                clearSearchText()
                return
            }
            else -> return
        }
        setData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    /**
     * Callback from VerseSearchFragment with the number of matches found.
     */
    override fun searchCount(count: Int) {
        val activity = activity
        if (activity is SearchActivity) {
            activity.setSearchCount(count)
        }

        // The book spinner is shown only while the last search has at least one match.
        spinnerView?.visibility=if(count==0) View.GONE else View.VISIBLE


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        container = view.findViewById(R.id.container)
        mSearchText = view.findViewById<View>(R.id.searchText) as AppCompatAutoCompleteTextView
        mSearchBtn = view.findViewById(R.id.searchBtn)
        mSearchNo = view.findViewById<View>(R.id.searchNo) as CustomTextView
        spinnerView = view.findViewById(R.id.spinnerView)
        // Hidden until searchCount reports a nonzero count.
        spinnerView!!.setVisibility(View.GONE)
        // Limit the dropdown height through the spinner's private popup field
        try {
            // Reads Spinner's private mPopup field through reflection. If the field is missing or
            // is not a ListPopupWindow, the exception is printed and the popup keeps its own
            // height.
            val spinnerPopup = Spinner::class.java.getDeclaredField("mPopup")
            spinnerPopup.setAccessible(true)
            val popupWindow = spinnerPopup.get(spinnerView) as ListPopupWindow
            // ListPopupWindow height is in pixels, so the dropdown stops growing at 900 pixels
            // whatever the screen density.
            popupWindow.height = 900
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

        val adapter = ArrayAdapter(
            activity!!, android.R.layout.simple_spinner_dropdown_item,
            bookList
        )
        spinnerView!!.setAdapter(adapter)
        mClearBtn = view.findViewById<View>(R.id.clearBtn) as AppCompatImageView
        mTabFullBible = view.findViewById<View>(R.id.tabFullBible) as CustomTextView
        // The full tab's bottom margin from the layout becomes the one margin used to mark the
        // selected tab.
        val layoutParams = mTabFullBible!!.layoutParams as LinearLayoutCompat.LayoutParams
        mMarginSize = layoutParams.bottomMargin
        mTabNewBible = view.findViewById<View>(R.id.tabNewBible) as CustomTextView
        mTabOldBible = view.findViewById<View>(R.id.tabOldBible) as CustomTextView
        mTabContainer = view.findViewById<View>(R.id.tabContainer) as LinearLayoutCompat
        setClickListners()
        // Depends on onCreate having opened dbHelper; the adapter also gets the text box and
        // search button.
        searchAdapter = SearchHistoryAdapter(
            activity!!, R.layout.search_list_item, searchKeywordList,
            dbHelper!!, mSearchText!!, mSearchBtn!!
        )
        // A threshold of 1 shows history suggestions after the first typed character.
        mSearchText?.threshold = 1
        mSearchText?.setAdapter(searchAdapter)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setClickListners() {

        mSearchBtn!!.setOnClickListener(this)
        mTabFullBible!!.setOnClickListener(this)
        mTabNewBible!!.setOnClickListener(this)
        mTabOldBible!!.setOnClickListener(this)
        mClearBtn!!.setOnClickListener(this)
        mSearchText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                mClearBtn!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {}
        })
        mSearchText?.setOnEditorActionListener(EditorActionListener())
        // This runs before the selection listener is attached, so this call cannot start setData.
        spinnerView!!.setSelection(Integer.MIN_VALUE, true);
        // Every spinner pick runs a new search using the current text and the chosen book.
        spinnerView!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                setData()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }

        }
    }

    /**
     * Marks the tab whose id matches by giving it mMarginSize as its bottom margin and resetting
     * every other child of mTabContainer to zero.
     */
    private fun setSelectedMargin(selectedId: Int) {
        if (mTabContainer != null && mTabContainer!!.childCount > 0) {
            val childCount = mTabContainer!!.childCount
            for (i in 0 until childCount) {
                val view = mTabContainer!!.getChildAt(i)
                val layoutParams = view.layoutParams as LinearLayoutCompat.LayoutParams
                // Example: clicking tabOldBible gives that child a bottom margin of mMarginSize,
                // while tabFullBible and tabNewBible get 0.
                if (selectedId != view.id) layoutParams.setMargins(0, 0, 0, 0) else layoutParams.setMargins(
                    0,
                    0,
                    0,
                    mMarginSize
                )
                // Setting the params again requests a new layout, so the changed margins take
                // effect.
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Runs before onViewCreated, so the database, book list and history are ready before any view
     * or adapter uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A keyword passed in arguments is replayed in the first onStart as an automatic search.
        if (arguments != null) searchKey = arguments!!.getString("keyword", "")

        // The first list is for tab 0, the full Bible, because mWhichTab still has its starting
        // value here.
        bookList.add("All Book")

        dbHelper = BibleDatabase(activity!!)
        dbHelper?.openDatabase()
        dbHelper?.createTable()
        bookList.addAll(dbHelper!!.getBookName(mWhichTab)!!)

        // Loads past keywords once; later inserts from setData go only to the database, not into
        // this list.
        searchKeywordList.addAll(dbHelper!!.getSearchKeyword()!!)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the views exist; the passed keyword is searched
        // once, and later starts keep whatever the user has typed since.
        if (!searchKey.equals("", true)) {
            mSearchText!!.setText(searchKey)
            // performClick goes through onClick's searchBtn case, which sets isSearchClicked and
            // then calls setData for the restored keyword.
            mSearchBtn!!.performClick()
            searchKey = ""
        }

    }


}
