/*
 * Shows the cakes of one category in a two-column grid, loading them from the API in pages of
 * pageSize and appending each page to cakes, the same list the adapter draws from. setupViews
 * reads the category id, builds the grid and its end-of-list listener, and asks for the first
 * page. Results come back through onLoadStarted, onDataLoaded and onLoadError, which show or hide
 * the loading views and the error layout. offset, loadMore and loadingPage are shared by the
 * scroll listener and these callbacks so that only one further page is asked for at a time.
 */
package com.solremex.bake.cakes.fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.BaseFragment
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.requireView
import com.solremex.bake.cakes.R.id.btnRetry
import com.solremex.bake.cakes.R.id.imvLoading
import com.solremex.bake.cakes.R.id.layoutLoading
import com.solremex.bake.cakes.R.id.layout_error
import com.solremex.bake.cakes.R.id.loadingDialog
import com.solremex.bake.cakes.R.id.mProgressBar
import com.solremex.bake.cakes.R.id.mRecyclerView
import com.solremex.bake.cakes.R.id.mSwipeRefreshLayout
import com.solremex.bake.cakes.R.id.tvErrorMessage
import com.solremex.bake.cakes.activity.CakeDetailActivity
import com.solremex.bake.cakes.adapter.CakeAdapter
import com.solremex.bake.cakes.network.ApiClient
import com.solremex.bake.cakes.custom.EndlessScrollListener
import com.solremex.bake.cakes.custom.ItemClickListener
import com.solremex.bake.cakes.custom.LoadingDialog
import com.solremex.bake.cakes.model.Cake
import com.solremex.bake.cakes.model.ListCakeModel
import com.solremex.bake.cakes.util.AppConstants
import com.solremex.bake.cakes.util.AppUtils

class CakeListFragment : BaseFragment() {
    private var rootView: View? = null
    /**
     * Set once in setupViews from the fragment's arguments and sent with every page request.
     */
    private var categoryId: String = ""
    private val pageSize = 20
    /**
     * Start index of the page most recently asked for: 0 for the first page, then 20, 40 and so
     * on, and moved back by pageSize when a further page fails.
     */
    private var offset = 0
    /**
     * True while the server's total is larger than the number of cakes held. It stays false until
     * the first page answers, so scrolling asks for nothing before then.
     */
    private var loadMore = false
    /** True while a further page is being fetched; no other page is asked for until it answers. */
    private var loadingPage = false
    /**
     * Handed to CakeAdapter as the same list object, so appending here and calling
     * notifyDataSetChanged is how new cakes reach the screen. It is never cleared in this class.
     */
    private val cakes: ArrayList<Cake> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.fragment_cakes,
            container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        loadingPage = false
        try {
            // Worked example: with a total of 45, the first page gives 20 cakes and 45 > 20 sets
            // loadMore; after the third page cakes.size is 45 and loadMore turns false.
            val listCakeModel = Gson().fromJson(data, ListCakeModel::class.java)
            cakes.addAll(listCakeModel.list)
            loadMore=listCakeModel.total>cakes.size
            AppUtils.debugLog("isLoadmore : "+listCakeModel.total.toString()+" - "+cakes.size.toString())
            val adapter = requireView().findViewById<RecyclerView>(mRecyclerView).adapter
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        // Runs even when parsing failed, since the exception is swallowed. The error layout is
        // shown only if no cake has ever been loaded; once some exist, it is hidden.
        if (cakes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(tvErrorMessage).text =
                getString(R.string.message_no_cake_found)
        } else requireView().findViewById<RelativeLayout>(layout_error).visibility = View.GONE

        // layoutLoading is the footer set visible when a further page is requested. loadingDialog
        // is the one shown by onLoadStarted.
        requireView().findViewById<LinearLayout>(layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(mRecyclerView).adapter?.notifyDataSetChanged()
        // Only reset here; setupViews disables swipe-to-refresh, so the user cannot start a
        // refresh.
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing=false

    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        // A failed page is asked for again on the next scroll to the end.
        if (loadingPage) offset -= pageSize
        loadingPage = false
        requireView().findViewById<LinearLayout>(layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing=false
        if (cakes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.VISIBLE
            val textViewMessage=requireView().findViewById<TextView>(tvErrorMessage)
            // A 404 shows the server's own message; any other code shows the generic no-cake text.
            // Either way only when nothing has been loaded yet.
            if (errorCode==404)
                textViewMessage.text =errorMessage
            else textViewMessage.text = getString(R.string.message_no_cake_found)
        } else requireView().findViewById<RelativeLayout>(layout_error).visibility = View.GONE
    }

    override fun onLoadStarted(url: String) {
        super.onLoadStarted(url)
        // Hidden again by onDataLoaded or onLoadError.
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun setupViews() {

        // Both !! throw if the arguments or the category id are missing, so this fragment must be
        // created with that key set.
        categoryId = arguments!!.getString(AppConstants.INSTANCE.keyCategoryId)!!
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(imvLoading))
        // The getColor overload that takes a theme is only available from API 23; older versions
        // use the one-argument form. Both tint the progress bar with the same colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requireView().findViewById<ProgressBar>(mProgressBar).indeterminateDrawable.setColorFilter(
                resources.getColor(
                    R.color.text_color2,
                    activity?.theme
                ), PorterDuff.Mode.SRC_IN
            )
        else requireView().findViewById<ProgressBar>(mProgressBar).indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.text_color2),
            PorterDuff.Mode.SRC_IN
        )
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing=false
        // Swipe-to-refresh is turned off; paging and the retry button are the only ways to load
        // again.
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isEnabled=false

        requireView().findViewById<RecyclerView>(mRecyclerView).apply {
            val layoutManager=GridLayoutManager(activity,2)
            setLayoutManager(layoutManager)
            ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(mRecyclerView), false)
            adapter = CakeAdapter(
                activity as BaseActivity,
                cakes,
                object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        // The detail screen starts once the ad is closed, or when it fails.
                        // Nothing runs if there is no instance.
                        MyAppication.instance?.showAd(object :MyAppication.Callback{
                            override fun onAdClosed() {
                                val intent = Intent(activity, CakeDetailActivity::class.java)
                                // position indexes cakes, the same list the adapter shows, so the
                                // id matches the tapped cell.
                                intent.putExtra(AppConstants.INSTANCE.keyDetailId, cakes[position]?.id)
                                startActivity(intent)
                            }

                            override fun onAdFailed() {
                                onAdClosed()
                            }

                        })
                    }
                }
            )
        }
        // Loads the next page once the list is scrolled to its end
        requireView().findViewById<RecyclerView>(mRecyclerView).addOnScrollListener(object:EndlessScrollListener(){
            override fun onBottomReached() {
                super.onBottomReached()
                AppUtils.debugLog("addOnScrollListener : "+loadMore)
                // Needs both: more cakes on the server and no page already in flight. Without the
                // loadingPage check, repeated bottom events could request the same next offset
                // twice.
                if(loadMore && !loadingPage){
                    loadingPage = true
                    // Advanced before the request; with pageSize 20 the second page asks for
                    // offset 20. onLoadError takes it back if this request fails.
                    offset+=pageSize
                    // Passes false here, where the first request and the retry pass true.
                    loadData(
                        ApiClient.INSTANCE.createApiService(activity as BaseActivity).getCakesByCategory(categoryId, pageSize, offset),
                        false
                    )
                    requireView().findViewById<LinearLayout>(layoutLoading).visibility = View.VISIBLE
                }
            }
        })
        // First page, at offset 0, since setupViews runs once per created view.
        loadData(ApiClient.INSTANCE.createApiService(activity as BaseActivity).getCakesByCategory(categoryId, pageSize, offset), true)
        requireView().findViewById<Button>(btnRetry).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // Reuses the current offset without resetting it, and passes true like the first
            // request.
            R.id.btnRetry ->
                loadData(
                    ApiClient.INSTANCE.createApiService(activity as BaseActivity).getCakesByCategory(categoryId, pageSize, offset),
                    true
                )
        }
    }
}
