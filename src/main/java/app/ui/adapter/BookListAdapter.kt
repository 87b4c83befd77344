/*
 * Shows book titles in a RecyclerView and lets a tap choose the current book. Each bound row
 * compares its title with the "bookName" preference and turns green with white text when they
 * match, or white with gray text when they don't. A tap saves the name and the row position, hands
 * the book number and name to the host BookListActivity, and asks it to refresh adapter 2. It then
 * rebinds every row so the highlight moves, and 200 ms later scrolls the pager to page 1. The host
 * must be a BookListActivity, because the click handler casts to it.
 */
package app.ui.adapter

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.data.model.BookInfo
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.BookListActivity
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView

class BookListAdapter(
    private val context: Activity,
    private val bookNameList: ArrayList<BookInfo>
) : RecyclerView.Adapter<BookListAdapter.BookListViewHolder>() {

    override fun onBindViewHolder(holder: BookListViewHolder, position: Int) {
        holder.txtBookName.text = bookNameList[position].title
        // highlights the currently selected book, ignoring case
        if (
                PreferenceHelper.getInstance(context)
                    .getString("bookName", "Genesis").equals(
                bookNameList[position].title,
                true
            )
        ) {
            // Below API 23 (M), only the getColor without a theme argument exists. From M on, the
            // overload that takes a theme is used, here with a null theme.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorGreen))
                holder.txtBookName.setTextColor(
                    context.resources.getColor(
                        android.R.color.white
                    )
                )
            } else {
                holder.cardView.setCardBackgroundColor(
                    context.resources.getColor(
                        R.color.colorGreen,
                        null
                    )
                )
                holder.txtBookName.setTextColor(
                    context.resources.getColor(
                        android.R.color.white,
                        null
                    )
                )
            }
        } else {
            // Both branches set the card color and the text color, so a recycled row that was
            // highlighted is reset when it shows another book.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.txtBookName.setTextColor(context.resources.getColor(R.color.colorGray))
                holder.cardView.setCardBackgroundColor(context.resources.getColor(android.R.color.white))
            } else {
                holder.txtBookName.setTextColor(context.resources.getColor(R.color.colorGray, null))
                holder.cardView.setCardBackgroundColor(
                    context.resources.getColor(
                        android.R.color.white,
                        null
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookListViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.book_list_item, parent, false)
        return BookListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bookNameList.size
    }

    inner class BookListViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val txtBookName: CustomTextView = itemView.findViewById(R.id.txtBookName)
        val cardView: CardView = itemView.findViewById(R.id.cardView)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // A tap while a data-set change waits for its layout has no position; it is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val bookName = bookNameList[adapterPosition].title
            val preferenceHelper = PreferenceHelper.getInstance(context)
            // The title must not be null here. A null title throws before any preference or
            // activity state changes.
            preferenceHelper.putString("bookName", bookName!!)
            (context as BookListActivity).setBookDetail(
                bookNameList[adapterPosition].bookNum,
                bookName
            )
            // Looks up the view with id txtBookName from the whole activity rather than from this
            // row.
            context.findViewById<CustomTextView>(R.id.txtBookName).text = bookName
            // Stores the position, not the name. For example, tapping the fourth row stores 3.
            PreferenceHelper.getInstance(context).putInt("bookNameOld", adapterPosition)
            (context as BookListActivity).refreshAdapter(2)
            // All rows are rebound because this adapter does not track which row was highlighted
            // before, and each row rereads "bookName" when it binds.
            notifyDataSetChanged()
            // Handler() uses the looper of the calling thread, which is the main thread for a
            // click, so the page change runs there about 200 ms after the tap.
            Handler().postDelayed({
                val viewPager = context.findViewById<ViewPager>(R.id.view_pager)
                viewPager.setCurrentItem(1, true)
            }, 200)
        }
    }

    /**
     * Rebinds every row so each one rereads "bookName", for when the selection changes outside
     * this list.
     */
    fun refreshAdapter() {
        notifyDataSetChanged()
    }
}
