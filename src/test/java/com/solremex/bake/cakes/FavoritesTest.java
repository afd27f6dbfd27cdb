/*
 * Tests bookmarking. A recipe is saved and deleted through the detail screen's toolbar item while
 * the favorites page, its count badge and the database follow. Saved recipes are also opened and
 * deleted from the favorites page with the server unreachable. save writes a minimal Detail, id
 * and name only, straight to the database.
 */
package com.solremex.bake.cakes;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.solremex.bake.cakes.activity.CakeDetailActivity;
import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.fragment.BookmarkFragment;
import com.solremex.bake.cakes.model.Detail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTestCase {

    @Test
    public void bookmarkSavesAndDeletesWhileFavoritesAndBadgeFollow() {
        MainActivity main = start(MainActivity.class, null);
        // The favorites page already exists once MainActivity starts, so its list can be watched
        // before the save.
        View favorites = fragment(main, BookmarkFragment.class).getView();
        RecyclerView saved = favorites.findViewById(R.id.mRecyclerView);
        CakeDetailActivity detail = DetailTest.open("101");
        runLooperUntil(() -> "Lemon Drizzle Loaf".equals(DetailTest.shown(detail, R.id.tvRecipeName)));
        // The bookmark is the toolbar item with id action_search, and its icon shows whether the
        // recipe is saved.
        MenuItem bookmark = ((Toolbar) detail.findViewById(R.id.mToolbar)).getMenu().findItem(R.id.action_search);
        assertEquals(R.drawable.ic_save, shadowOf(bookmark.getIcon()).getCreatedFromResId());

        // Called directly, as a menu tap would call it.
        detail.onOptionsItemSelected(bookmark);
        idle();
        assertEquals(R.drawable.ic_close, shadowOf(bookmark.getIcon()).getCreatedFromResId());
        assertEquals(detail.getString(R.string.message_add_bookmark_success), ShadowToast.getTextOfLatestToast());
        assertTrue(app().getDatabase().isDetailSaved("101"));
        // The favorites list in MainActivity updates without a reload, and the badge shows 1.
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("Lemon Drizzle Loaf", text(row(saved, 0), R.id.tv_name));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tvFavCount));

        // On a saved recipe the same item asks for confirmation first, and the negative button
        // keeps the row.
        detail.onOptionsItemSelected(bookmark);
        press(detail, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(app().getDatabase().isDetailSaved("101"));
        detail.onOptionsItemSelected(bookmark);
        // The positive button deletes the recipe, restores the save icon, empties the list and
        // shows the empty message.
        press(detail, AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.drawable.ic_save, shadowOf(bookmark.getIcon()).getCreatedFromResId());
        assertFalse(app().getDatabase().isDetailSaved("101"));
        assertEquals(0, saved.getAdapter().getItemCount());
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.tvFavCount));
        assertEquals(detail.getString(R.string.message_bookmark_empty), text(favorites, R.id.tvErrorMessage));
    }

    @Test
    public void favoritesPageOpensAndDeletesSavedRecipes() {
        // No server is reachable, so the page and the detail must work from the database alone.
        useSource("http://127.0.0.1:1/");
        save("101", "Saved Loaf");
        save("203", "Saved Cookies");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.layoutFavorites).performClick();
        // Pager index 2 is the favorites page.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vpCategory)).getCurrentItem());
        View favorites = fragment(main, BookmarkFragment.class).getView();
        RecyclerView saved = favorites.findViewById(R.id.mRecyclerView);
        // Saved recipes show in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) saved.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, favorites.findViewById(R.id.layout_error).getVisibility());
        // Row 1 holds 203, the second recipe saved.
        assertEquals("Saved Cookies", text(row(saved, 1), R.id.tv_name));

        row(saved, 1).performClick();
        // Tapping a saved row opens the detail for its id, and with no server the name comes from
        // the database.
        CakeDetailActivity detail = startNext(main, CakeDetailActivity.class);
        idle();
        assertEquals("Saved Cookies", DetailTest.shown(detail, R.id.tvRecipeName));

        // The delete confirmation is a dialog owned by MainActivity.
        row(saved, 0).findViewById(R.id.imv_delete).performClick();
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("Saved Cookies", text(row(saved, 0), R.id.tv_name));
        assertFalse(app().getDatabase().isDetailSaved("101"));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tvFavCount));
        row(saved, 0).findViewById(R.id.imv_delete).performClick();
        press(main, AlertDialog.BUTTON_POSITIVE);
        // Deleting the last row shows the empty panel with the bookmark-empty message.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.message_bookmark_empty), text(favorites, R.id.tvErrorMessage));
    }

    private static void save(String id, String name) {
        Detail detail = new Detail();
        detail.setId(id);
        detail.setName(name);
        app().getDatabase().insertDetail(detail);
    }
}
