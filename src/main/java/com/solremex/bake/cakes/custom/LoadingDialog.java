/*
 * A full-screen loading overlay. The constructor inflates its layout into itself, plays an
 * animated GIF from the app assets with Glide, tints the progress bar and absorbs clicks. Each of
 * those steps finds its view through findCachedViewById, which looks a view up once and remembers
 * it in a map.
 */
package com.solremex.bake.cakes.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solremex.bake.cakes.AppResources;
import com.solremex.bake.cakes.R;

import java.util.HashMap;

public final class LoadingDialog extends RelativeLayout {
    /**
     * Created lazily on the first lookup; keys are view ids.
     */
    private HashMap<Integer, View> viewCache;

    public LoadingDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoadingDialog(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this, true);
        com.bumptech.glide.Glide.with(context).load("file:///android_asset/images/ic_loading.gif").into((ImageView) findCachedViewById(AppResources.IdResources.imvLoading));
        // getColor with a Theme argument exists only from API 23, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((ProgressBar) findCachedViewById(AppResources.IdResources.mProgressBar)).getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.text_color2, context.getTheme()), PorterDuff.Mode.SRC_IN);
        } else {
            ((ProgressBar) findCachedViewById(AppResources.IdResources.mProgressBar)).getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.text_color2), PorterDuff.Mode.SRC_IN);
        }
        // Swallows clicks so they do not reach the views underneath.
        ((RelativeLayout) findCachedViewById(AppResources.IdResources.loadingFull)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        view = findViewById(viewId);
        // A missing id is stored as null, so later calls for it find nothing in the map and search
        // again.
        this.viewCache.put(viewId, view);
        return view;
    }
}
