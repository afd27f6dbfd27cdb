/*
 * Gives fragments the same request flow as BaseActivity. loadData runs a call through runRequest
 * and forwards the result to the overridable hooks. onDestroyView clears the shared
 * CompositeDisposable. The requireView extension returns a non-null view or throws.
 */
package com.solremex.bake.cakes

import android.support.v4.app.Fragment
import android.view.View
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The same load callbacks as BaseActivity. Answers that arrive after the view is gone are dropped.
 */
open class BaseFragment : Fragment(), View.OnClickListener {
    /** Requests and bus subscriptions that touch the view; disposed when the view is destroyed. */
    protected val requests = CompositeDisposable()

    fun loadData(call: Observable<Response<ResponseBody>>, showLoading: Boolean) {
        if (showLoading) {
            // As in BaseActivity, the url is not known before the answer, so it is empty here.
            onLoadStarted("")
        }
        requests.add(runRequest(call, ::onDataLoaded, ::onLoadError))
    }

    open fun onLoadStarted(url: String) {
    }

    open fun onDataLoaded(url: String, data: String) {
    }

    open fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
    }

    override fun onClick(v: View) {
    }

    override fun onDestroyView() {
        // clear, unlike dispose, keeps the container usable when the fragment creates its view
        // again.
        requests.clear()
        super.onDestroyView()
    }
}

/** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
