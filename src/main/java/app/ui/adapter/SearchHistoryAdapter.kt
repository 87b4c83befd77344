/*
 * Backs the dropdown of an AutoCompleteTextView with past search keywords from BibleDatabase.
 * `items` is the list handed to ArrayAdapter and shown. `tempItems` holds the full history that
 * each filter pass scans, and publishResults refills `items` with the matches. Each row's delete
 * icon removes its keyword from the database and reloads both lists. Tapping a keyword puts it in
 * the search field, clicks the search button and closes the dropdown.
 */
package app.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import androidx.appcompat.widget.AppCompatImageView
import app.bible.database.BibleDatabase
import app.data.model.SearchHistory
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView
import java.util.Locale

class SearchHistoryAdapter(
    private val activity: Activity,
    private val resourceId: Int,
    private var items: ArrayList<SearchHistory>,
    val dbHelper: BibleDatabase,
    val mSearchText: AutoCompleteTextView,
    val mSearchBtn: AppCompatImageView
) : ArrayAdapter<SearchHistory>(activity, resourceId, items) {

    /**
     * This is the full history that filtering reads. It must be rebuilt whenever `items` is
     * reloaded, because `items` is reduced to the matches after each pass.
     */
    private var tempItems: ArrayList<SearchHistory> = ArrayList(items)
    /** Each filter pass fills a list of its own, so a pass never changes one still being shown. */
    private var suggestions: ArrayList<SearchHistory> = ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        try {
            if (view == null) {
                view = activity.layoutInflater.inflate(resourceId, parent, false)
            }
            val item = getItem(position)
            val txtKeyword = view!!.findViewById<CustomTextView>(R.id.txtKeyword)
            val imgDelete = view.findViewById<AppCompatImageView>(R.id.imgDelete)
            txtKeyword.text = item.searchKeyword
            // Deletes by the text shown in this row, then reloads the remaining keywords from the
            // database.
            imgDelete.setOnClickListener {
                dbHelper.deleteSearchHistory("" + txtKeyword.text.toString())
                refreshAdapter()
            }
            txtKeyword.setOnClickListener {
                mSearchText.setText(getItem(position).searchKeyword)
                mSearchBtn.performClick()
                // Moves the cursor to the end of the inserted keyword.
                mSearchText.setSelection(mSearchText.text.length)
                // Posted so the dropdown closes after the click and setText above have been
                // handled.
                mSearchText.post(Runnable {
                    mSearchText.dismissDropDown()
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view!!
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): SearchHistory {
        return items[position]
    }

    /**
     * Ids are positions, so they change whenever the list is filtered or reloaded.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return historyFilter
    }

    /**
     * Throws if getSearchKeyword returns null. The second notify shows the reloaded keywords.
     */
    fun refreshAdapter() {
        items.clear()
        // A new list, since a filter pass on the worker thread may still be reading the old one.
        tempItems = ArrayList()
        notifyDataSetChanged()
        items.addAll(dbHelper.getSearchKeyword()!!)
        tempItems = ArrayList(items)
        notifyDataSetChanged()
    }

    private val historyFilter: Filter = object : Filter() {
        override fun convertResultToString(resultValue: Any): CharSequence {
            return (resultValue as SearchHistory).searchKeyword!!
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Matches prefixes on lowercased text. For example, the query "gra" keeps "Grace" but
            // not "amazing grace". A null or empty query gives an empty result.
            return if (constraint != null && constraint.isNotEmpty()) {
                suggestions = ArrayList()
                for (history in tempItems) {
                    // compares the lowercased keyword with the lowercased query
                    if (
                            history.searchKeyword!!.lowercase(Locale.ENGLISH).startsWith(
                            constraint.toString().lowercase(Locale.ENGLISH),
                            false
                        )
                    ) {
                        suggestions.add(history)
                    }
                }
                FilterResults()
            } else {
                suggestions = ArrayList()
                FilterResults()
            }.also {
                // Both branches return this pass's `suggestions` list. `publishResults` copies its
                // entries into the displayed list with add.
                it.values = suggestions
                it.count = suggestions.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Because `items` is the adapter's list, clear and add here change what getCount and
            // getItem return. No matches leave the dropdown empty.
            val filterList = results.values as ArrayList<SearchHistory>
            if (results.count > 0) {
                clear()
                for (history in filterList) {
                    add(history)
                }
            } else clear()

            notifyDataSetChanged()
        }
    }

}
