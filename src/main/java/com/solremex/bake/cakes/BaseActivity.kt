/*
 * Runs network requests for activities and routes their answers to overridable hooks. loadData may
 * call onLoadStarted first, then runRequest delivers the result on the main thread to onDataLoaded
 * or onLoadError. loadInitialData fetches the config file that ApiClient names, stores the parsed
 * AdsModel on the application and passes the raw text to onDataLoaded; any failure along the way
 * goes to onResumeRefresh instead. Every subscription joins one CompositeDisposable, which
 * onDestroy clears so no hook runs on a destroyed activity.
 */
package com.solremex.bake.cakes

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.gson.Gson
import com.solremex.bake.cakes.model.AdsModel
import com.solremex.bake.cakes.network.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Runs a request on the io scheduler and hands its answer to the callbacks on the main thread: the
 * body of a 2xx answer, else the error text and the status code, or -1 when no answer came.
 */
internal fun runRequest(call: Observable<Response<ResponseBody>>,
                        onData: (String, String) -> Unit,
                        onError: (String, String, Int) -> Unit): Disposable =
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            val url = response.raw().request().url().toString()
            // isSuccessful covers codes 200 to 299, so a 404, for example, goes to onError with
            // its code.
            if (response.isSuccessful) {
                // A 2xx answer with no body is passed on as an empty string, never null.
                onData(url, response.body()?.string() ?: "")
            } else {
                // The error body's text is preferred over the status message, and the real code is
                // passed, so callers can tell a server answer from the -1 of a transport failure.
                onError(url, response.errorBody()?.string() ?: response.message(), response.code())
            }
        }, { error -> onError("", error.message ?: "", -1) })

open class BaseActivity : AppCompatActivity(), View.OnClickListener {
    // Holds every running request. clear disposes them but leaves the container able to accept new
    // ones.
    private val requests = CompositeDisposable()

    fun loadData(call: Observable<Response<ResponseBody>>, showLoading: Boolean) {
        if (showLoading) {
            // The url is empty here because the request's address is only known once the answer
            // arrives.
            onLoadStarted("")
        }
        // The function references are bound to this instance, so a subclass's overrides of
        // onDataLoaded and onLoadError receive the answer.
        requests.add(runRequest(call, ::onDataLoaded, ::onLoadError))
    }

    open fun onLoadStarted(url: String) {
    }

    open fun onDataLoaded(url: String, data: String) {
    }

    open fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
    }

    /**
     * Reads the config file into MyAppication.adsModel and hands it on to onDataLoaded. Without it
     * the app goes on through onResumeRefresh.
     */
    fun loadInitialData() {
        val api = ApiClient.INSTANCE.createApiService(this)
        // This goes through the same runRequest path as loadData but with its own callbacks in
        // place of onLoadError.
        requests.add(runRequest(api.getByUrl(ApiClient.INSTANCE.fileName), { url, data ->
            val adsModel = try {
                // Gson returns null for an empty body, and malformed JSON is caught below, so both
                // end in the onResumeRefresh branch.
                Gson().fromJson(data, AdsModel::class.java)
            } catch (e: Exception) {
                null
            }
            if (adsModel == null) {
                onResumeRefresh()
            } else {
                // When instance is still null the store is skipped, but onDataLoaded still runs.
                MyAppication.instance?.adsModel = adsModel
                onDataLoaded(url, data)
            }
        }, { _, _, _ -> onResumeRefresh() }))
    }

    open fun onResumeRefresh() {
    }

    // This is a plain lookup with no cache behind it.
    open fun findCachedViewById(viewId: Int): View? = findViewById(viewId)

    override fun onClick(v: View) {
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun launchActivity(activityClass: Class<*>) {
        startActivity(Intent(this, activityClass))
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus is null when no view has focus, and a null token is then passed.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy keeps late answers from reaching the hooks of a
        // destroyed activity.
        requests.clear()
        super.onDestroy()
    }
}
