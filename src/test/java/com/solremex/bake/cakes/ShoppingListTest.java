/*
 * Tests the shopping list page of the main screen together with adding ingredients from a cake's
 * detail screen. Lists are stored as ShoppingList rows whose ingredient text joins the items with
 * a double underscore. The page shows each list as a header row followed by one row per item, so a
 * list of n items takes n + 1 rows. Rows slide open on tap to show Edit and Delete, and edits go
 * through a dialog fragment. Each change is checked both in the database and in the adapter count.
 */
package com.solremex.bake.cakes;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solremex.bake.cakes.activity.CakeDetailActivity;
import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.fragment.ShoppingListFragment;
import com.solremex.bake.cakes.model.ShoppingList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ShoppingListTest extends AppTestCase {

    @Test
    public void addsTheTickedIngredientsOrAllAsOneList() {
        // The main screen is started first so its page is live while the detail screen adds to it.
        // The page is then checked without restarting it.
        MainActivity main = start(MainActivity.class, null);
        RecyclerView page = page(main);
        CakeDetailActivity detail = DetailTest.open("101");
        RecyclerView ingredients = detail.findViewById(R.id.mRecyclerViewIngredient);
        runLooperUntil(() -> ingredients.getAdapter().getItemCount() > 0);
        // Ticking rows 0 and 2 limits the add to those two ingredients, joined in row order as
        // "175 g butter__3 eggs".
        row(ingredients, 0).findViewById(R.id.imvCheck).performClick();
        row(ingredients, 2).findViewById(R.id.imvCheck).performClick();
        detail.findViewById(R.id.btnAddToShoppingList).performClick();

        assertEquals(detail.getString(R.string.message_add_shopping_list_success),
                text(dialog(detail).getDialog().getWindow().getDecorView(), android.R.id.message));
        List<ShoppingList> lists = app().getDatabase().getAllShoppingLists();
        assertEquals(1, lists.size());
        assertEquals("175 g butter__3 eggs", lists.get(0).getIngredient());
        assertEquals(101, lists.get(0).getRecipe_id());
        // This gives 3 rows: the header Lemon Drizzle Loaf, then the two items.
        assertEquals(3, page.getAdapter().getItemCount());
        assertEquals("Lemon Drizzle Loaf", text(row(page, 0), R.id.tvHeader));
        assertEquals("3 eggs", text(row(page, 2), R.id.tvName));

        // Unticking both leaves nothing ticked, and the add then takes all five ingredients as a
        // second list.
        row(ingredients, 0).findViewById(R.id.imvCheck).performClick();
        row(ingredients, 2).findViewById(R.id.imvCheck).performClick();
        detail.findViewById(R.id.btnAddToShoppingList).performClick();
        idle();
        assertEquals("175 g butter__175 g sugar__3 eggs__175 g self-raising flour__2 lemons",
                app().getDatabase().getAllShoppingLists().get(1).getIngredient());
        // Both lists now show: 3 rows for the first, and 1 + 5 for the second.
        assertEquals(3 + 6, page.getAdapter().getItemCount());
    }

    @Test
    public void rowsOpenAndCloseOnTap() {
        // One list of three items gives 4 rows, a header plus the three items.
        addList(101, "Loaf", "butter__sugar__eggs");
        MainActivity main = start(MainActivity.class, null);
        RecyclerView page = page(main);
        assertEquals(4, page.getAdapter().getItemCount());
        View item = row(page, 1).findViewById(R.id.layoutItem);
        // A tap toggles the row. Open moves layoutItem to a negative translationX, and a second
        // tap brings it back to 0.
        item.performClick();
        assertEquals(true, item.getTranslationX() < 0);
        item.performClick();
        assertEquals(0f, item.getTranslationX(), 0f);
        item.performClick();
        assertEquals(true, item.getTranslationX() < 0);

        edit(main, row(page, 3), "milk");
        assertEquals(0f, row(page, 2).findViewById(R.id.layoutItem).getTranslationX(), 0f);
        assertEquals(0f, row(page, 3).findViewById(R.id.layoutItem).getTranslationX(), 0f);
    }

    @Test
    public void editsAndDeletesIngredientsAndLists() {
        // Two lists, of two items and one item, give 5 rows: header, butter, sugar, header,
        // peanuts.
        addList(101, "Loaf", "butter__sugar");
        addList(203, "Cookies", "peanuts");
        MainActivity main = start(MainActivity.class, null);
        View pageView = fragment(main, ShoppingListFragment.class).getView();
        RecyclerView page = page(main);
        assertEquals(5, page.getAdapter().getItemCount());

        // A blank name is refused with a toast and leaves the stored text unchanged. The same
        // dialog stays up for a second try.
        DialogFragment edit = edit(main, row(page, 2), "   ");
        assertEquals(main.getString(R.string.message_input_ingredient), ShadowToast.getTextOfLatestToast());
        assertEquals("butter__sugar", app().getDatabase().getAllShoppingLists().get(0).getIngredient());
        ((EditText) edit.getDialog().findViewById(R.id.edt_name)).setText(" brown sugar ");
        edit.getDialog().findViewById(R.id.tv_done).performClick();
        edit.getView().performClick();
        idle();
        ShoppingList loaf = app().getDatabase().getAllShoppingLists().get(0);
        assertEquals("butter__brown sugar", loaf.getIngredient());
        assertEquals(101, loaf.getRecipe_id());
        assertEquals("brown sugar", text(row(page, 2), R.id.tvName));

        // Deleting an item asks first, naming the item. Confirming drops it from the stored text,
        // and the page goes from 5 rows to 4.
        row(page, 1).findViewById(R.id.tvDelete).performClick();
        assertEquals("Remove butter from the shopping list?",
                text(dialog(main).getDialog().getWindow().getDecorView(), android.R.id.message));
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals("brown sugar", app().getDatabase().getAllShoppingLists().get(0).getIngredient());
        assertEquals(4, page.getAdapter().getItemCount());
        // Row 3 is peanuts, the only item of the second list. Deleting it removes the whole list,
        // which leaves one stored list and 2 rows.
        row(page, 3).findViewById(R.id.tvDelete).performClick();
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, app().getDatabase().getAllShoppingLists().size());
        assertEquals(2, page.getAdapter().getItemCount());

        // imvDelete on a header row removes the whole list. Cancel keeps it; confirm deletes it,
        // and the empty page then shows its message.
        row(page, 0).findViewById(R.id.imvDelete).performClick();
        press(main, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, app().getDatabase().getAllShoppingLists().size());
        row(page, 0).findViewById(R.id.imvDelete).performClick();
        press(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, app().getDatabase().getAllShoppingLists().size());
        assertEquals(0, page.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pageView.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.message_shopping_list_empty), text(pageView, R.id.tvErrorMessage));
    }

    /**
     * Callers look the list up once after start and keep it, so counts read later come from the
     * same adapter as it updates.
     */
    private static RecyclerView page(MainActivity main) {
        return fragment(main, ShoppingListFragment.class).getView().findViewById(R.id.mRecyclerView);
    }

    /**
     * Opens the dialog from a row's Edit control, types the name and taps Done. The fragment is
     * returned so a caller can type again when Done was refused.
     */
    private static DialogFragment edit(MainActivity main, View row, String name) {
        row.findViewById(R.id.tvEdit).performClick();
        DialogFragment edit = dialog(main);
        ((EditText) edit.getDialog().findViewById(R.id.edt_name)).setText(name);
        edit.getDialog().findViewById(R.id.tv_done).performClick();
        idle();
        return edit;
    }

    /**
     * Inserts straight into the database. ingredients must already be joined with a double
     * underscore, as the app stores them.
     */
    private static void addList(int recipeId, String name, String ingredients) {
        ShoppingList list = new ShoppingList();
        list.setRecipe_id(recipeId);
        list.setName(name);
        list.setIngredient(ingredients);
        app().getDatabase().insertShoppingList(list);
    }
}
