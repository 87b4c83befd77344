/*
 * Shows highlight colour swatches from an array of colour strings, with a check mark on the swatch
 * that matches the saved "highlightColor" preference. A tap selects that colour, or resets it to
 * "#000000" if it was already selected. Either way it tells the HighlightListener, saves the
 * result to the preference, and redraws every row. The preference is the only record of the
 * selection, and it is read again on each bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;

import app.listener.HighlightListener;
import app.util.PreferenceHelper;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.HighlightViewHolder> {

    public final Context context;
    /**
     * Each entry must be a string Color.parseColor accepts, such as "#RRGGBB"; one it cannot parse
     * throws when its row is bound.
     */
    public final String[] color;
    public final HighlightListener iHighlight;

    public HighlightAdapter(Context context, String[] color, HighlightListener iHighlight) {
        this.context = context;
        this.color = color;
        this.iHighlight = iHighlight;
    }

    @Override
    public void onBindViewHolder(HighlightViewHolder holder, int position) {
        holder.getLinearItem().setBackgroundColor(Color.parseColor(this.color[position]));
        // The comparison ignores case, so a saved "#ff0000" marks the "#FF0000" swatch. When
        // nothing is saved, the default "#000000" is used.
        boolean isColorSelected = StringsKt.equals(PreferenceHelper.Companion.getInstance(context).getString("highlightColor", "#000000"),
                this.color[position], true);
        holder.getImgSelected().setVisibility(isColorSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public HighlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.highlight_item_list, parent, false);
        return new HighlightViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.color.length;
    }

    public final class HighlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View linearItem;
        public final AppCompatImageView imgSelected;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            this.linearItem = itemView.findViewById(R.id.linearItem);
            this.imgSelected = itemView.findViewById(R.id.imgSelected);
            itemView.setOnClickListener(this);
        }

        public final View getLinearItem() {
            return this.linearItem;
        }

        public final AppCompatImageView getImgSelected() {
            return this.imgSelected;
        }

        @Override
        public void onClick(View v) {
            // A tap while a data-set change waits for its layout has no position; it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            String savedColor = PreferenceHelper.Companion.getInstance(context).getString("highlightColor", "#000000");
            Objects.requireNonNull(savedColor);
            // Tapping the already selected colour resets the highlight to the default
            if (StringsKt.equals(savedColor, color[getAdapterPosition()], true)) {
                // The listener is told before the reset is saved to the preference.
                iHighlight.onHighlightClicked("#000000");
                PreferenceHelper.Companion.getInstance(context).putString("highlightColor", "#000000");
            } else {
                iHighlight.onHighlightClicked(color[getAdapterPosition()]);
                PreferenceHelper.Companion.getInstance(context).putString("highlightColor", color[getAdapterPosition()]);
            }
            // Every row is redrawn, not just this one, because the swatch that was checked before
            // must lose its check mark too.
            notifyDataSetChanged();
        }
    }
}
