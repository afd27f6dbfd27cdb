/*
 * Shows a list of cake categories inside a navigation drawer, reports loading and error states,
 * and opens a category when it is tapped. The fragment inflates its layout, and setupViews then
 * wires the list, starts the categories request through the base class's loadData, and registers
 * click handling. The outcome of the request is handled in onLoadStarted, onDataLoaded and
 * onLoadError, which show or hide the loading and error views. The cakes list is shared with the
 * adapter and changed in place. The host must call setupDrawer before the other drawer methods
 * have any effect, because until then the toggle and drawer fields are null.
 */
package com.solremex.bake.cakes.fragment

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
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
import com.solremex.bake.cakes.activity.MainActivity
import com.solremex.bake.cakes.adapter.CategoryItemAdapter
import com.solremex.bake.cakes.network.ApiClient
import com.solremex.bake.cakes.custom.ItemClickListener
import com.solremex.bake.cakes.custom.LoadingDialog
import com.solremex.bake.cakes.model.Cake
import com.solremex.bake.cakes.util.AppConstants
import java.util.ArrayList

/**
 * The base class supplies loadData, the load callbacks overridden here, and onClick, which also
 * receives the root and retry clicks.
 */
class MenuFragment : BaseFragment() {

    private var fragmentView: View? = null

    private var drawerLayout: DrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * The same instance is handed to the adapter, so it is only cleared and refilled and never
     * reassigned.
     */
    private val cakes = ArrayList<Cake>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        return fragmentView
    }

    fun setupDrawer(
        toolbarId: Int, drawerLayout: DrawerLayout,
        toolbar: Toolbar
    ) {
        fragmentView = activity?.findViewById(toolbarId)
        this.drawerLayout = drawerLayout
        // The toggle links the drawer to the toolbar's navigation icon and redraws the options
        // menu whenever the drawer fully opens or closes.
        drawerToggle = object : ActionBarDrawerToggle(
            activity, drawerLayout, toolbar,
            R.string.drawer_open, R.string.drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity?.invalidateOptionsMenu() // recall onCreateOptionsMenu()
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // slideOffset runs from 0 when closed to 1 when open, so the toolbar fades from
                // alpha 1 to 0.5; at half open, 1 - 0.5 / 2 gives 0.75.
                toolbar.alpha = 1 - slideOffset / 2
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                activity?.invalidateOptionsMenu() // recall onCreateOptionsMenu()
            }
        }
        this.drawerLayout?.setDrawerListener(drawerToggle)
        // Posting delays syncState until the drawer has been laid out, so the icon matches the
        // drawer's actual open or closed state.
        this.drawerLayout?.post { drawerToggle?.syncState() }
    }

    /**
     * If setupDrawer has not run yet, the toggle is null and this call does nothing.
     */
    fun setDrawerClickListener(listener: View.OnClickListener?) {
        drawerToggle?.setToolbarNavigationClickListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            val cakesType = object : TypeToken<ArrayList<Cake>>() {

            }.type
            val cakes = Gson().fromJson<ArrayList<Cake>>(data, cakesType)
            // Gson returns null for empty input, so the !! throws. The catch then skips that error
            // and any parse error, and the list stays as it was. A good answer replaces the list.
            this.cakes.clear()
            this.cakes.addAll(cakes!!)
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        // The check reads the field rather than the parsed result, so a list loaded earlier stays
        // visible when a later response fails to parse.
        if (cakes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text =
                getString(R.string.message_get_category_error)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
    }


    override fun onLoadError(url: String, errorMessage: String, statusCode: Int) {
        super.onLoadError(url, errorMessage, statusCode)
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        // The error panel only replaces an empty list. If categories are already shown, a failed
        // reload leaves them in place.
        if (cakes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            // A 404 shows the server's own message. Any other code, for example 500, shows the
            // generic category error text.
            val message = if (statusCode == 404) errorMessage else getString(R.string.message_get_category_error)
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text = message
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }
    }

    fun setDrawerIndicatorEnabled(enable: Boolean) {
        drawerToggle?.isDrawerIndicatorEnabled = enable
    }

    override fun onLoadStarted(url: String) {
        super.onLoadStarted(url)
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    fun setDrawerLockEnabled(enabled: Boolean) {
        // Passing true locks the drawer closed, and passing false lets the user open it again.
        drawerLayout?.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun setupViews() {
        // Glide loads the loading animation from the app's assets folder into the image view.
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(R.id.imvLoading))

        // From API 23 the color is resolved against the activity theme; older versions use the
        // theme-less call. The spinner is then tinted with that color.
        requireView().findViewById<ProgressBar>(R.id.mProgressBar).indeterminateDrawable.setColorFilter(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(
                R.color.text_color2, activity?.theme
            ) else resources.getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(activity as BaseActivity)
        // Turning nested scrolling off stops the list from taking part in nested scrolling with
        // its parent.
        ViewCompat.setNestedScrollingEnabled(
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView),
            false
        )

        // The adapter reads the shared cakes list, so refilling the list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = CategoryItemAdapter(
            activity as BaseActivity,
            cakes,
            object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val bundle = Bundle()
                    // The tapped position indexes the current cakes list, and that category's id
                    // is passed on in the bundle.
                    bundle.putString(AppConstants.INSTANCE.keyCategoryId, cakes[position].id)
                    val mainActivity = activity as MainActivity
                    // The category name must not be null here, or the !! operator throws.
                    mainActivity.showFragment(3, bundle, cakes[position].name!!)
                }
            })

        val apiService = ApiClient.INSTANCE.createApiService(activity as BaseActivity)
        // The categories request starts as soon as the views exist, and its result is handled by
        // the load callbacks above.
        loadData(apiService.categories, true)

        // Both the root layout and the retry button send their clicks to onClick. Only the retry
        // button triggers any action of its own there.
        requireView().findViewById<RelativeLayout>(R.id.rootView).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onClick(view: View) {
        super.onClick(view)
        // A retry builds a new API service and sends the same categories request that setupViews
        // sent.
        if (view.id == R.id.btnRetry) {
            val apiService = ApiClient.INSTANCE.createApiService(activity as BaseActivity)
            loadData(apiService.categories, true)
        }
    }
}
