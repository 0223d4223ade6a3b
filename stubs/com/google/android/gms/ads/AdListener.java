// Stand-in for the mobile ads SDK, which no registry serves: ad callbacks, all empty. Since no
// ad ever loads, the stand-in ads never call them.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
