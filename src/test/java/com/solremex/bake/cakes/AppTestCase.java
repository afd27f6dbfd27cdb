/*
 * Base for the app's Robolectric tests. Before each test it makes sure a RecipeServer runs on a
 * loopback port, points the app at it and resets the bus. Helpers start activities and follow
 * their start requests, and find fragments and dialogs across nested fragment managers. They also
 * press dialog buttons, read texts and force a RecyclerView to lay out rows. Network answers come
 * from io threads through the main looper, so tests pump it until the state they assert appears.
 */
package com.solremex.bake.cakes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solremex.bake.cakes.custom.CakeBus;
import com.solremex.bake.cakes.network.ApiClient;
import com.solremex.bake.cakes.util.AppPrefs;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.RecipeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server on a free loopback port with the app's source setting
 * pointed at it, and the main looper run as the device would run it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static, so one server built from the shipped data serves every test in the JVM. It starts on
     * the first test.
     */
    private static String shippedSource;

    @Before
    public void pointAppAtServer() throws Exception {
        if (shippedSource == null) {
            shippedSource = startServer("stubs/server");
        }
        // Reapplied before every test, since an earlier test may have pointed the app elsewhere.
        useSource(shippedSource);
        // The bus is a process-wide singleton: start each test with no subscribers of earlier ones.
        Field instance = CakeBus.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static MyAppication app() {
        // Throws ClassCastException if the test application is any other class.
        return (MyAppication) RuntimeEnvironment.getApplication();
    }

    /** Points the app at a server; ApiClient keeps its Retrofit until it is reset. */
    protected static void useSource(String source) {
        AppPrefs.INSTANCE.putPreferenceString(app(), AppPrefs.INSTANCE.getKeySource(), source);
        ApiClient.INSTANCE.setClient(null);
    }

    protected static String startServer(String dataDir) throws IOException {
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // the server's address.
        HttpServer server = RecipeServer.start(0, dataDir);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A server whose data is one category (id 9) holding the given number of recipes. */
    protected static String serverWithCakes(int count) throws IOException {
        // Recipe i gets id 900 + i, so a count of 3 yields ids 901, 902 and 903, named Cake 1 to
        // Cake 3. All are in category 9 with the single list_tp entry flour.
        StringBuilder data = new StringBuilder("[category]\nid: 9\nname: Many\nimage:\n");
        for (int i = 1; i <= count; i++) {
            data.append("\n[recipe]\nid: ").append(900 + i).append("\ncategory: 9\nname: Cake ").append(i)
                    .append("\nimage:\nimage_detail:\nlist_tp: flour\nmissing: 0\n");
        }
        // Each call gets a fresh temp directory, so every server has its own data file and several
        // can run at once.
        Path dir = Files.createTempDirectory("recipes");
        Files.write(dir.resolve("recipes.txt"), data.toString().getBytes("UTF-8"));
        return startServer(dir.toString());
    }

    protected static void idle() {
        // Runs only the tasks already due and does not move the looper clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    protected static void runLooperUntil(BooleanSupplier condition) {
        // A 10 s wall-clock budget, checked before each step.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Each pass moves the looper clock 50 ms so delayed posts fire, then sleeps 10 ms so
            // io threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted by the step that made the condition true.
        idle();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // when returned.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // The intent is removed from the queue here, so each start request can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Class names are compared because the intent names its target only through its component.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /**
     * A fragment that matches: first among the fragments' own fragments (the main screen's pages and
     * their dialogs), else the newest of this manager's.
     */
    private static Fragment find(FragmentManager manager, Predicate<Fragment> matches) {
        List<Fragment> fragments = manager.getFragments();
        for (Fragment f : fragments) {
            // The search is depth first: a match among any added fragment's own fragments wins
            // over one at this level.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), matches) : null;
            if (inner != null) {
                return inner;
            }
        }
        // Searching from the end means the most recently added match wins, for example the last of
        // two fragments tagged dialog.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (matches.test(fragments.get(i))) {
                return fragments.get(i);
            }
        }
        return null;
    }

    protected static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        // isInstance also matches subclasses. cast passes null through when nothing matches.
        return type.cast(find(activity.getSupportFragmentManager(), type::isInstance));
    }

    protected static DialogFragment dialog(AppCompatActivity activity) {
        // A shown DialogFragment is added by a commit that runs later, so the looper is idled
        // first.
        idle();
        // Returns null when no fragment carries the tag, which tests assert as meaning no dialog
        // is shown.
        return (DialogFragment) find(activity.getSupportFragmentManager(), f -> "dialog".equals(f.getTag()));
    }

    /** Presses a button of the shown MessageDialogFragment (AlertDialog.BUTTON_POSITIVE or _NEGATIVE). */
    protected static void press(AppCompatActivity activity, int which) {
        ((AlertDialog) dialog(activity).getDialog()).getButton(which).performClick();
        // Idled after the click so whatever the button posted has run before the test asserts.
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View row(RecyclerView list, int position) {
        // An exact width of 480 and a height of up to 4000 let the list lay out rows that the test
        // window alone would not.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for a position not laid out, which throws
        // NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
