/*
 * Shows a settings menu as a dialog in which each row dismisses the dialog and then either hands
 * the choice to the host activity or opens another screen. onCreateView inflates the layout.
 * onViewCreated then clears the window background, sends the clicks of all nine rows to this
 * fragment's single onClick, and tints each row's icon with its own color resource. onClick
 * branches on the clicked view's id. The five appearance and reset rows call a matching method on
 * the host, but only when the host is a MainActivity or a MenuActivity. The other four rows start
 * activities or call DialogUtils helpers.
 */
package app.search

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import app.util.DialogUtils
import com.syvevel.nkjvbible.AboutUsActivity
import com.syvevel.nkjvbible.FeedbackActivity
import com.syvevel.nkjvbible.MainActivity
import com.syvevel.nkjvbible.MenuActivity
import com.syvevel.nkjvbible.MoreAppActivity
import com.syvevel.nkjvbible.R

/**
 * The fragment acts as its own click listener, so one onClick handles every row by its id.
 */
class SettingsFragment : DialogFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with attachToRoot set to false, so the returned view is attached by the
        // fragment machinery rather than added to the container here.
        val v = LayoutInflater.from(activity!!).inflate(R.layout.fragment_settings, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background replaces the default dialog window background, so only
        // what the inflated layout draws is visible around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Each row id registered here needs a matching branch in onClick. A registered id with no
        // branch is simply ignored by the when.
        view.findViewById<LinearLayoutCompat>(R.id.llTheme).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llFontStyle).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llNightMode).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llNotification).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llReset).setOnClickListener(this)

        view.findViewById<LinearLayoutCompat>(R.id.llFeedback).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llRateUs).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llAboutUs).setOnClickListener(this)
        view.findViewById<LinearLayoutCompat>(R.id.llMoreApps).setOnClickListener(this)

        // SRC_ATOP keeps the icon's alpha and paints the given color over its opaque pixels, so
        // each icon becomes a flat shape in its row's color.
        view.findViewById<AppCompatImageView>(R.id.imgTheme).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorTheme), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgFontStyle).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorFontStyle), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgNightMode).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorNightMode), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgNotification).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorNotification), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgReset).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorReset), PorterDuff.Mode.SRC_ATOP))

        view.findViewById<AppCompatImageView>(R.id.imgFeedback).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorFeedback), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgRateUs).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorRateUs), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgAboutUs).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorAboutUs), PorterDuff.Mode.SRC_ATOP))
        view.findViewById<AppCompatImageView>(R.id.imgMoreApps).setColorFilter(PorterDuffColorFilter(activity!!.resources.getColor(R.color.colorMoreApps), PorterDuff.Mode.SRC_ATOP))
    }

    override fun onClick(v: View?) {
        // The when has no else branch, so a click from any view other than these nine rows does
        // nothing.
        when (v!!.id) {
            R.id.llTheme -> {
                // When the fragment is no longer attached, this returns before dismiss and before
                // any use of the host activity.
                if (!isAdded) return
                // dismiss runs first, so the dialog is already closing by the time the host reacts
                // to the choice.
                dismiss()
                // Only these two host types are handled. Under any other activity the dialog
                // closes and nothing further happens.
                if (activity!! is MainActivity) {
                    (activity!! as MainActivity).updateColorTheme()
                } else if (activity!! is MenuActivity) {
                    (activity!! as MenuActivity).updateColorTheme()
                }
            }
            R.id.llFontStyle -> {
                if (!isAdded) return
                dismiss()
                if (activity!! is MainActivity) {
                    (activity!! as MainActivity).updateFontStyle()
                } else if (activity!! is MenuActivity) {
                    (activity!! as MenuActivity).updateFontStyle()
                }
            }
            R.id.llNightMode -> {
                if (!isAdded) return
                dismiss()
                if (activity!! is MainActivity) {
                    (activity!! as MainActivity).updateNightMode()
                } else if (activity!! is MenuActivity) {
                    (activity!! as MenuActivity).updateNightMode()
                }
            }
            R.id.llNotification -> {
                if (!isAdded) return
                dismiss()
                if (activity!! is MainActivity) {
                    (activity!! as MainActivity).updateNotification()
                } else if (activity!! is MenuActivity) {
                    (activity!! as MenuActivity).updateNotification()
                }
            }
            R.id.llReset -> {
                if (!isAdded) return
                dismiss()
                if (activity!! is MainActivity) {
                    (activity!! as MainActivity).updateResetMenu()
                } else if (activity!! is MenuActivity) {
                    (activity!! as MenuActivity).updateResetMenu()
                }
            }

            R.id.llFeedback -> {
                if (!isAdded) return
                dismiss()
                // When DialogUtils.isOnline returns true, the feedback screen opens. Otherwise the
                // choice goes to DialogUtils.initShareIntent with the same activity.
                if (DialogUtils.isOnline(activity!!)) {
                    startActivity(Intent(activity!!, FeedbackActivity::class.java))
                } else {
                    DialogUtils.initShareIntent(activity!!)
                }
            }

            R.id.llRateUs -> {
                if (!isAdded) return
                dismiss()
                // Rating is left entirely to DialogUtils.rateUs, with the host activity passed as
                // its context.
                DialogUtils.rateUs(activity!!)
            }

            R.id.llAboutUs -> {
                if (!isAdded) return
                dismiss()
                // Launched from the fragment rather than the activity, using request code 100, the
                // same code the llMoreApps branch uses.
                startActivityForResult(
                    Intent(activity!!, AboutUsActivity::class.java),
                    100
                )
            }

            R.id.llMoreApps -> {
                if (!isAdded) return
                dismiss()
                // Same pattern as the About row: dismiss first, then start the screen with request
                // code 100.
                startActivityForResult(
                    Intent(activity!!, MoreAppActivity::class.java),
                    100
                )
            }
        }
    }

}
