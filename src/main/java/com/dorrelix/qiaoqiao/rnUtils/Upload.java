/*
 * Uploads a local file to a server for JavaScript in fixed-size chunks, sending one multipart POST
 * per chunk. Each call runs on a new background thread, so the bridge call returns at once. upload
 * computes its own SHA-1 signature from a request id, timestamp, session token and user id, and
 * afterwards deletes the file if it is an image. chatUpload takes the request id, timestamp and
 * signature from the caller and resolves with the URL from the last response. In both methods
 * every chunk carries the same auth headers, and the offset query parameter tells the server where
 * the chunk belongs.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mm.mmutil.FileUtil;
import com.dorrelix.qiaoqiao.utils.SHA1Util;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ApiClient;
import unnamed.AppLogger;
import unnamed.UserSession;

public class Upload extends ReactContextBaseJavaModule {
    /**
     * Kept for the content resolver lookup in getMimeType.
     */
    private ReactContext reactContext;

    public Upload(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "Upload";
    }

    @ReactMethod
    public void upload(String requestUrl, String filePath, String contentType, String contentId, String userId, Integer chunkSize, String fileType, Promise promise) {
        // The whole upload runs on this thread and settles the promise from it. Any exception here
        // rejects with code 10000 and the exception's message.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestId = ApiClient.getInstance().generateRandomId();
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    String uToken = UserSession.getToken();
                    List<String> signStrList = new ArrayList<>();
                    signStrList.add("X-Auth-ReqId=" + requestId);
                    signStrList.add("X-Auth-TimeStamp=" + timestamp);
                    signStrList.add("X-Auth-Token=" + uToken);
                    signStrList.add("X-Auth-UserId=" + userId);
                    // Sorting makes the order independent of insertion: ReqId, TimeStamp, Token,
                    // UserId. The token goes only into the signature and is not sent as a header.
                    Collections.sort(signStrList);
                    String joinSign = TextUtils.join("&", signStrList);
                    // One signature covers every chunk, because the request id and timestamp stay
                    // fixed for the whole upload.
                    String sign = SHA1Util.getSHA(joinSign);

                    File file = new File(filePath);
                    String fileName = file.getName();


                    //byte[]读取文件
                    byte[] buffer = FileUtil.readBytes(file);


                    int currentOffset = 0;
                    int len = buffer.length;
                    int chunkEnd;
                    Request request;
                    MultipartBody.Builder builder;
                    RequestBody requestBody;
                    Response response;
                    String url;
                    // An empty file never enters the loop, so no request is sent and upload
                    // resolves with success.
                    while (currentOffset < len) {
                        // chunkEnd ends up as the exclusive end index, not a length. With len
                        // 250 and chunkSize 100 the ranges are [0,100), [100,200) and [200,250).
                        chunkEnd = chunkSize;

                        if ((currentOffset + chunkEnd) > len) {
                            chunkEnd = len;
                        } else {
                            chunkEnd = currentOffset + chunkEnd;
                        }
                        byte[] content = Arrays.copyOfRange(buffer, currentOffset, chunkEnd);
                        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        requestBody = RequestBody.create(MediaType.parse("*/*"), content);
                        // content_length is the full file size, not the chunk size, and need_color
                        // is always 1 here.
                        url = String.format(requestUrl + "?user_id=%s&content_id=%s&content_type=%s&content_length=%s&offset=%s&need_color=%s&file_type=%s", userId, contentId, contentType, String.valueOf(len), String.valueOf(currentOffset), String.valueOf(1), fileType);
                        builder.addFormDataPart("file", fileName, requestBody);
                        request = new Request.Builder().addHeader("X-Auth-UserId", userId).addHeader("X-Auth-TimeStamp", timestamp).addHeader("X-Auth-ReqId", requestId).addHeader("X-Auth-Signature", sign).url(url).post(builder.build()).build();
                        // A new client is built for every chunk.
                        OkHttpClient client = new OkHttpClient.Builder().build();
                        response = client.newCall(request).execute();
                        // Any status other than 200 stops the upload: the remaining chunks are not
                        // sent and the file is not deleted.
                        if (response.code() != 200) {
                            promise.reject(String.valueOf(response.code()), response.message());
                            response.close();
                            return;
                        } else {
                            // Reading the body as a string also closes it, so a successful
                            // response needs no explicit close.
                            String string = response.body().string();
                            AppLogger.log("Upload", string);
                        }
                        // Advancing by chunkSize gives offsets 0, 100 and 200 for a 250-byte file
                        // with chunkSize 100. After the short final chunk the offset passes len
                        // and the loop ends.
                        currentOffset += chunkSize;
                    }
                    //上传成功后移除缓存文件
                    deleteCompressFile(filePath);
                    promise.resolve("success");
                } catch (Exception e) {
                    promise.reject("10000", e.getMessage());
                }
            }
        });
        thread.start();
    }

    @ReactMethod
    public void chatUpload(String requestUrl, String filePath, String contentId, String contentType, String userId, Integer chunkSize, String requestId, String timestamp, String sign, Promise promise) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(filePath);
                    // The name is URL-encoded in UTF-8 before use as the multipart file name,
                    // unlike upload, which sends the raw name.
                    String fileName = URLEncoder.encode(file.getName(), "UTF-8");

                    //byte[]读取文件
                    byte[] buffer = FileUtil.readBytes(file);

                    int currentOffset = 0;
                    int len = buffer.length;
                    int chunkEnd;
                    // Holds only the latest chunk's response. The previous one is closed before
                    // each new call.
                    Response response = null;
                    while (currentOffset < len) {
                        chunkEnd = chunkSize;

                        if ((currentOffset + chunkEnd) > len) {
                            chunkEnd = len;
                        } else {
                            chunkEnd = currentOffset + chunkEnd;
                        }
                        byte[] content = Arrays.copyOfRange(buffer, currentOffset, chunkEnd);

                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), content);
                        String url = String.format(requestUrl + "?user_id=%s&content_id=%s&content_type=%s&content_length=%s&offset=%s",
                                userId, contentId, contentType, String.valueOf(len), String.valueOf(currentOffset));

                        builder.addFormDataPart("file", fileName, body);
                        Request request = new Request.Builder().addHeader("X-Auth-UserId", userId)
                                .addHeader("X-Auth-TimeStamp", timestamp)
                                .addHeader("X-Auth-ReqId", requestId)
                                .addHeader("X-Auth-Signature", sign)
                                .url(url).post(builder.build()).build();
                        OkHttpClient client = new OkHttpClient.Builder().build();
                        if (response != null) {
                            response.close();
                        }
                        response = client.newCall(request).execute();

                        if (response.code() != 200) {
                            promise.reject(String.valueOf(response.code()), response.message());
                            response.close();
                            return;
                        }
                        currentOffset += chunkSize;
                    }

                    // Only the last response's body is parsed. A missing data object or url
                    // resolves with an empty string.
                    String url = "";
                    if (response != null) {
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        if (jsonObject != null) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                url = data.getString("url");
                            }
                        }
                        promise.resolve(url);
                    } else {
                        // A null response means no chunk was sent, as happens for an empty file,
                        // so the call rejects with 10000 and "failed".
                        promise.reject("10000", "failed");
                    }

                } catch (Exception e) {
                    promise.reject("10000", e.getMessage());
                }
            }
        });
        thread.start();
    }

    /**
     * Looks up the MIME type from the path's file extension, lowercased. For example, photo.JPG
     * gives jpg and then image/jpeg, while an unknown extension gives null.
     */
    private String getMimeType(String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        String type = null;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = reactContext.getContentResolver();
            type = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (fileExtension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
            }

        }
        return type;
    }

    /**
     * Only paths whose MIME type starts with "image" are deleted, so other file types remain after
     * a successful upload.
     */
    private void deleteCompressFile(String path) {
        String mime = getMimeType(path);
        if (mime != null && mime.startsWith("image")) {
            //图片文件
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
