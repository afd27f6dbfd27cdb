/*
 * Shows one cake recipe's detail screen. It takes the recipe id from the launching intent, then
 * either binds a copy already saved in the local database or requests the recipe through the API
 * and parses the JSON reply in onDataLoaded. Both paths end in bindDetail, which fills the views
 * and splits the "__"-joined ingredient string into the list shared with the ingredient adapter.
 * Three tabs switch between that list and a WebView filled from HTML asset templates, with
 * placeholder tokens replaced by the recipe's fields. The menu toggle saves or deletes the recipe
 * and the shopping-list button stores ingredients, both announcing changes through CakeBus, while
 * a banner ad and a toolbar tap counter drive ad display.
 */
package com.solremex.bake.cakes.activity

import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.adapter.IngredientAdapter
import com.solremex.bake.cakes.network.ApiClient
import com.solremex.bake.cakes.custom.CakeBus
import com.solremex.bake.cakes.custom.ItemClickListener
import com.solremex.bake.cakes.custom.MessageDialogFragment
import com.solremex.bake.cakes.model.Detail
import com.solremex.bake.cakes.model.Ingredient
import com.solremex.bake.cakes.model.ShoppingList
import com.solremex.bake.cakes.util.AppConstants
import com.solremex.bake.cakes.util.AppPrefs
import com.solremex.bake.cakes.util.AppUtils

import java.nio.charset.Charset

import kotlinx.android.synthetic.main.activity_cake_detail.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen state lives in these fields: detail is the recipe being shown, and the ingredient list
 * and toolbar title are rebuilt from it.
 */
class CakeDetailActivity : BaseActivity() {
    /**
     * Stays null until a saved or downloaded recipe is bound; the bookmark and shopping-list
     * actions do nothing while it is null.
     */
    private var detail: Detail? = null
    /**
     * Raw values read from the JSON reply, held only long enough to build detail in onDataLoaded.
     */
    private var detailId: String? = null
    private var detailName: String? = null
    private var imageDetail: String? = null
    private var ingredients: String? = null
    private var directions: String? = null
    private var description: String? = null
    private var time: String? = null
    private var nutrition: String? = null

    private var bookmarkItem: MenuItem? = null
    private var adView: AdView? = null
    /**
     * Starts as "" so each element can be appended as "__" + text; the leading separator this
     * leaves is removed after the loop.
     */
    private var ingredientText: String? = ""
    /**
     * The adapter gets this same list object, so bindDetail only appends rows and calls
     * notifyDataSetChanged; addToShoppingList later reads each row's check flag.
     */
    private val ingredientList = ArrayList<Ingredient>()

    /**
     * Set once in initialize from the intent extra; later calls use !!, so the screen needs that
     * extra to be present.
     */
    var cakeId: String? = null
        private set
    /**
     * Written back into the toolbar title after bookmarking and after an ad, which drops any
     * suffix onTitleClicked added.
     */
    var recipeName: String? = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cake_detail)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        initialize()
    }

    private fun initialize() {
        MyAppication.instance?.initialize(applicationContext)
        // Any value under the reset key counts, because only its presence is tested; it zeroes the
        // tap counter read by onTitleClicked.
        val resetAdsCount = intent?.extras?.get(AppConstants.INSTANCE.keyResetAdsCount)
        if (resetAdsCount != null)
            AppPrefs.INSTANCE.putPreferenceInt(this@CakeDetailActivity, AppPrefs.INSTANCE.keyCountAds, 0)

        cakeId = intent?.extras?.getString(AppConstants.INSTANCE.keyDetailId)
        // A saved recipe is bound straight from the database with no network call; otherwise it is
        // fetched and bound when onDataLoaded runs.
        val isSaved = MyAppication.instance?.database?.isDetailSaved(cakeId!!)
        if (isSaved!!) {
            detail = MyAppication.instance?.database?.findDetail(cakeId!!)
            bindDetail(detail)
            // The safe call does nothing while bookmarkItem is still null; onCreateOptionsMenu
            // sets the same icon from the database when it runs.
            bookmarkItem?.setIcon(R.drawable.ic_close)
        } else {
            bookmarkItem?.setIcon(R.drawable.ic_save)
            val api = ApiClient.INSTANCE.createApiService(this)
            val call = api.getCakeDetail(cakeId!!)
            // The reply comes back through the onLoadStarted, onDataLoaded and onLoadError
            // overrides below.
            loadData(call, true)
        }

        mRecyclerViewIngredient.layoutManager = LinearLayoutManager(this)
        // With nested scrolling turned off, the list does not take part in nested scrolling with
        // its parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerViewIngredient, false)
        mRecyclerViewIngredient.adapter = IngredientAdapter(this, ingredientList, IngredientClickListener())

        // JavaScript is enabled for the HTML templates loaded into both WebViews by bindDetail and
        // the tab handlers.
        wvDetails.webChromeClient = WebChromeClient()
        wvDetails.settings.javaScriptEnabled = true
        wvDetailsTime.webChromeClient = WebChromeClient()
        wvDetailsTime.settings.javaScriptEnabled = true

        mToolbar.setOnClickListener(this)
        tvIngredient.setOnClickListener(this)
        tvDirection.setOnClickListener(this)
        tvNutrition.setOnClickListener(this)
        btnAddToShoppingList.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        loadContent()
    }

    // The screen opens on the Ingredients tab.
    private fun loadContent() {
        onClick(tvIngredient)
    }

    /**
     * Row clicks are not handled here; addToShoppingList reads each Ingredient's check flag
     * instead.
     */
    class IngredientClickListener internal constructor() : ItemClickListener {
        override fun onItemClick(position: Int) {
        }
    }

    private fun bindDetail(detail: Detail?) {
        // A successful bind hides any error layout left by an earlier failed load.
        layout_error.visibility = View.GONE
        AppUtils.debugLog("detal: $detail")

        recipeName = detail?.name
        val toolbar = mToolbar?.findViewById<View>(R.id.toolbar_title)
        if (null != toolbar) {
            val tvTitle = toolbar as TextView
            tvTitle.text = recipeName
        }

        // For example "flour__sugar__eggs" becomes three rows; rows are appended to whatever the
        // list already holds.
        if (!detail?.listTp.isNullOrEmpty()) {
            for (item in detail?.listTp?.split("__").orEmpty()) {
                val ingredient = Ingredient()
                ingredient.ingredient = item
                ingredientList.add(ingredient)
            }
            mRecyclerViewIngredient.adapter?.notifyDataSetChanged()
        }

        val glide: RequestBuilder<Drawable> = if (detail?.imageDetail.isNullOrEmpty()) {
            Glide.with(this)
                    .load(R.drawable.ic_no_image1)
        } else {
            val imageDetailFixed = detail?.imageDetail ?: ""
            Glide.with(this)
                    .load((if (imageDetailFixed.startsWith("http")) "" else if (imageDetailFixed.startsWith("//")) "https:" else AppPrefs.INSTANCE.getPreferenceString(this,
                            AppPrefs.INSTANCE.keySource)) + detail?.imageDetail)

        }
        glide.into(imvRecipe)
        tvRecipeName?.text = detail?.name ?: ""
        if (detail?.description.isNullOrEmpty()) {
            tvDescription?.visibility = View.GONE
        } else {
            tvDescription?.visibility = View.VISIBLE
            tvDescription?.text = detail?.description
        }

        // The token cake_time in the asset template is replaced by the recipe's time; a null time
        // is inserted as the text "null".
        val bodyTime = (assets?.readAsset("json", "Detail_Time.html") + "")
                .replace("cake_time", detail?.time + "")
        wvDetailsTime?.loadDataWithBaseURL("", bodyTime, "text/html", "utf-8", "")

        // Ads are set up only after content is bound, on both the saved and the downloaded path.
        updateAdVisibility()
    }

    /**
     * Builds a new banner on each call and adds it to the container, but only when a footer ad
     * unit id is configured; onDestroy releases the last one.
     */
    private fun loadAd() {
        val idFooter = MyAppication.instance?.adsModel?.google?.idFooter
        if (!idFooter.isNullOrEmpty()) {
            adView = AdView(this)
            adView?.adSize = AdSize.SMART_BANNER
            adView?.adUnitId = MyAppication.instance?.adsModel?.google?.idFooter
            val request = AdRequest.Builder().build()
            adView?.loadAd(request)
            adsContainer?.addView(adView)
        }
    }

    /**
     * Reads the whole asset as text in the platform default charset; use closes the stream, and a
     * missing asset throws.
     */
    fun AssetManager.readAsset(subdirectory: String, filename: String): String =
            open("$subdirectory/$filename").use { String(it.readBytes(), Charset.defaultCharset()) }

    override fun onLoadStarted(url: String) {
        super.onLoadStarted(url)
        // Stays visible until onDataLoaded or onLoadError hides it.
        loadingDialog?.visibility = View.VISIBLE
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        loadingDialog?.visibility = View.GONE

        try {
            // getString throws when a key is missing, so a reply lacking any of these fields goes
            // to the catch block and shows the load error instead of a partial recipe.
            val rootObject = JSONObject(data)
            detailId = rootObject.getString("id")
            detailName = rootObject.getString("name")
            imageDetail = rootObject.getString("image_detail")
            ingredients = rootObject.getString("ingredients")
            directions = rootObject.getString("directions")
            description = rootObject.getString("description")
            time = rootObject.getString("time")
            nutrition = rootObject.getString("nutrition")

            // get also throws for a missing key, so a reply without list_tp fails the same way; an
            // empty value skips the loop and leaves ingredientText as it was.
            if (rootObject.get("list_tp") != null && rootObject.get("list_tp").toString().isNotEmpty()) {

                val ingredientArray = rootObject.getString("list_tp")
                // list_tp holds JSON array text; each element is trimmed and joined, so [" flour
                // ", "sugar"] gives "flour__sugar", the same format bindDetail splits.
                val length = JSONArray(ingredientArray).length()

                for (i in 0 until length) {
                    ingredientText += "__" + JSONArray(ingredientArray).get(i).toString().trim()
                }
                ingredientText = ingredientText?.removePrefix("__")
            }

            detail = Detail()
            detail?.id = detailId
            detail?.name = detailName
            detail?.imageDetail = imageDetail
            detail?.ingredients = ingredients
            detail?.directions = directions
            detail?.description = description
            detail?.time = time
            detail?.nutrition = nutrition
            detail?.listTp = ingredientText
            // Downloaded data is bound but not stored; it reaches the database only when the user
            // bookmarks it.
            bindDetail(detail!!)
        } catch (exception: Exception) {
            val errorMessage = getString(R.string.title_load_data_error)
            showErrorMessage(errorMessage)
        }

    }

    override fun onLoadError(url: String, errorMessage: String, errorCode: Int) {
        super.onLoadError(url, errorMessage, errorCode)
        loadingDialog?.visibility = View.GONE
        // The message text comes straight from the network layer, unlike the fixed string used for
        // parse failures.
        showErrorMessage(errorMessage)
    }

    fun showErrorMessage(errorMessage: String) {
        AppUtils.debugLog("showErrorMessage : $errorMessage")
        layout_error.visibility = View.VISIBLE
        // The theme-aware getColor overload exists from API 23; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout_error.setBackgroundColor(resources.getColor(R.color.color_divider, theme))
        } else {
            layout_error.setBackgroundColor(resources.getColor(R.color.color_divider))
        }
        tvErrorMessage?.text = errorMessage
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onClick(v: View) {
        // super runs first so BaseActivity's own click handling still happens for every view.
        super.onClick(v)
        when (v.id) {
            R.id.btnRetry -> {
                layout_error.visibility = View.GONE
                val api = ApiClient.INSTANCE.createApiService(this)
                val call = api.getCakeDetail(cakeId!!)
                // Repeats the same request initialize makes, so onDataLoaded binds the result as
                // on first load.
                loadData(call, true)
            }
            R.id.mToolbar -> onTitleClicked()
            // Ignored until a recipe has been bound.
            R.id.btnAddToShoppingList -> if (detail != null) {
                addToShoppingList()
            }
            // The three tab branches mirror each other: the chosen tab gets a highlight background
            // and white text, the other two turn transparent with the filter color.
            R.id.tvIngredient -> {
                tvIngredient?.setBackgroundResource(R.drawable.bg_ingredient_active)
                tvDirection?.setBackgroundResource(android.R.color.transparent)
                tvNutrition?.setBackgroundResource(android.R.color.transparent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvIngredient?.setTextColor(resources.getColor(android.R.color.white, theme))
                    tvDirection?.setTextColor(resources.getColor(R.color.color_filter, theme))
                    tvNutrition?.setTextColor(resources.getColor(R.color.color_filter, theme))
                } else {
                    tvIngredient?.setTextColor(resources.getColor(android.R.color.white))
                    tvDirection?.setTextColor(resources.getColor(R.color.color_filter))
                    tvNutrition?.setTextColor(resources.getColor(R.color.color_filter))
                }

                wvDetails?.visibility = View.GONE
                mRecyclerViewIngredient?.visibility = View.VISIBLE
                // Only the Ingredients tab shows the list and the shopping-list button; the other
                // two tabs swap in the WebView.
                btnAddToShoppingList?.visibility = View.VISIBLE
            }
            R.id.tvDirection -> {
                tvIngredient?.setBackgroundResource(android.R.color.transparent)
                tvDirection?.setBackgroundResource(R.color.color_filter)
                tvNutrition?.setBackgroundResource(android.R.color.transparent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvIngredient?.setTextColor(resources.getColor(R.color.color_filter, theme))
                    tvDirection?.setTextColor(resources.getColor(android.R.color.white, theme))
                    tvNutrition?.setTextColor(resources.getColor(R.color.color_filter, theme))
                } else {
                    tvIngredient?.setTextColor(resources.getColor(R.color.color_filter))
                    tvDirection?.setTextColor(resources.getColor(android.R.color.white))
                    tvNutrition?.setTextColor(resources.getColor(R.color.color_filter))
                }
                wvDetails?.visibility = View.VISIBLE
                mRecyclerViewIngredient?.visibility = View.GONE
                btnAddToShoppingList?.visibility = View.GONE
                // Each tap reloads the template, with cakes_directions replaced by the recipe's
                // directions, or "null" when no detail is bound yet.
                val bodytext = (assets?.readAsset("json", "Detail_Direction.html") + "")
                        .replace("cakes_directions", detail?.directions + "")
                wvDetails?.loadDataWithBaseURL("", bodytext, "text/html", "utf-8", "")
            }
            R.id.tvNutrition -> {
                tvIngredient?.setBackgroundResource(android.R.color.transparent)
                tvDirection?.setBackgroundResource(android.R.color.transparent)
                tvNutrition?.setBackgroundResource(R.drawable.bg_nutrition_active)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvIngredient?.setTextColor(resources.getColor(R.color.color_filter, theme))
                    tvDirection?.setTextColor(resources.getColor(R.color.color_filter, theme))
                    tvNutrition?.setTextColor(resources.getColor(android.R.color.white, theme))
                } else {
                    tvIngredient?.setTextColor(resources.getColor(R.color.color_filter))
                    tvDirection?.setTextColor(resources.getColor(R.color.color_filter))
                    tvNutrition?.setTextColor(resources.getColor(android.R.color.white))
                }

                wvDetails?.visibility = View.VISIBLE
                mRecyclerViewIngredient?.visibility = View.GONE
                btnAddToShoppingList?.visibility = View.GONE
                // Same template pattern as Directions, with the cakes_nutrition token replaced by
                // the nutrition field.
                val bodyNutri = (assets?.readAsset("json", "Detail_Nutrition.html") + "")
                        .replace("cakes_nutrition", detail?.nutrition + "")
                wvDetails?.loadDataWithBaseURL("", bodyNutri, "text/html", "utf-8", "")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        // The item with id action_search acts as the bookmark toggle: close icon when the recipe
        // is saved, save icon when it is not.
        bookmarkItem = menu.findItem(R.id.action_search)
        val isSaved = MyAppication.instance?.database?.isDetailSaved(cakeId!!)
        if (isSaved!!) {
            bookmarkItem?.setIcon(R.drawable.ic_close)
        } else {
            bookmarkItem?.setIcon(R.drawable.ic_save)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // The banner is released before the activity is torn down.
        adView?.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Saved recipes are removed only after the user confirms in the dialog; unsaved ones are
        // inserted at once, and only if detail has been bound.
        if (id == R.id.action_search) {
            val isSaved = MyAppication.instance?.database?.isDetailSaved(cakeId!!)
            if (isSaved!!) {
                val factory = MessageDialogFragment.Factory
                val dialogMessage = getString(R.string.message_delete_cake)
                val ok = getString(R.string.title_ok)
                val cancel = getString(R.string.title_cancel)

                val dialog = factory.newInstance("", dialogMessage, ok, cancel)
                dialog.setListener(object : MessageDialogFragment.DialogActionListener {
                    override fun onPositiveClick() {
                        cakeId?.let { MyAppication.instance?.database?.deleteDetail(it) }
                        item.setIcon(R.drawable.ic_save)
                        val toolbar = mToolbar?.findViewById<View>(R.id.toolbar_title)
                        if (null != toolbar) {
                            val tvTitle = toolbar as TextView
                            tvTitle.text = recipeName
                        }
                        (CakeBus.Companion).instance.emitIndex((CakeBus.Companion).favoritesChanged)
                    }

                    override fun onNegativeClick() {}
                })
                dialog.show(supportFragmentManager, "dialog")
            } else if (detail != null) {
                MyAppication.instance?.database?.insertDetail(detail!!)
                item.setIcon(R.drawable.ic_close)
                val toolbar = mToolbar?.findViewById<View>(R.id.toolbar_title)
                if (null != toolbar) {
                    val tvTitle = toolbar as TextView
                    tvTitle.text = recipeName
                }
                val messagesuccess = getString(R.string.message_add_bookmark_success)
                showMessage(messagesuccess)
                (CakeBus.Companion).instance.emitIndex((CakeBus.Companion).favoritesChanged)
            }
        }

        // The base result is returned for every item, including the bookmark toggle.
        return super.onOptionsItemSelected(item)
    }

    fun onTitleClicked() {
        // Below the threshold the tap only raises the stored counter
        val countAds = AppPrefs.INSTANCE.getPreferenceInt(this@CakeDetailActivity, AppPrefs.INSTANCE.keyCountAds)
        // Each tap below the threshold adds 2: taps read 0, then 2, then 4, so the third tap is
        // the first to request an ad; in this file only the reset extra in initialize sets the
        // counter back to 0.
        if (countAds < 3) {
            AppPrefs.INSTANCE.putPreferenceInt(this@CakeDetailActivity, AppPrefs.INSTANCE.keyCountAds, countAds + 2)
        } else {
            MyAppication.instance?.showAd(object : MyAppication.Callback {
                override fun onAdFailed() {
                    val toolbar = mToolbar?.findViewById<View>(R.id.toolbar_title)
                    if (null != toolbar) {
                        val tvTitle = toolbar as TextView
                        tvTitle.text = recipeName
                    }
                }

                // A closed ad appends a heart to the title, while a failed one restores the plain
                // name.
                override fun onAdClosed() {
                    val toolbar = mToolbar?.findViewById<View>(R.id.toolbar_title)
                    if (null != toolbar) {

                        val tvTitle = toolbar as TextView
                        tvTitle.text = recipeName + " \u2661"
                    }
                }
            })
        }
    }

    fun updateAdVisibility() {
        // The banner container is hidden when offline or when no ad configuration is loaded;
        // otherwise it is shown, though loadAd may still leave it empty.
        if (!AppUtils.isNetworkConnected(this)) {
            adsContainer?.visibility = View.GONE
            return
        }

        val config = MyAppication.instance?.adsModel
        if (config == null) {
            adsContainer?.visibility = View.GONE
            return
        }

        adsContainer?.visibility = View.VISIBLE
        loadAd()
    }

    fun addToShoppingList() {
        val shoppingList = ShoppingList()
        // The recipe id is parsed as an Int, so a non-numeric id throws here.
        shoppingList.recipe_id = Integer.parseInt(detail!!.id!!)
        shoppingList.name = detail?.name
        var selectedIngredients = ""
        // Only checked rows are taken when any exist: with A and C checked out of A, B, C the
        // result is "A__C"; with none checked it is "A__B__C", and an empty list gives "".
        if (ingredientList.count { it.check } > 0) {
            ingredientList
                    .filter { it.check }
                    .forEach { selectedIngredients += "__" + it.ingredient }
        } else {
            ingredientList.forEach {
                selectedIngredients += "__" + it.ingredient
            }
        }

        shoppingList.ingredient = selectedIngredients.removePrefix("__")
        MyAppication.instance?.database?.insertShoppingList(shoppingList)
        (CakeBus.Companion).instance.emitIndex((CakeBus.Companion).shoppingListChanged)

        val factory = MessageDialogFragment.Factory
        val messageAdded = getString(R.string.message_add_shopping_list_success)
        val close = getString(R.string.title_close)
        // The confirmation offers a single close button, with an empty label for the second one.
        val dialog = factory.newInstance("", messageAdded, close, "")
        dialog.show(supportFragmentManager, "dialog")
    }

}
