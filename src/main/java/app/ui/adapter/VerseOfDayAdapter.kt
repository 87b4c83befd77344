/*
 * Shows a scrolling list of daily verses, one row per VerseBookmark, where row n stands for the
 * day n days before today. onCreateViewHolder inflates a row, and its ViewHolder wires the copy,
 * read and share buttons once. onBindViewHolder fills in the reference, HTML content, date
 * captions, bookmark icon, font and background on every bind. Verse references are stored 1-based,
 * and the verse field may hold a range joined by "--": the display uses the first number, while
 * the database lookup and the read callback use 0-based indices.
 */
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
import app.data.model.VerseBookmark
import app.data.model.VerseNote
import app.listener.ReadClickListener
import app.util.AppConstants
import app.util.DialogUtils
import app.util.PreferenceHelper
import com.syvevel.nkjvbible.R
import com.syvevel.nkjvbible.views.CustomTextView
import app.util.BounceInterpolator
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Uses the Activity for resources, assets, system services and dialogs. verseList is indexed
 * directly by adapter position, so its order decides which day each entry appears under.
 */
class VerseOfDayAdapter(val context: Activity, val verseList: List<VerseBookmark>, val dbHelper: BibleDatabase) : RecyclerView.Adapter<VerseOfDayAdapter.ViewHolder>() {
    /**
     * Index into AppConstants.colorCode for the row being bound.
     */
    private var colorPosition:Int = 0
    /**
     * Stays null unless the Activity implements ReadClickListener, in which case the read button's
     * action does nothing.
     */
    var mReadListener: ReadClickListener? = null
    /**
     * Day-month-year pattern with two-digit day and month and a four-digit year, used as the
     * caption for rows older than yesterday.
     */
    @SuppressLint("SimpleDateFormat")
    val simpleDateFormatter = SimpleDateFormat("dd-MM-yyyy")

    init {
        if (context is ReadClickListener) {
            mReadListener = context
        }

    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(verseList[position]) {
            // Builds "Book chapter:verse". book_Id is 1-based, so it is shifted to 0 for
            // getBookNameByNum. For a range such as "16--18" only the first number is shown,
            // giving ":16". toInt throws if that part is not a number.
            holder.bookName.text = dbHelper.getBookNameByNum(book_Id!! - 1) + " " + chapter!! + ":" + (if (verse!!.contains("--")) verse!!.split("--")[0] else verse!!).toInt()

            // Html.fromHtml with flags exists only from API 24 (N), so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY))
            } else {
                holder.content.setText(Html.fromHtml(content))

            }

            // Moves a fresh calendar back by position days, so row 0 is today and row 2 is two
            // days earlier. Calendar.set rolls over month and year, so day 1 minus 2 becomes the
            // second-to-last day of the previous month.
            with(Calendar.getInstance()) {
                set(Calendar.DATE, get(Calendar.DATE) - position)
                with(Date(timeInMillis)) {
                    // Inside this block date is the Date's day-of-month getter, so currentDay
                    // shows only the day number.
                    holder.currentDay.text = date.toString()
                    // Rows 0 and 1 get the localized today and yesterday strings; every later row
                    // gets the formatted date.
                    holder.txtToday.text =

                            when (position) {
                                0 -> context.resources.getString(R.string.msg_today)
                                1 -> context.resources.getString(R.string.msg_yesterday)
                                else -> simpleDateFormatter.format(this)
                            }


                }
            }


            // A VerseNote with 0-based book, chapter and verse is the key for the bookmark lookup.
            // For book 1, chapter 3, verse "16--18" it holds 0, 2 and 15.
            var verseNote = VerseNote()
            verseNote.bookNum = book_Id!! - 1
            verseNote.chapterNum = chapter!! - 1
            verseNote.verseNum = (if (verse!!.contains("--")) verse!!.split("--")[0].toInt() else verse!!.toInt()) - 1

            // Queried on every bind, so the icon follows the database state each time a row is
            // bound. GONE also removes the icon's space.
            var bookmark = dbHelper.isBookmarked(verseNote)
            if (bookmark)
                holder.bookmarkImg.visibility = View.VISIBLE
            else
                holder.bookmarkImg.visibility = View.GONE


            // Size and face are read from preferences on every bind, so a changed setting reaches
            // rows as they are rebound. The size defaults to 18 and the face to euphemia.ttf from
            // the fonts asset folder.
            with(holder) {
                bookName.setTextSize(PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18f))
                currentDay.setTextSize(PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18f))
                content.setTextSize(PreferenceHelper.getInstance(context).getFloat("dialog_font_size", 18f))

                // txtToday and currentDay are bold, while bookName and content use the regular
                // style of the same face.
                txtToday.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf")), Typeface.BOLD);
                currentDay.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf")), Typeface.BOLD);
                content.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf")));
                bookName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + PreferenceHelper.getInstance(context).getString("dialog_font_style", "euphemia.ttf")));
                // Night mode paints both the row body and the date block black instead of using
                // the palette.
                if (PreferenceHelper.getInstance(context).getBoolean("nightModeOn")) {
                    linearVerse.setBackgroundColor(Color.BLACK)
                    currentDay.setBackgroundColor(Color.BLACK)
                } else {
                    // Each row takes the colour of its position, so a scrolled-back row gets its
                    // earlier colour again.
                    colorPosition = position % AppConstants.colorCode.size
                    // With a five-colour palette, row 7 gets colour 2. parseColor throws if a
                    // palette entry is not a valid colour string.
                    linearVerse.setBackgroundColor(Color.parseColor(AppConstants.colorCode[colorPosition]))
                    currentDay.setBackgroundColor(Color.parseColor(AppConstants.colorCode[colorPosition]))

                    if (AppConstants.colorCode.size-1== colorPosition) {
                        colorPosition = 0
                    } else {
                        colorPosition++
                    }
                }
            }
        }


    }

    /**
     * The row is inflated against parent for its layout params but not attached, because
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.verse_of_th_day_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return verseList.size
    }


    /**
     * An inner class, so its click handlers can reach verseList, dbHelper, context and
     * mReadListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val bookName: CustomTextView = itemView.findViewById(R.id.bookName)
        val content: CustomTextView = itemView.findViewById(R.id.content)
        val currentDay: CustomTextView = itemView.findViewById(R.id.currentDay)
        val txtToday: CustomTextView = itemView.findViewById(R.id.txtToday)
        val bookmarkImg: AppCompatImageView = itemView.findViewById(R.id.bookmarkImg)
        val imgNoteHighlight: AppCompatImageView = itemView.findViewById(R.id.imgNoteHighlight)
        private val copyBtn: CustomTextView = itemView.findViewById(R.id.copyBtn)
        private val readBtn: CustomTextView = itemView.findViewById(R.id.readBtn)
        private val shareBtn: CustomTextView = itemView.findViewById(R.id.shareBtn)
        val linearVerse: LinearLayoutCompat = itemView.findViewById(R.id.linearVerse)


        /**
         * The icons are tinted white to show on the coloured backgrounds. Listeners are attached
         * once per holder, and the holder itself dispatches clicks by view id.
         */
        init {
            bookmarkImg.setColorFilter(Color.WHITE)
            imgNoteHighlight.setColorFilter(Color.WHITE)
            shareBtn.setOnClickListener(this)
            readBtn.setOnClickListener(this)
            copyBtn.setOnClickListener(this)
        }

        /**
         * Every button first plays the bounce animation. Its action runs from the animation
         * listener and looks up the entry by adapterPosition at that moment, not by the position
         * bound earlier.
         */
        override fun onClick(v: View) {
            when (v.id) {

                R.id.shareBtn -> {

                    // A new Animation is loaded on each click, so each click gets its own
                    // listener.
                    var anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    //set the bounce interpolator
                    var interpolator: BounceInterpolator = BounceInterpolator(0.2, 20.0)
                    anim.setInterpolator(interpolator);
                    shareBtn.startAnimation(anim);

                    // The listener is attached in the same click handler, before the next frame
                    // draws the animation, so onAnimationStart is still delivered.
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            // Sharing starts as the bounce begins. The text is the reference, a
                            // blank line, the raw stored content (which may still carry HTML
                            // markup), a blank line, then a fixed trailing line.
                            DialogUtils.shareVerse(context, dbHelper.getBookNameByNum(verseList[adapterPosition].book_Id!! - 1) + " " + verseList[adapterPosition].chapter!! + ":" + (if (verseList[adapterPosition].verse!!.contains("--")) verseList[adapterPosition].verse!!.split("--")[0].toInt() else verseList[adapterPosition].verse!!.toInt()) + "\n\n" + verseList[adapterPosition].content + "\n\n" + "https://play.google.com/store/apps/details?id=com.example.dailyreader")
                        }

                        override fun onAnimationEnd(animation: Animation) {
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })

                }
                R.id.readBtn -> {

                    var anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    //set the bounce interpolator
                    var interpolator: BounceInterpolator = BounceInterpolator(0.2, 20.0)
                    anim.setInterpolator(interpolator);
                    readBtn.startAnimation(anim);

                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // A row that lost its position while bouncing has no verse to read.
                            if (adapterPosition == RecyclerView.NO_POSITION) return
                            // Passes the book name plus 0-based book, chapter and verse, the same
                            // shift as the VerseNote built in onBindViewHolder. For verse "16--18"
                            // it sends 15.
                            mReadListener?.onReadClicked(dbHelper.getBookNameByNum(verseList[adapterPosition].book_Id!! - 1), verseList[adapterPosition].book_Id!! - 1, verseList[adapterPosition].chapter!! - 1, (if (verseList[adapterPosition].verse!!.contains("--")) verseList[adapterPosition].verse!!.split("--")[0].toInt() else verseList[adapterPosition].verse!!.toInt()) - 1)
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })

                }
                R.id.copyBtn -> {

                    var anim = AnimationUtils.loadAnimation(context, R.anim.boune_anim)
                    //set the bounce interpolator
                    var interpolator: BounceInterpolator = BounceInterpolator(0.2, 20.0)
                    anim.setInterpolator(interpolator);
                    copyBtn.startAnimation(anim);

                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            if (adapterPosition == RecyclerView.NO_POSITION) return
                            var clipboard = context.getSystemService(
                                    Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // Copies the reference and content separated by a blank line, without
                            // the trailing line the share text adds. "label" is the clip's
                            // description, not part of the copied text.
                            var clip = ClipData.newPlainText("label", dbHelper.getBookNameByNum(verseList[adapterPosition].book_Id!! - 1) + " " + verseList[adapterPosition].chapter!! + ":" + (if (verseList[adapterPosition].verse!!.contains("--")) verseList[adapterPosition].verse!!.split("--")[0].toInt() else verseList[adapterPosition].verse!!.toInt()) + "\n\n" + verseList[adapterPosition].content)
                            clipboard.setPrimaryClip(clip)
                            // The toast is shown only after the clipboard has been set.
                            Toast.makeText(context, context.resources.getString(R.string.content_copied), Toast.LENGTH_SHORT).show()
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })

                }
            }

        }

    }


}
