/*
 * Drives the main screen end to end under Robolectric: the four bottom tabs and their pager, the
 * category page and drawer menu that open a cake list, paging of that list, and the error panels
 * with their Retry buttons. Private helpers wrap view lookups so each test reads as taps and
 * assertions. Most tests begin through startMain, which stores a check-rate count of 2 before the
 * activity is created. Tests that swap the data source with useSource first read the value stored
 * under the source key, so they can put the shipped data back later. The loopback address on port
 * 1 serves as a source that gives no answer, and the tests use it to force failures.
 */
package com.solremex.bake.cakes;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.custom.CakeBus;
import com.solremex.bake.cakes.fragment.CakeListFragment;
import com.solremex.bake.cakes.fragment.CakeListFragment2;
import com.solremex.bake.cakes.fragment.CategoryFragment;
import com.solremex.bake.cakes.fragment.MenuFragment;
import com.solremex.bake.cakes.model.Detail;
import com.solremex.bake.cakes.util.AppPrefs;

import io.reactivex.subjects.Subject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestCase {

    /**
     * The count is written before start, so the activity sees it while it is being created and
     * every test begins from the same stored value.
     */
    private static MainActivity startMain() {
        AppPrefs.INSTANCE.putPreferenceInt(app(), AppPrefs.INSTANCE.getKeyCountCheckRate(), 2);
        return start(MainActivity.class, new Intent());
    }

    /**
     * Reads toolbar_title inside mToolbar. The tests compare it with the uppercase tab titles and
     * with category names.
     */
    private static String title(MainActivity main) {
        return text(main.findViewById(R.id.mToolbar), R.id.toolbar_title);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Waits until the adapter holds at least count items and then requires exactly count, so a
     * list that loads too many also fails. The list is returned for row lookups.
     */
    private static RecyclerView loaded(Fragment f, int count) {
        RecyclerView list = list(f);
        runLooperUntil(() -> list.getAdapter().getItemCount() >= count);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * The panel is judged only once the loading dialog is gone. The error layout must then be
     * visible, and its message text is returned for the caller to compare.
     */
    private static String error(Fragment f) {
        runLooperUntil(() -> f.getView().findViewById(R.id.loadingDialog).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layout_error).getVisibility());
        return text(f.getView(), R.id.tvErrorMessage);
    }

    /**
     * Clicks a row, lets pending work run through idle, and then looks up the cake list fragment
     * now on the screen. Both the category page and the drawer menu use this, since rows of both
     * open CakeListFragment.
     */
    private static CakeListFragment openCategory(MainActivity main, RecyclerView categories, int position) {
        row(categories, position).performClick();
        idle();
        return fragment(main, CakeListFragment.class);
    }

    /**
     * The arrow counts as shown when the DISPLAY_HOME_AS_UP bit is set among the action bar
     * display options.
     */
    private static boolean backArrowShown(MainActivity main) {
        return (main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * A Toolbar shows its navigation icon as an ImageButton child, so clicking every ImageButton
     * child taps the arrow. idle then lets the back step finish.
     */
    private static void tapToolbarArrow(MainActivity main) {
        ViewGroup toolbar = (Toolbar) main.findViewById(R.id.mToolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    /**
     * Only the selected tab may use text_color2, both as its label color and as a SRC_ATOP filter
     * on its icon; the other three use text_color. textIds must list the labels in the same order
     * as iconIds: category, top, favorites, shopping list.
     */
    private static void assertTab(MainActivity main, int selected, String title, int... textIds) {
        assertEquals(selected, ((ViewPager) main.findViewById(R.id.vpCategory)).getCurrentItem());
        assertEquals(title, title(main));
        int[] iconIds = {R.id.imvCategory, R.id.imvTop, R.id.imvFavorites, R.id.imvShoppingList};
        for (int i = 0; i < 4; i++) {
            int color = app().getResources().getColor(i == selected ? R.color.text_color2 : R.color.text_color, null);
            assertEquals(color, ((TextView) main.findViewById(textIds[i])).getCurrentTextColor());
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) main.findViewById(iconIds[i])).getColorFilter());
        }
    }

    /**
     * Inserts a Detail straight into the app database, named "Recipe " plus the id. The favorites
     * badge counts these rows.
     */
    private static Detail saved(String id) {
        Detail detail = new Detail();
        detail.setId(id);
        detail.setName("Recipe " + id);
        app().getDatabase().insertDetail(detail);
        return detail;
    }

    @Test
    public void tabsSelectPagesAndTheFavoritesBadgeFollowsTheBus() {
        // Two details saved before start make the badge read 2 on first show.
        saved("101");
        saved("102");
        AppPrefs.INSTANCE.putPreferenceInt(app(), AppPrefs.INSTANCE.getKeyCountCheckRate(), 2);
        // The activity is built here rather than through startMain so that the controller is kept,
        // which lets the same screen be recreated and torn down at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        int[] tabs = {R.id.tvCategory, R.id.tvTop, R.id.tvFavorites, R.id.tvShoppingList};
        // The screen opens on page 1, RECIPES OF THE DAY, not on the first tab.
        assertTab(main, 1, "RECIPES OF THE DAY", tabs);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vpCategory)).getAdapter().getCount());
        assertEquals("2", text(main.findViewById(R.id.layoutFavorites), R.id.tvFavCount));

        main.findViewById(R.id.layoutFavorites).performClick();
        assertTab(main, 2, "FAVORITES", tabs);
        main.findViewById(R.id.layoutCategory).performClick();
        assertTab(main, 0, "CATEGORY", tabs);
        ((ViewPager) main.findViewById(R.id.vpCategory)).setCurrentItem(3);
        assertTab(main, 3, "SHOPPING LIST", tabs);
        main.findViewById(R.id.layoutTop).performClick();
        assertTab(main, 1, "RECIPES OF THE DAY", tabs);

        // A third detail saved after start does not show until a favorites-changed index arrives
        // on the bus. The shopping-list event leaves the badge at 2, and the favorites event
        // recounts it to 3.
        saved("103");
        CakeBus.Companion.getInstance().emitIndex(CakeBus.Companion.getShoppingListChanged());
        assertEquals("2", text(main.findViewById(R.id.layoutFavorites), R.id.tvFavCount));
        CakeBus.Companion.getInstance().emitIndex(CakeBus.Companion.getFavoritesChanged());
        assertEquals("3", text(main.findViewById(R.id.layoutFavorites), R.id.tvFavCount));

        // Recreated (as on a rotation), the screen on top holds its own four pages.
        screen.recreate();
        // The last child of the container is the topmost view. getChildCount on its pager counts
        // the page views it has attached.
        ViewGroup container = screen.get().findViewById(R.id.child_fragment_container);
        View shown = container.getChildAt(container.getChildCount() - 1);
        assertEquals(4, ((ViewGroup) shown.findViewById(R.id.vpCategory)).getChildCount());
        // Once the screen is gone, its pages no longer listen to the bus.
        screen.pause().stop().destroy();
        // The cast expects the observable from getIndexObservable to be an RxJava Subject, whose
        // hasObservers reports any subscription still live.
        assertFalse(((Subject<Integer>) CakeBus.Companion.getInstance().getIndexObservable()).hasObservers());
    }

    @Test
    public void categoryOpensItsCakesAndBackReturns() {
        MainActivity main = startMain();
        main.findViewById(R.id.layoutCategory).performClick();
        // The category data has three rows, and row 1 is Cookies.
        RecyclerView categories = loaded(fragment(main, CategoryFragment.class), 3);
        assertEquals("Cookies", text(row(categories, 1), R.id.tvName));

        // Row 0 opens Cakes: the title switches to the category name and the back arrow appears.
        CakeListFragment cakes = openCategory(main, categories, 0);
        assertEquals("Cakes", title(main));
        assertTrue(backArrowShown(main));
        RecyclerView list = loaded(cakes, 5);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Lemon Drizzle Loaf", text(row(list, 0), R.id.tv_name));
        // layoutMissing is hidden on the first cake and shown on the second, whose tvMissing reads
        // 2.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.layoutMissing).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layoutMissing).getVisibility());
        assertEquals("2", text(row(list, 1), R.id.tvMissing));

        // Leaving by the toolbar arrow removes the cake list and gives back the tab title and a
        // toolbar without the arrow.
        tapToolbarArrow(main);
        assertNull(fragment(main, CakeListFragment.class));
        assertEquals("CATEGORY", title(main));
        assertFalse(backArrowShown(main));

        // Back on the main page asks for confirmation first. The negative button keeps the
        // activity, and the positive button finishes it.
        main.onBackPressed();
        press(main, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cakeListPagesByTwentyWhileTheTotalSaysMore() throws Exception {
        // With 45 cakes and pages of 20, the list grows to 20, then 40, then 45.
        String served = serverWithCakes(45);
        useSource(served);
        MainActivity main = startMain();
        main.findViewById(R.id.layoutCategory).performClick();
        CakeListFragment cakes = openCategory(main, loaded(fragment(main, CategoryFragment.class), 1), 0);
        RecyclerView list = loaded(cakes, 20);
        View footer = cakes.getView().findViewById(R.id.layoutLoading);
        // A fixed measure and layout of 480 by 600 gives the RecyclerView a real size, which
        // scrollBy needs before it can move the list and reach the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        // A second scroll to the end while the page loads asks for nothing more, and a page that
        // fails is asked for again.
        useSource("http://127.0.0.1:1/");
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // Once the failed page is over and the footer is hidden, the list must still hold only the
        // first 20.
        runLooperUntil(() -> footer.getVisibility() == View.GONE);
        assertEquals(20, list.getAdapter().getItemCount());
        useSource(served);
        // Each round scrolls up and then back past the end so that a new scroll reaches the end.
        // The footer shows while the page loads and hides once the page is in.
        for (int expected : new int[] {40, 45}) {
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            assertEquals(View.VISIBLE, footer.getVisibility());
            loaded(cakes, expected);
            assertEquals(View.GONE, footer.getVisibility());
        }
        // Rows 20 and 40 hold the first cake of the second and third pages, so pages are appended
        // in order.
        assertEquals("Cake 21", text(row(list, 20), R.id.tv_name));
        assertEquals("Cake 41", text(row(list, 40), R.id.tv_name));
        // At 45 of 45, a further scroll to the end starts no load and the footer stays hidden.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void cakeListErrorPanelShowsWhyAndRetryAsksAgain() throws Exception {
        // The stored source is kept so the shipped data can be used again partway through.
        String shipped = AppPrefs.INSTANCE.getPreferenceString(app(), AppPrefs.INSTANCE.getKeySource());
        useSource(serverWithCakes(0));
        MainActivity main = startMain();
        main.findViewById(R.id.layoutCategory).performClick();
        RecyclerView categories = loaded(fragment(main, CategoryFragment.class), 1);
        // A server with no cakes gives the generic no-cakes message.
        assertEquals("No cakes found.", error(openCategory(main, categories, 0)));

        main.onBackPressed();
        // With the shipped data the same row gives a different message, so the panel text depends
        // on the failure and not only on the list being empty.
        useSource(shipped);
        CakeListFragment cakes = openCategory(main, categories, 0);
        assertEquals("Category 9 not found", error(cakes));

        // Retry with an unreachable source ends in the generic message. Retry after switching to a
        // two-cake server loads both cakes and hides the panel.
        useSource("http://127.0.0.1:1/");
        cakes.getView().findViewById(R.id.btnRetry).performClick();
        assertEquals("No cakes found.", error(cakes));

        useSource(serverWithCakes(2));
        cakes.getView().findViewById(R.id.btnRetry).performClick();
        loaded(cakes, 2);
        assertEquals(View.GONE, cakes.getView().findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void drawerMenuOpensTheSameCakeList() {
        MainActivity main = startMain();
        // The drawer menu lists the same three categories: row 2 is Breads, and row 1 opens
        // Cookies with four cakes.
        RecyclerView menu = loaded(fragment(main, MenuFragment.class), 3);
        assertEquals("Breads", text(row(menu, 2), R.id.tvName));
        CakeListFragment cakes = openCategory(main, menu, 1);
        assertEquals("Cookies", title(main));
        assertEquals("Lemon Poppy Seed Cookies", text(row(loaded(cakes, 4), 0), R.id.tv_name));
    }

    @Test
    public void withoutAServerEveryListOffersRetry() {
        String shipped = AppPrefs.INSTANCE.getPreferenceString(app(), AppPrefs.INSTANCE.getKeySource());
        // All three lists load at start, so one unreachable source fails all three. The category
        // page and the menu share one message.
        useSource("http://127.0.0.1:1/");
        MainActivity main = startMain();
        CakeListFragment2 top = fragment(main, CakeListFragment2.class);
        CategoryFragment categories = fragment(main, CategoryFragment.class);
        MenuFragment menu = fragment(main, MenuFragment.class);
        assertEquals("No cakes found.", error(top));
        assertEquals("Could not load the categories.", error(categories));
        assertEquals("Could not load the categories.", error(menu));

        useSource(shipped);
        // Retry on each fragment reloads its three rows and hides its panel.
        for (Fragment f : new Fragment[] {top, categories, menu}) {
            f.getView().findViewById(R.id.btnRetry).performClick();
            loaded(f, 3);
            assertEquals(View.GONE, f.getView().findViewById(R.id.layout_error).getVisibility());
        }
    }
}
