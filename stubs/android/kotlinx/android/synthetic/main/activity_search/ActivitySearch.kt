// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_search (the plugin can't run with this Kotlin): one property per view the activity uses.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.custom.LoadingDialog

val Activity.mToolbarSearch: Toolbar get() = findViewById<Toolbar>(R.id.mToolbarSearch)
val Activity.edtInputSearch: EditText get() = findViewById<EditText>(R.id.edtInputSearch)
val Activity.imvClearText: ImageView get() = findViewById<ImageView>(R.id.imvClearText)
val Activity.tvClose: TextView get() = findViewById<TextView>(R.id.tvClose)
val Activity.mSwipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.layoutLoading: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutLoading)
val Activity.layout_error: RelativeLayout get() = findViewById<RelativeLayout>(R.id.layout_error)
val Activity.tvErrorMessage: TextView get() = findViewById<TextView>(R.id.tvErrorMessage)
val Activity.btnRetry: Button get() = findViewById<Button>(R.id.btnRetry)
val Activity.loadingDialog: LoadingDialog get() = findViewById<LoadingDialog>(R.id.loadingDialog)
// Found inside loadingDialog (LoadingDialog inflates loading_dialog into itself)
val Activity.mProgressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.mProgressBar)
val Activity.imvLoading: ImageView get() = findViewById<ImageView>(R.id.imvLoading)
