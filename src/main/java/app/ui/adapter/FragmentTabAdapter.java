package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.booklist.BookmarkFragment;
import app.booklist.HighlightFragment;
import app.booklist.NoteFragment;

import java.util.ArrayList;

/**
 * Pager adapter over a list of fragments that can change. Fragments and titles are kept in two
 * parallel lists indexed by page.
 */
public final class FragmentTabAdapter extends FragmentPagerAdapter {

    public final Context context;
    public final FragmentManager fm;
    public final ArrayList<Fragment> mFragmentList;
    public final ArrayList<String> mFragmentTitleList;

    public FragmentTabAdapter(Context context, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.context = context;
        this.fm = fm;
        this.mFragmentList = new ArrayList<>();
        this.mFragmentTitleList = new ArrayList<>();
    }

    /**
     * pos must be between 0 and the current count; inserting shifts later pages up by one in both
     * lists.
     */
    public final void addFragment(Fragment fragment, String title, int pos) {
        mFragmentList.add(pos, fragment);
        mFragmentTitleList.add(pos, title);
    }

    /**
     * Removes the entry at the same index from both lists so titles stay matched to their pages.
     */
    public final void removeFragment(int position) {
        mFragmentList.remove(position);
        mFragmentTitleList.remove(position);
    }

    public final Fragment getFragment(int position) {
        Fragment fragment = mFragmentList.get(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager calls this for each page it already has when it checks for changes, so the
        // known list fragments reload their data there. Each page reports its index in the current
        // list, so the pager follows an add or remove and drops a page that is no longer listed.
        if (object instanceof BookmarkFragment) {
            ((BookmarkFragment) object).refreshAdapter();
        } else if (object instanceof HighlightFragment) {
            ((HighlightFragment) object).refreshAdapter();
        } else if (object instanceof NoteFragment) {
            ((NoteFragment) object).refreshAdapter();
        }
        int position = mFragmentList.indexOf(object);
        return position == -1 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return this.mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragmentList.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
