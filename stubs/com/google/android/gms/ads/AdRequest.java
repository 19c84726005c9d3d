// Stand-in for the ad service's ad request, made by its builder.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /** The request's builder. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
