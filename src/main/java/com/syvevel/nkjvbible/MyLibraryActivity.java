/*
 * Hosts three tabbed lists, for bookmarks, highlights and notes, in a ViewPager under a themed
 * toolbar. onCreate fills a FragmentTabAdapter with the three fragments, attaches the adapter to
 * the pager, and then links the TabLayout to that pager. When onReadClicked receives a verse, the
 * activity checks how it was started. If the starting intent marks it as opened from the main
 * screen, it returns the verse as a result; otherwise it opens MainActivity with the verse. It
 * finishes in both cases.
 */
package com.syvevel.nkjvbible;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.listener.ReadClickListener;
import app.booklist.BookmarkFragment;
import app.booklist.HighlightFragment;
import app.booklist.NoteFragment;
import app.ui.adapter.FragmentTabAdapter;
import app.util.AppConstants;
import app.util.DialogUtils;

public final class MyLibraryActivity extends AppCompatActivity implements View.OnClickListener, ReadClickListener {
    public ViewPager viewPager;
    public AppCompatImageView mImgBack;
    /**
     * Created in onCreate. The setter only replaces the field, so a new adapter set after onCreate
     * is not attached to the pager.
     */
    public FragmentTabAdapter tabAdapter;

    public final FragmentTabAdapter getTabAdapter() {
        return this.tabAdapter;
    }

    public final void setTabAdapter(FragmentTabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            // Routes the back image through onBackPressed so it acts like the system back key.
            this.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_my_library);
        View toolbarView = this.findViewById(R.id.toolbar);

        Toolbar toolbar = (Toolbar)toolbarView;
        this.setSupportActionBar(toolbar);
        // Elevation is set without an SDK check, so this relies on the minimum API level
        // supporting setElevation.
        toolbar.setElevation(8.0F);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        DialogUtils.Companion.setToolBarColor(this, toolbar);
        DialogUtils.Companion.setStatusBarColor(this);
        this.mImgBack = (AppCompatImageView)this.findViewById(R.id.imgBack);
        ImageView imgBack = this.mImgBack;
        if (imgBack != null) {
            imgBack.setOnClickListener(this);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.tabAdapter = new FragmentTabAdapter(this, fragmentManager, 1);
        this.viewPager = (ViewPager)this.findViewById(R.id.view_pager);
        FragmentTabAdapter adapter = this.tabAdapter;
        if (adapter != null) {
            // Each fragment is added with its tab title and an index of 0, 1 or 2, in the order in
            // which the tabs appear.
            adapter.addFragment(new BookmarkFragment(), "Bookmark", 0);
        }

        adapter = this.tabAdapter;
        if (adapter != null) {
            adapter.addFragment(new HighlightFragment(), "Highlights", 1);
        }

        adapter = this.tabAdapter;
        if (adapter != null) {
            adapter.addFragment(new NoteFragment(), "Notes", 2);
        }

        // The adapter must be on the pager before setupWithViewPager below, because TabLayout
        // builds its tabs from the pager's adapter.
        ViewPager pagerForAdapter = this.viewPager;
        if (pagerForAdapter != null) {
            pagerForAdapter.setAdapter(this.tabAdapter);
        }

        View tabLayoutView = this.findViewById(R.id.tabLayout);
        TabLayout tabLayout = (TabLayout)tabLayoutView;
        DialogUtils.Companion.setTabLayoutColor(this, tabLayout);
        tabLayout.setupWithViewPager(this.viewPager);
        ViewPager pagerForListener = this.viewPager;
        if (pagerForListener != null) {
            pagerForListener.addOnPageChangeListener(new PageChangeListener());
        }

    }

    @Override
    public void onReadClicked(String bookTitle, int bookNum, int chapterNum, int verseNum) {
        // Both conditions must hold. A missing fromScreen extra, or any value other than
        // KEY_FROM_MAIN_ACTIVITY, sends the verse to a new MainActivity instead of returning it as
        // a result.
        if (this.getIntent().hasExtra("fromScreen") && this.getIntent().getIntExtra("fromScreen", 0) == AppConstants.KEY_FROM_MAIN_ACTIVITY) {
            // Both branches put the same four keys (bookNum, chapterNum, verseNum and bookName),
            // so the verse data has one format on either path.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("bookNum", bookNum);
            resultIntent.putExtra("chapterNum", chapterNum);
            resultIntent.putExtra("verseNum", verseNum);
            resultIntent.putExtra("bookName", bookTitle);
            this.setResult(RESULT_OK, resultIntent);
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("bookNum", bookNum);
            mainIntent.putExtra("chapterNum", chapterNum);
            mainIntent.putExtra("verseNum", verseNum);
            mainIntent.putExtra("bookName", bookTitle);
            this.startActivity(mainIntent);
        }

        // Runs on both paths. On the result path, finishing delivers RESULT_OK and the intent to
        // the caller. On the other path, it removes this screen from behind the newly started
        // MainActivity.
        this.finish();
    }
}
