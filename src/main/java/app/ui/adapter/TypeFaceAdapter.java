/*
 * Lists font names, drawing each row in its own font loaded from the app's assets under "fonts/".
 * The file name for a row comes from the parallel typeFaceFontStyleList. The row whose index
 * equals the int preference "font_type" is drawn as selected: white text on the saved theme
 * colour. A tap reports the position and font file name to the FontStyleListener. This adapter
 * never writes "font_type" itself.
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

import app.listener.FontStyleListener;
import app.util.PreferenceHelper;

import java.util.List;
import java.util.Objects;

public final class TypeFaceAdapter extends RecyclerView.Adapter<TypeFaceAdapter.TypeFaceViewHolder> {

    public final Context context;
    public final List<String> typeFaceList;
    /**
     * Asset file names under fonts/, index-aligned with typeFaceList.
     */
    public final List<String> typeFaceFontStyleList;
    public final FontStyleListener iFontStyle;

    public TypeFaceAdapter(Context context, List<String> typeFaceList, List<String> typeFaceFontStyleList, FontStyleListener iFontStyle) {
        this.context = context;
        this.typeFaceList = typeFaceList;
        this.typeFaceFontStyleList = typeFaceFontStyleList;
        this.iFontStyle = iFontStyle;
    }

    @Override
    public void onBindViewHolder(TypeFaceViewHolder holder, int position) {
        Objects.requireNonNull(context);
        // With no saved value, the default 0 selects the first row.
        if (PreferenceHelper.Companion.getInstance(context).getInt("font_type",
                0) == position) {
            holder.getMTextView().setTextColor(Color.WHITE);
            // Falls back to "#F44236" when no theme colour is saved.
            holder.getMTextView().setBackgroundColor(Color.parseColor(PreferenceHelper.Companion.getInstance(context).getString("themeColor", "#F44236")));
        } else {
            holder.getMTextView().setTextColor(Color.BLACK);
            // From API 23, getColor takes a theme argument. Older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.getMTextView().setBackgroundColor(context.getResources().getColor(android.R.color.white, null));
            } else {
                holder.getMTextView().setBackgroundColor(context.getResources().getColor(android.R.color.white));
            }
        }
        // A new Typeface is loaded from assets on every bind. For example, the name "x.ttf" is
        // loaded from "fonts/x.ttf", and a file that is not there makes createFromAsset throw.
        holder.getMTextView().setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typeFaceFontStyleList.get(position)));
        holder.getMTextView().setText(typeFaceList.get(position));
    }

    @Override
    public TypeFaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.single_line_typeface, parent, false);
        return new TypeFaceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count comes from the name list, so the file-name list must have at least as many
        // entries.
        return this.typeFaceList.size();
    }

    public final class TypeFaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView mTextView;

        public TypeFaceViewHolder(View itemView) {
            super(itemView);
            this.mTextView = itemView.findViewById(R.id.typefaceItem);
            itemView.setOnClickListener(this);
        }

        public final AppCompatTextView getMTextView() {
            return mTextView;
        }

        @Override
        public void onClick(View view) {
            iFontStyle.onFontStyleSelected(getAdapterPosition(), typeFaceFontStyleList.get(getPosition()));
        }
    }
}
