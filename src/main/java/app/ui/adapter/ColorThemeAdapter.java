/*
 * Lists theme colours given as colour strings and ticks the one saved under themeColor. Each row's
 * button is filled with its parsed colour. The tick is shown only when the saved value matches the
 * row's string, ignoring case. A tap on a button tells the ThemeColorListener, saves that colour
 * and rebinds all rows, so the tick moves to the new choice.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.listener.ThemeColorListener;
import app.util.PreferenceHelper;

import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * Adapter for theme colors
 */
public final class ColorThemeAdapter extends RecyclerView.Adapter<ColorThemeAdapter.ColorViewHolder> {
    public final Context context;
    /**
     * Every entry must be a string Color.parseColor accepts, such as #RRGGBB; otherwise binding
     * that row throws IllegalArgumentException.
     */
    public final ArrayList<String> colorList;
    public final ThemeColorListener iThemeColor;

    public ColorThemeAdapter(@NotNull Context context, @NotNull ArrayList<String> colorList, @NotNull ThemeColorListener iThemeColor) {
        super();

        this.context = context;
        this.colorList = colorList;
        this.iThemeColor = iThemeColor;
    }

    @Override
    public void onBindViewHolder(@NotNull ColorThemeAdapter.ColorViewHolder holder, int position) {
        holder.getImgBtnColor().setBackgroundColor(Color.parseColor(this.colorList.get(position)));
        // The match ignores case, so a saved #2089f6 ticks a #2089F6 entry. With nothing saved,
        // the #2089F6 default counts as selected if it is in the list.
        boolean isSelected = StringsKt.equals(PreferenceHelper.Companion.getInstance(context).getString("themeColor", "#2089F6"), this.colorList.get(position), true);
        holder.getImgSelected().setVisibility(isSelected ? View.VISIBLE : View.GONE);

    }

    @NotNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_theme_item, parent, false);
        return new ColorThemeAdapter.ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }


    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NotNull
        public final AppCompatImageButton imgBtnColor;
        @NotNull
        public final AppCompatImageView imgSelected;

        @NotNull
        public final AppCompatImageButton getImgBtnColor() {
            return this.imgBtnColor;
        }

        @NotNull
        public final AppCompatImageView getImgSelected() {
            return this.imgSelected;
        }

        @Override
        public void onClick(@Nullable View v) {
            // A tap while a data-set change waits for its layout has no position; it is ignored.
            if (v.getId() == R.id.imgBtnColor && this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The listener is called before the colour is saved, so anything it reads from
                // preferences still returns the old colour.
                iThemeColor.themeColor(colorList.get(this.getAdapterPosition()));
                PreferenceHelper.Companion.getInstance(context).putString("themeColor", colorList.get(this.getAdapterPosition()));

                // Both the old and the new selection change, so every row is rebound and rereads
                // the saved colour in onBindViewHolder.
                notifyDataSetChanged();
            }
        }

        public ColorViewHolder(@NotNull View itemView) {
            super(itemView);

            View foundView = itemView.findViewById(R.id.imgBtnColor);
            this.imgBtnColor = (AppCompatImageButton)foundView;

            foundView = itemView.findViewById(R.id.imgSelected);
            this.imgSelected = (AppCompatImageView)foundView;
            // Only the colour button gets this listener, which is why onClick checks for its id.
            this.imgBtnColor.setOnClickListener(this);
        }
    }
}
