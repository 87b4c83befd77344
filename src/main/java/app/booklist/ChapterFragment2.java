/*
 * Shows the verses of the chapter saved in preferences as a spaced list. onCreate opens a
 * BibleDatabase. onViewCreated finds the RecyclerView. onResume reads the saved book name and
 * chapter number, looks up the book id and verse count, and installs a new ChapterAdapter built
 * from that count. refreshAdapter pushes a count for another book and chapter into the existing
 * adapter. The database opened in onCreate serves both lookups and is closed in onDestroy, so both
 * lookups must run between those two callbacks.
 */
package app.booklist;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.bible.database.BibleDatabase;
import app.ui.adapter.ChapterAdapter;
import app.util.PreferenceHelper;

import java.util.Objects;

/**
 * Fragment listing the verses of the selected chapter.
 */
public final class ChapterFragment2 extends Fragment {

    /**
     * Rebuilt on every onResume; refreshAdapter does nothing until the first resume has set it.
     */
    public ChapterAdapter verseAdapter;
    public BibleDatabase dbHelper;
    public RecyclerView recyclerView;
    /**
     * Holds the count read in the last onResume; refreshAdapter works with its own local count and
     * leaves this field unchanged.
     */
    public Integer verseCount = 0 ;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chapter, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);

        if (recyclerView != null) {
            // Puts a 10-pixel gap on every side of each item, so neighbouring rows end up 20
            // pixels apart.
            recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        }
    }

    /**
     * Pads each item by verticalSpaceHeight pixels on the left, right, top and bottom alike, not
     * only vertically.
     */
    public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int verticalSpaceHeight;

        public SpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = verticalSpaceHeight;
            outRect.right = verticalSpaceHeight;
            outRect.top = verticalSpaceHeight;
            outRect.bottom = verticalSpaceHeight;
        }
    }

    /**
     * Looks up the book id from its name, then that chapter's verse count, and passes the count to
     * the current adapter. A null dbHelper, or a null from either lookup, makes requireNonNull
     * throw NullPointerException before the adapter is touched.
     */
    public final void refreshAdapter(@NotNull String bookName, int chapterNum) {
        Objects.requireNonNull(bookName);
        if (verseAdapter != null) {

            Integer bookId = dbHelper != null ? dbHelper.getBookNo(bookName) : null;
            Objects.requireNonNull(bookId);
            Integer verseCount = dbHelper != null ? dbHelper.getVerseCount(bookId, chapterNum) : null;
            Objects.requireNonNull(verseCount);

            verseAdapter.updateList(verseCount);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // One database per fragment instance, opened here and closed in onDestroy; onResume and
        // refreshAdapter both query it in between.
        dbHelper = new BibleDatabase(activity);
        dbHelper.openDatabase();
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy so the database is released while the fragment is still
        // being torn down.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Integer verseCount;
        if (dbHelper != null) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            // With nothing saved, the book is Genesis and the chapter is 0, and the stored chapter
            // number goes to getVerseCount unchanged.
            String bookName = PreferenceHelper.Companion.getInstance(activity).getString("bookName", "Genesis");
            Objects.requireNonNull(bookName);
            Integer bookId = dbHelper.getBookNo(bookName);
            Objects.requireNonNull(bookId);
            verseCount = dbHelper.getVerseCount(bookId, PreferenceHelper.Companion.getInstance(activity).getInt("chapterNum", 0));
        } else {
            verseCount = null;
        }
        this.verseCount = verseCount;

        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Integer count = this.verseCount;
        Objects.requireNonNull(count);
        // A new adapter is made on each resume, so a book or chapter saved while the fragment was
        // paused shows up on return.
        verseAdapter = new ChapterAdapter(activity, count);
        if (recyclerView != null) {
            recyclerView.setAdapter(verseAdapter);
        }
    }
}
