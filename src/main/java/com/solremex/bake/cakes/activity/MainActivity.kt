/*
 * Runs the app's main screen: a toolbar, a navigation drawer fragment, and a content container
 * whose child fragments are tracked in a hand-managed stack. onCreate sets up the toolbar and
 * drawer, then initialize shows the category screen and next either opens a recipe detail from the
 * "auto_id" extra, shows a message dialog taken from the application's ads model, or advances the
 * rate-prompt counter. showFragment pushes a fragment and hides the one below it, and
 * onBackPressed pops one and restores its toolbar title. After each push or pop,
 * setBackArrowVisible switches the drawer indicator to a back arrow once the stack holds two or
 * more fragments.
 */
package com.solremex.bake.cakes.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.solremex.bake.cakes.AppResources
import com.solremex.bake.cakes.BaseActivity
import com.solremex.bake.cakes.MyAppication
import com.solremex.bake.cakes.R
import com.solremex.bake.cakes.custom.MessageDialogFragment
import com.solremex.bake.cakes.custom.RateInviteDialogFragment
import com.solremex.bake.cakes.fragment.BookmarkFragment
import com.solremex.bake.cakes.fragment.CakeListFragment
import com.solremex.bake.cakes.fragment.CategoryFragment2
import com.solremex.bake.cakes.fragment.MenuFragment
import com.solremex.bake.cakes.util.AppConstants
import com.solremex.bake.cakes.util.AppPrefs
import java.util.Stack

class MainActivity : BaseActivity() {

    private var navigationFragment: MenuFragment? = null
    // Keep track of the current active fragment
    private var currentFragment: Fragment? = null
    /**
     * The top element is the visible fragment. The stack is created in initialize, so showFragment
     * and onBackPressed rely on initialize having run first because of their non-null assertions.
     */
    private var fragmentStack: Stack<Fragment>? = null
    /**
     * Set while the drawer toggle's click listener sends clicks to onBackPressed, so the listener
     * is installed once, not on every push.
     */
    private var backListenerAttached = false

    private fun initialize() {
        // The stack must exist before the first showFragment call below, which reads and pushes
        // onto it.
        fragmentStack = Stack()
        showFragment(0, null, getString(R.string.title_recipes_otday))
        //openDetail
        val kId = "auto_id"
        // A non-empty "auto_id" opens the detail straight away and skips the message dialog
        // entirely.
        if (intent?.extras?.get(kId) != null) {
            val id = intent?.extras?.getString(kId)
            if (!id.isNullOrEmpty()) {
                openDetailOrRate()
                finishInit()
                return
            }
        }

        // When the ads model carries a message, the rate or detail flow waits until the user taps
        // the dialog's negative button.
        val msg = MyAppication.instance?.adsModel?.msg?.msg
        if (!msg.isNullOrEmpty()) {
            val messageDialog = MessageDialogFragment.newInstance("",
                MyAppication.instance?.adsModel?.msg?.msg!!,
                MyAppication.instance?.adsModel?.msg?.btnPos!!,
                MyAppication.instance?.adsModel?.msg?.btnNega!!)
            messageDialog?.setListener(object : MessageDialogFragment.DialogActionListener{
                override fun onPositiveClick() {
                    val pkg = MyAppication.instance?.adsModel?.msg?.pkg
                    if (!pkg.isNullOrEmpty()) {
                        // The market: URI is tried first; if no app handles it, the same package
                        // id is opened as a web store link.
                        val uri = Uri.parse("market://details?id=${MyAppication.instance?.adsModel?.msg?.pkg}")
                        val eIntent = Intent(Intent.ACTION_VIEW, uri)
                        eIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        try {
                            startActivity(eIntent)
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${MyAppication.instance?.adsModel?.msg?.pkg}")))
                        }
                        // The activity closes only when a package id was present; with an empty
                        // one the positive tap does nothing.
                        finish()
                    }

                }

                override fun onNegativeClick() {
                    openDetailOrRate()
                }

            })
            // Not cancelable, so the user has to pick one of the two buttons.
            messageDialog?.isCancelable = false
            messageDialog?.show(supportFragmentManager, "dialog")
        }
        else {
            openDetailOrRate()
        }
        finishInit()
    }

    // The "auto_id" extra is used once, so a recreated screen does not open that detail again.
    private fun finishInit() {
        intent?.removeExtra("auto_id")
    }

    /**
     * Position 0 shows the category screen and resets the stack, 2 shows bookmarks and 3 the cake
     * list. Asking again for the fragment type already current returns without a transaction. The
     * title is stored in the arguments so onBackPressed can restore it later.
     */
    fun showFragment(position: Int, bundle: Bundle?, title: String) {
        val ft = supportFragmentManager.beginTransaction()
        var args = bundle
        if (args == null) {
            args = Bundle()
        }
        args.putString(AppConstants.INSTANCE.keyToolbarTitle, title)

        when (position) {
            0 -> {
                if (currentFragment is CategoryFragment2) {
                    return
                }
                currentFragment = CategoryFragment2()
                currentFragment?.arguments = args
                // The category screen is the root, so every stacked fragment is removed in this
                // same transaction. For example, [Category, Bookmark, CakeList] is emptied, the
                // new category fragment is then pushed, and the size of 1 hides the back arrow.
                if (fragmentStack?.isNotEmpty()!!) {
                    // onPause is called by hand because removing or hiding inside the transaction
                    // does not pause the fragment at this point.
                    fragmentStack?.lastElement()?.onPause()
                    val fragment = fragmentStack?.pop()
                    ft.remove(fragment!!)
                    fragmentStack?.forEach { ft.remove(it) }
                    fragmentStack?.clear()
                }
            }
            2 -> {
                if (currentFragment is BookmarkFragment) {
                    return
                }
                currentFragment = BookmarkFragment()
                currentFragment?.arguments = args
            }
            3 -> {
                if (currentFragment is CakeListFragment) {
                    return
                }
                currentFragment = CakeListFragment()
                currentFragment?.arguments = args
            }
        }
        if (currentFragment != null) {
            ft.add(R.id.child_fragment_container, currentFragment!!)
            // The previous top is hidden, not removed, so a back press can show it again with its
            // state intact.
            if (!fragmentStack?.isEmpty()!!) {
                fragmentStack?.lastElement()?.onPause()
                ft.hide(fragmentStack?.lastElement()!!)
            }
            fragmentStack?.push(currentFragment!!)
            ft.commit()
            val toolbar = findViewById<Toolbar>(AppResources.IdResources.mToolbar)
            val titleView = toolbar.findViewById<TextView>(AppResources.IdResources.toolbar_title)

            titleView?.text = title
            // Example: category then bookmarks gives a size of 2, so the back arrow appears; going
            // to category again gives 1, and the drawer indicator returns.
            setBackArrowVisible(fragmentStack?.size!! >= 2)
        }

    }

    // Switches between the navigation drawer indicator and a back arrow
    fun setBackArrowVisible(visible: Boolean) {

        // The drawer lock takes the same flag as the arrow.
        navigationFragment?.setDrawerLockEnabled(visible)
        if (visible) {
            navigationFragment?.setDrawerIndicatorEnabled(false)

            val actionbar = supportActionBar
            if (actionbar != null) {
                actionbar.setDisplayHomeAsUpEnabled(true)
            }
            if (!backListenerAttached) {
            navigationFragment?.setDrawerClickListener(View.OnClickListener { onBackPressed() })
            backListenerAttached = true
            }
        } else {
            val actionbar = supportActionBar
            if (actionbar != null) {
                actionbar.setDisplayHomeAsUpEnabled(false)
            }
            navigationFragment?.setDrawerIndicatorEnabled(true)
            // Clearing the listener and the flag lets the next call with true install it again.
            navigationFragment?.setDrawerClickListener(null)
            backListenerAttached = false
        }
    }

    override fun onBackPressed() {
        val ft = supportFragmentManager.beginTransaction()
        // Example: [Category, CakeList] pops CakeList, resumes and shows Category, and the size of
        // 1 brings back the drawer indicator.
        if (fragmentStack?.size!! >= 2) {
            fragmentStack?.lastElement()?.onPause()
            val top = fragmentStack?.pop()
            ft.remove(top!!)
            fragmentStack?.lastElement()?.onResume()
            val bottom = fragmentStack?.lastElement()
            ft.show(bottom!!)
            ft.commit()

            currentFragment = fragmentStack?.lastElement()

            var t: String?
            if (!currentFragment?.arguments?.isEmpty()!!) {
                t = currentFragment?.arguments?.getString(AppConstants.INSTANCE.keyToolbarTitle)
                // For the category fragment, the toolbar text is left as it is rather than read
                // from its arguments.
                if(t != null && currentFragment !is CategoryFragment2) {
                    val toolbar = findViewById<Toolbar>(AppResources.IdResources.mToolbar)
                    val title = toolbar.findViewById<TextView>(AppResources.IdResources.toolbar_title)

                    title?.text = currentFragment?.arguments?.getString(AppConstants.INSTANCE.keyToolbarTitle)
                }
            }

            setBackArrowVisible(fragmentStack?.size!! >= 2)
        } else {
            // At the root, leaving needs confirmation; the positive button calls the inherited
            // back handling, bypassing this override.
            val dialog = MessageDialogFragment.newInstance("", getString(R.string.message_exit_app), getString(R.string.title_ok), getString(R.string.title_cancel))
            dialog.setListener(object : MessageDialogFragment.DialogActionListener {
                override fun onPositiveClick() {
                    super@MainActivity.onBackPressed()
                }

                override fun onNegativeClick() {

                }
            })
            dialog.show(supportFragmentManager, "dialog")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(AppResources.IdResources.mToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The layout must hold a MenuFragment at this id, because the non-null cast throws
        // otherwise.
        navigationFragment = supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as MenuFragment
        navigationFragment?.let {
            it.setupDrawer(R.id.fragment_navigation_drawer,
                    findViewById<View>(AppResources.IdResources.drawer_layout) as DrawerLayout,
                    findViewById<View>(AppResources.IdResources.mToolbar) as Toolbar)
        }

        // Runs after the drawer is set up, because showFragment calls setBackArrowVisible, which
        // works through navigationFragment.
        initialize()
    }

    override
    fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item is handled here; other items go to the default handling.
        if (item.itemId == R.id.action_search) {
            launchActivity(SearchActivity::class.java)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called from initialize and from the message dialog's negative button. An intent with a
     * non-empty "auto_id" opens CakeDetailActivity and leaves the rate counter untouched.
     */
    fun openDetailOrRate() {
        //openDetail
        val kId = "auto_id"
        if (intent?.extras?.get(kId) != null) {
            val id = intent?.extras?.getString(kId)
            if (!id.isNullOrEmpty()) {
                val mIntent = Intent(this, CakeDetailActivity::class.java)
                mIntent.putExtra(AppConstants.INSTANCE.keyDetailId, intent?.extras?.getString(kId))
                startActivity(mIntent)
                return
            }
        }
        // The stored counter grows by one on each call until it reaches the stored threshold. For
        // example, with a threshold of 3, a stored 1 becomes 2, while a stored 3 shows the rate
        // dialog and resets the counter to 0.
        var count = AppPrefs.INSTANCE.getPreferenceInt(this, AppPrefs.INSTANCE.keyCountRate)
        if (count >= AppPrefs.INSTANCE.getPreferenceInt(this, AppPrefs.INSTANCE.keyCountCheckRate)) {
            val inviteDialog = RateInviteDialogFragment()
            inviteDialog.isCancelable = false
            inviteDialog.show(supportFragmentManager, "dialog")
            count = 0
            AppPrefs.INSTANCE.putPreferenceInt(this, AppPrefs.INSTANCE.keyCountRate, count)
        } else {
            count++
            AppPrefs.INSTANCE.putPreferenceInt(this, AppPrefs.INSTANCE.keyCountRate, count)
        }
    }
}
