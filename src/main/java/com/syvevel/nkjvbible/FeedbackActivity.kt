/*
 * Opens a feedback web page inside a JavaScript-enabled WebView. The page address carries the
 * device and app details as query parameters. When the page asks for a file, the activity launches
 * an image picker. onActivityResult then hands the picked image (or null) back to the page through
 * the callback that onShowFileChooser stored in mFilePathCallback. The callback is cleared after
 * each answer, so every chooser request must be followed by exactly one pass through
 * onActivityResult.
 */
package com.syvevel.nkjvbible

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.syvevel.nkjvbible.R
import app.util.AppConstants
import app.util.DialogUtils
import java.util.Locale

class FeedbackActivity : AppCompatActivity(), View.OnClickListener {

    private var mImgBack: AppCompatImageView? = null
    /**
     * Set by onShowFileChooser and answered then cleared in onActivityResult; it is null whenever
     * no file request from the page is waiting.
     */
    private var mFilePathCallback:ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)

        // With SCROLL alone the toolbar scrolls off with the content; ORing in ENTER_ALWAYS makes
        // it come back on any upward scroll. The second assignment adds to the first flag instead
        // of replacing it.
        val params = toolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        params.scrollFlags = params.scrollFlags or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        val txtBookName = findViewById<AppCompatTextView>(R.id.txtBookName)
        txtBookName.text = resources.getString(R.string.label_feedback)

        mImgBack = findViewById(R.id.imgBack)
        mImgBack?.setOnClickListener(this)

        val webView = findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true

        // A screen_type resource equal to "1" (case ignored) reports Phone; any other value
        // reports Tablet.
        val deviceType = if (resources.getString(R.string.screen_type).equals("1", true)) "Phone" else "Tablet"

        val locale: Locale
        // On API 24+ the first locale of the configuration list is used, and older versions read
        // the single locale field. Only the country comes from this locale; the language sent
        // below comes from the default locale's display name.
        locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            resources.configuration.locale
        }

        val countryCode = locale.country
        val androidId = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        // The parameters are joined in the order of the concatenation below. The first one starts
        // with "/" and every later one with "&", so the query begins
        // "?/device_id=<id>&device_type=Phone&app_version=..." as traced.
        val device_id = "/device_id=" + androidId
        val os_version = "&os_version=" + Build.VERSION.SDK_INT
        val app_name = "&app_name=" + resources.getString(R.string.app_name)
        val app_type = "&app_type=" + "lite"
        val package_name = "&package_name=" + "com.syvevel.nkjvbible"
        val app_version = "&app_version=" + "1.0.5"
        val deviceType1 = "&device_type=" + deviceType
        val language = "&language=" + Locale.getDefault().displayLanguage
        val appCountryCode = "&country_code=" + countryCode

        val feedbackURL = ("https://api.example/App/API/" + "addUserFeedbackData/" + "?" + device_id + deviceType1 + app_version + os_version + app_name + package_name+app_type+language + appCountryCode)

        // With no connection nothing is loaded and the WebView stays blank.
        if (DialogUtils.isOnline(this)) {
            webView.loadUrl(feedbackURL)
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView that this callback will be answered later. The
            // picker is limited to openable image content.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                mFilePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), AppConstants.KEY_UPLOAD_IMAGE)
                return true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A different request code, a missing intent or an empty data string all answer null. This
        // closes the page's pending file request instead of leaving it waiting.
        if (requestCode == AppConstants.KEY_UPLOAD_IMAGE && intent != null) {
            val dataString = intent.dataString
            if (dataString != null && dataString.isNotEmpty()) {
                if (mFilePathCallback == null) return
                val uri = arrayOf(Uri.parse(dataString))
                mFilePathCallback!!.onReceiveValue(uri)
            } else {
                mFilePathCallback?.onReceiveValue(null)
            }
        } else {
            mFilePathCallback?.onReceiveValue(null)
        }
        mFilePathCallback = null
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgBack -> onBackPressed()
        }
    }
}
