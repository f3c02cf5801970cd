// Stand-in for Google AdMob's AdRequest: an empty request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports when no ad fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
