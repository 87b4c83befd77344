/*
 * Shows verse search results for one keyword in a list. The host must call setDBHelper before
 * onCreate and may set a SearchCountListener. onCreate runs the database search from the arguments
 * Bundle ("tab", "keyword", optional "bookNum") and reports the hit count. onViewCreated then
 * builds the adapter over that list and switches between the list and a no-results message.
 * refreshAdapter empties the list and asks the adapter to update.
 */
package app.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvevel.nkjvbible.R;

import app.bible.database.BibleDatabase;
import app.data.model.VerseNote;
import app.listener.SearchCountListener;
import app.ui.adapter.VerseSearchAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class VerseSearchFragment extends Fragment implements View.OnClickListener {
    public VerseSearchAdapter listAdapter;
    public RecyclerView recyclerView;
    /**
     * Replaced by the search result in onCreate; the adapter later receives this list reference.
     */
    public ArrayList<VerseNote> verseList = new ArrayList<>();
    public SearchCountListener iSearchCount;
    public BibleDatabase mDBHelper;

    public final ArrayList<VerseNote> getVerseList() {
        return this.verseList;
    }

    public final void setDBHelper(BibleDatabase dbHelper) {
        this.mDBHelper = dbHelper;
    }

    public final void setSearchCountListener(SearchCountListener iSearchCount) {
        this.iSearchCount = iSearchCount;
    }

    /**
     * A list set before onCreate is overwritten there by the search result.
     */
    public final void setVerseList(ArrayList<VerseNote> verseList) {
        this.verseList = verseList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BibleDatabase helper = this.mDBHelper;
        Bundle arguments = this.getArguments();
        // getInt yields 0 for a missing "tab", so only a missing Bundle throws here.
        int tab = arguments.getInt("tab");
        String keyword = Objects.requireNonNull(arguments.getString("keyword"));
        int bookNum = arguments.getInt("bookNum", 0);
        // A null helper throws NullPointerException here, so setDBHelper has to be called before
        // the fragment is created.
        this.verseList = helper.getSearchByBookNumber(tab, keyword, bookNum);
        // The listener is optional; without it the count is not reported.
        if (this.iSearchCount != null) {
            this.iSearchCount.searchCount(this.verseList.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verse_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View noResultView = view.findViewById(R.id.txtNoResult);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        FragmentActivity activity = this.getActivity();
        // A single-column grid, so the items stack as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        RecyclerView list = this.recyclerView;
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpacingDecoration());
        // Fails fast when the fragment has no activity, before the adapter is built.
        Objects.requireNonNull(activity);
        Bundle arguments = this.getArguments();
        String keyword = Objects.requireNonNull(arguments.getString("keyword"));
        ArrayList<VerseNote> verses = this.verseList;
        BibleDatabase helper = this.mDBHelper;
        Objects.requireNonNull(helper);
        this.listAdapter = new VerseSearchAdapter(activity, keyword, verses, helper);
        list.setAdapter(this.listAdapter);
        // An empty result hides the list and shows txtNoResult. Visibility is set only here, so
        // later refreshAdapter calls don't switch it.
        if (this.verseList.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public final void refreshAdapter() {
        // The list object is cleared in place rather than replaced, so the reference passed to the
        // adapter stays the same one.
        this.verseList.clear();
        VerseSearchAdapter adapter = this.listAdapter;
        // listAdapter is null until onViewCreated, so a call made before then only clears the
        // data.
        if (adapter != null) {
            adapter.updateList();
        }

    }

    /**
     * Gives every item 10 px of space above and below and 20 px on the left and right. These are
     * raw pixels, not dp.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }
    }
}
