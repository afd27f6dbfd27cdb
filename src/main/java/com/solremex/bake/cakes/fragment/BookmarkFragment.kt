/*
 * Lists the bookmarked cake details stored in the app database in a three-column grid and keeps
 * that grid in step with deletions. setupViews configures the list, fills details from the
 * database and attaches a DetailAdapter. The adapter's callbacks either open a detail screen after
 * an ad or delete a bookmark after confirmation. A delete writes to the database and emits
 * favoritesChanged on CakeBus. The bus subscription made in setupViews then calls
 * refreshBookmarks, which refills the same details list and updates the empty-state panel.
 */
package com.solremex.bake.cakes.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.solremex.bake.cakes.AppResources
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.BaseFragment
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.requireView
import com.solremex.bake.cakes.activity.CakeDetailActivity
import com.solremex.bake.cakes.adapter.DetailAdapter
import com.solremex.bake.cakes.custom.CakeBus
import com.solremex.bake.cakes.custom.MessageDialogFragment
import com.solremex.bake.cakes.custom.PageListener
import com.solremex.bake.cakes.model.Detail
import com.solremex.bake.cakes.util.AppConstants
import com.solremex.bake.cakes.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookmarkFragment : BaseFragment() {

    companion object {
        fun newInstance(): BookmarkFragment {
            return BookmarkFragment()
        }
    }

    private var rootView: View? = null
    /**
     * The list instance passed to DetailAdapter; both loaders clear and refill it in place rather
     * than replacing it, so the instance handed to the adapter is the one that changes before each
     * notify.
     */
    private val details: ArrayList<Detail> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_cakes, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        // Bookmarks come from the local database and reload through the bus, so pull-to-refresh is
        // switched off and its spinner cleared.
        requireView().findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).isEnabled = false
        requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).layoutManager =
                GridLayoutManager(activity as BaseActivity, 3)
        // With nested scrolling off, the grid does not dispatch nested scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView), false)
        AppUtils.addDividerDecoration(requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView), activity as BaseActivity, DividerItemDecoration.VERTICAL)
        val listDetail = MyAppication.instance?.database?.getAllDetails()
        // listDetail!! throws if the application instance or its database helper is null. An empty
        // list only leaves details empty, which shows the empty-bookmark panel below. A new view
        // reloads the whole list.
        details.clear()
        details.addAll(listDetail!!)
        if(details.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.VISIBLE
            // Retry has no role for local bookmarks; INVISIBLE hides the button while keeping its
            // slot in the layout, unlike GONE.
            requireView().findViewById<Button>(AppResources.IdResources.btnRetry).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(AppResources.IdResources.tvErrorMessage).text = getString(R.string.message_bookmark_empty)
        }
        // Both callbacks turn the adapter position into an entry by indexing details, the same
        // list passed here.
        requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).adapter = DetailAdapter(activity as BaseActivity, details, object : PageListener {
            override fun onItemClick(position: Int) {
                // The ad is shown first and navigation happens only from its callbacks; if
                // MyAppication.instance is null, the safe call skips everything and the tap does
                // nothing.
                MyAppication.instance?.showAd(object : MyAppication.Callback {
                    override fun onAdClosed() {
                        val intent = Intent(activity, CakeDetailActivity::class.java)
                        // details is read when onAdClosed runs, not when the item was tapped, so a
                        // refresh in between can change which entry this position names.
                        intent.putExtra(AppConstants.INSTANCE.keyDetailId, details.get(position)?.id?.toString())
                        startActivity(intent)
                    }

                    // Without an ad the detail screen opens all the same.
                    override fun onAdFailed() {
                        onAdClosed()
                    }
                })
            }

            override fun onDeleteClick(position: Int) {
                // Ask for confirmation before removing the bookmark
                val f = MessageDialogFragment.Factory.newInstance("", getString(R.string.message_delete_cake), getString(R.string.title_ok), getString(R.string.title_cancel))
                f.setListener(object : MessageDialogFragment.DialogActionListener {
                    override fun onPositiveClick() {
                        MyAppication.instance?.database?.deleteDetail(details.get(position)?.id?.toString() + "")
                        // This only deletes from the database. The rows on screen change when the
                        // bus delivers favoritesChanged to the subscriber below, which reloads from
                        // the database. The event is emitted even when no application instance
                        // exists.
                        (CakeBus.Companion).instance.emitIndex((CakeBus.Companion).favoritesChanged)
                    }

                    // Cancel leaves both the database and the list untouched.
                    override fun onNegativeClick() {

                    }

                })
                // The dialog is shown through this fragment's fragmentManager under the tag
                // "dialog".
                f.show(fragmentManager, "dialog")
            }

        })
        // The fragment itself is the click listener; this class adds no onClick of its own, so any
        // handling is inherited from BaseFragment.
        requireView().findViewById<Button>(AppResources.IdResources.btnRetry).setOnClickListener(this)
        // Reload the bookmarks whenever a refresh is signalled on the bus
        requests.add((CakeBus.Companion).instance?.getIndexObservable()?.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only favoritesChanged is acted on; any other index emitted on the bus is ignored
            // here.
            when(it) {
                (CakeBus.Companion).favoritesChanged -> {
                    refreshBookmarks()
                }
            }
        })
    }

    /**
     * Reloads bookmarks from the database into details, then refreshes the grid and the empty
     * panel. For example, deleting the only bookmark leaves details empty, so the panel shows
     * message_bookmark_empty with retry hidden. As in setupViews, the !! throws if the application
     * instance or database is null.
     */
    fun refreshBookmarks() {
        details.clear()
        val listDetail = MyAppication.instance?.database?.getAllDetails()
        details.addAll(listDetail!!)
        // The adapter is notified before the panel is toggled, and adapter?. skips the notify when
        // no adapter is attached.
        requireView().findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).adapter?.notifyDataSetChanged()
        if(details.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.VISIBLE
            requireView().findViewById<Button>(AppResources.IdResources.btnRetry).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(AppResources.IdResources.tvErrorMessage).text = getString(R.string.message_bookmark_empty)
        }
    }
}
