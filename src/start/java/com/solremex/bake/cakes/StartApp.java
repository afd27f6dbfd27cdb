/*
 * Drives the real launch flow inside Robolectric and prints the main screen as text. start may
 * override the source setting, then resolves the launcher class from the package manager, builds
 * it, and pumps the main looper until it asks for the next activity. That intent builds
 * MainActivity, and pageOf walks the fragment tree to the recipe list page. The looper runs again
 * until rows appear or the error panel shows, after which the title, tabs, any error and row names
 * are printed.
 */
package com.solremex.bake.cakes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.fragment.CakeListFragment2;
import com.solremex.bake.cakes.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity as
 * Android would, runs the main looper until MainActivity shows, and prints what the main screen
 * shows. -Dsource=http://127.0.0.1:PORT/ points the app at another server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String source = System.getProperty("source");
        if (source != null) {
            // Written before any activity starts, so the first request already uses it. Without
            // the property the stored or default source stays.
            AppPrefs.INSTANCE.putPreferenceString(app, AppPrefs.INSTANCE.getKeySource(), source);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from its queue, so the one-element array keeps
        // it from the call that found it.
        runLooperUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Robolectric only records a start request, so the next activity is built by hand from the
        // recorded intent.
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        View page = pageOf(main, CakeListFragment2.class);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        View error = page.findViewById(R.id.layout_error);
        // Either outcome ends the wait, so a failing server still leads to printed output rather
        // than a timeout.
        runLooperUntil(() -> list.getChildCount() > 0 || error.getVisibility() == View.VISIBLE);

        System.out.println("Title: " + text(main, R.id.toolbar_title));
        System.out.println("Tabs: " + text(main, R.id.tvCategory) + " | " + text(main, R.id.tvTop) + " | "
                + text(main, R.id.tvFavorites) + " | " + text(main, R.id.tvShoppingList) + " (" + text(main, R.id.tvFavCount) + ")");
        // The error line is printed only when the panel is visible, and its message is read from
        // the page.
        if (error.getVisibility() == View.VISIBLE) {
            System.out.println("Error: " + text(page, R.id.tvErrorMessage));
        }
        // Only the rows the RecyclerView has laid out are children, so only those names print.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + text(list.getChildAt(i), R.id.tv_name));
        }
    }

    private static View pageOf(AppCompatActivity activity, Class<?> pageClass) {
        View page = pageOf(activity.getSupportFragmentManager(), pageClass);
        if (page == null) {
            throw new IllegalStateException("no " + pageClass.getSimpleName() + " shown");
        }
        return page;
    }

    /** The pages are fragments of the category screen's own fragment manager. */
    private static View pageOf(FragmentManager manager, Class<?> pageClass) {
        for (Fragment fragment : manager.getFragments()) {
            // A matching fragment yields its view, which may be null, and the search then goes on.
            // Other fragments are searched through their child managers only while added.
            View page = pageClass.isInstance(fragment) ? fragment.getView()
                    : fragment.isAdded() ? pageOf(fragment.getChildFragmentManager(), pageClass) : null;
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    private static CharSequence text(Object parent, int id) {
        // Activities are searched through their window. Anything else is cast to View, so another
        // type throws ClassCastException.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText();
    }

    /** Runs the main looper, as the device would, until the condition holds (at most 20 s). */
    private static void runLooperUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock, not the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the app did not get there in 20 s");
            }
            // idleFor advances the looper clock 100 ms and runs what became due. The sleep gives
            // answers from io threads real time to be posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
