package com.beldarex.iblinfotech.fancytext.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps a pair of values in its own preference file. PreviewActivity stores the rating here, so
 * askToRate stops asking once the "0" entry is set.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_0 = "0";
    private static final String KEY_1 = "1";
    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String value0, String value1) {
        pref.edit().putString(KEY_0, value0).putString(KEY_1, value1).commit();
    }

    /**
     * The first value is under "0" and the second under "1"; either is null while unset.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_0, pref.getString(KEY_0, null));
        user.put(KEY_1, pref.getString(KEY_1, null));
        return user;
    }
}
