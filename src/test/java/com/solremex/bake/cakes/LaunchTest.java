/*
 * Tests the launch sequence. It covers the splash screen's counters and config load, opening
 * MainActivity with or without a server, and the auto_id extra that opens a recipe at once. It
 * also covers the config message dialog and the launch counter that brings up the rate invite.
 * fromSplash runs the splash until it asks for MainActivity, then starts it. useMessage sets a
 * config holding only a message, and rateInviteTapped forces the invite and taps one of its views.
 */
package com.solremex.bake.cakes;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.solremex.bake.cakes.activity.CakeDetailActivity;
import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.activity.SplashActivity;
import com.solremex.bake.cakes.custom.MessageDialogFragment;
import com.solremex.bake.cakes.custom.RateInviteDialogFragment;
import com.solremex.bake.cakes.model.AdsModel;
import com.solremex.bake.cakes.util.AppPrefs;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {
    /**
     * A Kotlin object, reached from Java through its INSTANCE field.
     */
    private static final AppPrefs PREFS = AppPrefs.INSTANCE;

    private static int pref(String key) {
        return PREFS.getPreferenceInt(app(), key);
    }

    private static void setPref(String key, int value) {
        PREFS.putPreferenceInt(app(), key, value);
    }

    private static MainActivity fromSplash(Intent launch) {
        SplashActivity splash = start(SplashActivity.class, launch);
        // peek leaves the intent queued so startNext can still take it.
        runLooperUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash finishes itself once it hands off.
        assertTrue(splash.isFinishing());
        return startNext(splash, MainActivity.class);
    }

    private static void useMessage(String pkg) {
        // A config with only a message block, where pkg decides whether the positive button opens
        // a store page.
        app().setAdsModel(new Gson().fromJson("{\"msg\":{\"msg\":\"A new version is out\",\"btnPos\":\"Update\","
                + "\"btnNega\":\"Later\",\"pkg\":\"" + pkg + "\"}}", AdsModel.class));
    }

    @Test
    public void splashSeedsCountersLoadsConfigAndOpensMain() {
        // A leftover ads counter of 5, which the splash must reset to 0.
        setPref(PREFS.getKeyCountAds(), 5);
        MainActivity main = fromSplash(null);
        // A first run seeds a rate threshold of 2.
        assertEquals(2, pref(PREFS.getKeyCountCheckRate()));
        assertEquals(0, pref(PREFS.getKeyCountAds()));
        assertEquals("fake-full-id-0000", app().getAdsModel().getGoogle().getIdFull());
        assertNull(dialog(main));
        // Main counts this launch, taking the count from 0 to 1, which is below the threshold, so
        // no dialog shows.
        assertEquals(1, pref(PREFS.getKeyCountRate()));

        // A threshold that is already set is kept rather than reseeded to 2.
        setPref(PREFS.getKeyCountCheckRate(), 7);
        fromSplash(null);
        assertEquals(7, pref(PREFS.getKeyCountCheckRate()));
    }

    @Test
    public void splashOpensMainWithoutAServer() {
        useSource("http://127.0.0.1:1/");
        MainActivity main = fromSplash(null);
        // With no server no AdsModel is set, yet MainActivity still opens and stays open.
        assertNull(app().getAdsModel());
        assertFalse(main.isFinishing());
    }

    @Test
    public void autoIdOpensThatRecipeAtOnceWithoutDialogs() {
        // With auto_id, the main screen starts the detail for that id at once.
        MainActivity main = fromSplash(new Intent().putExtra("auto_id", "102"));
        CakeDetailActivity detail = startNext(main, CakeDetailActivity.class);
        runLooperUntil(() -> "Dark Chocolate Sponge".equals(detail.getRecipeName()));
        // The extra is removed so it acts only once, and this launch is not counted.
        assertFalse(main.getIntent().hasExtra("auto_id"));
        assertEquals(0, pref(PREFS.getKeyCountRate()));

        useMessage("");
        main = start(MainActivity.class, new Intent().putExtra("auto_id", "103"));
        assertNull(dialog(main));
        // Even with a config message, the auto_id path shows no dialog and passes the id on as
        // detail_id.
        assertEquals("103", shadowOf(main).getNextStartedActivity().getStringExtra("detail_id"));

        // An empty auto_id counts as none: the extra is removed, nothing is started and the launch
        // is counted.
        main = fromSplash(new Intent().putExtra("auto_id", ""));
        assertFalse(main.getIntent().hasExtra("auto_id"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, pref(PREFS.getKeyCountRate()));
    }

    @Test
    public void configMessagePositiveOpensTheStoreAndFinishes() {
        useMessage("");
        MainActivity main = start(MainActivity.class, new Intent());
        DialogFragment shown = dialog(main);
        assertTrue(shown instanceof MessageDialogFragment);
        // The message dialog cannot be dismissed with back or an outside touch.
        assertFalse(shown.isCancelable());
        press(main, AlertDialog.BUTTON_POSITIVE);
        // With an empty pkg, the positive button only closes the dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        useMessage("com.example.newcakes");
        main = start(MainActivity.class, new Intent());
        press(main, AlertDialog.BUTTON_POSITIVE);
        // With a pkg, the positive button opens that package's market page and finishes
        // MainActivity.
        assertEquals("market://details?id=com.example.newcakes",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void configMessageNegativeGoesOnToTheRateCount() {
        useMessage("com.example.newcakes");
        setPref(PREFS.getKeyCountCheckRate(), 2);
        MainActivity main = start(MainActivity.class, new Intent());
        // The launch is not counted while the message is showing, and the negative button then
        // counts it.
        assertEquals(0, pref(PREFS.getKeyCountRate()));
        press(main, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, pref(PREFS.getKeyCountRate()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void everyLaunchCountsAndTheThresholdShowsTheRateInvite() {
        setPref(PREFS.getKeyCountCheckRate(), 2);
        // Launches 1 and 2 raise the count up to the threshold without a dialog.
        for (int launch = 1; launch <= 2; launch++) {
            assertNull(dialog(start(MainActivity.class, new Intent())));
            assertEquals(launch, pref(PREFS.getKeyCountRate()));
        }
        MainActivity main = start(MainActivity.class, new Intent());
        // The third launch passes the threshold of 2, shows the invite and resets the count to 0.
        assertTrue(dialog(main) instanceof RateInviteDialogFragment);
        assertFalse(dialog(main).isCancelable());
        assertEquals(0, pref(PREFS.getKeyCountRate()));
    }

    private static MainActivity rateInviteTapped(int viewId) {
        setPref(PREFS.getKeyCountCheckRate(), 2);
        setPref(PREFS.getKeyCountRate(), 2);
        MainActivity main = start(MainActivity.class, new Intent());
        // The invite is added by a commit that runs later, so pending transactions are run to
        // create its view before the tap.
        main.getSupportFragmentManager().executePendingTransactions();
        dialog(main).getView().findViewById(viewId).performClick();
        // Every view tested here closes the invite.
        assertNull(dialog(main));
        return main;
    }

    @Test
    public void rateInviteButtons() {
        String pkg = app().getPackageName();
        // btnDanhGia opens this app's own market page.
        assertEquals("market://details?id=" + pkg,
                shadowOf(rateInviteTapped(R.id.btnDanhGia)).getNextStartedActivity().getDataString());

        // btnChiaSe starts a chooser that wraps a SEND intent carrying the app's store link.
        Intent chooser = shadowOf(rateInviteTapped(R.id.btnChiaSe)).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, share.getStringExtra(Intent.EXTRA_TEXT));

        // btnLoadMoreApp opens a developer page on the market.
        assertEquals("market://developer?id=Cooking+recipes",
                shadowOf(rateInviteTapped(R.id.btnLoadMoreApp)).getNextStartedActivity().getDataString());

        // imvClose starts nothing and leaves the threshold at 2.
        assertNull(shadowOf(rateInviteTapped(R.id.imvClose)).getNextStartedActivity());
        assertEquals(2, pref(PREFS.getKeyCountCheckRate()));

        // btnNoLoadMore starts nothing but raises the threshold from 2 to 7.
        assertNull(shadowOf(rateInviteTapped(R.id.btnNoLoadMore)).getNextStartedActivity());
        assertEquals(7, pref(PREFS.getKeyCountCheckRate()));
    }
}
