/*
 * Holds app-wide static helpers: preference reads and writes, a connectivity check, hiding the
 * keyboard, fetching a bitmap from a URL and posting JSON to a fixed endpoint. The preference
 * helpers share static SharedPreferences and editor fields that only the constructor fills. A
 * GlobalClass must therefore be built with a Context before either helper is called, as
 * AlarmReceiver does. The network helpers block the calling thread until the reply arrives or
 * fails, and both return null when the request fails.
 */
package com.beldarex.iblinfotech.fancytext.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.beldarex.iblinfotech.fancytext.R;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GlobalClass {
    /**
     * Set by the constructor. Each new GlobalClass replaces this and the preference fields, so the
     * last Context given wins.
     */
    static Context context;
    public static String AD_MOB_URL = "http://api.sample-store.example/admin/RestAPI/Appsapi/getadmobbanner";
    public static String IMAGE_URI = "http://sample-store.example/valentinewallpaper/";
    static SharedPreferences.Editor editor;
    public static int position;
    static SharedPreferences preferences;

    public static final String IS_RATE_GIVEN = "is_rate_given";
    public static final String IS_FIRST_TIME_LAUNCH = "is_first_time_launch";

    /**
     * The object itself holds no state, and construction only fills the static fields.
     */
    public GlobalClass(Context context) {
        GlobalClass.context = context;
        // The preference file is named after the app_name string.
        preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The context argument is not read. The write goes through the shared editor, and commit
     * writes to disk before returning.
     */
    public static void setPrefrenceString(Context context, String pref_key, String value) {
        editor.putString(pref_key, value);
        editor.commit();
    }

    /**
     * Returns defval when the key has never been written.
     */
    public static String getPrefrenceString(Context context, String pref_key, String defval) {
        return preferences.getString(pref_key, defval);
    }


    /**
     * A mobile or Wi-Fi connection that is still CONNECTING already counts as online, and every
     * other state returns false. A type the device lacks, such as mobile on a Wi-Fi-only tablet,
     * has no info and counts as offline.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A type with no info becomes UNKNOWN, so getState is never called on null.
        NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.UNKNOWN : mobile.getState();
        NetworkInfo.State wifiState = wifi == null ? NetworkInfo.State.UNKNOWN : wifi.getState();
        if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING || wifiState == NetworkInfo.State.CONNECTING || wifiState == NetworkInfo.State.CONNECTED) {
            return true;
        }
        if (mobileState == NetworkInfo.State.DISCONNECTED || wifiState == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /**
     * Returns null when the connection or read throws an IOException, and also when BitmapFactory
     * cannot decode the bytes. It blocks until the image is fully read, so it must run off the
     * main thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Log.e("-----------", "src: " + src);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focused == null) {
            return;
        }
        ((InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    /**
     * Sends the keys and values as one JSON object to AD_MOB_URL and returns the response body as
     * a string, or null if building or sending fails.
     */
    public static String postData(String keys_param[], String values_params[]) {
        // Create a new HttpClient and Post Header
        String result = null;
        try {

            JSONObject json = new JSONObject();
            // The two arrays are paired by index and the loop runs over values_params, so
            // keys_param must be at least as long. Keys {"a"} with values {"1"} send {"a":"1"},
            // and null keys send {}.
            if (keys_param != null) {
                for (int i = 0; i < values_params.length; i++)
                    json.put(keys_param[i], values_params[i]);
            }

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(AD_MOB_URL);
            httppost.setHeader("content-type", "application/json; charset=UTF-8");

            try {
                httppost.setEntity(new StringEntity(json.toString(), "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity ht = response.getEntity();
                result = (EntityUtils.toString(ht));
                Log.e("Response", "-------------------------------------" + result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This runs after the inner catches, so connections are released whether or not the
            // request succeeded.
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
