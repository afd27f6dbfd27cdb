/*
 * Starts from the splash screen, waits until it has asked for the next activity, and checks that
 * the main screen opens on page 1, RECIPES OF THE DAY, whose list shows three cakes with Lemon
 * Drizzle Loaf first.
 */
package com.solremex.bake.cakes;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solremex.bake.cakes.activity.MainActivity;
import com.solremex.bake.cakes.activity.SplashActivity;
import com.solremex.bake.cakes.fragment.CakeListFragment2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void startsFromSplashOnTheRecipesOfTheDayPage() {
        SplashActivity splash = start(SplashActivity.class, null);
        runLooperUntil(() -> shadowNextStarted(splash));
        MainActivity main = startNext(splash, MainActivity.class);

        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpCategory)).getCurrentItem());
        assertEquals("RECIPES OF THE DAY", text(main.findViewById(R.id.mToolbar), R.id.toolbar_title));
        RecyclerView list = fragment(main, CakeListFragment2.class).getView().findViewById(R.id.mRecyclerView);
        runLooperUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Lemon Drizzle Loaf", text(row(list, 0), R.id.tv_name));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * True once the splash has asked to start another activity. Unlike the get variant, peek
     * leaves that intent in place for startNext to take.
     */
    private static boolean shadowNextStarted(SplashActivity splash) {
        return org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null;
    }
}
