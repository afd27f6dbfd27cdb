// Stand-in for AdView (com.google.android.gms.ads, Google Mobile Ads), which no registry serves
// here: only the members this app calls. Ads services are not rebuilt, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An ad slot that stays empty and measures zero by zero. */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Does nothing: no ad is fetched or shown. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
