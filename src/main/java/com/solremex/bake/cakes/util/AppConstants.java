/*
 * Holds fixed string keys, the path separator and the list of tab titles, all reached through the
 * single INSTANCE because the constructor is private. The keys are set once in the static block
 * and are only read afterwards through getters.
 */
package com.solremex.bake.cakes.util;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class AppConstants {
    private static String pathSeparator = "/";
    /**
     * getTabTitles returns this same ArrayList, so a caller that changes it changes what every
     * later caller sees.
     */
    private static final ArrayList<String> tabTitles;
    public static final AppConstants INSTANCE = new AppConstants();
    private static String keyToolbarTitle;
    private static String keyFromApp;
    private static String keyCategoryId;
    private static String keyDetailId;
    private static String keyResetAdsCount;

    static {
        keyToolbarTitle = "toolbar_title";
        keyFromApp = "from_titaho";
        keyCategoryId = "cake_category_id";
        keyDetailId = "detail_id";
        keyResetAdsCount = "reset_ads_count";
        // Four titles in this order; their positions are what a caller gets by index.
        tabTitles = CollectionsKt.arrayListOf(new String[]{"Category", "Recipes of the Day", "Favorites", "Shopping List"});
    }

    private AppConstants() {
    }

    public final String getKeyToolbarTitle() {
        return keyToolbarTitle;
    }

    public final String getKeyFromApp() {
        return keyFromApp;
    }

    public final String getKeyCategoryId() {
        return keyCategoryId;
    }

    public final String getKeyDetailId() {
        return keyDetailId;
    }

    public final String getKeyResetAdsCount() {
        return keyResetAdsCount;
    }

    public final ArrayList<String> getTabTitles() {
        return tabTitles;
    }

    public final String getPathSeparator() {
        return pathSeparator;
    }
}
