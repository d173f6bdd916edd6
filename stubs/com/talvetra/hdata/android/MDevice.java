// Stand-in for the maker's hdata device-fingerprint SDK MDevice (not served on Maven): the id is a random UUID made once per install and kept in SharedPreferences; collect sends nothing.
package com.talvetra.hdata.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class MDevice {
    private static final String PREFS = "hdata_mdevice";
    private static final String KEY_MMUID = "mmuid";

    private MDevice() {
    }

    /** The install's id; defaultValue when there is no context to read it from. */
    public static synchronized String getmmuid(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_MMUID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_MMUID, id).apply();
        }
        return id;
    }

    /** Would send device data to the fingerprint server: there is none. */
    public static void collect(Context context, String source, String accountId, String sessionId,
                               String channelId, String userAgent, String clientName) {
    }
}
