/*
 * Shows the verses that carry notes in the local Bible database as a single-column list, or a
 * no-result text when there are none. onCreate opens the database, runs createTable and loads the
 * notes into verseList. onViewCreated then gives that list and the open database to a
 * WordSearchAdapter built with the value 3. refreshAdapter reloads later and passes the new list
 * to the adapter, and onDestroy closes the database.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.database.BibleDatabase;
import app.data.model.VerseNote;
import app.ui.adapter.WordSearchAdapter;

import com.syvevel.nkjvbible.R;
import com.syvevel.nkjvbible.views.CustomTextView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Objects;

public final class NoteFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public BibleDatabase dbHelper;
    public WordSearchAdapter listAdapter;
    public ArrayList<VerseNote> verseList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verse_search_result, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        View txtNoResult = view.findViewById(R.id.txtNoResult);
        CustomTextView txtNoDataFound = (CustomTextView) txtNoResult;


        recyclerView = view.findViewById(R.id.recyclerView);
        FragmentActivity activity = getActivity();
        // With a span count of one the grid acts as an ordinary vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new NoteFragment.NoteItemDecoration());
        }
        FragmentActivity activity2 = getActivity();
        Objects.requireNonNull(activity2);
        ArrayList<VerseNote> verseArrayList = verseList;
        Objects.requireNonNull(dbHelper);
        // The adapter is created from the list loaded in onCreate, so onCreate must run first; a
        // null activity, database or RecyclerView throws here rather than leaving the screen half
        // built.
        listAdapter = new WordSearchAdapter(activity2, verseArrayList, dbHelper, 3 );
        Objects.requireNonNull(recyclerView);
        recyclerView.setAdapter(listAdapter);
        // refreshAdapter sets the same empty state again after each reload.
        if (verseList.size() == 0) {
            txtNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtNoDataFound.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        dbHelper = new BibleDatabase(activity);
        if (dbHelper != null) {
            dbHelper.openDatabase();
        }
        if (dbHelper != null) {
            dbHelper.createTable();
        }
        // A null result from getNote throws at once, so verseList is never null after onCreate.
        verseList = Objects.requireNonNull(dbHelper.getNote());
    }

    @Override
    public void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onClick(@NotNull View v) {
    }

    public final void refreshAdapter() {
        // Existing rows are cleared, and the empty list reaches the adapter before the new query
        // is made.
        verseList.clear();
        if (listAdapter != null) {
            listAdapter.updateList(verseList);
        }
        // getNote returns a new list that replaces the field, and the adapter sees it only through
        // the next updateList call.
        verseList = Objects.requireNonNull(dbHelper.getNote());
        if (listAdapter != null) {
            listAdapter.updateList(verseList);
        }
        // getView is null before onCreateView or after the view is destroyed; the notes still
        // reload but visibility is left alone. Zero notes shows the text and hides the list; any
        // notes reverse that.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.txtNoResult).setVisibility(verseList.size() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(verseList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public final class NoteItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The super call sets the offsets to zero. These pixel values then add 10 above and
            // below each row, giving 20 pixels between rows, and 20 on each side.
            outRect.top = 10;
            outRect.bottom = 10;
            outRect.left = 20;
            outRect.right = 20;
        }
    }

}
