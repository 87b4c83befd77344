package app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.bible.database.BibleDatabase
import app.data.model.VerseNote
import app.listener.ReadClickListener
import app.util.AppConstants
import app.util.BounceInterpolator
import app.util.DialogUtils
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView
import texthighlighter.TextHighlighter

/**
 * VerseSearchAdapter - Verse search results adapter
 * RecyclerView adapter for displaying verses found by a search.
 *
 * Key Features:
 * - Search result display with keyword highlighting
 * - Verse reference display (book, chapter:verse)
 * - Action buttons (share, read, copy)
 * - Clipboard copy with verse reference
 * - Share with formatted verse
 * - Night mode support, cycling background colors otherwise
 *
 * Keyword Highlighting:
 * - Yellow background and red foreground spans on matching keywords
 *
 * Action Buttons:
 * - Share: Shares formatted verse via DialogUtils.shareVerse() when its animation starts
 * - Read: Calls ReadClickListener.onReadClicked() when its animation ends
 * - Copy: Copies verse with reference to clipboard and shows a toast when its animation ends
 *
 * Animations:
 * - Loads boune_anim for button clicks
 * - Uses BounceInterpolator for "bouncy" button feedback
 *
 * Reference Format:
 * Formatted as "{Book Name} {Chapter}:{Verse}"
 * - chapterNum and verseNum are stored 0-indexed and displayed as value + 1
 */
class VerseSearchAdapter(
    val context: Activity,
    private val searchKeyword: String,
    var verseList: ArrayList<VerseNote>,
    private val dbHelper: BibleDatabase
) : RecyclerView.Adapter<VerseSearchAdapter.VerseViewHolder>() {


    // Color position for cycling through colorCode array in light mode
    private var colorPosition = 0
    // Listener for read button clicks (implemented by Activity)
    private var mReadListener: ReadClickListener? = null

    init {
        // Set mReadListener if context implements ReadClickListener interface
        if (context is ReadClickListener) mReadListener = context
    }

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        val verseNote = verseList[position]
        // Chapter and verse numbers are stored 0-indexed, so each is shown plus one; a stored
        // chapterNum of 0 and verseNum of 4 displays as "1:5".
        holder.bookName.text = "${dbHelper.getBookNameByNum(verseNote.bookNum)} ${verseNote.chapterNum + 1}:${verseNote.verseNum + 1}"

        // Font size and style are read from preferences on every bind, so a changed setting
        // applies to rows as they are rebound, without recreating the adapter.
        holder.bookName.textSize = PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18F)
        holder.content.textSize = PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18F)

        // The asset path is "fonts/" plus the stored file name; a stored name with no matching
        // asset makes createFromAsset throw during binding.
        holder.bookName.typeface = Typeface.createFromAsset(context.assets, "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf"))
        holder.content.typeface = Typeface.createFromAsset(context.assets, "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf"))

        val isNightModeOn = PreferenceHelper.getInstance(context).getBoolean("nightModeOn")
        if (isNightModeOn) {
            holder.linearSearch.setBackgroundColor(Color.BLACK)
        } else {
            // In light mode, cycle through colorCode array
            holder.linearSearch.setBackgroundColor(Color.parseColor(AppConstants.colorCode[colorPosition]))
            // colorPosition advances once per bind, not per position, so a row's color depends on
            // bind order and can change when it scrolls back into view. It wraps to 0 after the
            // last entry of colorCode.
            if (AppConstants.colorCode.size - 1 == colorPosition) {
                colorPosition = 0
            } else {
                colorPosition++
            }
        }

        // Verse content may contain HTML formatting
        holder.content.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // FROM_HTML_MODE_LEGACY on API 24 and above keeps the same parsing as the deprecated
            // single-argument call used below API 24.
            Html.fromHtml(verseList[position].content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(verseList[position].content)
        }

        // Highlight search keywords in verse content
        val highlighter = TextHighlighter()
        // The yellow background and red foreground spans are set on a new highlighter for every
        // bind before any text is highlighted.
        highlighter.backgroundColorSpan = BackgroundColorSpan(Color.YELLOW)  // Yellow background
        highlighter.foregroundColorSpan = ForegroundColorSpan(Color.RED)  // Red foreground
        // The contains check keeps the same TextView from being added twice to the highlighter's
        // list.
        if (!highlighter.textViews.contains(holder.content)) {
            highlighter.textViews.add(holder.content)
        }

        val matchFinder = TextHighlighter.CASE_INSENSITIVE_MATCHER
        // With an empty keyword, each registered view is reset to plain text, which also drops the
        // spans parsed from the HTML.
        if (searchKeyword.isNotEmpty()) {
            for (textView in highlighter.textViews) {
                if (textView == null) continue
                val matchStarts = matchFinder.findMatchStarts(textView.text.toString(), searchKeyword)
                // Spannable text from Html.fromHtml is highlighted in place so its HTML styling
                // survives; other text is wrapped in a new SpannableString first.
                val result = if (textView.text is Spannable) {
                    highlighter.highlight(textView.text as Spannable, searchKeyword, matchStarts)
                } else {
                    highlighter.highlight(SpannableString(textView.text), searchKeyword, matchStarts)
                }
                // BufferType.SPANNABLE keeps the highlight spans on the text when it is set.
                textView.setText(result, TextView.BufferType.SPANNABLE)
            }
        } else {
            for (textView in highlighter.textViews) {
                if (textView != null) {
                    textView.setText(textView.text.toString())
                }
            }
        }

        // Only the last row gets 150 px of bottom padding. Every other row is reset to 0, because
        // recycled holders keep their padding from earlier binds.
        if (  verseList.size-1 == position){
            holder.linearSearchParent.setPadding(0,0,0,150 )
        } else{
            holder.linearSearchParent.setPadding(0,0,0,0)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerseViewHolder {
        return VerseViewHolder(LayoutInflater.from(context).inflate(R.layout.word_search_item, parent, false))
    }

    override fun getItemCount(): Int {
        return verseList.size
    }

    // View holder for verse search result item with action buttons
    inner class VerseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val bookName: CustomTextView = itemView.findViewById(R.id.bookName)  // Formatted reference (e.g., "Genesis 1:2")
        val content: CustomTextView = itemView.findViewById(R.id.content)   // Verse content with highlighted keywords
        // Action buttons for verse interactions
        val shareBtn: CustomTextView = itemView.findViewById(R.id.shareBtn)   // Share verse
        val readBtn: CustomTextView = itemView.findViewById(R.id.readBtn)    // Navigate to verse
        val copyBtn: CustomTextView = itemView.findViewById(R.id.copyBtn)    // Copy to clipboard
        val linearSearch: LinearLayoutCompat = itemView.findViewById(R.id.linearSearch) // Background color container
        // Parent container with dynamic padding based on position
        val linearSearchParent: LinearLayoutCompat = itemView.findViewById(R.id.linearSearchParent)

        init {
            shareBtn.setOnClickListener(this)
            readBtn.setOnClickListener(this)
            copyBtn.setOnClickListener(this)
        }
        /**
         * Every button runs the same bounce animation. Share acts when the animation starts, while
         * read and copy wait until it ends.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.shareBtn -> {
                    val anim: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    anim.interpolator = interpolator
                    shareBtn.startAnimation(anim)
                    // The listener is attached after startAnimation is called. The animation only
                    // begins on the next frame, so onAnimationStart still fires.
                    anim.setAnimationListener(ShareAnimationListener())
                }
                R.id.readBtn -> {
                    val anim: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    anim.interpolator = interpolator
                    readBtn.startAnimation(anim)
                    anim.setAnimationListener(ReadAnimationListener())
                }
                R.id.copyBtn -> {
                    val anim: Animation =
                        AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    val interpolator = BounceInterpolator(0.2, 20.0)
                    anim.interpolator = interpolator
                    copyBtn.startAnimation(anim)
                    anim.setAnimationListener(CopyAnimationListener())
                }
            }
        }
        internal inner class CopyAnimationListener : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Empty - copy happens in onAnimationEnd
            }
            /**
             * adapterPosition is read when the animation ends, not at click time, so the copied
             * verse is whichever row the holder is bound to at that point.
             */
            override fun onAnimationEnd(animation: Animation) {
                // A row that lost its position while bouncing has no verse left to copy.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                val clipboard: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is the reference, a blank line, then the raw content string,
                // which may contain HTML markup that the row renders as formatting.
                val text = "${dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum)} ${verseList[adapterPosition].chapterNum + 1}:${verseList[adapterPosition].verseNum + 1}\n\n${verseList[adapterPosition].content}"
                val clip: ClipData = ClipData.newPlainText("label", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, context.resources.getString(R.string.content_copied), Toast.LENGTH_SHORT).show()
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        }
        internal inner class ReadAnimationListener : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            /**
             * The listener receives the chapter and verse numbers 0-indexed, unlike the reference
             * text, which adds one. No call is made if the Activity does not implement
             * ReadClickListener.
             */
            override fun onAnimationEnd(animation: Animation) {
                // Launch read listener callback (navigate to verse in reader); a row that lost its
                // position while bouncing has no verse left to read.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                mReadListener?.onReadClicked(dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum), verseList[adapterPosition].bookNum,
                    verseList[adapterPosition].chapterNum, verseList[adapterPosition].verseNum)
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        }
        internal inner class ShareAnimationListener : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Share verse when the animation starts
                DialogUtils.shareVerse(context, "${dbHelper.getBookNameByNum(verseList[adapterPosition].bookNum)} ${verseList[adapterPosition].chapterNum + 1}:${verseList[adapterPosition].verseNum + 1}\n\n" + verseList[adapterPosition].content)
            }
            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        }
    }

    // Clear all items and refresh list
    @SuppressLint("NotifyDataSetChanged")
    fun updateList() {
        // This empties the list passed in at construction, so the caller's list is cleared too.
        verseList.clear()
        notifyDataSetChanged()
    }

}
