/*
 * Static helpers that check connectivity through the ConnectivityManager and WifiManager system
 * services. isAnyNetworkConnected walks every network through the shared application context and
 * falls back to the older getAllNetworkInfo scan when the newer call is missing.
 * isNetworkAvailable checks only the active network. buildWifiInfo collects the SSID, signal level
 * and BSSID into a JSONObject, and getNetworkType maps the active connection to a small integer
 * code. Service names, JSON keys and comparison strings all come from CommonUtils.decodeString.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import org.json.JSONObject;

public class NetworkUtils {
    /**
     * Returns false when the application context has not been set or the service is unavailable;
     * otherwise it returns true as soon as one network reports CONNECTED.
     */
    public static boolean isAnyNetworkConnected() {
        Context context = CommonUtils.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CommonUtils.decodeString(new byte[]{}));
        if (connectivityManager == null) {
            return false;
        }
        try {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks != null) {
                for (Network network : allNetworks) {
                    // A failed lookup for one network is swallowed, so the loop moves on to the
                    // next network.
                    NetworkInfo networkInfo = null;
                    try {
                        networkInfo = connectivityManager.getNetworkInfo(network);
                    } catch (Exception e) {
                    }
                    if (networkInfo != null && NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (NoSuchMethodError e) {
            return hasConnectedNetworkInfo(connectivityManager);
        }
    }

    /**
     * Legacy scan over getAllNetworkInfo. A null array or any exception from the call counts as
     * not connected; otherwise the first CONNECTED entry gives true.
     */
    public static boolean hasConnectedNetworkInfo(final ConnectivityManager connectivityManager) {
        final NetworkInfo[] allNetworkInfo;
        try {
            allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo == null) {
                return false;
            }
        }
        catch (Exception ex) {
            return false;
        }
        for (final NetworkInfo networkInfo : allNetworkInfo) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isAnyNetworkConnected, this looks only at the active network and tests isAvailable
     * rather than the CONNECTED state. A missing service, no active network or an exception all
     * give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CommonUtils.decodeString(new byte[]{}));
        if (connectivityManager != null) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isAvailable();
                }
            } catch (Exception e) {
            }
        }
        return false;
    }


    /**
     * Returns null when the permission check fails, the service is missing or Wi-Fi is turned off.
     * If an exception is thrown after those checks, three entries are written with the fallback
     * string, and entries already written keep their values.
     */
    public static JSONObject buildWifiInfo(final Context context) {
        final String fallback = CommonUtils.decodeString(new byte[]{});
        final JSONObject jsonObject = new JSONObject();
        try {
            if (!CommonUtils.hasPermission(context,
                    CommonUtils.decodeString(new byte[]{}))) {
                return null;
            }
            final WifiManager wifiManager = (WifiManager) context.getSystemService(CommonUtils.decodeString(new byte[]{}));
            if (wifiManager == null) {
                return null;
            }
            if (!wifiManager.isWifiEnabled()) {
                return null;
            }
            final int sdkInt = Build.VERSION.SDK_INT;
            String key;
            String ssid;
            String toStrip;
            String value;
            // Below API 26, the SSID is read from the connection info after trimming, and one
            // decoded substring is removed from it.
            if (sdkInt < 26) {
                key = CommonUtils.decodeString(new byte[]{});
                ssid = wifiManager.getConnectionInfo().getSSID().trim();
                toStrip = CommonUtils.decodeString(new byte[]{});
                value = ssid.replace(toStrip, "");
                jsonObject.put(key, value);
            } else if (sdkInt >= 26 && sdkInt < 28) {
                final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(CommonUtils.decodeString(new byte[]{}))).getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    final String extraInfo = activeNetworkInfo.getExtraInfo();
                    key = CommonUtils.decodeString(new byte[]{});
                    // getExtraInfo can return null. Then trim throws, and the catch block writes
                    // the fallback entries.
                    value = extraInfo.trim().replace(CommonUtils.decodeString(new byte[]{}), "");
                    jsonObject.put(key, value);
                }
            } else {
                // From API 28 on, the name is again read from the connection info SSID, as below
                // API 26.
                key = CommonUtils.decodeString(new byte[]{});
                ssid = wifiManager.getConnectionInfo().getSSID().trim();
                toStrip = CommonUtils.decodeString(new byte[]{});
                value = ssid.replace(toStrip, "");
                jsonObject.put(key, value);
            }
            jsonObject.put(CommonUtils.decodeString(new byte[]{}),
                    WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 1001));
            jsonObject.put(CommonUtils.decodeString(new byte[]{}), wifiManager.getConnectionInfo().getBSSID());
        } catch (Exception ex) {
            try {
                jsonObject.put(CommonUtils.decodeString(new byte[]{}), fallback);
                jsonObject.put(CommonUtils.decodeString(new byte[]{}), fallback);
                jsonObject.put(CommonUtils.decodeString(new byte[]{}), fallback);
            } catch (Exception ex2) {
            }
        }
        return jsonObject;
    }
    
    /**
     * Returns 0 when there is no service, the active network is not available or the mobile
     * network is not connecting or connected. It returns 1 for Wi-Fi, -1 on any exception, and
     * otherwise a code from the active network's subtype.
     */
    public static int getNetworkType(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(CommonUtils.decodeString(new byte[]{}));
        if (connectivityManager == null) {
            return 0;
        }
        try {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (!activeNetworkInfo.isAvailable()) {
                    return 0;
                }
                // Type 1 is ConnectivityManager.TYPE_WIFI; a connecting state counts the same as
                // connected.
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
                if (networkInfo != null) {
                    final NetworkInfo.State state = networkInfo.getState();
                    if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                        return 1;
                    }
                }
                // Type 0 is TYPE_MOBILE; once it is connecting or connected, the subtype alone
                // picks the code.
                final NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
                if (networkInfo2 == null) {
                    return 0;
                }
                final NetworkInfo.State state2 = networkInfo2.getState();
                final String subtypeName = networkInfo2.getSubtypeName();
                if (state2 == null || (state2 != NetworkInfo.State.CONNECTED && state2 != NetworkInfo.State.CONNECTING)) {
                    return 0;
                }
                // Subtypes are TelephonyManager network type values. 13 (LTE) gives 4, 20 (NR)
                // gives 6, the nine listed in the next group give 3, and 1, 2, 4, 7 and 11 give 2.
                switch (activeNetworkInfo.getSubtype()) {
                    default: {
                        // Unlisted subtypes fall back to comparing the subtype name, ignoring
                        // case, with three decoded strings: a match gives 3, otherwise 5. A null
                        // subtype name throws, and the method then returns -1.
                        if (!subtypeName.equalsIgnoreCase(CommonUtils.decodeString(new byte[]{})) && !subtypeName.equalsIgnoreCase(CommonUtils.decodeString(new byte[]{})) && !subtypeName.equalsIgnoreCase(CommonUtils.decodeString(new byte[]{}))) {
                            return 5;
                        }
                        return 3;
                    }
                    case 13: {
                        return 4;
                    }
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15: {
                        return 3;
                    }
                    case 4:
                    case 7:
                    case 11: {
                        return 2;
                    }
                    case 20: {
                        return 6;
                    }
                    case 1:
                    case 2: {
                        return 2;
                    }
                }
            }
        }
        catch (Exception ex) {
            return -1;
        }
        // Reached only when there is no active network info.
        return 0;
    }
}
