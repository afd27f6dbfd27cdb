/*
 * Fetches the home-page cake list through loadData and shows it in a two-column grid with loading,
 * error and empty states. setupViews styles the loading widgets, attaches a CakeAdapter over cakes
 * and starts the first request, and the retry button repeats that request. The overridden hooks
 * work as a set: onLoadStarted shows the loading dialog, while onDataLoaded and onLoadError hide
 * the loading views, stop the refresh spinner and choose between the grid and the error panel. A
 * tap on a cake shows an ad and then opens CakeDetailActivity with that cake's id.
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
import com.solremex.bake.cakes.AppResources
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.BaseFragment
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.requireView
import com.solremex.bake.cakes.activity.CakeDetailActivity
import com.solremex.bake.cakes.adapter.CakeAdapter
import com.solremex.bake.cakes.network.ApiClient
import com.solremex.bake.cakes.custom.ItemClickListener
import com.solremex.bake.cakes.custom.LoadingDialog
import com.solremex.bake.cakes.model.Cake
import com.solremex.bake.cakes.util.AppConstants

class CakeListFragment2 : BaseFragment() {

    companion object {
        fun newInstance(): CakeListFragment2 {
            return CakeListFragment2()
        }
    }

    private var rootView: View? = null
    /**
     * This list is shared with CakeAdapter; onDataLoaded appends to it and never replaces it.
     */
    private val cakes: ArrayList<Cake> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_cakes, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Parses data as a JSON array of Cake and appends the result. Any exception inside the try,
     * such as malformed JSON or a null parse result reaching addAll, is swallowed and leaves cakes
     * as it was.
     */
    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            // CakeListTypeToken carries the full ArrayList<Cake> type, which a plain class literal
            // cannot express because of generic erasure.
            var dataResponse = Gson().fromJson<ArrayList<Cake>>(data, CakeListTypeToken().type)
            cakes.addAll(dataResponse)
            requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).adapter?.notifyDataSetChanged()
        } catch (ex: Exception) {

        }
        // The panel depends on the whole list, not just this response: a "[]" body with nothing
        // loaded before shows message_no_cake_found, while earlier items keep the grid visible.
        if(cakes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(AppResources.IdResources.tvErrorMessage).text = getString(R.string.message_no_cake_found)
        } else {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.GONE
        }
        // Both loading views are hidden and the spinner stopped whatever the parse outcome.
        requireView().findViewById<LinearLayout>(AppResources.IdResources.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(AppResources.IdResources.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).isRefreshing = false
    }

    /**
     * Keeps whatever is already in cakes; the error panel appears only when nothing has been
     * loaded.
     */
    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        requireView().findViewById<LinearLayout>(AppResources.IdResources.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(AppResources.IdResources.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).isRefreshing = false
        if(cakes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(AppResources.IdResources.tvErrorMessage).run {
                // A 404 shows the text passed in as errorMessage; any other code, such as 500,
                // falls back to message_no_cake_found.
                if (errorCode == 404) {
                    this.text = errorMessage
                } else {
                    this.text = getString(R.string.message_no_cake_found)
                }
            }
        } else {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.GONE
        }
    }

    /**
     * Shows only loadingDialog; layoutLoading is hidden by the result hooks but not shown here.
     */
    override fun onLoadStarted(url: String) {
        super.onLoadStarted(url)
        requireView().findViewById<LoadingDialog>(AppResources.IdResources.loadingDialog).visibility = View.VISIBLE
    }

    fun setupViews() {
        // Glide loads a GIF bundled in the app assets into imvLoading.
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(requireView().findViewById<ImageView>(AppResources.IdResources.imvLoading))

        // Resources.getColor with a Theme exists from API 23 (M) on, and older devices use the
        // one-argument form. Either way the progress spinner is tinted text_color2 with SRC_IN.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<ProgressBar>(AppResources.IdResources.mProgressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.text_color2, activity?.theme), PorterDuff.Mode.SRC_IN);
        } else {
            requireView().findViewById<ProgressBar>(AppResources.IdResources.mProgressBar).indeterminateDrawable.setColorFilter(resources.getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        }
        // Pull-to-refresh is disabled, though the result hooks still clear isRefreshing.
        requireView().findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).isEnabled = false
        requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).layoutManager =
                GridLayoutManager(activity, 2)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView), false)
        // The adapter is attached before the first loadData call so the result hooks have an
        // adapter to notify.
        requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).adapter = CakeAdapter(activity as BaseActivity, cakes, object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // If MyAppication.instance is null, the safe call skips the ad and the tap opens
                // nothing.
                MyAppication.instance?.showAd(object: MyAppication.Callback {
                    override fun onAdClosed() {
                        val intent = Intent(activity, CakeDetailActivity ::class.java)
                        // position indexes cakes when onAdClosed runs, not at the moment of the tap.
                        intent.putExtra(AppConstants.INSTANCE.keyDetailId, cakes.get(position)?.id)
                        startActivity(intent)
                    }

                    // Without an ad the detail screen opens all the same.
                    override fun onAdFailed() {
                        onAdClosed()
                    }
                })
            }
        })
        // Starts the first home-page fetch as soon as the views are configured.
        loadData(ApiClient.INSTANCE.createApiService(activity as BaseActivity).getHomePage(), true)
        requireView().findViewById<Button>(AppResources.IdResources.btnRetry).setOnClickListener(this)
    }

    /**
     * super.onClick runs first; then a retry repeats the same home-page request that setupViews
     * makes.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id) {
            R.id.btnRetry -> {
                loadData(ApiClient.INSTANCE.createApiService(activity as BaseActivity).getHomePage(), true)
            }
        }

    }
}
