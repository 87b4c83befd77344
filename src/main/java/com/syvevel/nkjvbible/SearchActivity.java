/*
 * Hosts a SearchFragment under a themed toolbar, along with a text view showing how many matches
 * were found. The fragment is added to searchContainer only on first creation, and the public
 * setSearchCount shows or hides the count text. A verse picked through onReadClicked is either
 * returned as a result, when fromScreen is KEY_FROM_MAIN_ACTIVITY, or opened in a new
 * MainActivity; the activity then finishes. The back image and the system back key both end in
 * onBackPressed.
 */
package com.syvevel.nkjvbible;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.search.SearchFragment;
import app.listener.ReadClickListener;
import app.util.AppConstants;
import app.util.DialogUtils;

public final class SearchActivity extends AppCompatActivity implements View.OnClickListener, ReadClickListener {
    public AppCompatImageView mImgBack;
    public AppCompatTextView mTxtSearchFound;

    @Override
    public void onReadClicked(String bookTitle, int bookNum, int chapterNum, int verseNum) {
        // The routing matches MyLibraryActivity: a missing or different fromScreen value opens
        // MainActivity rather than returning a result.
        if (getIntent().hasExtra("fromScreen") && getIntent().getIntExtra("fromScreen", 0) == AppConstants.KEY_FROM_MAIN_ACTIVITY) {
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
            startActivity(mainIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            this.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_search);
        View toolbarView = this.findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar)toolbarView;
        this.setSupportActionBar(toolbar);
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
        // Kept as a field because setSearchCount updates it after onCreate; that method checks it
        // for null before each use.
        this.mTxtSearchFound = (AppCompatTextView)this.findViewById(R.id.searchFound);
        this.mImgBack = (AppCompatImageView)this.findViewById(R.id.imgBack);
        ImageView imgBack = this.mImgBack;
        if (imgBack != null) {
            imgBack.setOnClickListener(this);
        }

        // Adds the fragment on the first onCreate; after recreation the fragment manager restores
        // the one already added.
        if (bundle == null) {
            this.setFragment(new SearchFragment());
        }
    }

    /**
     * A count of 0 hides the text, and any other value, including a negative one, shows it. The
     * text is the msg_search_found string, a space and the number, so a count of 12 gives that
     * string followed by " 12".
     */
    public final void setSearchCount(int count) {
        if (count == 0) {
            TextView hiddenText = this.mTxtSearchFound;
            if (hiddenText != null) {
                hiddenText.setVisibility(View.GONE);
            }
        } else {
            TextView foundText = this.mTxtSearchFound;
            if (foundText != null) {
                foundText.setVisibility(View.VISIBLE);
            }

            if (foundText != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(this.getResources().getString(R.string.msg_search_found));
                builder.append(" ");
                builder.append(count);
                foundText.setText(builder.toString());
            }
        }
    }

    /**
     * Uses add, so each call places another fragment in searchContainer; onCreate calls it only
     * when bundle is null.
     */
    private void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after this call, so it has to come
        // before add.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.add(R.id.searchContainer, fragment, null);
        // commit schedules the transaction to run later on the main thread rather than before this
        // call returns.
        fragmentTransaction.commit();
    }
}
