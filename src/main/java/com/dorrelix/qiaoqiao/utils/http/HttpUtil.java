/*
 * Sends the app's HTTP calls through OkHttp and returns results either to a RespCallback on the UI
 * thread or to a React Native Promise. A caller gets the shared instance with getInstance, binds
 * an Activity with with, then calls a request method. For each GET or POST, httpBase first
 * recomputes the signed headers, the user agent and the client into instance fields, and the
 * request is then built from them. Signed replies with status 200 go through httpResponseHandle,
 * which checks the JSON success flag and reacts to server error codes. File uploads run on their
 * own threads, split the file into 3 MiB chunks, post them one after another and settle the
 * promise once.
 */
package com.dorrelix.qiaoqiao.utils.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.meituan.android.walle.WalleChannelReader;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.api.Codes;
import com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.di.QQEnv;
import com.dorrelix.qiaoqiao.home.dialog.CommonDialog;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.home.login.RequiredProfileActivity;
import com.dorrelix.qiaoqiao.module.user.UserMgr;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.dorrelix.qiaoqiao.utils.LogTool;
import com.dorrelix.qiaoqiao.utils.SHA1Util;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

/**
 * A single process-wide instance holds both configuration and per-request state, so each request
 * method reads fields that the call before it may have written.
 */
public class HttpUtil {

    public static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Replaced by httpBase before each GET or POST; the two upload methods build their own plain
     * clients instead.
     */
    private OkHttpClient okHttpClient;

    /**
     * Set through with and used for the channel, the version name, toasts and dialogs. The
     * callbacks cast it to Activity, and some reply paths cast it to BaseActivity, so it has to be
     * such an Activity.
     */
    private Context context;

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static HttpUtil httpUtil = null;

    /**
     * Feeds getRandomStr, whose output becomes the X-Auth-ReqId value.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Holds the last params map given to httpPost; the logging interceptor prints it with every
     * request, including GETs sent after it was set.
     */
    private Map<String, Object> httpParams;

    //动态环境
    private static String url = "https://chat-service.example/pairs/";

    public static final String CHAT_DOWNLOAD_URL = "https://chat-service.example/pairs/chat_file/download/chat/";
    private static final String RELEASE_URL = "https://chat-service.example/pairs/";

    /*举报相关*/
    public static final String PATH_REPORT_BUBBLE_EDIT = "report/bubble/edit";
    public static final String PATH_FILE_GET_URI = "file/get_uri";
    public static final String PATH_RELEASE_FEED = "square/post";
    public static final String PATH_RELEASE_FEED_TOPICS = "/square/topics";

    /**
     * httpBase writes these five fields together, and the request builder reads them right
     * afterwards; the next request overwrites them.
     */
    private String userId = "";
    private String timeStamp = "";
    private String reqId = "";
    private String signatureStr = "";
    private String userAgent = "";



    /**
     * Returns the single instance. On every call it also replaces the static base url with
     * QQEnv.baseUrl when that is non-empty, so an environment switch applies to requests built
     * after the next getInstance.
     */
    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        String baseUrl = QQEnv.baseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        }
        return httpUtil;
    }

    private HttpUtil() {

    }

    /**
     * Stores the Context and returns the shared instance, so calls chain as
     * getInstance().with(activity).httpGet(...). It must run before any request method, because
     * httpBase and the callbacks read context.
     */
    public HttpUtil with(Context context) {
        this.context = context;
        return httpUtil;
    }

    /**
     * 请求基础部分，组装headers
     */
    private void httpBase() {
        // The request id and the millisecond timestamp both enter the signed string below, so
        // every request gets a fresh signature.
        reqId = getRandomStr();     //随机字符串
        timeStamp = String.valueOf(System.currentTimeMillis());

        // The token only goes into the hashed string; no header carries it here, and the log
        // prints *** in its place when it is set.
        String authToken = UserMgr.userToken();
        userId = UserMgr.userId();
        LogTool.e(TAG, "authToken:" + (TextUtils.isEmpty(authToken) ? "" : "***"));

        // Release builds report the channel read from the installed package. Debug builds replace
        // it with a fixed name so the user agent still carries a channel.
        String channelId = WalleChannelReader.getChannel(context);
        if(LogTool.isDebug(context)) {
            channelId = "qiaoqiao";
        }

        // The result has the shape Android:qiaoqiao/<version name>(<brand>;<model>;<Android
        // release>;<language>;<channel>), where the language code comes from the default locale,
        // e.g. zh.
        userAgent = "Android:qiaoqiao/" + CommonTools.getVersionName(context)
                + "(" + Build.BRAND
                + ";" + Build.MODEL
                + ";" + Build.VERSION.RELEASE
                + ";" + Locale.getDefault().getLanguage()
                + ";" + channelId + ")";

        // The four key=value pairs are sorted so the string has a fixed order: ReqId, TimeStamp,
        // Token, UserId. TimeStamp comes before Token because 'i' sorts before 'o'. The pairs are
        // joined with & and hashed by SHA1Util.getSHA, and that hash is sent as X-Auth-Signature.
        List<String> strList = new ArrayList<>();
        strList.add("X-Auth-ReqId=" + reqId);
        strList.add("X-Auth-TimeStamp=" + timeStamp);
        strList.add("X-Auth-Token=" + authToken);
        strList.add("X-Auth-UserId=" + userId);
        Collections.sort(strList);
        String str = TextUtils.join("&", strList);
        signatureStr = SHA1Util.getSHA(str);

        // A fresh client is built for each request with a logging interceptor that only reads the
        // request and response and passes both through unchanged.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        long t1 = System.nanoTime();
                        LogTool.e(TAG, String.format("Sending request %s on %s%n%s", request.url(), JSON.toJSONString(httpParams), request.headers()));
                        Response response = chain.proceed(request);
                        long t2 = System.nanoTime();
                        // peekBody copies up to 1,048,576 bytes without consuming the body, so the
                        // callbacks can still read the full response afterwards. A longer body is
                        // logged cut off at that size.
                        ResponseBody peekBody = response.peekBody(1024 * 1024);
                        // The elapsed nanoseconds are divided by 1e6, so 250,000,000 ns prints as
                        // 250.0ms.
                        LogTool.e(TAG, String.format("Received response for：[%s] %n返回json:%s  %.1fms%n%s", response.request().url(), peekBody.string(), (t2 - t1) / 1e6d, response.headers()));
                        return response;
                    }
                }).build();
    }

    /**
     * 不含登录态的请求
     */
    public void httpGetUnLogin(String path, RespCallback callback) {
        // Only the userAgent header is sent, with no X-Auth headers or signature. Unlike httpGet,
        // a 200 reply reaches onSucceed as raw text, without any check of a success field.
        httpBase();
        // 创建一个Request
        Request request = new Request.Builder()
                .url(url + path)
                .addHeader("userAgent", userAgent)
                .get()
                .build();
        // new call
        Call call = okHttpClient.newCall(request);
        // 请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(() -> {
                    // Transport failures such as a timeout or no connection report the fixed code
                    // -100, which keeps them apart from HTTP status codes.
                    callback.onFailure(-100, e);
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((Activity) context).runOnUiThread(() -> {
                    // Any status other than 200, including other 2xx codes, is reported as a
                    // failure carrying that status.
                    if (response.code() == 200) {
                        try {
                            String returnStr = response.body().string();
                            // An empty 200 body counts as a failure and is not passed to
                            // onSucceed.
                            if (TextUtils.isEmpty(returnStr)) {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                callback.onFailure(response.code(), new Exception("网络异常"));

                            } else {
                                callback.onSucceed(returnStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "解析数据失败", Toast.LENGTH_SHORT).show();
                            callback.onFailure(response.code(), e);
                        }
                    } else {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                        callback.onFailure(response.code(), new Exception("error"));
                    }
                });
            }
        });
    }

    public void httpGet(String path, RespCallback callback) {
        // httpBase must run first because the five headers below are read from the fields it has
        // just filled.
        httpBase();

        // 创建一个Request
        Request request = new Request.Builder()
                .url(url + path)
                .addHeader("X-Auth-UserId", userId)
                .addHeader("X-Auth-TimeStamp", timeStamp)
                .addHeader("X-Auth-ReqId", reqId)
                .addHeader("X-Auth-Signature", signatureStr)
                .addHeader("userAgent", userAgent)
                .get()
                .build();
        // new call
        Call call = okHttpClient.newCall(request);
        // 请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(() -> {
                    callback.onFailure(-100, e);
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((Activity) context).runOnUiThread(() -> {
                    // Moves to the UI thread before handling the reply, because httpResponseHandle
                    // shows toasts and dialogs.
                    httpResponseHandle(response, callback);
                });
            }
        });
    }


    public void httpPost(String path, Map<String, Object> params, RespCallback callback) {

        // The body is the params map serialized as JSON. The map is also stored in httpParams
        // before httpBase builds the client, so the interceptor can log it.
        RequestBody requestBody
                = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , JSON.toJSONString(params));

        httpParams = params;
        httpBase();
        // 创建一个Request
        Request request = new Request.Builder()
                .url(url + path)
                .addHeader("X-Auth-UserId", userId)
                .addHeader("X-Auth-TimeStamp", timeStamp)
                .addHeader("X-Auth-ReqId", reqId)
                .addHeader("X-Auth-Signature", signatureStr)
                .addHeader("userAgent", userAgent)
                .post(requestBody)
                .build();
        // new call
        Call call = okHttpClient.newCall(request);
        // 请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(() -> {
                    callback.onFailure(-100, e);
                    Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ((Activity) context).runOnUiThread(() -> httpResponseHandle(response, callback));
            }
        });
    }


    public void httpLogReport(Map<String, Object> map) {
        // Posts the map to video_match/log with empty callbacks, so both results and failures are
        // dropped. It reuses the context already bound to this instance.
        getInstance().with(context).httpPost("video_match/log", map, new RespCallback() {
            @Override
            public void onSucceed(String s) {

            }

            @Override
            public void onFailure(int i, Exception e) {

            }
        });
    }

    /**
     * 上传视频
     */
    public void httpUpload(String filePath, String prefix, String contentType, String fileType, Promise promise) {
        // Runs on a new thread because each chunk is sent with the blocking execute call. The
        // promise resolves after the last chunk, rejects on the first non-200 reply, or rejects
        // with code 10000 when an exception is thrown.
        new Thread(() -> {
            try {
                //随机字符串
                String requestId = getRandomStr();
                // All chunks of one upload share this request id, timestamp and signature, which
                // are computed once before the loop.
                String timestamp = String.valueOf(System.currentTimeMillis());
                String authToken = UserMgr.userToken();
                String userId = UserMgr.userId();
                // list存放 参数
                List<String> strList = new ArrayList<>();
                strList.add("X-Auth-ReqId=" + requestId);
                strList.add("X-Auth-TimeStamp=" + timestamp);
                strList.add("X-Auth-Token=" + authToken);
                strList.add("X-Auth-UserId=" + userId);
                // 根据字典排序
                Collections.sort(strList);
                // 参数拼接
                String str = TextUtils.join("&", strList);
                // 参数生成签名(请求后台用的)
                String signatureStr = SHA1Util.getSHA(str);

                // 创建文件
                File file = new File(filePath);
                // 获取文件名
                String fileName = file.getName();
                // The whole file is read into memory and then sliced, so memory use grows with the
                // file size.
                byte[] bytes = FileUtils.readFileToByteArray(file);
                // The chunk size is 3,145,728 bytes. A 7,000,000-byte file is posted at offsets 0,
                // 3,145,728 and 6,291,456, and the last chunk holds 708,544 bytes. An empty file
                // sends nothing and resolves success.
                final int PER_PACKAGE_SIZE = 3 * 1024 * 1024;
                int length = bytes.length;
                int startIndex = 0;
                while (startIndex < length) {
                    int endIndex = startIndex + PER_PACKAGE_SIZE;
                    if (endIndex > length) {
                        endIndex = length;
                    }
                    byte[] contentBytes = Arrays.copyOfRange(bytes, startIndex, endIndex);
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), contentBytes);
                    //拼接 URL
                    String chunkUrl = String.format(url + "file/chunk_upload?user_id=%s&content_id=%s&content_type=%s&content_length=%s&offset=%s&need_color=%s&file_type=%s", userId, prefix, contentType, String.valueOf(length), String.valueOf(startIndex), String.valueOf(1), fileType);
                    // content_length is always the total file size and offset is where this chunk
                    // starts. startIndex advances only after the URL has used the old value.
                    startIndex = endIndex;

                    multipartBuilder.addFormDataPart("file", fileName, fileBody);
                    Request.Builder builder = new Request.Builder();
                    //添加头
                    builder.addHeader("X-Auth-UserId", userId);
                    builder.addHeader("X-Auth-TimeStamp", timestamp);
                    builder.addHeader("X-Auth-ReqId", requestId);
                    builder.addHeader("X-Auth-Signature", signatureStr);
                    //封装参数
                    Request request = builder.url(chunkUrl).post(multipartBuilder.build()).build();
                    // 创建OkHttpClient
                    OkHttpClient client = new OkHttpClient.Builder().build();
                    // Only the status code is read, so the response is closed at once.
                    Response response = client.newCall(request).execute();
                    response.close();
                    LogTool.e(TAG, "response.code:" + response.code());

                    // The first non-200 reply stops the loop and rejects with the status as a
                    // string and the HTTP reason phrase, so the remaining chunks are never sent.
                    if (response.code() != 200) {
                        int code = response.code();
                        promise.reject((code + ""), response.message());
                        return;
                    }
                }
                promise.resolve("success");
            } catch (java.lang.Exception   e) {
                e.printStackTrace();
                promise.reject("10000", e.getMessage());
            }
        }).start();
    }

    /**
     * Uses the same chunked scheme as httpUpload, but posts to chat_file/chunk_upload without
     * content_type, need_color or file_type, and URL-encodes the file name before it goes into the
     * form part.
     */
    public void chatUpload(String filePath, String prefix, Promise promise) {
        new Thread(() -> {
            try {
                //随机参数
                String requestId = getRandomStr();
                String timestamp = String.valueOf(System.currentTimeMillis());
                String authToken = UserMgr.userToken();
                String userId = UserMgr.userId();
                //添加参数到 LIST
                List<String> strList = new ArrayList<>();
                strList.add("X-Auth-ReqId=" + requestId);
                strList.add("X-Auth-TimeStamp=" + timestamp);
                strList.add("X-Auth-Token=" + authToken);
                strList.add("X-Auth-UserId=" + userId);
                //根据字段排序
                Collections.sort(strList);
                //参数拼接
                String str = TextUtils.join("&", strList);
                //参数生成签名(SHA)(请求后台用的)
                String signatureStr = SHA1Util.getSHA(str);
                //通路径获取file 对象
                File file = new File(filePath);
                //获取文件名
                // 编码 文件名
                String fileName = URLEncoder.encode(file.getName(), "UTF-8");
                //读取文件字节
                byte[] bytes = FileUtils.readFileToByteArray(file);
                //每包的大小
                final int PER_PACKAGE_SIZE = 3 * 1024 * 1024;
                //获取字节长度
                int length = bytes.length;
                //起始位置
                int startIndex = 0;
                while (startIndex < length) {
                    //结束位置
                    int endIndex = startIndex + PER_PACKAGE_SIZE;
                    if (endIndex > length) {
                        //到头了
                        endIndex = length;
                    }
                    // src,数组,从什么位置开始, to 数组到什么位置结束
                    byte[] contentBytes = Arrays.copyOfRange(bytes, startIndex, endIndex);
                    //实现对表单的 创建
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    // 封装 参数内容
                    RequestBody fileBody =  RequestBody.create(MediaType.parse("*/*"), contentBytes);
                    // 拼接接URL
                    String chunkUrl = String.format(url + "chat_file/chunk_upload?user_id=%s&content_id=%s&content_length=%s&offset=%s", userId, prefix, String.valueOf(length), String.valueOf(startIndex));
                    //下一包的开始位置
                    startIndex = endIndex;
                    multipartBuilder.addFormDataPart("file", fileName, fileBody);
                    // 创建 request 对象
                    Request.Builder builder = new Request.Builder();
                    // 添加头
                    builder.addHeader("X-Auth-UserId", userId);
                    builder.addHeader("X-Auth-TimeStamp", timestamp);
                    // 添加头
                    builder.addHeader("X-Auth-ReqId", requestId);
                    // 添加头
                    builder.addHeader("X-Auth-Signature", signatureStr);

                    Request request = builder.url(chunkUrl).post(multipartBuilder.build()).build();
                    OkHttpClient client = new OkHttpClient.Builder().build();

                    Response response = client.newCall(request).execute();
                    response.close();
                    // A 413 status gets a size message and any other non-200 status a generic
                    // upload message. Either way the status code is the reject code.
                    if (response.code() != 200) {
                        String toastStr = "上传失败";
                        if(response.code() == 413) {
                            toastStr = "视频过大";
                        }
                        promise.reject(response.code() + "", toastStr);
                        return;
                    }
                }
                promise.resolve("success");
            } catch (Exception e) {
                // Any exception, such as an unreadable file or a network error, rejects with code
                // 10000 and the exception message.
                promise.reject("10000", e.getMessage());
            }
        }).start();
    }


    //获取随机字符串
    public String getRandomStr() {

        // Builds 16 characters, each drawn uniformly from the 36 digits and lowercase letters.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++)
        {
            int j = RANDOM.nextInt(36);// 取0~35的随机数

            // Values 0–9 become ASCII 48–57, the digits '0'–'9'. Values 10–35 become 97–122, the
            // letters 'a'–'z'. For example, j = 12 becomes 99, which is 'c'.
            if (j < 10) {
                j = j + 48;
            } else {
                j = j + 87;
            }

            sb.append((char) (j));
        }
        return sb.toString();
    }

    /**
     * Handles a signed request's reply on the UI thread. Each path ends in onSucceed or onFailure
     * and passes the HTTP status along on failure.
     */
    private void httpResponseHandle(Response response, RespCallback callback) {
        if (response.code() != 200) {
            // A non-200 reply is closed without reading its body, since nothing from it is used.
            response.close();
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            callback.onFailure(response.code(), new Exception("网络请求失败"));
            return;
        }

        try {
            ResponseBody responseBody = response.body();
            if(responseBody == null) {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                callback.onFailure(response.code(), new Exception("获取数据失败"));
                return;
            }
            String returnStr = responseBody.string();
            if (TextUtils.isEmpty(returnStr)) {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                callback.onFailure(response.code(), new Exception("获取数据失败"));
                return;
            }
            // Only a 200 reply whose JSON has success set to true reaches onSucceed, and it
            // receives the raw string, not the parsed object.
            JSONObject json = JSON.parseObject(returnStr);
            boolean success = json.getBoolean("success");
            if (!success) {
                String msg = json.getString("msg");
                // This branch runs when the reply has a code, or when msg is empty.
                // AUTH_TOKEN_EXPIRED posts token_expired_action on QQEventBus. USER_NOT_QUALIFIED
                // shows a dialog whose confirm button starts RequiredProfileActivity. Any other
                // code only shows msg as a toast when msg is non-empty.
                if (json.containsKey("code") || TextUtils.isEmpty(msg)) {
                    int code = json.getInteger("code");
                    if (code == Codes.AUTH_TOKEN_EXPIRED) {
                        QQEventBus.postEvent("token_expired_action");
                    } else if (code == Codes.USER_NOT_QUALIFIED) {
                        CommonDialog dialog = new CommonDialog.Builder(context)
                                .setTitle("完善基础资料")
                                .setContent("请完善基本的资料，让大家了解真实的你，才能解锁更多功能。")
                                .setConfirmBtnType(1)
                                .setConfirm("去完善")
                                .setCancel("放弃")
                                .setConfirmCallback(confirmedDialog -> {
                                    context.startActivity(new Intent(context, RequiredProfileActivity.class));
                                })
                                .build();
                        dialog.show();
                    } else {
                        if(!TextUtils.isEmpty(msg)) {
                            ((BaseActivity) context).showToast(QQToast.simpleShort(msg));
                        }
                    }
                } else {
                    ((BaseActivity)context).showToast(QQToast.simpleShort(msg));
                    // In this branch (no "code", non-empty msg) the toast is shown and the
                    // callback receives onFailure.
                    callback.onFailure(response.code(), new Exception(msg));
                    return;
                }

                // Every outcome of the code branch still reports onFailure with msg after its side
                // effect, so callers see a failure even when a dialog or a token event was raised.
                callback.onFailure(response.code(), new Exception(msg));
                return;
            }
            callback.onSucceed(returnStr);
        } catch (Exception e) {
            // Parse errors land here, and so does a throw from onSucceed or from a toast, which
            // means a callback that throws in onSucceed also receives onFailure.
            e.printStackTrace();
            Toast.makeText(context, "解析数据失败", Toast.LENGTH_SHORT).show();
            callback.onFailure(response.code(), e);
        }
    }
}
