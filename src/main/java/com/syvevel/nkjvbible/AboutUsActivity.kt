/*
 * An about screen that colours its text and three outlined buttons from stored settings, and runs
 * a rate, share or feedback action once a button's bounce animation ends. onCreate binds the
 * views, makes this activity the one click listener for all of them, and then calls updateUI.
 * updateUI is called only from onCreate, so the colours are fixed for the life of the screen.
 * onClick tells the views apart by id. For each button, the work runs in the animation's end
 * callback rather than at the tap.
 */
package com.syvevel.nkjvbible

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import com.syvevel.nkjvbible.views.CustomTextView
import app.util.BounceInterpolator
import app.util.DialogUtils
import app.util.PreferenceHelper

class AboutUsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * The view fields stay null until onCreate binds them, which is why every access uses a safe
     * call.
     */
    var linearAboutParent: LinearLayoutCompat?= null
    var rateBtn: AppCompatTextView?= null
    var shareBtn: AppCompatTextView?= null
    var feedbackBtn: AppCompatTextView?= null
    var imgLogo: AppCompatImageView?= null
    var mImgBack: AppCompatImageView?= null
    var txtAppName: AppCompatTextView?= null
    var txtContent: CustomTextView?= null
    var txtSupport: CustomTextView?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // The layout must contain a Toolbar with this id, or the cast throws.
        var toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // No up arrow is shown; the imgBack view closes the screen instead.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        DialogUtils.setToolBarColor(this, toolbar)
        DialogUtils.setStatusBarColor(this)
        rateBtn = findViewById<AppCompatTextView>(R.id.rateBtn)
        shareBtn = findViewById<AppCompatTextView>(R.id.shareBtn)
        feedbackBtn = findViewById(R.id.feedbackBtn)
        imgLogo = findViewById(R.id.imgLogo)
        txtAppName = findViewById(R.id.txtAppName)
        txtContent = findViewById(R.id.txtContent)
        txtSupport = findViewById(R.id.txtSupport)
        linearAboutParent = findViewById(R.id.linearAboutParent)
        mImgBack = findViewById(R.id.imgBack)
        mImgBack?.setOnClickListener(this)
        rateBtn?.setOnClickListener(this)
        shareBtn?.setOnClickListener(this)
        feedbackBtn?.setOnClickListener(this)
        // This must come after the findViewById calls, because updateUI casts each button
        // background with a plain `as` that throws on null.
        updateUI()
    }

    /**
     * Night mode gives white text, white outlines and black fills on a black page. Otherwise text
     * is black and the buttons get a theme-coloured outline and text on white.
     */
    private fun updateUI() {
        val isNightModeOn = PreferenceHelper.getInstance(this).getBoolean("nightModeOn")
        if (isNightModeOn) {
            txtAppName?.setTextColor(Color.WHITE)
            txtContent?.setTextColor(Color.WHITE)
            txtSupport?.setTextColor(Color.WHITE)
            // The button's background in the layout must be a GradientDrawable. The drawable is
            // changed in place, with a stroke 6 pixels wide.
            val drawable = rateBtn?.background as GradientDrawable
            drawable.setStroke(6, Color.WHITE)
            drawable.setColor(Color.BLACK)
            rateBtn?.setTextColor(Color.WHITE)


            val drawable2 = shareBtn?.background as GradientDrawable
            drawable2.setStroke(6, Color.WHITE)
            drawable2.setColor(Color.BLACK)
            shareBtn?.setTextColor(Color.WHITE)

            val drawable3 = feedbackBtn?.background as GradientDrawable
            drawable3.setStroke(6, Color.WHITE)
            drawable3.setColor(Color.BLACK)
            feedbackBtn?.setTextColor(Color.WHITE)

            linearAboutParent?.setBackgroundColor(Color.BLACK)

        } else {
            txtAppName?.setTextColor(Color.BLACK)
            txtContent?.setTextColor(Color.BLACK)
            txtSupport?.setTextColor(Color.BLACK)

            val drawable4 = rateBtn?.background as GradientDrawable
            // The "themeColor" string goes through Color.parseColor, which throws on a malformed
            // value. "#3366CC" is the fallback.
            drawable4.setStroke(6, Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#3366CC")))
            drawable4.setColor(Color.WHITE)
            rateBtn?.setTextColor(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#3366CC")))


            val drawable5 = shareBtn?.background as GradientDrawable
            drawable5.setStroke(6, Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#3366CC")))
            drawable5.setColor(Color.WHITE)
            shareBtn?.setTextColor(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#3366CC")))

            val drawable6 = feedbackBtn?.background as GradientDrawable
            drawable6.setStroke(6, Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#3366CC")))
            drawable6.setColor(Color.WHITE)
            feedbackBtn?.setTextColor(Color.parseColor(PreferenceHelper.getInstance(this).getString("themeColor", "#3366CC")))

            linearAboutParent?.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.imgBack -> {
                finish()

            }

            R.id.rateBtn -> {
                // The three buttons share the same animation resource and interpolator settings.
                val anim = AnimationUtils.loadAnimation(this@AboutUsActivity, R.anim.boune_anim)
                anim.setInterpolator(BounceInterpolator(0.2, 20.0))
                rateBtn?.startAnimation(anim)
                // The listener is attached just after startAnimation and still sees the end,
                // because the view only starts the animation on its next draw.
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        DialogUtils.rateUs(this@AboutUsActivity)
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
            }

            R.id.shareBtn -> {
                val anim1 = AnimationUtils.loadAnimation(this@AboutUsActivity, R.anim.boune_anim)
                anim1.setInterpolator(BounceInterpolator(0.2, 20.0))
                shareBtn?.startAnimation(anim1)
                anim1.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        DialogUtils.shareTheApp(this@AboutUsActivity)
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
            }

            R.id.feedbackBtn -> {
                val anim2 = AnimationUtils.loadAnimation(this@AboutUsActivity, R.anim.boune_anim)
                anim2.setInterpolator(BounceInterpolator(0.2, 20.0))
                feedbackBtn?.startAnimation(anim2)
                anim2.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        // Online, the feedback button opens FeedbackActivity; offline, it calls
                        // initShareIntent instead.
                        if(DialogUtils.isOnline(this@AboutUsActivity)) {
                            startActivity(Intent(this@AboutUsActivity, FeedbackActivity::class.java))
                        }else{
                           DialogUtils.initShareIntent(this@AboutUsActivity)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation){

                    }
                })
            }

        }
    }

}
