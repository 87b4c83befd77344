/*
 * Shows chapter cells numbered 1 to chapterCount and highlights in dark green the zero-based
 * chapter stored under "chapterNum". A tap saves that index, sets the shared flag, tells
 * BookListActivity, and redraws the list. It then goes to the pager's third page when the tab
 * adapter has three pages, or calls updateUI when it has two.
 */
package app.ui.adapter

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.BookListActivity
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView

/**
 * No chapter list is kept; row position p simply stands for chapter p + 1.
 */
class ChapterListAdapter(private val context: Activity, private var chapterCount: Int) : RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder>() {

    companion object {
        /** Shared across all instances and set on any chapter tap; each new picker clears it. */
        var isChapterSelected = false
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        // Position 0 shows "1", position 4 shows "5".
        holder.txtChapterNo.text = (position + 1).toString()
        // The stored index is zero-based. Its default of 0 highlights chapter 1 when nothing has
        // been saved yet.
        if (PreferenceHelper.getInstance(context).getInt("chapterNum", 0) == position) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorDarkGreen))
            } else {
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorDarkGreen, null))
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorGray))
            } else {
                holder.txtChapterNo.setTextColor(context.resources.getColor(R.color.colorGray, null))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.chapter_list_item, parent, false)
        return ChapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return chapterCount
    }

    /**
     * Only the count changes. The highlight still comes from the preference, so a stored index of
     * 10 with a new count of 6 highlights no cell.
     */
    fun updateList(chapterCount: Int) {
        this.chapterCount = chapterCount
        notifyDataSetChanged()
    }

    inner class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val txtChapterNo = view.findViewById<CustomTextView>(R.id.chapterNo)


        override fun onClick(view: View?) {
            // A tap while a data-set change waits for its layout has no position; it is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            isChapterSelected = true
            // Tapping the cell labelled "5" stores 4.
            PreferenceHelper.getInstance(context).putInt("chapterNum", adapterPosition)
            (context as BookListActivity).setChapterNo(adapterPosition)
            // Redrawing moves the dark-green highlight to the tapped cell.
            notifyDataSetChanged()
            // If tabAdapter is null or has any other page count, neither branch runs and only the
            // saved index and setChapterNo take effect.
            if ((context as BookListActivity).tabAdapter?.count == 3) {
                (context.findViewById(R.id.view_pager) as ViewPager).setCurrentItem(2, true)
            } else if ((context as BookListActivity).tabAdapter?.count == 2) {
                (context as BookListActivity).updateUI()
            }

        }

        init {
            view.setOnClickListener(this)
        }
    }

}
