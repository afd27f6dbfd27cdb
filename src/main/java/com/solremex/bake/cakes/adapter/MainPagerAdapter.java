/*
 * Supplies the main screen's tab pages. The tab count comes from the constant tab-title list, and
 * each index maps to a new cake-list, bookmark, shopping-list or category fragment.
 */
package com.solremex.bake.cakes.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solremex.bake.cakes.fragment.BookmarkFragment;
import com.solremex.bake.cakes.fragment.CakeListFragment2;
import com.solremex.bake.cakes.fragment.CategoryFragment;
import com.solremex.bake.cakes.fragment.ShoppingListFragment;
import com.solremex.bake.cakes.util.AppConstants;


public final class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Lets the bookmark and shopping list pages reload whenever the pager re-queries positions.
    @Override
    public int getItemPosition(Object obj) {
        if (obj instanceof BookmarkFragment) {
            ((BookmarkFragment) obj).refreshBookmarks();
        } else if (obj instanceof ShoppingListFragment) {
            ((ShoppingListFragment) obj).reloadList();
        }

        // The base implementation reports POSITION_UNCHANGED, so the existing pages are refreshed
        // in place rather than recreated.
        return super.getItemPosition(obj);
    }


    @Override
    public Fragment getItem(int position) {
        // Index 0, and any index above 3, falls through to the category page. With four titles: 0
        // is category, 1 is cake list, 2 is bookmarks and 3 is shopping list.
        return position == 1 ? CakeListFragment2.Companion.newInstance()
                : position == 2 ? BookmarkFragment.Companion.newInstance()
                : position == 3 ? ShoppingListFragment.Companion.create() : CategoryFragment.Factory.create();
    }

    @Override
    public int getCount() {
        return AppConstants.INSTANCE.getTabTitles().size();
    }
}
