// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_cake_detail (the plugin can't run with this Kotlin): one property per view the activity uses.
package kotlinx.android.synthetic.main.activity_cake_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.custom.LoadingDialog

val Activity.mToolbar: Toolbar get() = findViewById<Toolbar>(R.id.mToolbar)
val Activity.imvRecipe: ImageView get() = findViewById<ImageView>(R.id.imvRecipe)
val Activity.tvRecipeName: TextView get() = findViewById<TextView>(R.id.tvRecipeName)
val Activity.tvDescription: TextView get() = findViewById<TextView>(R.id.tvDescription)
val Activity.wvDetailsTime: WebView get() = findViewById<WebView>(R.id.wvDetailsTime)
val Activity.tvIngredient: TextView get() = findViewById<TextView>(R.id.tvIngredient)
val Activity.tvDirection: TextView get() = findViewById<TextView>(R.id.tvDirection)
val Activity.tvNutrition: TextView get() = findViewById<TextView>(R.id.tvNutrition)
val Activity.mRecyclerViewIngredient: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerViewIngredient)
val Activity.wvDetails: WebView get() = findViewById<WebView>(R.id.wvDetails)
val Activity.btnAddToShoppingList: Button get() = findViewById<Button>(R.id.btnAddToShoppingList)
val Activity.adsContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.adsContainer)
val Activity.layout_error: RelativeLayout get() = findViewById<RelativeLayout>(R.id.layout_error)
val Activity.tvErrorMessage: TextView get() = findViewById<TextView>(R.id.tvErrorMessage)
val Activity.btnRetry: Button get() = findViewById<Button>(R.id.btnRetry)
val Activity.loadingDialog: LoadingDialog get() = findViewById<LoadingDialog>(R.id.loadingDialog)
