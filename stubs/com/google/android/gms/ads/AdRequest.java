// Stand-in for the mobile ads SDK, which no registry serves: an empty ad request. Ads are not
// rebuilt, so no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
