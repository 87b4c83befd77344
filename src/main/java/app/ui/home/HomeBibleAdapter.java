/*
 * Supplies one BibleVerseFragment page per chapter of a single book to a ViewPager, handing each
 * new page its book, chapter position and a verse number through its arguments. HomeFragment sets
 * a pending verse and underline flag, then calls notifyDataSetChanged, which makes the pager call
 * getItemPosition on each live page so the values reach pages already built.
 */
package app.ui.home;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.bible.fragment.BibleVerseFragment;

import org.jetbrains.annotations.NotNull;

import static app.util.AppConstants.KEY_BOOK_NUM;
import static app.util.AppConstants.KEY_CHAPTER_NUM;
import static app.util.AppConstants.KEY_VERSE_NUM;

public final class HomeBibleAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fm;
    private final Context context;
    private final int behavior, chapterCount, bookNo;
    /**
     * verseNum is the pending value from setVerseNum; verseNo is what getItem gives new pages, and
     * it takes verseNum's value only inside getItemPosition.
     */
    private int verseNo,verseNum;
    private  boolean shouldUnderLine;

    public HomeBibleAdapter(Context context, FragmentManager fm, int behavior, int chapterCount, int bookNo,int verseNo ) {
        super(fm, behavior);
        this.context = context;
        this.fm = fm;
        this.behavior = behavior;
        this.chapterCount = chapterCount;
        this.bookNo = bookNo;
        this.verseNo=verseNo;
    }

    /**
     * The pager calls this for each live page during notifyDataSetChanged; returning the inherited
     * result keeps the page where it is instead of recreating it.
     */
    @Override
    public int getItemPosition(@NotNull Object object) {
        // the selected verse is kept for pages created later and pushed to this page
        ((BibleVerseFragment)object).refreshAdapter(verseNo=verseNum,shouldUnderLine);
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return chapterCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new BibleVerseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BOOK_NUM, bookNo);
        // The pager position is passed unchanged as the chapter index, so page 0 is the first
        // chapter.
        bundle.putInt(KEY_CHAPTER_NUM, position);
        bundle.putInt(KEY_VERSE_NUM,verseNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final boolean getShouldUnderLine() {
        return shouldUnderLine;
    }

    public final void setShouldUnderLine(boolean shouldUnderLine) {
        this.shouldUnderLine = shouldUnderLine;
    }

    public final int getVerseNum() {
        return verseNum;
    }

    public final void setVerseNum(int verseNum) {
        this.verseNum = verseNum;
    }
}
