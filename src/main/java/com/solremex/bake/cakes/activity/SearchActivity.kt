/*
 * Searches cakes by keyword and shows the results in a two-column grid, asking for them 20 at a
 * time. A request starts at launch with the empty keyword, from the keyboard's search action, from
 * the retry button, or on scrolling to the bottom; each one hands a call to loadData, and the
 * overrides of onDataLoaded and onLoadError handle the answer. The fields offset, keyword,
 * loadMore and loadingPage are shared by these paths: a new search resets the offset and the list,
 * and a further page is asked for only while loadMore is true and no page is pending. Tapping a
 * result shows an ad first and opens the detail screen when it closes or fails.
 */
package com.solremex.bake.cakes.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.adapter.CakeAdapter
import com.solremex.bake.cakes.network.ApiClient
import com.solremex.bake.cakes.custom.EndlessScrollListener
import com.solremex.bake.cakes.custom.ItemClickListener
import com.solremex.bake.cakes.model.Cake
import com.solremex.bake.cakes.model.ListSearchCakeModel
import com.solremex.bake.cakes.util.AppConstants
import com.solremex.bake.cakes.util.AppUtils
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    // Offset of the page to request. It steps by pageSize for each further page (0, 20, 40) and
    // goes back to 0 on a new search.
    private var offset = 0
    // Set from each response: true while the server's total exceeds the cakes held. For example, a
    // total of 45 with 40 held allows one more page.
    private var loadMore = false
    /** True while a further page is being fetched; no other page is asked for until it answers. */
    private var loadingPage = false
    // The same list object is given to CakeAdapter, so it is only cleared or appended in place and
    // the adapter is then notified.
    private var cakes = ArrayList<Cake>()
    private val pageSize = 20
    // Further pages reuse this value, so text typed after a search has no effect until the search
    // action is sent again.
    private var keyword = ""

    @SuppressLint("ObsoleteSdkInt")
    private fun initViews() {
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(imvLoading)
        // getColor with a theme exists only from API 23, so older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProgressBar.indeterminateDrawable
                    .setColorFilter(resources.getColor(R.color.text_color2, theme), PorterDuff.Mode.SRC_IN)
        } else {
            mProgressBar.indeterminateDrawable.setColorFilter(resources.getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN)
        }
        mSwipeRefreshLayout.isRefreshing = false
        // Pull-to-refresh is turned off; the later code only clears its refreshing flag.
        mSwipeRefreshLayout.isEnabled = false

        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        mRecyclerView.adapter = CakeAdapter(this, cakes, object : ItemClickListener {
            override fun onItemClick(position: Int) {
                MyAppication.instance?.showAd(object : MyAppication.Callback {
                    override fun onAdClosed() {
                        val iDetail = Intent(this@SearchActivity, CakeDetailActivity::class.java)
                        // The position is read when the ad closes, so it indexes the list as it
                        // stands at that moment.
                        iDetail.putExtra(AppConstants.INSTANCE.keyDetailId, cakes[position]?.id)
                        startActivity(iDetail)
                    }

                    // Without an ad the detail screen opens all the same.
                    override fun onAdFailed() {
                        onAdClosed()
                    }
                })
            }
        })
        mRecyclerView.addOnScrollListener(object : EndlessScrollListener() {
            override fun onBottomReached() {
                super.onBottomReached()
                // Both checks together keep page requests to one at a time and stop them once the
                // total is reached.
                if (loadMore && !loadingPage) {
                    loadingPage = true
                    // The offset moves forward before the request. If the request fails,
                    // onLoadError steps it back so that the same page is requested again.
                    offset += pageSize
                    val call = ApiClient.INSTANCE.createApiService(this@SearchActivity).searchCakes(keyword, pageSize, offset)
                    loadData(call, false)
                    layoutLoading.visibility = View.VISIBLE
                }
            }
        })

        edtInputSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                imvClearText.visibility = if (editable.isEmpty()) ImageView.INVISIBLE else ImageView.VISIBLE

            }
        })
        edtInputSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // The offset, pending flag and list are reset before the request, so the new
                    // keyword's results are not appended to the old ones.
                    offset = 0
                    loadingPage = false
                    cakes.clear()
                    mRecyclerView.adapter?.notifyDataSetChanged()
                    keyword = edtInputSearch.text.toString().trim()
                    val call = ApiClient.INSTANCE.createApiService(this@SearchActivity).searchCakes(keyword, pageSize, offset)
                    loadData(call, true)
                    hideKeyboard()
                    return true
                }
                // Other editor actions return false, which leaves their default handling in place.
                return false
            }
        })
        btnRetry.setOnClickListener(this)
        imvClearText.setOnClickListener(this)
        tvClose.setOnClickListener(this)
        loadInitialCakes()
    }

    private fun loadInitialCakes() {
        loadData(ApiClient.INSTANCE.createApiService(this).searchCakes(keyword, pageSize, offset), true)
    }

    override fun onLoadStarted(url: String) {
        super.onLoadStarted(url)
        loadingDialog.visibility = View.VISIBLE
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        // Cleared before parsing, so a response that fails to parse still lets the next scroll ask
        // for a page.
        loadingPage = false
        try {
            val listSearchCake: ListSearchCakeModel? = Gson().fromJson(data, ListSearchCakeModel::class.java)
            // A null response or list makes the !! throw. The catch then leaves the list as it
            // was, and loadMore keeps its previous value.
            cakes.addAll(listSearchCake?.list!!)
            // Example: a total of 45 with 20 cakes held gives true; after the third page, 45 held
            // gives false.
            loadMore = listSearchCake?.total!! > cakes.size
            AppUtils.debugLog("isLoadmore : " + listSearchCake?.total + " - " + cakes.size)
            mRecyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {

        }

        // An empty result, whether from no matches or from a parse failure, shows the error layout
        // with the no-cake message.
        if (cakes.isEmpty()) {
            layout_error.visibility = RelativeLayout.VISIBLE
            tvErrorMessage.text = getString(R.string.message_no_cake_found)
        } else
            layout_error.visibility = RelativeLayout.GONE
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onLoadError(url: String, errorMessage: String, statusCode: Int) {
        super.onLoadError(url, errorMessage, statusCode)
        // A failed page is asked for again on the next scroll to the end.
        if (loadingPage) offset -= pageSize
        loadingPage = false

        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = false
        // When cakes are already shown, a failure only hides the error layout and leaves the
        // loaded items in view.
        if (cakes.isEmpty()) {
            layout_error.visibility = RelativeLayout.VISIBLE
            // Only a 404 shows the given message; any other failure shows the "no cake found" text
            val message = if (statusCode == 404) errorMessage else getString(R.string.message_no_cake_found)
            tvErrorMessage.text = message
        } else
            layout_error.visibility = RelativeLayout.GONE
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.imvClearText -> edtInputSearch.setText("")
            R.id.tvClose -> onBackPressed()
            // Retry repeats the request with the current keyword and offset. After a failed
            // further page, onLoadError has already stepped the offset back.
            R.id.btnRetry -> loadData(ApiClient.INSTANCE.createApiService(this).searchCakes(keyword, pageSize, offset), true)
        }
    }

    // The content view is set before initViews, because the synthetic view references it uses are
    // looked up in this layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(mToolbarSearch)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initViews()
    }
}
