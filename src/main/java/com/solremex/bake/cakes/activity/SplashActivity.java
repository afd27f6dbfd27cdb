/*
 * Shows the splash layout, then opens MainActivity after a delay and closes itself. onCreate seeds
 * the rate-check counter, zeroes the ads counter and calls loadInitialData from BaseActivity. The
 * data-loaded and resume-refresh callbacks both schedule navigateToMain. Everything runs through
 * one Handler, and onDestroy drops its pending work, so a splash closed early never launches
 * MainActivity.
 */
package com.solremex.bake.cakes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solremex.bake.cakes.BaseActivity;
import com.solremex.bake.cakes.R;
import com.solremex.bake.cakes.util.AppPrefs;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
    /**
     * Created on first lookup, so activities that never call findCachedViewById never allocate it.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Built with no Looper argument while the activity is constructed, so it posts to the main
     * thread's queue.
     */
    private final Handler handler = new Handler();

    @Override
    public View findCachedViewById(int viewId) {
        // A lookup that finds nothing stores null, so later calls for that id search the layout
        // again instead of reusing a miss.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDataLoaded(String url, String data) {
        super.onDataLoaded(url, data);
        this.navigateToMain();
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        this.navigateToMain();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        Context context = this;
        // getPreferenceInt gives 0 both for a stored 0 and for a missing key, so a fresh install
        // and a counter set to 0 both become 2 here.
        if (AppPrefs.INSTANCE.getPreferenceInt(context, AppPrefs.INSTANCE.getKeyCountCheckRate()) == 0) {
            AppPrefs.INSTANCE.putPreferenceInt(context, AppPrefs.INSTANCE.getKeyCountCheckRate(), 2);
        }

        // Zeroed at each launch, so the ads count starts fresh every time the splash screen runs.
        AppPrefs.INSTANCE.putPreferenceInt(context, AppPrefs.INSTANCE.getKeyCountAds(), 0);
        // Loading ends in onDataLoaded or onResumeRefresh, and each of those schedules navigation.
        this.loadInitialData();
    }

    /**
     * MainActivity starts 1400 ms later on the main thread, unless the splash screen is destroyed
     * first.
     */
    public final void navigateToMain() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                Intent launchIntent = SplashActivity.this.getIntent();
                Object autoId = null;
                if (launchIntent != null) {
                    Bundle extras = launchIntent.getExtras();
                    if (extras != null) {
                        // Bundle.get returns the value whatever its type, so this only tests that
                        // the key is present.
                        autoId = extras.get("auto_id");
                    }
                }

                // Pass a non-empty "auto_id" extra on to MainActivity
                if (autoId != null) {
                    String autoIdText = null;
                    launchIntent = SplashActivity.this.getIntent();
                    if (launchIntent != null) {
                        Bundle extras = launchIntent.getExtras();
                        if (extras != null) {
                            // getString returns null when the stored value is not a String, so for
                            // example an Integer auto_id is not forwarded.
                            autoIdText = extras.getString("auto_id");
                        }
                    }

                    if (autoIdText != null && autoIdText.length() != 0) {
                        String forwardedId = null;
                        launchIntent = SplashActivity.this.getIntent();
                        if (launchIntent != null) {
                            Bundle extras = launchIntent.getExtras();
                            if (extras != null) {
                                forwardedId = extras.getString("auto_id");
                            }
                        }

                        mainIntent.putExtra("auto_id", forwardedId);
                    }
                }

                SplashActivity.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                SplashActivity.this.finish();
            }
        }, 1400L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, including a delayed navigation
        // not yet run.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
