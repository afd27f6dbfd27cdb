/*
 * Shows a full-screen panel that offers to rate the app, share it, browse the developer's other
 * apps or stop these prompts. setupViews, run from onViewCreated, sends the clicks of all six
 * views to onClick. onClick starts the matching intent or preference write and then dismisses.
 * Each button and the close icon then notify a listener if one is set, while clicks landing on
 * rootView do nothing.
 */
package com.solremex.bake.cakes.custom

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.requireView
import com.solremex.bake.cakes.util.AppPrefs

class RateInviteDialogFragment : DialogFragment(), View.OnClickListener {
    interface RateInviteListener {
        fun onActionCompleted()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Ấn vào layout cha tắt dialog
        val view = inflater.inflate(R.layout.layout_rate_invite_review, container, false)
        // Gives the root match-parent size; with the listener below, a tap on it outside any
        // clickable child dismisses the dialog.
        view.layoutParams = ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        view.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private var listener: RateInviteListener? = null

    fun setupViews() {
        val btnRateApp: Button = requireView().findViewById(R.id.btnDanhGia)
        btnRateApp.setOnClickListener(this)

        val btnShareApp = requireView().findViewById<Button>(R.id.btnChiaSe)
        btnShareApp.setOnClickListener(this)

        val btnLoadMoreApp = requireView().findViewById<Button>(R.id.btnLoadMoreApp)
        btnLoadMoreApp.setOnClickListener(this)

        val btnNoLoadMore = requireView().findViewById<Button>(
            R.id.btnNoLoadMore)
        btnNoLoadMore.setOnClickListener(this)

        val ivClose = requireView().findViewById<ImageView>(R.id.imvClose)
        ivClose.setOnClickListener(this)

        val lnRoot = requireView().findViewById<RelativeLayout>(R.id.rootView)
        lnRoot.setOnClickListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnDanhGia -> {
                val uri = Uri.parse("market://details?id=" + activity?.packageName)
                val rateAppIntent = Intent(Intent.ACTION_VIEW, uri)
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(rateAppIntent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity?.packageName)))
                }
                dismiss()
            }
            R.id.btnChiaSe -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing App")
                intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity?.packageName)
                // The chooser lets the user pick any app that accepts plain text; the subject and
                // text carry the store web link.
                startActivity(Intent.createChooser(intent, "Share App"))
                dismiss()
            }
            R.id.btnLoadMoreApp-> {
                // Same market-then-web fallback as the rate branch, but for the developer listing
                // instead of this app's page.
                val uri = Uri.parse("market://developer?id=Cooking+recipes")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/developer?id=Cooking+recipes")))
                }
                dismiss()
            }

            R.id.btnNoLoadMore-> {
                // Requires the host activity to be a BaseActivity, or the cast throws; stores 7
                // under keyCountCheckRate before closing.
                AppPrefs.INSTANCE.putPreferenceInt(activity as BaseActivity, AppPrefs.INSTANCE.keyCountCheckRate,
                    7)
                dismiss()
            }
            R.id.imvClose -> {
                dismiss()
                // The listener is notified here and then the method returns, so the shared
                // listener call at the end is not reached a second time.
                listener?.let {
                    it.onActionCompleted()
                }
                return
            }
            else-> {
                // rootView and any other id end here without dismissing or notifying the listener.
                return
            }
        }
        // Reached only from the rate, share, more-apps and no-more branches, each of which has
        // already called dismiss.
        listener?.let {
            it.onActionCompleted()
        }
    }
}
