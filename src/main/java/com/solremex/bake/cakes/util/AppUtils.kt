package com.solremex.bake.cakes.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.InputMethodManager
import com.solremex.bake.cakes.R

object AppUtils {
    /**
     * thong bao debug, hien tai khong lam gi
     * */
    fun debugLog(msg: String) {
    }

    /**
     * Hien thi keyboard
     * */
    fun showKeyboard(activity: Activity?) {
        // Without a host activity there is no input method service, and nothing is done.
        // SHOW_IMPLICIT toggles the keyboard, so it hides the keyboard if it is already showing.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    /**
     * ham them divider decoration vao recycler view
     * */
    fun addDividerDecoration(mRecyclerView: RecyclerView, mContext: Context, orientation: Int) {
        val mDividerItemDecoration = DividerItemDecoration(mContext, orientation)
        // The getDrawable overload that takes a theme exists only from API 21. Older versions use
        // the single-argument call.
        mDividerItemDecoration.setDrawable(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mContext.resources.getDrawable(R.drawable.divider_bgr, mContext.theme)
        else
            mContext.resources.getDrawable(R.drawable.divider_bgr))
        mRecyclerView.addItemDecoration(mDividerItemDecoration)
    }

    /**
     * ham kiem tra xem co ket noi mang hay khong
     */
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A null active network means no network. A network that is present but not yet connected
        // also gives false.
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Tach chuoi theo dau "." (khong dung regex)
     * */
    fun splitOnDot(string: String): List<String> {
        // A String delimiter is matched literally, so "a.b.c" gives [a, b, c] and "a..b" gives [a,
        // "", b].
        return string.split(".")
    }
}
