/*
 * Builds the app menu from an array of labels and a parallel TypedArray of icons, and maps each
 * row position to an action. The actions are fixed to positions 0 to 8, so the label and icon
 * arrays must list entries in that same order. The settings row casts the context, so that row
 * works only when the context is a MenuActivity.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Intent
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.search.SettingsFragment
import app.util.DialogUtils
import com.syvevel.nkjvbible.AboutUsActivity
import com.syvevel.nkjvbible.FeedbackActivity
import com.syvevel.nkjvbible.MainActivity
import com.syvevel.nkjvbible.MenuActivity
import com.syvevel.nkjvbible.MyLibraryActivity
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.SearchActivity
import com.syvevel.nkjvbible.VerseOfTheDayActivity
import com.syvevel.nkjvbible.views.CustomTextView

/**
 * menuIcon is read by the same index as menuList, so it needs at least as many entries as there
 * are labels.
 */
class MenuListAdapter(private val context: Activity, private val menuList: Array<String>, private val menuIcon: TypedArray) : RecyclerView.Adapter<MenuListAdapter.MenuViewHolder>() {

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.menuName.text = menuList[position]
        // getResourceId returns the default -1 when that entry holds no resource, and -1 is then
        // passed on to setImageResource.
        holder.menuIcon.setImageResource(menuIcon.getResourceId(position, -1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false)
        return MenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val menuIcon = view.findViewById<AppCompatImageView>(R.id.menuIcon)
        val menuName = view.findViewById<CustomTextView>(R.id.menuName)

        override fun onClick(view: View?) {
            // A position above 8, or NO_POSITION (-1), matches no branch, so the tap does nothing.
            when (adapterPosition) {
                0 -> context.startActivity(Intent(context, MainActivity::class.java))
                1 -> context.startActivity(Intent(context, VerseOfTheDayActivity::class.java))
                2 -> context.startActivity(Intent(context, SearchActivity::class.java))
                3 -> context.startActivity(Intent(context, MyLibraryActivity::class.java))
                // Settings opens as a fragment shown through the activity's support fragment
                // manager with the tag "SETTINGS", not as a new activity.
                4 ->
                    SettingsFragment().show((context as MenuActivity).supportFragmentManager, "SETTINGS")
                5 -> {
                    // Only when DialogUtils.isOnline reports a connection does this row open the
                    // feedback screen; otherwise it calls DialogUtils.initShareIntent.
                    if (DialogUtils.isOnline(context)) {
                        context.startActivity(Intent(context, FeedbackActivity::class.java))
                    } else {
                        DialogUtils.initShareIntent(context)
                    }
                }
                6 -> DialogUtils.shareTheApp(context)
                7 -> DialogUtils.rateUs(context)
                8 -> context.startActivity(Intent(context, AboutUsActivity::class.java))
            }
        }

        /**
         * The listener is attached to the whole inflated row, so a tap on the icon or the label
         * selects that row.
         */
        init {
            view.setOnClickListener(this)
        }
    }

}
