/*
 * Shows a list of VerseNote search results as RecyclerView rows, each with a reference, the verse
 * text as HTML, and buttons to share, read, copy and delete. onBindViewHolder styles each row from
 * preferences and picks its background from night mode and screenPosition, using a colorPosition
 * counter that carries over from one bind to the next. A button tap starts a bounce animation, and
 * the animation listener does the work: share runs when the animation starts, while read and copy
 * run when it ends. Delete, by icon or long press, passes a VerseNote holding only book, chapter
 * and verse to DialogUtils.deleteContent.
 */
package app.ui.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.bible.database.BibleDatabase
import app.data.model.VerseNote
import app.listener.ReadClickListener
import app.util.BounceInterpolator
import app.util.AppConstants
import app.util.DialogUtils
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView

/**
 * context must be an Activity because it inflates rows, loads assets and is handed to DialogUtils.
 * dbHelper turns book numbers into names. screenPosition 2 and 3 change the background and the
 * note line.
 */
class WordSearchAdapter(val context: Activity, var verseList: List<VerseNote>, val dbHelper: BibleDatabase, val screenPosition: Int) : RecyclerView.Adapter<WordSearchAdapter.VerseViewHolder>() {

    /**
     * Index into AppConstants.colorCode that moves forward on every bind, so a row's color follows
     * the order rows are bound, not its position.
     */
    var colorPosition: Int = 0
    var mReadListener: ReadClickListener? = null

    init {
        // When the activity does not implement ReadClickListener, mReadListener stays null and
        // read taps do nothing after the bounce.
        if (context is ReadClickListener) mReadListener = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.word_search_item, parent, false)
        return VerseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return verseList.size
    }


    /**
     * notifyDataSetChanged rebinds every visible row, which also moves colorPosition on.
     */
    fun updateList(verseList: List<VerseNote>) {
        this.verseList = verseList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        val verseNote = verseList[position]
        // Chapter and verse numbers are stored zero-based. For example, chapterNum 2 and verseNum
        // 4 show as "Name 3:5".
        val bookName: String = dbHelper.getBookNameByNum(verseNote.bookNum) + " " + (verseNote.chapterNum + 1) + ":" + (verseNote.verseNum + 1)
        holder.bookName.text = bookName
        // All three sizes come from "dialog_font_size", default 18. The note is 2 smaller, so 16
        // by default.
        holder.bookName.textSize = PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18f)
        holder.txtNote.textSize = PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18f) - 2
        holder.content.textSize = PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18f)
        // The typeface file is read from assets/fonts/ under the name saved as
        // "dialog_font_style", and each bind loads it once per view.
        holder.bookName.typeface = Typeface.createFromAsset(context.assets, "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf"))
        holder.txtNote.typeface = Typeface.createFromAsset(context.assets, "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf"))
        holder.content.typeface = Typeface.createFromAsset(context.assets, "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf"))

        // Night mode overrides both other background rules.
        if (PreferenceHelper.getInstance(context).getBoolean("nightModeOn")) {
            holder.linearSearch.setBackgroundColor(Color.BLACK)
        } else if (screenPosition != 2) {
            // cycle through the color palette, wrapping around at the end
            holder.linearSearch.setBackgroundColor(Color.parseColor(AppConstants.colorCode[colorPosition]))
            // With 4 colors, lastIndex is 3, so when colorPosition is 3 it goes back to 0 for the
            // next bind.
            val lastIndex = AppConstants.colorCode.size - 1
            if (lastIndex == colorPosition)
                colorPosition = 0
            else
                colorPosition++
        } else {
            // Here the background comes from the verse's own highlightColor, which must be a
            // string Color.parseColor accepts, such as #RRGGBB.
            holder.linearSearch.setBackgroundColor(Color.parseColor(verseNote.highlightColor))
        }

        // Only screenPosition 3 shows the note. The else branch sets it back to GONE on recycled
        // rows that showed one before.
        if (screenPosition == 3) {
            holder.txtNote.visibility = View.VISIBLE
            // The note text goes into the HTML unescaped, so any markup inside it is rendered.
            val htmlString = "<font color='red'>Note: </font><font color='#ffffff'>" + verseNote.notes + "</font>"
            holder.txtNote.text = Html.fromHtml(htmlString)
        } else {
            holder.txtNote.visibility = View.GONE
        }

        // Verse content is stored as HTML. On API 24 and later the overload with a mode flag is
        // used in place of the older single-argument form.
        holder.content.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(verseNote.content.toString(), Html.FROM_HTML_MODE_LEGACY)
                else
                    Html.fromHtml(verseNote.content.toString())
        val lastElementIndex = verseList.size - 1
        // The last row gets 150 px of bottom padding. Other rows are reset to 0 because a recycled
        // holder may have been the last row before.
        if (position == lastElementIndex) {
            holder.linearSearchParent.setPadding(0, 0, 0, 150)
        } else {
            holder.linearSearchParent.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * An inner class, so it reads the adapter's current verseList, context and dbHelper. Views are
     * looked up once for each holder.
     */
    inner class VerseViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
        val bookName = view.findViewById(R.id.bookName) as CustomTextView
        val content = view.findViewById(R.id.content) as CustomTextView

        val shareBtn = view.findViewById(R.id.shareBtn) as CustomTextView
        val readBtn = view.findViewById(R.id.readBtn) as CustomTextView
        val copyBtn = view.findViewById(R.id.copyBtn) as CustomTextView
        val txtNote = view.findViewById(R.id.txtNote) as CustomTextView

        val linearSearch = view.findViewById(R.id.linearSearch) as LinearLayoutCompat
        val linearSearchParent = view.findViewById(R.id.linearSearchParent) as LinearLayoutCompat

        val imgDelete = view.findViewById(R.id.imgDelete) as AppCompatImageView

        init {
            shareBtn.setOnClickListener(this)
            readBtn.setOnClickListener(this)
            copyBtn.setOnClickListener(this)
            // The delete icon is made visible on every row, whatever screenPosition is.
            imgDelete.visibility = View.VISIBLE
            imgDelete.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        /**
         * Each button only starts the bounce here. The real action lives in the listener attached
         * to that animation.
         */
        override fun onClick(v: View) {
            val animation: Animation
            val animationListener: Animation.AnimationListener
            when (v.id) {
                R.id.shareBtn -> {
                    animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    animation.interpolator = interpolator
                    shareBtn.startAnimation(animation)
                    animationListener = ShareAnimationListener()
                    animation.setAnimationListener(animationListener)
                }

                R.id.readBtn -> {
                    animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    animation.interpolator = interpolator
                    readBtn.startAnimation(animation)
                    animationListener = ReadAnimationListener()
                    animation.setAnimationListener(animationListener)
                }

                R.id.copyBtn -> {
                    animation = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    animation.interpolator = interpolator
                    copyBtn.startAnimation(animation)
                    animationListener = CopyAnimationListener()
                    animation.setAnimationListener(animationListener)
                }

                R.id.imgDelete -> {
                    // Only the reference fields are copied, which is enough for deleteContent to
                    // find the entry.
                    val verse = VerseNote()
                    verse.bookNum = verseList[adapterPosition].bookNum
                    verse.chapterNum = verseList[adapterPosition].chapterNum
                    verse.verseNum = verseList[adapterPosition].verseNum
                    DialogUtils.deleteContent(context, screenPosition, verse, dbHelper)
                }
            }

        }

        /**
         * A long press anywhere on the row opens the same delete flow as the icon. Returning false
         * leaves the event unconsumed.
         */
        override fun onLongClick(v: View): Boolean {

            val verse = VerseNote()
            verse.bookNum = verseList[adapterPosition].bookNum
            verse.chapterNum = verseList[adapterPosition].chapterNum
            verse.verseNum = verseList[adapterPosition].verseNum
            DialogUtils.deleteContent(context, screenPosition, verse, dbHelper)
            return false
        }

        /**
         * Sharing starts as soon as the bounce begins, so the share sheet opens while the button
         * is still moving.
         */
        inner class ShareAnimationListener : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

                // The shared text is the one-based reference, a blank line, the raw stored content
                // without HTML parsing, a blank line and a fixed closing line.
                val verseText = dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum) + " " + (verseList[adapterPosition].chapterNum + 1) + ":" + (verseList[adapterPosition].verseNum + 1) + "\n\n" + verseList[adapterPosition].content + "\n\n" +
                        "https://play.google.com/store/apps/details?id=com.syvevel.nkjvbible"
                DialogUtils.shareVerse(context, verseText)
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }

        inner class ReadAnimationListener : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            /**
             * Reading is only triggered after the bounce finishes. By then adapterPosition may be
             * NO_POSITION if the list changed, and then nothing is read.
             */
            override fun onAnimationEnd(animation: Animation) {
                // A row that lost its position while bouncing has no verse left to use.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                if (mReadListener != null)
                    // The listener gets the book name plus the zero-based book, chapter and verse
                    // numbers, unconverted.
                    mReadListener!!.onReadClicked(dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum), verseList[adapterPosition].bookNum, verseList[adapterPosition].chapterNum, verseList[adapterPosition].verseNum)

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }

        inner class CopyAnimationListener : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {


            }

            override fun onAnimationEnd(animation: Animation) {
                // A row that lost its position while bouncing has no verse left to use.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                // The copied text is the same reference and content as the shared text, without
                // the closing line, and its clip label is "label".
                val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val bookName = dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum) + " " + (verseList[adapterPosition].chapterNum + 1) + ":" + (verseList[adapterPosition].verseNum + 1)
                val clip = ClipData.newPlainText("label", bookName + "\n\n" + verseList[adapterPosition].content)
                clipBoard.setPrimaryClip(clip)
                // A short toast confirms the copy, using the string resource content_copied.
                Toast.makeText(context, context.resources.getString(R.string.content_copied), Toast.LENGTH_SHORT).show()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }
    }
}
