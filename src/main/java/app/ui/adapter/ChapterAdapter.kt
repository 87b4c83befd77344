package app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvevel.nkjvbible.BookListActivity
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView

/**
 * ChapterAdapter - RecyclerView adapter for verse number selection
 * Displays verse numbers (1-N) for the currently selected chapter.
 *
 * Key Features:
 * - Simple list of verse numbers (1, 2, 3, ...)
 * - Click passes the selected verse to BookListActivity
 * - updateList() refreshes display with a new verse count
 */
class ChapterAdapter(val context: Activity, private var verseCount: Int) :
    RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {
    /**
     * Positions are 0-indexed, so verse numbers are shown as position plus one; position 0 is
     * labelled "1".
     */
    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.txtVerseNo.text = (position+1).toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return ChapterViewHolder(LayoutInflater.from(context).inflate(R.layout.chapter_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        // The row count equals verseCount, so a count of zero shows an empty list.
        return verseCount
    }

    // ViewHolder for verse number item
    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val txtVerseNo: CustomTextView = itemView.findViewById(R.id.chapterNo)

        init {
            itemView.setOnClickListener(this)
        }

        // On verse number click: set selected verse and update BookListActivity UI
        override fun onClick(v: View?) {
            (context as BookListActivity).setVerseNo(adapterPosition)
            (context as BookListActivity).updateUI()
        }
    }

    // Update verse count and refresh list
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(verseCount:Int) {
        this.verseCount = verseCount
        notifyDataSetChanged()
    }
}
