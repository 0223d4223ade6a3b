// Stand-in for the mobile ads SDK, which no registry serves: the banner size constant.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
