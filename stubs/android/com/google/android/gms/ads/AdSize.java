// Stand-in for AdSize (com.google.android.gms.ads, Google Mobile Ads), which no registry serves
// here: only the members this app calls.
package com.google.android.gms.ads;

/** Names an ad size; this stand-in shows no ads, so the size is only kept. */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
