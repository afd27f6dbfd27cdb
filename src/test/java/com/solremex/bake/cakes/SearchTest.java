/*
 * Tests the search screen: opening it from the main toolbar, the list shown before any query, a
 * query with spaces around it narrowing the hits, paging on scroll, the no-hit message with the
 * clear and close controls, and Retry after a failed load. Tests that change the source read the
 * stored one first, so they can go back to the shipped data.
 */
package com.solremex.bake.cakes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.solremex.bake.cakes.activity.CakeDetailActivity;
import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.activity.SearchActivity;
import com.solremex.bake.cakes.util.AppPrefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {

    @Test
    public void searchesFromTheToolbarAndOpensAHit() {
        MainActivity main = start(MainActivity.class, null);
        // clickMenuItem sends the search action through the activity's options menu. startNext is
        // then given the activity class that should have been started.
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = startNext(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        runLooperUntil(() -> list.getAdapter().getItemCount() > 0);
        // Before any query the list holds 12 items.
        assertEquals(12, list.getAdapter().getItemCount());

        EditText field = search.findViewById(R.id.edtInputSearch);
        // The query keeps spaces around it and still finds 2 hits, with Lemon Drizzle Loaf first.
        field.setText("  lemon ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This wait only works because a search empties the list at once, as
        // noHitShowsItsMessageThenClearAndClose checks; otherwise the old 12 items would already
        // meet the condition.
        runLooperUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lemon Drizzle Loaf", text(row(list, 0), R.id.tv_name));
        // Opening the second hit starts the detail screen with that cake's id, 201.
        row(list, 1).performClick();
        CakeDetailActivity detail = startNext(search, CakeDetailActivity.class);
        assertEquals("201", detail.getCakeId());
    }

    @Test
    public void pagesOnScrollWhileTheTotalSaysMore() throws Exception {
        // 25 cakes give a first page of 20 and then the 5 left over.
        String served = serverWithCakes(25);
        useSource(served);
        SearchActivity search = start(SearchActivity.class, null);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        runLooperUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());
        // A second scroll to the end while the page loads asks for nothing more, and a page that
        // fails is asked for again.
        useSource("http://127.0.0.1:1/");
        scrollToBottom(list);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // After the failed page the loading footer is gone and the list keeps its first 20.
        runLooperUntil(() -> search.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        assertEquals(20, list.getAdapter().getItemCount());
        useSource(served);
        // The list is moved up before scrollToBottom so that reaching the bottom is a real move.
        list.scrollBy(0, -100);
        scrollToBottom(list);
        runLooperUntil(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(25, list.getAdapter().getItemCount());
        // Rows 20 and 24 are the first and last cakes of the second page.
        assertEquals("Cake 21", text(row(list, 20), R.id.tv_name));
        assertEquals("Cake 25", text(row(list, 24), R.id.tv_name));
        // At 25 of 25, reaching the end starts no load and the footer stays hidden.
        scrollToBottom(list);
        assertEquals(View.GONE, search.findViewById(R.id.layoutLoading).getVisibility());
    }

    @Test
    public void noHitShowsItsMessageThenClearAndClose() {
        SearchActivity search = start(SearchActivity.class, null);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        runLooperUntil(() -> list.getAdapter().getItemCount() > 0);
        EditText field = search.findViewById(R.id.edtInputSearch);
        field.setText("zorblax");
        // The clear icon shows as soon as the field has text, before any search is made.
        assertEquals(View.VISIBLE, search.findViewById(R.id.imvClearText).getVisibility());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list is emptied as soon as the search starts, before the no-hit panel appears.
        assertEquals(0, list.getAdapter().getItemCount());
        View error = search.findViewById(R.id.layout_error);
        runLooperUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.message_no_cake_found), text(error, R.id.tvErrorMessage));

        // Clearing empties the field and hides the icon as INVISIBLE rather than GONE. Close then
        // finishes the activity.
        search.findViewById(R.id.imvClearText).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.imvClearText).getVisibility());
        search.findViewById(R.id.tvClose).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void retryRepeatsAFailedSearch() {
        String source = AppPrefs.INSTANCE.getPreferenceString(app(), AppPrefs.INSTANCE.getKeySource());
        useSource("http://127.0.0.1:1/");
        SearchActivity search = start(SearchActivity.class, null);
        View error = search.findViewById(R.id.layout_error);
        runLooperUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.message_no_cake_found), text(error, R.id.tvErrorMessage));

        useSource(source);
        // Retry repeats the opening load with the restored source: 12 items come back and the
        // panel is hidden.
        search.findViewById(R.id.btnRetry).performClick();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        runLooperUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * A fixed measure and layout of 480 by 600 gives the list a size, so scrollBy can move it. A
     * distance of 100000 px is beyond any content in these tests, so the list lands at its end.
     */
    private static void scrollToBottom(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        list.scrollBy(0, 100000);
    }
}
