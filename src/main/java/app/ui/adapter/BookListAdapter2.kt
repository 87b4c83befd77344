/*
 * Shows the books as cards in a list and highlights the one whose title matches the "bookName"
 * preference. A tap saves the chosen title and position to preferences and passes the book number
 * and title to the hosting BookListActivity. It then sets the activity's title text, redraws this
 * list and the activity's other list, and after a short delay moves the view pager to its second
 * page. The click handler casts the context, so it must be a BookListActivity.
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

class BookListAdapter2(private val context: Activity, private val bookNameList: ArrayList<BookInfo>) : RecyclerView.Adapter<BookListAdapter2.BookViewHolder>() {

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        holder.txtBookName.text = bookNameList[position].title

        // The title match ignores case. With nothing stored the default is "Genesis", so that
        // book's card is highlighted on first run.
        if (PreferenceHelper.getInstance(context).getString("bookName", "Genesis").equals(bookNameList[position].title, true)) {
            // The two-argument getColor exists only from API 23 (M), so older devices use the
            // one-argument form; both branches apply the same colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorGreen, null))
                holder.txtBookName.setTextColor(context.resources.getColor(android.R.color.white, null))
            } else {
                holder.cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorGreen))
                holder.txtBookName.setTextColor(context.resources.getColor(android.R.color.white))
            }
        } else {
            // Each branch must set both colours, because recycled holders keep whatever colours
            // they were last given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.txtBookName.setTextColor(context.resources.getColor(R.color.colorGray, null))
                holder.cardView.setCardBackgroundColor(context.resources.getColor(android.R.color.white, null))
            } else {
                holder.cardView.setCardBackgroundColor(context.resources.getColor(android.R.color.white))
                holder.txtBookName.setTextColor(context.resources.getColor(R.color.colorGray))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.book_list_item, parent, false)
        return BookViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bookNameList.size
    }

    /**
     * Rebinding every row re-reads the stored title, so the highlight follows a selection saved
     * elsewhere.
     */
    fun refreshAdapter() {
        notifyDataSetChanged()
    }

    inner class BookViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val txtBookName = view.findViewById<CustomTextView>(R.id.txtBookName)
        val cardView = view.findViewById<CardView>(R.id.cardView)

        override fun onClick(view: View?) {
            // A tap while a data-set change waits for its layout has no position; it is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return

            // The title is forced non-null when it is saved, so a book with a null title throws
            // here.
            val bookName = bookNameList[adapterPosition].title
            val pref = PreferenceHelper.getInstance(context)
            pref.putString(
                "bookName", bookName!!
            )
            (context as BookListActivity).setBookDetail(
                bookNameList[adapterPosition].bookNum,
                bookName
            )

            (context.findViewById(R.id.txtBookName) as CustomTextView).text = bookName

            // The position is stored under its own key, separate from the title saved above.
            PreferenceHelper.getInstance(context).putInt("bookNameNew", adapterPosition)

            (context as BookListActivity).refreshAdapter(1)
            // The rebind reads the preference written above, so the green highlight moves to the
            // tapped card.
            notifyDataSetChanged()

            // The no-argument Handler uses the current thread's looper, which is the main thread
            // inside a click. After 200 ms it smooth-scrolls to page index 1.
            Handler().postDelayed({
                (context.findViewById(R.id.view_pager) as ViewPager).setCurrentItem(1, true)
            }, 200)

        }

        /**
         * The holder itself listens for clicks on the whole row view.
         */
        init {
            view.setOnClickListener(this)
        }
    }

}
