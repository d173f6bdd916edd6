/*
 * Background task that works out a config value, builds a report and posts it. It reads a stored
 * timestamp from shared preferences. With no timestamp it fetches config through DeviceReporter,
 * stores the time and a field from the result, then uses that field. When the last fetch is under
 * 12 hours old, it uses a cached file's path if the file exists, and otherwise fetches again. When
 * the fetch is 12 or more hours old, it refetches only if a usable saved ID is present. The value
 * is then passed with the constructor's strings to buildReport, and the report is sent with
 * retries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.hdata.android.Coded;

import java.io.File;

import okhttp3.Response;

import org.json.JSONObject;

public final class SessionTask implements Runnable {

    public final Context context;

    public final String appId;
    public final String channel;
    public final String uid;
    public final String token;
    public final String deviceInfo;
    public final String sign;

    public SessionTask(Context context, String appId, String channel, String uid, String token, String deviceInfo, String sign) {
        this.context = context;


        this.appId = appId;
        this.channel = channel;
        this.uid = uid;
        this.token = token;
        this.deviceInfo = deviceInfo;
        this.sign = sign;
    }


    @Override
    public void run() {
        Context context = this.context;
        String appId = this.appId;
        String channel = this.channel;
        String uid = this.uid;
        String token = this.token;
        String deviceInfo = this.deviceInfo;
        String sign = this.sign;

        String configResponse;
        // StringBuffer collects the config value; on an exception the catch block uses whatever it
        // holds so far.
        StringBuffer chunk = new StringBuffer();
        try {
            SharedPreferences prefs = context.getSharedPreferences(CommonUtils.decodeString(new byte[]{}), 0);
            // A zero timestamp means no fetch has been stored yet, which leads to the first-fetch
            // branch below.
            if (prefs.getLong(CommonUtils.decodeString(new byte[]{}), 0) != 0) {
                long tsp = prefs.getLong(CommonUtils.decodeString(new byte[]{}), 0);
                if (tsp != 0) {
                    long spT = System.currentTimeMillis() - tsp;
                    // Elapsed milliseconds converted to hours. For example, 18,000,000 ms divided
                    // by 3,600,000 gives 5.0, which is under 12.
                    double spTc = spT * 1.0 / (1000*60*60);
                    // the last fetch was less than 12 hours ago
                    if (spTc < 12) {
                        CommonUtils.decodeString(new byte[]{});
                        int defaultCode = ErrorCodes.code;
                        File defaultSp = new File(context.getFilesDir(), CommonUtils.decodeString(new byte[]{}));
                        // An existing cached file is used by path and no network fetch is made.
                        if (defaultSp.exists()) {
                            chunk.append(defaultSp.getPath());
                        } else {
                            // A null ID is passed because no saved ID is used on this path.
                            JSONObject configObj = DeviceReporter.fetchAndCacheConfig(context, null, appId, channel, uid, token, deviceInfo, sign);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The timestamp and the result field are stored together, and commit()
                            // writes them synchronously before the task continues.
                            editor.putLong(CommonUtils.decodeString(new byte[]{}), System.currentTimeMillis());
                            editor.putString(CommonUtils.decodeString(new byte[]{}), configObj.optString(CommonUtils.decodeString(new byte[]{})));
                            chunk.append(configObj.optString(CommonUtils.decodeString(new byte[]{})));
                            editor.commit();
                        }
                        configResponse = chunk.toString();
                    } else {
                        String savedId = prefs.getString(CommonUtils.decodeString(new byte[]{}), CommonUtils.decodeString(new byte[]{}));
                        // An empty or null saved ID, or one equal to the decoded sentinel, skips
                        // the refetch and leaves configResponse null.
                        boolean flag = (savedId == null || savedId.length() <= 0);
                        if (!(flag || savedId.equals(CommonUtils.decodeString(new byte[]{})))) {
                            JSONObject configObj = DeviceReporter.fetchAndCacheConfig(context, savedId, appId, channel, uid, token, deviceInfo, sign);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(CommonUtils.decodeString(new byte[]{}), System.currentTimeMillis());
                            editor.putString(CommonUtils.decodeString(new byte[]{}), configObj.optString(CommonUtils.decodeString(new byte[]{})));
                            chunk.append(configObj.optString(CommonUtils.decodeString(new byte[]{})));
                            editor.commit();
                            configResponse = chunk.toString();
                        } else {
                            configResponse = null;
                        }
                    }

                } else {
                    CommonUtils.decodeString(new byte[]{});
                    int defaultCode = ErrorCodes.code;
                    configResponse = null;
                }
            } else {
                // First run: fetch with no saved ID, then stamp the time so later runs can use the
                // 12-hour window.
                JSONObject configObj = DeviceReporter.fetchAndCacheConfig(context, null, appId, channel, uid, token, deviceInfo, sign);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(CommonUtils.decodeString(new byte[]{}), System.currentTimeMillis());
                editor.putString(CommonUtils.decodeString(new byte[]{}), configObj.optString(CommonUtils.decodeString(new byte[]{})));
                chunk.append(configObj.optString(CommonUtils.decodeString(new byte[]{})));
                editor.commit();
                configResponse = chunk.toString();
            }
        } catch (Exception e) {
            int defaultCode = ErrorCodes.code;
            configResponse = chunk.toString();
        }
        // Each null input is replaced by a decoded default before the report is built; host
        // defaults to an empty string.
        String appKey = channel;
        if (appKey == null) {
            appKey = CommonUtils.decodeString(new byte[]{});
        }
        String sdkAppId = appId;
        if (sdkAppId == null) {
            sdkAppId = CommonUtils.decodeString(new byte[]{});
        }
        String mobileToken = token;
        if (mobileToken == null) {
            mobileToken = CommonUtils.decodeString(new byte[]{});
        }
        String hdataIdentifier = uid;
        if (hdataIdentifier == null) {
            hdataIdentifier = CommonUtils.decodeString(new byte[]{});
        }
        String host = deviceInfo;
        if (host == null) {
            host = "";
        }

        String responseData = DeviceReporter.buildReport(context, sdkAppId, appKey, hdataIdentifier, mobileToken, configResponse, sign);

        long l8 = System.currentTimeMillis();
        // The request address ends with the current time in milliseconds.
        String str = Coded.o(context, 2, 22) + l8;

        Response response = null;
        StringBuffer reportResult = new StringBuffer();
        try {
            response = CommonUtils.requestWithRetry(str, responseData, hdataIdentifier, host, 0, sign);
            // The body is read fully into the buffer before it is closed.
            reportResult.append(response.body().string());
            response.body().close();

        } catch (Exception ignored) {
            // On failure the body is closed only if a response was received.
            if (response != null) {
                response.body().close();
            }
        }
        String responseContent = reportResult.toString();


    }
}
