/*
 * Shows every cake category in a three-column grid, fetched in one request with no paging. Each
 * successful response replaces the categories list, which CategoryAdapter reads directly;
 * onLoadStarted, onDataLoaded and onLoadError show the loading dialog and decide whether the error
 * layout appears. Tapping a category hands its id and name to MainActivity.showFragment, in a
 * bundle under the same key that CakeListFragment reads. The retry button requests the whole list
 * again.
 */
package com.solremex.bake.cakes.fragment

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
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.BaseFragment
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.requireView
import com.solremex.bake.cakes.R.id.btnRetry
import com.solremex.bake.cakes.R.id.imvLoading
import com.solremex.bake.cakes.R.id.layout_error
import com.solremex.bake.cakes.R.id.loadingDialog
import com.solremex.bake.cakes.R.id.mProgressBar
import com.solremex.bake.cakes.R.id.mRecyclerView
import com.solremex.bake.cakes.R.id.mSwipeRefreshLayout
import com.solremex.bake.cakes.R.id.tvErrorMessage
import com.solremex.bake.cakes.activity.MainActivity
import com.solremex.bake.cakes.adapter.CategoryAdapter
import com.solremex.bake.cakes.network.ApiClient
import com.solremex.bake.cakes.custom.ItemClickListener
import com.solremex.bake.cakes.custom.LoadingDialog
import com.solremex.bake.cakes.model.Cake
import com.solremex.bake.cakes.util.AppConstants

class CategoryFragment : BaseFragment() {
    private var rootView: View? = null
    /**
     * The same list object is given to CategoryAdapter, so its contents are what the grid shows.
     */
    private val categories: ArrayList<Cake> = arrayListOf()

    companion object Factory {
        fun create():CategoryFragment = CategoryFragment()
    }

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
        try {
            // The TypeToken keeps the generic element type, which a plain class literal would
            // lose, so Gson builds Cake objects for each element.
            val listType = object : TypeToken<java.util.ArrayList<Cake>>() {}.type
            val list =
                Gson().fromJson<java.util.ArrayList<Cake>>(data, listType)
            // Every success replaces the list. A parse failure leaves categories unchanged, and the
            // checks below still run.
            categories.clear()
            categories.addAll(list)

            val adapter = requireView().findViewById<RecyclerView>(mRecyclerView).adapter
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        // Checked even after a parse failure. Because categories is only cleared on a successful
        // parse, a bad response keeps the last good list on screen.
        if (categories.isEmpty()) {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(tvErrorMessage).text =
                getString(R.string.message_get_category_error)
        } else requireView().findViewById<RelativeLayout>(layout_error).visibility = View.GONE
        // There is no paging footer to hide here, unlike the cake list; only the dialog shown by
        // onLoadStarted.
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(mRecyclerView).adapter?.notifyDataSetChanged()
    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)

        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.GONE
        // A failed load leaves any categories already shown in place and only shows the error
        // layout when the list is empty.
        if (categories.isEmpty()) {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.VISIBLE
            val textViewMessage=requireView().findViewById<TextView>(tvErrorMessage)
            // A 404 shows the server's message; other codes fall back to the generic category
            // error text.
            if (errorCode==404)
                textViewMessage.text =errorMessage
            else textViewMessage.text = getString(R.string.message_get_category_error)
        } else requireView().findViewById<RelativeLayout>(layout_error).visibility = View.GONE

    }

    override fun onLoadStarted(url: String) {
        super.onLoadStarted(url)
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupViews() {
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(imvLoading))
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
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing = false
        // Swipe-to-refresh is disabled; retry is the only way to reload.
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isEnabled = false
        requireView().findViewById<RecyclerView>(mRecyclerView).apply {
             // Three columns, against two in the cake list.
             setLayoutManager(GridLayoutManager(activity,3))
            ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(mRecyclerView), false)
            adapter = CategoryAdapter(
                activity as BaseActivity,
                categories,
                object : ItemClickListener {
                    override fun onItemClick(position: Int) {
                        val bundle =Bundle()
                        // Uses the key that CakeListFragment reads when it sets categoryId. The !!
                        // on name throws if the tapped category has no name.
                        bundle.putString(AppConstants.INSTANCE.keyCategoryId, categories[position].id)
                        (activity as MainActivity).showFragment(
                            3,
                            bundle,
                            categories[position].name!!
                        )
                    }
                }
            )
        }

        // Asks for the full category list in one call; there are no offset or size parameters.
        loadData(ApiClient.INSTANCE.createApiService(activity as BaseActivity).getCategories(), true)
        requireView().findViewById<Button>(btnRetry).setOnClickListener(this)
    }


    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // A successful retry clears and refills categories, so it cannot leave duplicates.
            R.id.btnRetry ->
                loadData(ApiClient.INSTANCE.createApiService(activity as BaseActivity).getCategories(), true)
        }
    }
}
