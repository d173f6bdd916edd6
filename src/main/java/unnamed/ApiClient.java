/*
 * Sends signed and public HTTP requests to the app server with OkHttp and hands the results back
 * through RespCallback. Each get2, getPublic or post2 call first runs prepareRequest, which checks
 * connectivity, fills the shared requestId, timeStamp, userId, signature and userAgent fields and
 * builds a fresh logging client. The request is then built from those fields and enqueued. A
 * CallHolder buffers the body on OkHttp's thread and posts a runnable to mainHandler.
 * handleResponse turns a body into onSucceed, onFailure, toasts or EventBus posts, based on the
 * JSON success flag and code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.android.walle.WalleChannelReader;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.api.Codes;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.dorrelix.qiaoqiao.utils.SHA1Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
    public static final String TAG = "f50";

    /**
     * Default server root, which getInstance replaces with AppConfig2.getBaseUrl() whenever that
     * is non-empty; each request URL is this value with the relative path appended directly, e.g.
     * plus "video_match/log".
     */
    public static String baseUrl = "https://app-server.example/pairs/";

    public static ApiClient instance;
    public Context context;

    /**
     * Creates the single client on first use, and on every call refreshes baseUrl and context, so
     * a changed config reaches requests made after the next getInstance.
     */
    public static ApiClient getInstance() {

        if (instance == null) {
            instance = new ApiClient();
        }
        String url = AppConfig2.getBaseUrl();
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        }
        instance.context = MainApplication.getInstance().getApplicationContext();
        return instance;
    }

    /**
     * Each of the 16 characters comes from 36 values: 0–9 become digits and 10–35 become letters,
     * e.g. 12 + 'W' (87) = 99, which is 'c'.
     */
    public String generateRandomId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int num = new Random().nextInt(36);
            if (num < 10) {
                num += '0'; // Convert number to ASCII code for digits (48 - 57)
            } else {
                num += 'W'; // Convert number to ASCII code for lowercase letters (97 - 122)
            }
            sb.append((char) num);
        }
        return sb.toString();
    }

    /**
     * The callback of each request (get2, getPublic, post2); the runnables it posts reach this
     * client through it.
     */
    public abstract class CallHolder implements Callback {
        public final ApiClient apiClient = ApiClient.this;

        /**
         * Reads the whole body on OkHttp's worker thread; a read failure closes the response, goes
         * to onFailure and returns false.
         */
        boolean buffered(Call call, Response response) {
            // Requesting Long.MAX_VALUE bytes keeps reading until end of stream, so the later
            // string() call on the main thread reads from memory instead of blocking on the
            // network.
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    body.source().request(Long.MAX_VALUE);
                }
                return true;
            } catch (IOException e) {
                response.close();
                onFailure(call, e);
                return false;
            }
        }
    }

    /**
     * Body map of the most recent post2; the logging interceptor prints it for every request,
     * including GETs, until the next post2 replaces it.
     */
    public Map<String, Object> params;

    public OkHttpClient client;
    /**
     * OkHttp calls back on its worker threads, so results are posted through this handler to the
     * main looper.
     */
    public final Handler mainHandler = new Handler(MainApplication.getInstance().getMainLooper());

    /**
     * These per-request values are overwritten by each prepareRequest on the shared instance, and
     * the headers are built from them straight afterwards.
     */
    public String userId = "";
    public String timeStamp = "";
    public String requestId = "";
    public String signature = "";
    public String userAgent = "";

    /**
     * Returns true when the caller must stop because no network is available, after onFailure has
     * already been called with code 0; otherwise returns false with the header fields, signature
     * and a new client ready.
     */
    public final boolean prepareRequest(RespCallback respCallback) {
        final boolean hasNetwork = checkNetwork();
        if (!hasNetwork) {
            respCallback.onFailure(0, new Exception("网络异常"));
            return true;
        }
        requestId = generateRandomId();
        // 时间戳
        timeStamp = String.valueOf(System.currentTimeMillis());
        // 用户令牌
        String authToken = UserSession.getAuthToken();
        // 用户ID
        userId = UserSession.getUserId();
        Logger.log(TAG, "authToken:" + (TextUtils.isEmpty(authToken) ? "" : "***"));

        String channel = WalleChannelReader.getChannel(MainApplication.getInstance());
        // Debuggable builds turn on Logger output and send a fixed channel instead of the one read
        // from the APK.
        boolean isDebug = (MainApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.debugEnabled = isDebug;
        if (isDebug) {
            channel = "sampleapp";
        }

        // Yields Android:sampleapp/<versionName>(<brand>;<model>;<release>;<language>;<channel>),
        // sent as the userAgent header.
        userAgent = "Android:sampleapp/" +
                CommonTools.getVersionName(MainApplication.getInstance()) +
                "(" +
                Build.BRAND +
                ";" +
                Build.MODEL +
                ";" +
                Build.VERSION.RELEASE +
                ";" +
                Locale.getDefault().getLanguage() +
                ";" +
                channel +
                ")";

        // 把所有参与鉴权的参数，每个"参数名=参数值"的形式加入列表：
        List<String> kvList = new ArrayList<>();
        kvList.add("X-Auth-ReqId=" + requestId);
        kvList.add("X-Auth-TimeStamp=" + timeStamp);
        kvList.add("X-Auth-Token=" + authToken);
        kvList.add("X-Auth-UserId=" + userId);
        // Sorting fixes the order by key name, ReqId, TimeStamp, Token, UserId ('i' < 'o' puts
        // TimeStamp before Token), so the joined string does not depend on the order of the add
        // calls.
        Collections.sort(kvList);
        // E.g. X-Auth-ReqId=<id>&X-Auth-TimeStamp=<ms>&X-Auth-Token=<token>&X-Auth-UserId=<uid>;
        // the token is covered by the signature but is not sent as a header.
        String signHead = TextUtils.join("&", kvList);
        signature = SHA1Util.getSHA(signHead);

        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long t1 = System.nanoTime();
                Logger.log(TAG, String.format("Sending request %s on %s%n%s", request.url(), JSON.toJSONString(params), request.headers()));

                Response response = chain.proceed(request);
                long t2 = System.nanoTime();
                // peekBody copies at most 1 MiB without consuming the response, so the callback
                // can still read the whole body.
                ResponseBody responseBody = response.peekBody(1024 * 1024);
                Logger.log(TAG, String.format("Received response for：[%s] %n返回json:%s  %.1fms%n%s", response.request().url(), responseBody.string(), (t2 - t1) / 1e6d, response.headers()));
                return response;
            }
        }).build();

        return false;
    }

    public void get2(String url, RespCallback respCallback) {
        if (prepareRequest(respCallback)) {
            return;
        }

        final Request request = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("X-Auth-UserId", userId)
                .addHeader("X-Auth-TimeStamp", timeStamp)
                .addHeader("X-Auth-ReqId", requestId)
                .addHeader("X-Auth-Signature", signature)
                .addHeader("userAgent", userAgent)
                .get()
                .build();

        client.newCall(request).enqueue(new CallHolder() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new FailureToastRunnable(this, respCallback, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a fully buffered response is posted; if buffering failed, buffered has
                // already passed the error to onFailure.
                if (buffered(call, response)) mainHandler.post(new NetworkResponseTask(this, response, respCallback));
            }
        });

    }

    /**
     * 不带鉴权请求头的 GET 请求
     */
    public void getPublic(String url, RespCallback callback) {
        // Still runs prepareRequest for the connectivity check and userAgent, although the
        // signature it computes is not attached here.
        if (prepareRequest(callback)) {
            return;
        }

        final Request request = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("userAgent", userAgent)
                .get()
                .build();

        client.newCall(request).enqueue(new CallHolder() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new FailureCallbackRunnable(this, callback, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (buffered(call, response)) mainHandler.post(new NetworkResponseTask(this, response, callback));
            }
        });

    }

    /**
     * Calls exactly one of onSucceed or onFailure for each response; its toasts need a thread with
     * a Looper.
     */
    public static void handleResponse(ApiClient apiClient, Response response, RespCallback respCallback) {
        // 网络请求异常
        if (response.code() != 200) {
            response.close();
            Toast.makeText(apiClient.context, "网络请求失败", Toast.LENGTH_SHORT).show();
            respCallback.onFailure(response.code(), new Exception("网络请求失败"));
            return;
        }
        try {
            // 获取请求返回值
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                Toast.makeText(apiClient.context, "获取数据失败", Toast.LENGTH_SHORT).show();
                respCallback.onFailure(response.code(), new Exception("获取数据失败"));
                return;
            }
            String jsonData = responseBody.string();
            if (TextUtils.isEmpty(jsonData)) {
                Toast.makeText(apiClient.context, "获取数据失败", Toast.LENGTH_SHORT).show();
                respCallback.onFailure(response.code(), new Exception("获取数据失败"));
                return;
            }
            JSONObject jsonObject = JSON.parseObject(jsonData);
            // A missing success key makes getBoolean return null, and unboxing it throws into the
            // catch below as a parse failure; the same happens for a null code at getInteger.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // 拿到有效返回值
                respCallback.onSucceed(jsonData);
            } else {
                // 拿到错误返回值，根据自定义code和Msg将错误展示
                String errorMsg = "请求失败";
                if (jsonObject.containsKey("msg")) {
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        errorMsg = msg;
                    }
                }
                // The listed codes raise app-wide events instead of a toast, and only unlisted
                // codes show errorMsg; without a code key the message is always toasted.
                if (jsonObject.containsKey("code")) {
                    int code = jsonObject.getInteger("code");
                    switch (code){
                        // 登录凭证过期
                        case Codes.AUTH_TOKEN_EXPIRED:
                            EventBus.post("token_expired_action");
                            break;
                        // 用户无权进行该操作
                        case Codes.USER_NOT_QUALIFIED:
                        case 7000101:
                        case 7000102:
                            String phoneNumber = jsonObject.getString("data");
                            EventBus.post("user_not_qualified_to_operation", new UserNotQualifiedEvent(code, phoneNumber));
                            break;
                        // 需要显示购买页
                        case 8000001:
                            EventBus.post("action_show_purchase_view");
                            break;
                        default:
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Toast.makeText(apiClient.context, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                    }

                } else {
                    Toast.makeText(apiClient.context, errorMsg, Toast.LENGTH_SHORT).show();
                }

                // response.code() is 200 here, so callers receive 200 with errorMsg; the business
                // code reaches listeners only through the posted events.
                respCallback.onFailure(response.code(), new Exception(errorMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 解析失败，异常错误
            Toast.makeText(apiClient.context, "解析数据失败", Toast.LENGTH_SHORT).show();
            respCallback.onFailure(response.code(), e);
        }
    }

    /**
     * post 请求
     */
    public void post2(String url, Map<String, Object> m, RespCallback respCallback) {
        // 构造JSON
        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        // The body is serialized and params is set before prepareRequest, so this request's
        // interceptor logs this call's map.
        RequestBody postBody = RequestBody.create(jsonType, JSON.toJSONString(m));

        this.params = m;

        if (prepareRequest(respCallback)) {
            return;
        }

        // 发起POST请求
        final Request request = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("X-Auth-UserId", userId)
                .addHeader("X-Auth-TimeStamp", timeStamp)
                .addHeader("X-Auth-ReqId", requestId)
                .addHeader("X-Auth-Signature", signature)
                .addHeader("userAgent", userAgent)

                .post(postBody)
                .build();
        client.newCall(request).enqueue(new CallHolder() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new PostFailureTask(this, respCallback, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (buffered(call, response)) mainHandler.post(new ResponseRunnable(this, response, respCallback));
            }
        });
    }

    /**
     * Returns true only when a ConnectivityManager exists, an active network is reported and it is
     * available; any missing piece counts as offline.
     */
    private boolean checkNetwork() {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != manager) {
            // 获取NetworkInfo对象
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            //判断NetworkInfo对象是否为空
            if (null != networkInfo) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Fire-and-forget: both callbacks are empty, so the result of the log request is dropped.
     */
    public void logVideoMatch(Map<String, Object> m) {
        ApiClient.getInstance().post2("video_match/log", m, new RespCallback() {
            @Override
            public void onSucceed(String data) {
            }

            @Override
            public void onFailure(int code, Exception error) {
            }
        });
    }

}
