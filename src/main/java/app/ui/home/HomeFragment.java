/*
 * Shows one book as a swipeable pager of chapters, opening on the chapter and verse given in the
 * fragment arguments. onCreate opens the database and reads the book's chapter count before
 * onViewCreated builds the HomeBibleAdapter from those fields, and onDestroy closes that database.
 * Each time a chapter is shown, first at setup and then on each swipe, the history is written with
 * deleteHistory followed by insertHistory, and on swipes an interstitial may be shown.
 * refreshAdapter lets other code push a selected verse and underline flag into the live pages.
 */
package app.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.bible.database.BibleDatabase;
import app.data.model.VerseNote;
import app.bible.fragment.BibleVerseFragment;
import app.util.DialogUtils;
import app.util.PreferenceHelper;

import com.syvevel.nkjvbible.R;
import com.syvevel.nkjvbible.views.CustomTextView;

import static app.util.AppConstants.KEY_AD_TYPE;
import static app.util.AppConstants.KEY_BOOK_NUM;
import static app.util.AppConstants.KEY_CHAPTER_NUM;
import static app.util.AppConstants.KEY_VERSE_NUM;

public final class HomeFragment extends Fragment {
    private BibleDatabase dbHelper;
    /**
     * These are boxed but not null: each starts at 0, and onCreate overwrites all four before
     * onViewCreated unboxes them.
     */
    private Integer chapterCount = 0, bookNo = 0, chapterNo = 0, verseNo = 0;
    private HomeBibleAdapter homeBibleAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        homeBibleAdapter = new HomeBibleAdapter(getActivity(), getChildFragmentManager(), -2, chapterCount, bookNo, verseNo);
        viewPager.setAdapter(homeBibleAdapter);
        viewPager.setCurrentItem(chapterNo);
        VerseNote verseNote = new VerseNote();
        verseNote.setBookNum(bookNo);
        verseNote.setChapterNum(chapterNo);
        verseNote.setVerseNum(verseNo);
        if (dbHelper != null)
            dbHelper.deleteHistory();
        if (dbHelper != null)
            dbHelper.insertHistory(verseNote);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Activity activity = getActivity();
                if (activity != null) {
                    CustomTextView txtChapterNo = activity.findViewById(R.id.txtChapterNo);
                    // Pages are zero-based, so position 0 is shown as 1.
                    if (txtChapterNo != null)
                        txtChapterNo.setText(String.valueOf((position + 1)));
                }
                // The null check must come first because selectedVerse != 0 unboxes it; a verse
                // other than 0, or no value at all, pushes verse 0 without underline to every live
                // page.
                Integer selectedVerse = BibleVerseFragment.Companion.getVerseNo();
                if (selectedVerse == null || selectedVerse != 0)
                    refreshAdapter(0, false);
                VerseNote verseNote=new VerseNote();
                verseNote.setBookNum(bookNo);
                verseNote.setChapterNum(position);
                // The verse stays the one from the arguments, so a swipe changes only the chapter
                // in the history.
                verseNote.setVerseNum(verseNo);
                if (dbHelper != null)
                    dbHelper.deleteHistory();
                if (dbHelper != null)
                    dbHelper.insertHistory(verseNote);
                // ad type 1 shows the default interstitial, 2 the Facebook one
                if (DialogUtils.Companion.isOnline(getActivity())) {
                    // A missing ad type reads as 0, which matches neither branch, so no ad is
                    // shown.
                    if (PreferenceHelper.Companion.getInstance(getActivity()).getInt(KEY_AD_TYPE, 0) == 1) {
                        DialogUtils.Companion.showInterstitialAd(getActivity());
                    } else if (PreferenceHelper.Companion.getInstance(getActivity()).getInt(KEY_AD_TYPE, 0) == 2) {
                        DialogUtils.Companion.showFacebookInterstitialAd(getActivity());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new BibleDatabase(getActivity());
        dbHelper.openDatabase();
        dbHelper.createTable();
        // Bundle.getInt yields 0 for an absent key, so a missing entry acts like book, chapter or
        // verse 0.
        if (getArguments() != null) {
            bookNo = getArguments().getInt(KEY_BOOK_NUM);
            // The count must be read after bookNo is set; it sizes the pager, and 0 would give an
            // empty pager.
            chapterCount = dbHelper.getChapterCount(bookNo);
            chapterNo = getArguments().getInt(KEY_CHAPTER_NUM);
            verseNo = getArguments().getInt(KEY_VERSE_NUM);
        } else {
            bookNo = 0;
            chapterNo = 0;
            verseNo = 0;
            chapterCount = dbHelper.getChapterCount(bookNo);
        }
    }

    /**
     * Does nothing until onViewCreated has built the adapter; after that, notifyDataSetChanged
     * sends the new verse and flag through getItemPosition to each live page, and pages created
     * later get the verse from their arguments.
     */
    public final void refreshAdapter(int verseNum, boolean shouldUnderLine) {
        if (homeBibleAdapter != null) {
            homeBibleAdapter.setVerseNum(verseNum);
            homeBibleAdapter.setShouldUnderLine(shouldUnderLine);
            homeBibleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Repeats the push of the adapter's current verse and underline flag without changing them.
     */
    public final void refreshAdapter() {
        if (homeBibleAdapter != null) {
            homeBibleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the database opened in onCreate, which assigns dbHelper unconditionally.
        dbHelper.close();
        super.onDestroy();
    }
}
