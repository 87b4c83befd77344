/*
 * Lists font names, each drawn in its own font file loaded from assets/fonts. The row whose index
 * equals the saved footer_font_type is highlighted in the theme colour. The two lists run in
 * parallel: typeFaceList gives the label and typeFaceFontStyleList the file at the same index. The
 * count comes from the first list, so the second must be at least as long. A tap reports the index
 * and file to the FontStyleListener; the highlight moves only after the new index is saved and the
 * rows are rebound.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.listener.FontStyleListener;
import app.util.PreferenceHelper;

import java.util.List;
import java.util.Objects;

/**
 * adapter for font family
 */
public final class TypefaceAdapter extends RecyclerView.Adapter<TypefaceAdapter.TypefaceViewHolder> {
    public final Context context;
    public final List<String> typeFaceList;
    public final List<String> typeFaceFontStyleList;
    public final FontStyleListener iFontStyle;

    public TypefaceAdapter(Context context, @NotNull List<String> typeFaceList, @NotNull List<String> typeFaceFontStyleList, @NotNull FontStyleListener iFontStyle) {
        super();

        this.context = context;
        this.typeFaceList = typeFaceList;
        this.typeFaceFontStyleList = typeFaceFontStyleList;
        this.iFontStyle = iFontStyle;
    }

    @Override
    public void onBindViewHolder(@NotNull TypefaceAdapter.TypefaceViewHolder holder, int position) {

        Objects.requireNonNull(context);
        // The selection is stored as a position, not a name. Selected row: white text on the saved
        // theme colour, defaulting to #F44236; other rows get black text on colorPopup.
        if (PreferenceHelper.Companion.getInstance(context).getInt("footer_font_type", 0) == position) {
            holder.getMTextView().setTextColor(Color.WHITE);
            holder.getMTextView().setBackgroundColor(Color.parseColor(PreferenceHelper.Companion.getInstance(this.context).getString("themeColor", "#F44236")));
        } else {
            holder.getMTextView().setTextColor(Color.BLACK);
            // getColor with a Theme argument exists from API 23 (M); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.getMTextView().setBackgroundColor(context.getResources().getColor(R.color.colorPopup, null));
            } else {
                holder.getMTextView().setBackgroundColor(context.getResources().getColor(R.color.colorPopup));

            }
        }

        // The font file is read on every bind: an entry "a.ttf" loads fonts/a.ttf.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typeFaceFontStyleList.get(position));
        holder.getMTextView().setTypeface(typeface);
        holder.getMTextView().setText(typeFaceList.get(position));
    }

    @NotNull
    @Override
    public TypefaceAdapter.TypefaceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_line_typeface, parent, false);
        return new TypefaceAdapter.TypefaceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return typeFaceList.size();
    }

    public final class TypefaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NotNull
        public final AppCompatTextView mTextView;

        @NotNull
        public final AppCompatTextView getMTextView() {
            return this.mTextView;
        }

        @Override
        public void onClick(@Nullable View v) {
            // Hands the row index and its font file name to the listener; this adapter neither
            // saves the choice nor rebinds here.
            iFontStyle.onFontFooterStyleSelected(this.getAdapterPosition(), typeFaceFontStyleList.get(this.getPosition()));
        }

        public TypefaceViewHolder(@NotNull View itemView) {
            super(itemView);

            View foundView = itemView.findViewById(R.id.typefaceItem);
            this.mTextView = (AppCompatTextView)foundView;
            // The whole row takes taps, not just the text view.
            itemView.setOnClickListener(this);
        }
    }
}
