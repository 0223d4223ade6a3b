/*
 * Shows the splash layout for 1.5 seconds, then opens MenuScreen and finishes with a fade. Before
 * that it runs Globle.getASCCII and constructs GlobalClass. Only when GlobalClass reports a
 * connection does it store the banner and interstitial ad unit ids from resources under their
 * preference keys, and PreviewActivity later reads those keys to decide whether to set up ads.
 */
package com.beldarex.iblinfotech.fancytext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.beldarex.iblinfotech.fancytext.retrofitutils.MoreApps;
import com.beldarex.iblinfotech.fancytext.util.GlobalClass;
import com.beldarex.iblinfotech.fancytext.util.Globle;

import java.util.ArrayList;

public class Splash extends AppCompatActivity {
    public static ArrayList<MoreApps> moreAppsArrayList = new ArrayList<>();
    private final Handler handler = new Handler();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        Globle.getASCCII(this);
        new GlobalClass(this);
        if (GlobalClass.isInternetOn(this)) {
            GlobalClass.setPrefrenceString(this, getString(R.string.android_banner), getString(R.string.banner_home_footer));
            GlobalClass.setPrefrenceString(this, getString(R.string.android_inst), getString(R.string.interstitial_full_screen));
        }
        // The delay is 1500 ms. Finishing keeps the splash off the back stack, and the transition
        // call right after finish replaces the default animation with a fade.
        handler.postDelayed(new Runnable() {
            public void run() {
                Splash.this.startActivity(new Intent(Splash.this.getApplicationContext(), MenuScreen.class));
                Splash.this.finish();
                Splash.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 1500);
    }

    /** Leaving the splash before the delay ends cancels the menu's start. */
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
