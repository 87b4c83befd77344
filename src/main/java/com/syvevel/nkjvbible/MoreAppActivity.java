/*
 * Shows an external web page of more apps in a WebView under a themed toolbar, or a no-internet
 * message instead. onCreate sets up the toolbar and connects the back image to onClick, which
 * finishes the activity. It then picks which of the two views is visible by calling
 * DialogUtils.Companion.isOnline. Connectivity is checked once, in onCreate, so going online or
 * offline later does not change which view shows.
 */
package com.syvevel.nkjvbible;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.util.DialogUtils;

public final class MoreAppActivity extends AppCompatActivity implements View.OnClickListener {
    public AppCompatImageView mImgBack;

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, so a click from any other id does
        // nothing.
        if (view.getId() == R.id.imgBack) {
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_more_apps);
        View toolbarView = this.findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar)toolbarView;
        this.setSupportActionBar(toolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        // getSupportActionBar can return null, so each action bar setting is guarded separately.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        ActionBar actionBar = this.getSupportActionBar();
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

        View view = this.findViewById(R.id.webView);
        WebView webView = (WebView)view;
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on before loadUrl so that script-driven content on the loaded page
        // can run.
        settings.setJavaScriptEnabled(true);
        view = this.findViewById(R.id.txtNoInternet);
        AppCompatTextView txtNoInternet = (AppCompatTextView)view;
        // When offline, the page is never loaded and only the text view is visible; there is no
        // retry.
        if (DialogUtils.Companion.isOnline(this)) {
            webView.setVisibility(View.VISIBLE);
            txtNoInternet.setVisibility(View.GONE);
            webView.loadUrl(this.EXPLORE_APP);
        } else {
            webView.setVisibility(View.GONE);
            txtNoInternet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The address loaded into the WebView when online. As an instance field it is set at
     * construction, before onCreate uses it.
     */
    public final String EXPLORE_APP = "https://play.google.com/store/apps/developer?id=Sample+Apps+Studio&hl=en";
}
