/*
 * Shows every stored shopping list as its own section of one sectioned RecyclerView, with an
 * empty-state message when there are none. Once the view exists, setupViews wires the list and
 * adapter, calls reloadList and subscribes to the CakeBus index stream so a shoppingListChanged id
 * triggers another reload. reloadList rebuilds every section from the database each time, pairing
 * each ShoppingList with a ShoppingListAdapter and an ItemActionListener bound to that same list.
 * The listener confirms edits and deletions through dialogs, writes the change to the database,
 * then either refreshes the adapter or rebuilds all sections.
 */
package com.solremex.bake.cakes.fragment

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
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
import com.solremex.bake.cakes.activity.MainActivity
import com.solremex.bake.cakes.adapter.ShoppingListAdapter
import com.solremex.bake.cakes.custom.CakeBus
import com.solremex.bake.cakes.custom.IngredientDialogFragment
import com.solremex.bake.cakes.custom.MessageDialogFragment
import com.solremex.bake.cakes.model.ShoppingList
import com.solremex.bake.cakes.util.AppUtils
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ShoppingListFragment : BaseFragment() {
    private var rootView: View? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * Mirrors what is on screen; reloadList clears and refills it from the database on every call.
     */
    private val shoppingLists: MutableList<ShoppingList> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must hold the swipe layout, the recycler and the error views that
        // setupViews and reloadList look up through view!!.
        rootView = inflater.inflate(R.layout.fragment_cakes, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews relies on view!!, so it can only run after onCreateView has returned a
        // non-null view.
        setupViews()
    }

    /**
     * One instance per section, bound to a single ShoppingList; every position it receives is an
     * index into that list's listIngredient.
     */
    class ItemActionListener(private val shoppingList: ShoppingList,private val fragment: ShoppingListFragment) : ShoppingListAdapter.ShoppingListSectionListener {
        override fun onDeleteList(item: ShoppingList) {
            val message = fragment.getString(R.string.message_remove_shoppping_list2)
            val messageFormat = String.format(message, item.name)
            val title = fragment.getString(R.string.title_delete)
            val cancelTitle = fragment.getString(R.string.title_cancel)
            val dialog = MessageDialogFragment.Factory.newInstance("", messageFormat, title, cancelTitle)
            dialog.setListener(object : MessageDialogFragment.DialogActionListener {
                override fun onPositiveClick() {
                    // Deletes by id, then reloadList rebuilds every section, so the removed list's
                    // section disappears.
                    MyAppication.instance?.database?.deleteShoppingList(item.id)
                    fragment.reloadList()
                }

                override fun onNegativeClick() {}
            })
            dialog.show(fragment.fragmentManager, "dialog")
        }

        override fun onEditItem(position: Int) {
            val listIngredient = shoppingList.listIngredient
            val dialog = IngredientDialogFragment.Factory.newInstance(listIngredient[position].ingredient)
            dialog.setListener(object : IngredientDialogFragment.OnIngredientSelectedListener {
                override fun onIngredientSelected(ingredient: String) {
                    // The in-memory entry is changed first, so the joined string built below
                    // already holds the new value.
                    listIngredient[position].ingredient = ingredient
                    // Ingredients are stored as one string joined by "__"
                    var result = ""
                    for (item in listIngredient) {
                        result += "__" + item.ingredient
                    }
                    // Drops the leading separator, e.g. ["flour","egg"] gives "__flour__egg",
                    // which becomes "flour__egg".
                    result = result.substring(2)
                    shoppingList.ingredient = result
                    MyAppication.instance?.database?.updateShoppingList(shoppingList)
                    // Only the adapter is refreshed; sections stay as they are because the same
                    // ShoppingList object was changed in place.
                    fragment.adapter?.notifyDataSetChanged()
                    (fragment.activity as BaseActivity).onResumeRefresh()
                    AppUtils.showKeyboard(fragment.activity)
                }
            })
            dialog.show(fragment.fragmentManager, "dialog")
        }

        override fun onDeleteItem(position: Int) {
            val listIngredient = shoppingList.listIngredient
            AppUtils.debugLog("getListIngredient1 : " + listIngredient.size)
            val message = fragment.getString(R.string.message_remove_shoppping_list)
            val messageFormat = String.format(message,shoppingList.listIngredient[position].ingredient)
            val title = fragment.getString(R.string.title_delete)
            val cancelTitle = fragment.getString(R.string.title_cancel)
            val dialog = MessageDialogFragment.Factory.newInstance("", messageFormat, title, cancelTitle)
            dialog.setListener(object : MessageDialogFragment.DialogActionListener {
                override fun onPositiveClick() {
                    // The ingredient is removed only on confirmation; cancelling leaves the list
                    // and database untouched.
                    listIngredient.removeAt(position)
                    AppUtils.debugLog("getListIngredient2 : " + listIngredient.size)
                    // When the last ingredient goes, the whole list is deleted and the sections
                    // are rebuilt; the update below still runs afterwards, with ingredient set to
                    // null.
                    if (listIngredient.isEmpty()) {
                        shoppingList.ingredient = null
                        MyAppication.instance?.database?.deleteShoppingList(shoppingList.id)
                        fragment.reloadList()
                    } else {
                        var namelist = ""
                        for (item in listIngredient) {
                            namelist += "__" + item.ingredient
                        }
                        // Same join as in onEditItem, e.g. ["sugar","milk"] becomes "sugar__milk".
                        namelist = namelist.substring(2)
                        shoppingList.ingredient = namelist
                    }
                    MyAppication.instance?.database?.updateShoppingList(shoppingList)
                    fragment.adapter?.notifyDataSetChanged()
                }

                override fun onNegativeClick() {}
            })
            dialog.show(fragment.fragmentManager, "dialog")
        }
    }

    fun setupViews() {
        // Pull-to-refresh is turned off, so the list changes only through reloadList.
        view!!.findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).setRefreshing(false)
        view!!.findViewById<SwipeRefreshLayout>(AppResources.IdResources.mSwipeRefreshLayout).setEnabled(false)
        view!!.findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).layoutManager = LinearLayoutManager((activity as MainActivity))
        adapter = SectionedRecyclerViewAdapter()
        // Nested scrolling is disabled so that the RecyclerView does not handle nested scroll
        // gestures itself.
        ViewCompat.setNestedScrollingEnabled(view!!.findViewById<View>(AppResources.IdResources.mRecyclerView), false)
        view!!.findViewById<RecyclerView>(AppResources.IdResources.mRecyclerView).adapter = adapter
        reloadList()
        // The subscription is kept in requests; events are delivered on the main thread, and only
        // the shoppingListChanged id causes a reload.
        requests.add((CakeBus.Companion).instance?.indexObservable?.subscribeOn(Schedulers.io())!!.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Int> {
            override fun accept(id: Int?) {
                if (id == (CakeBus.Companion).shoppingListChanged) {
                    reloadList()
                }
            }
        }))
    }

    fun reloadList() {
        shoppingLists.clear()
        // Old sections are removed first; without this each reload would append duplicate
        // sections.
        adapter?.removeAllSections()
        val listShopping = MyAppication.instance?.database?.allShoppingLists
        if (listShopping != null) {
            shoppingLists.addAll(listShopping)
        }
        var idx = 0
        for (shoppingList in shoppingLists) {
            // Section tags are running indexes such as "0", "1" and "2", matching the order the
            // database returned.
            adapter?.addSection(
                "" + idx++,
                ShoppingListAdapter((activity as MainActivity), shoppingList, ShoppingListFragment.ItemActionListener(shoppingList,this))
            )
        }
        adapter?.notifyDataSetChanged()
        // With no lists, the error layout doubles as the empty state, with its retry button
        // hidden; otherwise that layout is hidden entirely.
        if (shoppingLists.isEmpty()) {
            view!!.findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.VISIBLE
            view!!.findViewById<Button>(AppResources.IdResources.btnRetry).visibility = View.INVISIBLE
            view!!.findViewById<TextView>(AppResources.IdResources.tvErrorMessage).text = getString(R.string.message_shopping_list_empty)
        } else {
            view!!.findViewById<RelativeLayout>(AppResources.IdResources.layout_error).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Returns a new instance with no arguments; all data comes from the database in
         * reloadList.
         */
        fun create(): ShoppingListFragment {
            return ShoppingListFragment()
        }
    }
}
