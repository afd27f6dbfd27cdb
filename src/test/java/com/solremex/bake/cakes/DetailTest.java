/*
 * Tests the recipe detail screen against the served data and the database. It covers opening from
 * the list and the ingredient, direction and nutrition tabs. It also covers a saved recipe loaded
 * without a server, the error panel with retry, the toolbar tap counter, and when the banner
 * appears. open builds the detail intent for a recipe id, shown reads text from the window, and
 * loaded reads the HTML a WebView was given.
 */
package com.solremex.bake.cakes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.solremex.bake.cakes.activity.CakeDetailActivity;
import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.fragment.CakeListFragment2;
import com.solremex.bake.cakes.model.AdsModel;
import com.solremex.bake.cakes.model.Detail;
import com.solremex.bake.cakes.util.AppConstants;
import com.solremex.bake.cakes.util.AppPrefs;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestCase {

    @Test
    public void opensATappedCakeWithItsIngredientsDirectionsAndNutrition() {
        MainActivity main = start(MainActivity.class, null);
        RecyclerView cakes = fragment(main, CakeListFragment2.class).getView().findViewById(R.id.mRecyclerView);
        // The list fills only after the server answers, so the looper runs until the adapter has
        // rows.
        runLooperUntil(() -> cakes.getAdapter().getItemCount() > 0);
        // row lays the list out first, and clicking row 0 asks MainActivity to start the detail
        // screen.
        row(cakes, 0).performClick();
        CakeDetailActivity detail = startNext(main, CakeDetailActivity.class);
        RecyclerView ingredients = detail.findViewById(R.id.mRecyclerViewIngredient);
        // Once the ingredient adapter has rows, the detail answer has been bound.
        runLooperUntil(() -> ingredients.getAdapter().getItemCount() > 0);

        assertEquals("Lemon Drizzle Loaf", shown(detail, R.id.tvRecipeName));
        assertEquals("Lemon Drizzle Loaf", shown(detail, R.id.toolbar_title));
        assertEquals("A soft loaf soaked in a sharp \"sticky\" lemon syrup.", shown(detail, R.id.tvDescription));
        // Checked with contains because the value sits inside larger markup.
        assertTrue(loaded(detail, R.id.wvDetailsTime).contains("<div>1 hr 10 mins</div>"));
        assertEquals(5, ingredients.getAdapter().getItemCount());
        // Position 2 is the third ingredient line.
        assertEquals("3 eggs", text(row(ingredients, 2), R.id.tvIngredient));
        detail.findViewById(R.id.tvDirection).performClick();
        // Directions hide the ingredient list and load their HTML into wvDetails, which nutrition
        // then reloads with its own text.
        assertEquals(View.GONE, ingredients.getVisibility());
        assertTrue(loaded(detail, R.id.wvDetails).contains("<div><p>Cream butter and sugar"));
        detail.findViewById(R.id.tvNutrition).performClick();
        assertTrue(loaded(detail, R.id.wvDetails).contains("<div>310 kcal per slice</div>"));
        detail.findViewById(R.id.tvIngredient).performClick();
        assertEquals(View.VISIBLE, ingredients.getVisibility());
    }

    @Test
    public void savedRecipeOpensFromTheDatabaseWithoutTheServer() {
        // A loopback port with nothing listening, so whatever shows must come from the database.
        useSource("http://127.0.0.1:1/");
        Detail saved = new Detail();
        saved.setId("101");
        saved.setName("Saved Loaf");
        saved.setTime("5 mins");
        // a__b yields two ingredient rows, as the count of 2 below shows.
        saved.setListTp("a__b");
        app().getDatabase().insertDetail(saved);
        CakeDetailActivity detail = open("101");
        // One idle is enough because nothing waits on the network.
        idle();
        assertEquals("Saved Loaf", shown(detail, R.id.tvRecipeName));
        // The saved recipe has no description, so its view is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tvDescription).getVisibility());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.mRecyclerViewIngredient)).getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorPanelAndRetryLoads() {
        // Id 999 is absent from the served data, and the message shown names the missing id.
        CakeDetailActivity missing = open("999");
        View missingError = missing.findViewById(R.id.layout_error);
        runLooperUntil(() -> missingError.getVisibility() == View.VISIBLE);
        assertEquals("Recipe 999 not found", shown(missing, R.id.tvErrorMessage));

        // The working source is kept so it can be restored before the retry.
        String source = AppPrefs.INSTANCE.getPreferenceString(app(), AppPrefs.INSTANCE.getKeySource());
        useSource("http://127.0.0.1:1/");
        CakeDetailActivity detail = open("102");
        View error = detail.findViewById(R.id.layout_error);
        runLooperUntil(() -> error.getVisibility() == View.VISIBLE);
        // Restored only after the failure shows, so the retry is what reaches the server again.
        useSource(source);
        detail.findViewById(R.id.btnRetry).performClick();
        runLooperUntil(() -> "Dark Chocolate Sponge".equals(shown(detail, R.id.tvRecipeName)));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void titleTapsCountUpThenMarkTheTitle() {
        CakeDetailActivity detail = open("101");
        runLooperUntil(() -> "Lemon Drizzle Loaf".equals(shown(detail, R.id.toolbar_title)));
        View toolbar = detail.findViewById(R.id.mToolbar);
        // Each of the first two taps adds 2 to the ads counter, taking it from 0 to 2 to 4.
        toolbar.performClick();
        assertEquals(2, adsCount());
        toolbar.performClick();
        assertEquals(4, adsCount());
        assertEquals("Lemon Drizzle Loaf", shown(detail, R.id.toolbar_title));
        // The third tap marks the title with a heart instead of counting.
        toolbar.performClick();
        assertEquals("Lemon Drizzle Loaf \u2661", shown(detail, R.id.toolbar_title));
    }

    @Test
    public void bannerShowsOnlyWithANetworkAndAConfig() throws Exception {
        CakeDetailActivity noConfig = open("101");
        View noConfigBanner = noConfig.findViewById(R.id.adsContainer);
        runLooperUntil(() -> "Lemon Drizzle Loaf".equals(shown(noConfig, R.id.tvRecipeName)));
        // With no AdsModel on the application, the banner stays hidden.
        assertEquals(View.GONE, noConfigBanner.getVisibility());

        // The config file is parsed as loadInitialData parses it and set on the application
        // directly.
        app().setAdsModel(new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/server/apdung/quangcao.txt")), "UTF-8"), AdsModel.class));
        CakeDetailActivity detail = open("101");
        ViewGroup banner = detail.findViewById(R.id.adsContainer);
        runLooperUntil(() -> banner.getVisibility() == View.VISIBLE);
        // The config's footer unit id reaches the AdView added as the container's first child.
        assertEquals("fake-footer-id-0000", ((AdView) banner.getChildAt(0)).getAdUnitId());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the banner is then hidden
        // despite the config.
        shadowOf(cm).setActiveNetworkInfo(null);
        CakeDetailActivity offline = open("101");
        runLooperUntil(() -> "Lemon Drizzle Loaf".equals(shown(offline, R.id.tvRecipeName)));
        assertEquals(View.GONE, offline.findViewById(R.id.adsContainer).getVisibility());
    }

    private static int adsCount() {
        // Reads the counter that toolbar taps raise.
        return AppPrefs.INSTANCE.getPreferenceInt(app(), AppPrefs.INSTANCE.getKeyCountAds());
    }

    static CakeDetailActivity open(String id) {
        Intent intent = new Intent(app(), CakeDetailActivity.class);
        intent.putExtra(AppConstants.INSTANCE.getKeyDetailId(), id);
        return start(CakeDetailActivity.class, intent);
    }

    static String shown(Activity activity, int id) {
        // Searching from the decor view also reaches the views inside the toolbar.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }
}
