/*
 * Shows a fixed six-item footer menu (share, font style, notes, bookmark, copy, font size) as a
 * RecyclerView list. Icons and labels sit in two parallel lists, and a row's position picks its
 * entry in both. Binding sets the icon and label, then swaps in a selected or default icon for the
 * notes and bookmark rows based on two flags. A tap on a row reports its adapter position to the
 * MenuClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;
import com.syvevel.nkjvbible.views.CustomTextView;

import app.listener.MenuClickListener;

import java.util.ArrayList;

public final class FooterMenuAdapter extends RecyclerView.Adapter<FooterMenuAdapter.FooterMenuViewHolder> {

    public final Context context;
    public final MenuClickListener iMenuClicked;
    /**
     * Icon resource per row, in menu order; it also sets the item count.
     */
    public final ArrayList<Integer> menuDrawable;
    /**
     * Label per row, aligned index for index with menuDrawable.
     */
    public final ArrayList<String> menuName;
    /**
     * Read only when row 3 is bound, to pick the bookmark icon.
     */
    public boolean isBookmarked;
    /**
     * Read only when row 2 is bound, to pick the notes icon.
     */
    public boolean isNotesAdded;

    public FooterMenuAdapter(Context context, MenuClickListener iMenuClicked) {
        this.context = context;
        this.iMenuClicked = iMenuClicked;
        // The order here fixes what each position means: index 2 must stay the notes icon and
        // index 3 the bookmark icon, because onBindViewHolder checks those two positions by
        // number.
        this.menuDrawable = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{
                Integer.valueOf(R.drawable.ic_share),
                Integer.valueOf(R.drawable.ic_font_style),
                Integer.valueOf(R.drawable.ic_note_default),
                Integer.valueOf(R.drawable.bookmark),
                Integer.valueOf(R.drawable.ic_copy),
                Integer.valueOf(R.drawable.ic_font_size)});
        // Six slots, filled in the same order as the icons above so each label matches its icon.
        String[] names = new String[6];
        Resources resources = this.context.getResources();
        // If getResources returns null, the label stays null and the row shows empty text.
        names[0] = resources != null ? resources.getString(R.string.label_share) : null;
        resources = this.context.getResources();
        names[1] = resources != null ? resources.getString(R.string.label_font_style) : null;
        resources = this.context.getResources();
        names[2] = resources != null ? resources.getString(R.string.label_notes) : null;
        resources = this.context.getResources();
        names[3] = resources != null ? resources.getString(R.string.label_bookmark) : null;
        resources = this.context.getResources();
        names[4] = resources != null ? resources.getString(R.string.label_copy) : null;
        resources = this.context.getResources();
        names[5] = resources != null ? resources.getString(R.string.label_font_size) : null;
        this.menuName = kotlin.collections.CollectionsKt.arrayListOf(names);
    }

    @Override
    public void onBindViewHolder(FooterMenuViewHolder holder, int position) {
        holder.getImgMenu().setImageResource(menuDrawable.get(position));
        holder.getTxtMenuName().setText(menuName.get(position));

        // The default icon set just above is replaced here. For example, with isBookmarked true,
        // row 3 shows bookmark_selected instead of bookmark.
        if (position == 2) {
            holder.getImgMenu().setImageResource((isNotesAdded) ? R.drawable.ic_note_selected : R.drawable.ic_note_default);
        } else if (position == 3) {
            holder.getImgMenu().setImageResource((isBookmarked) ? R.drawable.bookmark_selected : R.drawable.bookmark);
        }
    }

    @Override
    public FooterMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.footer_menu_item_list, parent, false);
        return new FooterMenuViewHolder(itemView);
    }

    /**
     * This only stores the flag. The icon changes the next time row 3 is bound.
     */
    public final void isBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public final void isNotesAdded(boolean isNotesAdded) {
        this.isNotesAdded = isNotesAdded;
    }

    @Override
    public int getItemCount() {
        // The count comes from the icon list, so the label list must have at least as many
        // entries.
        return this.menuDrawable.size();
    }

    public final class FooterMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imgMenu;
        public final CustomTextView txtMenuName;

        public FooterMenuViewHolder(View itemView) {
            super(itemView);
            this.imgMenu = itemView.findViewById(R.id.imgMenu);
            this.txtMenuName = itemView.findViewById(R.id.txtMenuName);
            itemView.setOnClickListener(this);
        }

        public final ImageView getImgMenu() {
            return this.imgMenu;
        }

        public final CustomTextView getTxtMenuName() {
            return this.txtMenuName;
        }

        @Override
        public void onClick(View v) {
            iMenuClicked.onMenuClicked(getAdapterPosition());
        }
    }
}
