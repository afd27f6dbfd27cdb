/*
 * Builds a standard alert dialog whose title, message and two button labels come from the
 * arguments written by newInstance. Button taps are forwarded to the listener set through
 * setListener. onCreateDialog reads the four strings and adds only the parts that are non-empty.
 * onStart then recolors both buttons once the dialog has been shown.
 */
package com.solremex.bake.cakes.custom

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

class MessageDialogFragment : DialogFragment() {

    interface DialogActionListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    private var listener: DialogActionListener? = null

    companion object Factory {
        fun newInstance(
            title: String,
            message: String,
            positive: String,
            negative: String
        ): MessageDialogFragment {
            val dialog = MessageDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("positive", positive)
            args.putString("negative", negative)
            dialog.arguments = args
            return dialog
        }
    }

    fun setListener(mFDialogFragmentListener: DialogActionListener) {
        this.listener = mFDialogFragmentListener
    }

    fun getListener(): DialogActionListener? {
        return listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val positive = arguments?.getString("positive")
        val negative = arguments?.getString("negative")
        // Needs an attached activity: without one the builder is null, every set call below is
        // skipped, and the !! at the end throws.
        val builder: AlertDialog.Builder? = activity?.let { AlertDialog.Builder(it) }
        title?.let {
            if (title.isNullOrEmpty().not()) {
                builder?.setTitle(title)
            }
        }
        message?.let {
            if (message.isNullOrEmpty().not()) {
                builder?.setMessage(message)
            }
        }
        // A null or empty label leaves that button out; for example, negative "" yields a dialog
        // with only the positive button.
        positive?.let {
            if (positive.isNullOrEmpty().not()) {
                // The alert dialog dismisses itself after running this callback, so the listener
                // does not have to close it.
                builder?.setPositiveButton(positive) { _: DialogInterface, _: Int ->
                    listener?.onPositiveClick()
                }
            }
        }
        negative?.let {
            if (negative.isNullOrEmpty().not()) {
                builder?.setNegativeButton(negative) { _: DialogInterface, _: Int ->
                    listener?.onNegativeClick()
                }
            }
        }
        return builder!!.create()
    }

    override fun onStart() {
        // The buttons are looked up only after super.onStart, which shows the dialog; getButton
        // has nothing to return before the dialog is shown.
        super.onStart()
        (dialog as AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE)
            .setTextColor(Color.parseColor("#3d0c0c"))
        (dialog as AlertDialog).getButton(android.app.AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(Color.parseColor("#3d0c0c"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
