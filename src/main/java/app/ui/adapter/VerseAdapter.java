/*
 * Binds each VerseNote of a chapter to a numbered row and styles it. Preferences give line and
 * letter spacing, font file, size, night mode and font colour; the database gives bookmark, note
 * and highlight state. Each bind makes up to five BibleDatabase calls. selectedPosition marks the
 * single row to underline; selectedItem changes it without notifying, so the caller must trigger
 * the rebind. A tap passes the row's VerseNote to the VerseClickListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;
import com.syvevel.nkjvbible.views.CustomTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.bible.database.BibleDatabase;
import app.listener.VerseClickListener;
import app.data.model.VerseNote;
import app.util.PreferenceHelper;

import kotlin.text.StringsKt;

import java.util.List;

/**
 * adapter class for book verse content
 */
public final class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
    public final Activity context;
    public final List<VerseNote> verseList;
    public final VerseClickListener iBibleVerseClicked;
    public final BibleDatabase dbHelper;
    /**
     * -1 means no row is underlined; any value outside 0 to size-1 has the same effect.
     */
    public int selectedPosition;

    public VerseAdapter(@NotNull Activity context, @NotNull List<VerseNote> verseList, @NotNull VerseClickListener iBibleVerseClicked, @NotNull BibleDatabase dbHelper) {
        super();
        this.context = context;
        this.verseList = verseList;
        this.iBibleVerseClicked = iBibleVerseClicked;
        this.dbHelper = dbHelper;
        selectedPosition = -1;
    }

    @Override
    public void onBindViewHolder(@NotNull VerseAdapter.VerseViewHolder holder, int position) {
        // Numbers come from the list position, so the row at position 0 reads "1. " followed by
        // the content.
        holder.getTxtVerseContent().setText((position + 1) + ". " + this.verseList.get(position).getContent());

        if (selectedPosition == position) {
            // setPaintFlags replaces the whole flag set: the selected row gets only underline and
            // the others none. Both branches are needed because views are recycled.
            holder.getTxtVerseContent().setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.getTxtVerseContent().setPaintFlags(0);

        }

        // font_height is extra space added to each line (multiplier 1), default 0; font_spacing is
        // letter spacing in ems, default 0.
        holder.getTxtVerseContent().setLineSpacing(PreferenceHelper.Companion.getInstance(context).getFloat("font_height", 0f), 1);
        holder.getTxtVerseContent().setLetterSpacing(PreferenceHelper.Companion.getInstance(context).getFloat("font_spacing", 0f));

        boolean isBookMarked = dbHelper.isBookmarked(verseList.get(position));
        boolean isNoteAdded = dbHelper.isNotesAdded(verseList.get(position));

        // INVISIBLE rather than GONE keeps the marker column's space, so verse text lines up
        // whether a row has markers or not.
        if (isBookMarked || isNoteAdded) {
            holder.getLinearNoteBookmark().setVisibility(View.VISIBLE);
        } else {
            holder.getLinearNoteBookmark().setVisibility(View.INVISIBLE);
        }

        // Both flags show both markers. Neither hides both but keeps their space. With exactly
        // one, that marker is visible and the other is GONE, so the lone marker takes the room.
        if (isNoteAdded && isBookMarked) {
            holder.getViewBookmark().setVisibility(View.VISIBLE);
            holder.getViewNotes().setVisibility(View.VISIBLE);
        } else {
            if (!isNoteAdded && !isBookMarked) {
                holder.getViewBookmark().setVisibility(View.INVISIBLE);
                holder.getViewNotes().setVisibility(View.INVISIBLE);
            } else if (isNoteAdded) {
                holder.getViewNotes().setVisibility(View.VISIBLE);
                holder.getViewBookmark().setVisibility(View.GONE);
            } else if (isBookMarked) {
                holder.getViewBookmark().setVisibility(View.VISIBLE);
                holder.getViewNotes().setVisibility(View.GONE);
            }
        }


        // The saved font file, default euphemia.ttf, is loaded from assets/fonts on every bind.
        holder.getTxtVerseContent().setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + PreferenceHelper.Companion.getInstance(context).getString("dialog_font_style", "euphemia.ttf")));

        // Night mode forces white text. Otherwise an empty saved fontColor means black, and any
        // other value must be a string Color.parseColor accepts.
        if (PreferenceHelper.Companion.getInstance(context).getBoolean("nightModeOn")) {
            holder.getTxtVerseContent().setTextColor(Color.WHITE);
        } else {
            CharSequence fontColor = PreferenceHelper.Companion.getInstance(context).getString("fontColor", "");
            boolean isEmptyColor;
            if (fontColor.length() == 0) {
                isEmptyColor = true;
            } else {
                isEmptyColor = false;
            }

            holder.getTxtVerseContent().setTextColor(isEmptyColor ? Color.BLACK : Color.parseColor(PreferenceHelper.Companion.getInstance(context).getString("fontColor", "")));
        }

        // A highlight overrides the text colour chosen above. In night mode a highlight of
        // #000000, in any case, is drawn white instead.
        if (dbHelper.isHighlighted(verseList.get(position))) {
            if (PreferenceHelper.Companion.getInstance(context).getBoolean("nightModeOn") && StringsKt.equals(dbHelper.getHighlightColor(verseList.get(position)), "#000000", true)) {
                holder.getTxtVerseContent().setTextColor(Color.WHITE);
            } else {
                holder.getTxtVerseContent().setTextColor(Color.parseColor(dbHelper.getHighlightColor(verseList.get(position))));
            }
        }

        // setTextSize(float) takes scaled pixels, so the default is 20sp.
        holder.getTxtVerseContent().setTextSize(PreferenceHelper.Companion.getInstance(context).getFloat("dialog_font_size", 20f));

    }

    @NotNull
    @Override
    public VerseAdapter.VerseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.book_verse_list_item, parent, false);
        return new VerseAdapter.VerseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return verseList.size();
    }

    /**
     * Only records the position; the underline moves once the caller notifies the adapter and the
     * rows rebind.
     */
    public final void selectedItem(int position) {
        selectedPosition = position;
    }


    public final class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NotNull
        public final CustomTextView txtVerseContent;
        @NotNull
        public final View viewBookmark;
        @NotNull
        public final View viewNotes;
        @NotNull
        public final LinearLayoutCompat linearNoteBookmark;

        @NotNull
        public final CustomTextView getTxtVerseContent() {
            return this.txtVerseContent;
        }

        @NotNull
        public final View getViewBookmark() {
            return this.viewBookmark;
        }

        @NotNull
        public final View getViewNotes() {
            return this.viewNotes;
        }

        @NotNull
        public final LinearLayoutCompat getLinearNoteBookmark() {
            return this.linearNoteBookmark;
        }

        @Override
        public void onClick(@Nullable View v) {
            // getAdapterPosition is -1 while a layout is pending; a tap in that window is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener receives the VerseNote object itself, not its index.
            iBibleVerseClicked.onVerseClicked(verseList.get(this.getAdapterPosition()));
        }

        public VerseViewHolder(@NotNull View itemView) {
            super(itemView);

            View foundView = itemView.findViewById(R.id.txtVerseContent);
            this.txtVerseContent = (CustomTextView) foundView;

            foundView = itemView.findViewById(R.id.viewBookmark);
            this.viewBookmark = foundView;

            foundView = itemView.findViewById(R.id.viewNotes);
            this.viewNotes = foundView;

            foundView = itemView.findViewById(R.id.linearNoteBookmark);
            this.linearNoteBookmark = (LinearLayoutCompat) foundView;

            // The whole row takes taps, not just the verse text.
            itemView.setOnClickListener(this);
        }
    }
}
