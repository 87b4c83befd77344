/*
 * Lists the chapters of one book, built from a chapter count looked up in the local Bible
 * database. onCreate opens the database and onViewCreated finds the RecyclerView. Each onResume
 * then reads the saved book name, turns it into a book number and a chapter count, and sets a new
 * ChapterListAdapter built from that count. refreshAdapter changes the count on the existing
 * adapter for another book name.
 */
package app.booklist;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.database.BibleDatabase;
import app.ui.adapter.ChapterListAdapter;
import app.util.PreferenceHelper;

import com.syvevel.nkjvbible.R;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public final class ChapterFragment extends Fragment {

    public RecyclerView recyclerView;
    public ChapterListAdapter chapterAdapter;
    public BibleDatabase dbHelper;
    /**
     * Set by onResume; refreshAdapter works with a local of the same name and leaves this field
     * unchanged.
     */
    public Integer chapterCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        recyclerView = view.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            // Ten pixels on every side, so adjacent items end up 20 pixels apart.
            recyclerView.addItemDecoration(new ChapterFragment.ChapterItemDecoration(10));
        }
    }

    /**
     * Does nothing until onResume has built the adapter. The name becomes a book number and then a
     * chapter count, and a null from either lookup throws NullPointerException. The next onResume
     * builds a new adapter from the saved preference, not from this name.
     */
    public final void refreshAdapter(String bookName) {
        if (chapterAdapter != null) {
            BibleDatabase bibleDatabase = dbHelper;
            Integer chapterCount = null;
            if (bibleDatabase != null) {
                Integer bookNo = null;
                if (bibleDatabase != null) {
                    bookNo = bibleDatabase.getBookNo(bookName);
                }
                Objects.requireNonNull(bookNo);
                chapterCount = bibleDatabase.getChapterCount(bookNo);
            }
            Objects.requireNonNull(chapterCount);
            chapterAdapter.updateList(chapterCount);
        }
    }

    /**
     * The activity must already be attached here; getActivity returning null throws. The database
     * stays open for the fragment's lifetime and is closed in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        dbHelper = new BibleDatabase(activity);
        BibleDatabase bibleDatabase = dbHelper;
        if (bibleDatabase != null) {
            bibleDatabase.openDatabase();
        }
    }


    @Override
    public void onDestroy() {
        // Relies on the database set in onCreate, which is shared by both lookups and kept open
        // until this point.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dbHelper != null) {
            Integer bookNo = null;
            if (dbHelper != null) {
                PreferenceHelper.Companion companion = PreferenceHelper.Companion;
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                // Falls back to "Genesis" when no book name is stored, so a first visit shows that
                // book's chapters; the lookup uses the stored name exactly.
                String bookName = companion.getInstance(activity).getString("bookName", "Genesis");
                Objects.requireNonNull(bookName);
                bookNo = dbHelper.getBookNo(bookName);
            }
            Objects.requireNonNull(bookNo);
            chapterCount = dbHelper.getChapterCount(bookNo);
        } else {
            chapterCount = null;
        }
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Objects.requireNonNull(chapterCount);
        // A new adapter is made on every resume, so returning to this screen rereads the count
        // from the database.
        chapterAdapter = new ChapterListAdapter(activity, chapterCount);

        if (recyclerView != null) {
            // onViewCreated runs before onResume, so recyclerView is normally set; the check only
            // covers a layout without that id.
            recyclerView.setAdapter(chapterAdapter);
        }
    }


    public final class ChapterItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The one value pads all four sides, not only the top and bottom.
         */
        public final int verticalSpaceHeight;

        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {

            outRect.left = verticalSpaceHeight;
            outRect.right = verticalSpaceHeight;
            outRect.top = verticalSpaceHeight;
            outRect.bottom = verticalSpaceHeight;
        }


        public ChapterItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }
    }


}
