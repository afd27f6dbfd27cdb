// Stand-in for AdRequest (com.google.android.gms.ads, Google Mobile Ads), which no registry
// serves here: only the members this app calls.
package com.google.android.gms.ads;

/** An ad request; this stand-in carries nothing. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
