/*
 * Hosts a four-page ViewPager with a row of tab labels and icons. Tapping a tab layout selects its
 * page, and each page change recolors the tabs and sets the activity toolbar title from tabTitles.
 * Child views are found through an id-keyed cache that is emptied in onDestroyView. setupViews
 * runs after the view exists and builds the tab lists in page order (category, top, favorites,
 * shopping list), so list index equals page position. It also subscribes to the CakeBus index
 * stream to refresh the favorite count, keeping the subscription in requests.
 */
package com.solremex.bake.cakes.fragment

import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.solremex.bake.cakes.AppResources.IdResources
import com.solremex.bake.cakes.BaseFragment
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.activity.MainActivity
import com.solremex.bake.cakes.adapter.MainPagerAdapter
import com.solremex.bake.cakes.custom.CakeBus
import com.solremex.bake.cakes.util.AppUtils
import com.solremex.bake.cakes.util.AppConstants
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap

class CategoryFragment2 : BaseFragment() {

    private var rootView: View? = null
    /**
     * Holds the tab labels in page order, 0 to 3; it stays null until setupViews runs, and until
     * then updateTabStyles skips it.
     */
    private var tabTextViews: ArrayList<TextView>? = null
    private var tabIcons: ArrayList<ImageView>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_main, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Empties the id cache so that lookups after the view is recreated do not return views from
     * the destroyed hierarchy.
     */
    private fun clearCachedViews() {
        cachedViews?.clear()
    }

    // Caches view lookups by id; returns null while the fragment has no view
    private var cachedViews: HashMap<Int, View?>? = null
    /**
     * A missing id is stored as null, so it is searched again on every call. Callers cast the
     * result with `as`, so a null return throws there.
     */
    private fun findCachedViewById(viewId: Int): View? {
        if (cachedViews == null) cachedViews = hashMapOf()
        if (cachedViews!![viewId] == null) cachedViews!![viewId] = (view ?: return null).findViewById<View>(viewId)
        return cachedViews!![viewId]
    }

    fun setupViews() {
        // This runs first and needs tvFavCount, which exists only once onViewCreated has supplied
        // a view.
        updateFavoriteCount()
        tabTextViews = arrayListOf(
            findCachedViewById(IdResources.tvCategory) as TextView,
            findCachedViewById(IdResources.tvTop) as TextView,
            findCachedViewById(IdResources.tvFavorites) as TextView,
            findCachedViewById(IdResources.tvShoppingList) as TextView
        )
        tabIcons = arrayListOf(
            findCachedViewById(IdResources.imvCategory) as ImageView,
            findCachedViewById(IdResources.imvTop) as ImageView,
            findCachedViewById(IdResources.imvFavorites) as ImageView,
            findCachedViewById(IdResources.imvShoppingList) as ImageView
        )
        val pager = findCachedViewById(IdResources.vpCategory) as ViewPager

        // setup
        pager.adapter = MainPagerAdapter(childFragmentManager)
        // A limit of 4 keeps every other page of the four alive, so no page is destroyed when
        // switching tabs.
        pager.offscreenPageLimit = 4
        // This highlights tab 0 at first. When currentItem is set to 1 below, the listener is
        // already registered, so onPageSelected fires and moves the highlight to tab 1.
        updateTabStyles(0)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The cast throws if this fragment is hosted by any activity other than
                // MainActivity.
                val mainActivity = activity as MainActivity
                val toolbar =
                    mainActivity.findViewById<View>(IdResources.mToolbar)?.findViewById<TextView>(IdResources.toolbar_title)
                if (toolbar != null) {
                    // The tab titles need one entry for each page position.
                    toolbar.text = AppConstants.INSTANCE.tabTitles[position].toUpperCase()
                }

                updateTabStyles(position)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
        })


        (findCachedViewById(IdResources.vpCategory) as ViewPager).currentItem = 1
        (findCachedViewById(IdResources.layoutCategory) as RelativeLayout).setOnClickListener(this)
        (findCachedViewById(IdResources.layoutTop) as RelativeLayout).setOnClickListener(this)
        (findCachedViewById(IdResources.layoutFavorites) as RelativeLayout).setOnClickListener(this)
        (findCachedViewById(IdResources.layoutShoppingList) as RelativeLayout).setOnClickListener(this)

        (CakeBus.Companion).instance?.indexObservable?.apply {
            // Each emitted index reaches accept. Adding the returned subscription to requests
            // keeps a reference to it.
            requests.add(subscribe(object : Consumer<Int> {
                override fun accept(integer: Int?) {
                    // Only the bus value equal to favoritesChanged refreshes the favorite
                    // count; other values are ignored.
                    if (integer != null && integer == (CakeBus.Companion).favoritesChanged) {
                        updateFavoriteCount()
                    }
                }
            }))
        }
    }

    /**
     * Shows the size of allDetails. If the application instance, its database or allDetails is
     * null, the string template makes the text "null".
     */
    fun updateFavoriteCount() {
        (findCachedViewById(IdResources.tvFavCount) as TextView).text = "${MyAppication.instance?.database?.allDetails?.size}"
    }

    /**
     * Each tab whose index equals position gets text_color2 and every other tab gets text_color.
     * For example, position 2 highlights favorites only. On API 23 and above, the color is
     * resolved against the activity theme.
     */
    fun updateTabStyles(position: Int) {
        tabTextViews?.forEachIndexed { index, tv ->
            val itemId = if(index == position) R.color.text_color2 else R.color.text_color
            val textColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(itemId, activity?.theme)
            else
                resources.getColor(itemId)
            tv.setTextColor(textColor)
        }
        tabIcons?.forEachIndexed { index, imv ->
            val itemId = if(index == position) R.color.text_color2 else R.color.text_color
            val iconColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                resources.getColor(itemId, activity?.theme)
            else
                resources.getColor(itemId)
            imv.setColorFilter(iconColor)
        }
    }

    /**
     * The cache is cleared after the view is torn down, so the next view starts with a fresh
     * cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * Each tab layout maps to its page index, 0 to 3. Setting currentItem fires onPageSelected
     * when the page changes, and that updates the title and tab colors. Any other id does nothing
     * here.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.layoutCategory -> {
                (findCachedViewById(IdResources.vpCategory) as ViewPager).currentItem = 0
            }
            R.id.layoutTop -> {
                (findCachedViewById(IdResources.vpCategory) as ViewPager).currentItem = 1
            }
            R.id.layoutFavorites -> {
                (findCachedViewById(IdResources.vpCategory) as ViewPager).currentItem = 2
            }
            R.id.layoutShoppingList -> {
                (findCachedViewById(IdResources.vpCategory) as ViewPager).currentItem = 3
            }
            else -> {
            }
        }
    }

    /**
     * onPageSelected fires only on a change, so the toolbar title is set again here for the
     * current page, for example when returning to this screen.
     */
    override fun onResume() {
        super.onResume()

        val pager = findCachedViewById(IdResources.vpCategory) as ViewPager
        AppUtils.debugLog("current : ${pager.currentItem}")

        val mainActivity = activity as MainActivity
        val toolbar =
            mainActivity.findViewById<View>(IdResources.mToolbar)?.findViewById<TextView>(IdResources.toolbar_title)
        if (toolbar != null) {
            toolbar.text = AppConstants.INSTANCE.tabTitles[pager.currentItem].toUpperCase()
        }
    }


}
