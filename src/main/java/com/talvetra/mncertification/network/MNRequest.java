/*
 * Sends requests to a remote service to upload images, register them, match one input against a
 * person id, create a set and match an input against a set, then turns each reply into a typed
 * result for the caller. Every public method builds a form map that always holds appId, picks a
 * target path under URL_BASE, and posts either plain form fields or form fields plus files through
 * RequestUtils. Each reply goes through one ResultDealCallback, which parses the body with the
 * shared Gson instance and reduces the outcome to either onSuccess with the bean or onError with a
 * numeric SDK code.
 */
package com.talvetra.mncertification.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.mncertification.MNLogger;
import com.talvetra.mncertification.network.bean.CompareResultBean;
import com.talvetra.mncertification.network.bean.CreateSetResultBean;
import com.talvetra.mncertification.network.bean.MatchNResultBean;
import com.talvetra.mncertification.network.bean.RegisterResultBean;
import com.talvetra.mncertification.network.bean.ResultBean;
import com.talvetra.mncertification.network.bean.UploadResultBean;
import com.talvetra.mncertification.util.MMLogger;
import com.dorviria.xscan.bean.MNImage;
import com.dorviria.xscan.net.RequestUtils;
import com.dorviria.xscan.net.http.callback.AbstractCallback;
import com.dorviria.xscan.net.http.callback.OnResultCallback;
import com.dorviria.xscan.utils.MainThreadExecutor;
import com.dorviria.xscan.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class MNRequest {
    /**
     * Top-level result codes found in the parsed reply; only CODE_SUCCESS counts as success in
     * onSuccess, and the error values are translated by matchServerCode before reaching the
     * caller.
     */
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_SERVER_ERROR = 10001;
    public static final int CODE_PARAMS_ERROR = 10002;
    public static final int CODE_INNER_ERROR = 20001;
    public static final int CODE_EMPTY_ERROR = 20002;
    /**
     * Input kinds: each value is sent as the "type" field and decides which single input field (or
     * file part) goes with the request.
     */
    public static final int IMG_URL = 1;
    public static final int IMG_FEATURE = 2;
    public static final int IMG_BYTE = 3;
    public static final int IMG_PERSONID = 4;
    /**
     * Not final, and read by string concatenation on every call, so assigning a new value changes
     * the host for all requests made afterwards.
     */
    public static String URL_BASE = "https://cv-api.example";
    private static final String URL_UPLOAD_BASE_IMGS = "/uploadBaseImg";
    private static final String URL_UPLOAD_4_IMGS = "/uploadOtherImg";
    private static final String URL_REGISTER = "/register";
    private static final String URL_1_WITH_1 = "/matchOne";
    private static final String URL_CREATE_SET = "/createSet";
    private static final String URL_MATCH_N = "/matchN";

    /**
     * One parser shared by every callback instance, since parsing needs no per-request state.
     */
    private static Gson sGson = new Gson();

    public static void uploadBaseImgs(List<MNImage> images, String appid, final OnResultCallback<UploadResultBean> callback) {
        List<File> fileList = new ArrayList<>(images.size());
        // Only the first image's file is posted here; an empty list still sends the request, with
        // no files and just appId.
        if (images.size() > 0) {
            fileList.add(images.get(0).bitmapInfo.mFile);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appid);

        RequestUtils.postEncodeFile(URL_BASE + URL_UPLOAD_BASE_IMGS, fileList, params, new ResultDealCallback<UploadResultBean>("uploadBaseImg", UploadResultBean.class, callback));
    }

    public static void uploadRestImgs(String appId, List<MNImage> images, List<String> guids, final OnResultCallback<UploadResultBean> callback) {
        List<File> fileList = new ArrayList<>(images.size());
        for (int i = 0; i < images.size(); i++) {
            // Index 0 is skipped because uploadBaseImgs sends it; for a list of five images this
            // posts images 1 to 4.
            if (i == 0) {
                continue;
            }
            fileList.add(images.get(i).bitmapInfo.mFile);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);

        // The guids go as one form field holding a JSON array string, for example ["g1","g2"], not
        // as repeated fields.
        JSONArray array = new JSONArray();
        for (String guid : guids) {
            array.put(guid);
        }
        params.put("guids", array.toString());

        RequestUtils.postEncodeFile(URL_BASE + URL_UPLOAD_4_IMGS, fileList, params, new ResultDealCallback<UploadResultBean>("uploadRestImgs", UploadResultBean.class, callback));
    }

    public static void register(String appId, List<MNImage> images, final OnResultCallback<RegisterResultBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        // Unlike the upload calls, no file parts are sent: the images are packed by
        // MNImage.generatePostPB and the bytes go Base64-encoded in the imgMsg field.
        params.put("imgMsg", Utils.byte2Base64(MNImage.generatePostPB(images)));

        RequestUtils.postEncodeRequest(URL_BASE + URL_REGISTER, params, new ResultDealCallback<RegisterResultBean>("register", RegisterResultBean.class, callback));
    }

    public static void comparePersonWithImgUrl(String appId, String imgUrl, String personId, final OnResultCallback<CompareResultBean> callback) {
        compareWithPerson(appId, IMG_URL, personId, imgUrl, null, null, callback);
    }

    public static void comparePersonWithImgMsg(String appId, String imgMsg, String personId, final OnResultCallback<CompareResultBean> callback) {
        compareWithPerson(appId, IMG_FEATURE, personId, null, imgMsg, null, callback);
    }

    /**
     * The single file is wrapped in a list because the file-posting path takes a list of files.
     */
    public static void comparePersonWithImgFile(String appId, File imgFile, String personId, final OnResultCallback<CompareResultBean> callback) {
        List<File> imgFileList = new ArrayList<>();
        imgFileList.add(imgFile);
        compareWithPerson(appId, IMG_BYTE, personId, null, null, imgFileList, callback);
    }

    /**
     * Shared by the three comparePerson methods, which pass IMG_URL, IMG_FEATURE or IMG_BYTE with
     * only the matching input non-null. IMG_BYTE posts as a file upload and returns early. The
     * other types fall through to a plain form post, and any other type value would send only
     * appId, personId and type.
     */
    private static void compareWithPerson(String appId, int type, String personId, String imgUrl, String imgMsg,
                                          List<File> imgFileList, final OnResultCallback<CompareResultBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("personId", personId);
        params.put("type", type);
        if (type == IMG_URL) {
            params.put("imgUrl", imgUrl);
        } else if (type == IMG_FEATURE) {
            params.put("imgMsg", imgMsg);
        } else if (type == IMG_BYTE) {
            RequestUtils.postEncodeFile(URL_BASE + URL_1_WITH_1, imgFileList, params, new ResultDealCallback<CompareResultBean>("matchOne", CompareResultBean.class, callback) {
                @Override
                public void onError(Call call, Exception e) {
                    // The error kind is guessed from the exception text: a message containing
                    // "500" gives "500", else one containing "400" gives "400", else "unknown".
                    // String.valueOf turns a null message into "null", so the contains checks
                    // cannot throw.
                    String errorType = String.valueOf(e.getMessage()).contains("500") ? "500" : (String.valueOf(e.getMessage()).contains("400") ? "400" : "unknown");
                    MMLogger.logMatchOneEvent(personId, errorType, "使用bytes的：：：" + e.getMessage(), String.valueOf(1002));
                    // The event is logged first, then the base handler still logs and posts code
                    // 1002 to the caller.
                    super.onError(call, e);
                }
            });
            return;
        }

        RequestUtils.postEncodeRequest(URL_BASE + URL_1_WITH_1, params, new ResultDealCallback<CompareResultBean>("matchOne", CompareResultBean.class, callback) {
            @Override
            public void onError(Call call, Exception e) {
                String errorType = String.valueOf(e.getMessage()).contains("500") ? "500" : (String.valueOf(e.getMessage()).contains("400") ? "400" : "unknown");
                MMLogger.logMatchOneEvent(personId, errorType, "with URL的：：：" + e.getMessage(), String.valueOf(1002));
                super.onError(call, e);
            }
        });
    }

    /**
     * Uses the constructor without a method name, so failures here are only written to MNLogger
     * and never reported through MMLogger.
     */
    public static void createSet(String appId, final OnResultCallback<CreateSetResultBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        RequestUtils.postEncodeRequest(URL_BASE + URL_CREATE_SET, params, new ResultDealCallback<>(CreateSetResultBean.class, callback));
    }

    /**
     * threshold, topN and setId are always sent whatever the type. Only the field for the chosen
     * type is added, and IMG_BYTE alone switches to a multipart post with imgFile as the single
     * part.
     */
    public static void matchN(String appId, int type, String setId, float threshold, int topN,
                              String imgUrl, String imgMsg, File imgFile, String personId,
                              final OnResultCallback<MatchNResultBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("type", type);
        params.put("setId", setId);
        params.put("threshold", threshold);
        params.put("topN", topN);
        if (type == IMG_URL) {
            params.put("imgUrl", imgUrl);
        } else if (type == IMG_FEATURE) {
            params.put("imgMsg", imgMsg);
        } else if (type == IMG_PERSONID) {
            params.put("personId", personId);
        } else if (type == IMG_BYTE) {
            List<File> imgFileList = new ArrayList<>(1);
            imgFileList.add(imgFile);
            RequestUtils.postEncodeFile(URL_BASE + URL_MATCH_N, imgFileList, params, new ResultDealCallback<>(MatchNResultBean.class, callback));
            return;
        }

        RequestUtils.postEncodeRequest(URL_BASE + URL_MATCH_N, params, new ResultDealCallback<>(MatchNResultBean.class, callback));
    }

    /**
     * Adapts the raw HTTP callback to OnResultCallback. It parses the body into clazz and, for
     * failures, chooses an SDK error code and writes extra logs keyed on mMethodName.
     */
    private static class ResultDealCallback<T extends ResultBean> extends AbstractCallback<T> {
        private static final String TAG = "ResultCallBack";
        OnResultCallback<T> callback;
        private Class<T> clazz;
        /**
         * Stays null when the two-argument constructor is used; the logs then print "null" and all
         * MMLogger branches are skipped.
         */
        private String mMethodName;

        public ResultDealCallback(String methodName, Class<T> clazz, OnResultCallback<T> callback) {
            this.mMethodName = methodName;
            this.clazz = clazz;
            this.callback = callback;
        }

        public ResultDealCallback(Class<T> clazz, OnResultCallback<T> callback) {
            this.clazz = clazz;
            this.callback = callback;
        }

        @Override
        public T onParseResponse(Response response) {
            try {
                // The body is read once here. On a read or parse failure this returns null, and onSuccess
                // reports a null result to the caller as 1004.
                String res = response.body().string();
                MNLogger.d(TAG, mMethodName + " Response :" + response + res);
                return sGson.fromJson(res, this.clazz);
            } catch (IOException | JsonParseException e) {
                MNLogger.d(TAG, " Response parse error:" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onError(Call call, final Exception e) {
            MNLogger.e(TAG, " Response net error:" + e.getMessage());
            // Only these three method names are sent to MMLogger.logNetworkErrors here; matchOne
            // logs through its own overrides before calling this.
            if (mMethodName != null && (mMethodName.equals("uploadBaseImg") || mMethodName.equals("uploadRestImgs") || mMethodName.equals("register"))) {
                MMLogger.logNetworkErrors(mMethodName + "-" + 1002 + "-onError::" + e);
            }
            // Every transport failure reaches the caller as code 1002 with the exception message,
            // delivered through MainThreadExecutor.post.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(1002, e.getMessage());
                }
            });
        }

        @Override
        public void onSuccess(T result) {
            // Checks run in a fixed order: no parsed result gives 1004, then a top-level code
            // other than 10000, then a missing data object or a non-zero ec. Only a result that
            // passes all three reaches callback.onSuccess.
            if (result == null) {

                if (mMethodName != null) {
                    if (mMethodName.equals("matchOne")) {
                        MMLogger.logMatchOneEvent("", "0", "解析json失败", String.valueOf(1004));
                    } else {
                        MMLogger.logNetworkErrors(mMethodName + "-" + 1004 + "-json解析失败");
                    }
                }
                MNLogger.d(TAG, mMethodName + " Response server error: result == null");
                callback.onError(1004, "result is null");
                return;
            }

            // Example: code 10003 is reported as 1003 through matchServerCode, while matchOne logs
            // also record the raw 10003 alongside the mapped value.
            if (result.getCode() != CODE_SUCCESS) {
                if (mMethodName != null) {
                    if (mMethodName.equals("matchOne")) {
                        MMLogger.logMatchOneEvent("", String.valueOf(result.getCode()), result.getMessage() + ",getCode() != 10000", String.valueOf(matchServerCode(result.getCode())));
                    } else {
                        MMLogger.logNetworkErrors(mMethodName + "-" + result.getCode() + "-code != 10000");
                    }
                }
                MNLogger.d(TAG, mMethodName + " Response server error:" + result.getCode());
                callback.onError(matchServerCode(result.getCode()), "request failure");
                return;
            }

            // Success needs both the top-level code 10000 and data.ec equal to 0; a code of 10000
            // with missing data still fails.
            if (result.getData() != null && result.getData().getEc() == 0) {
                callback.onSuccess(result);
            } else {
                MNLogger.d(TAG, mMethodName + " Response server error: result.getData().getEc() != 0");
                if (mMethodName != null) {
                    if (mMethodName.equals("matchOne")) {
                        MMLogger.logMatchOneEvent("", result.getData() == null ? "data==null" : String.valueOf(result.getData().getEc()), "getData().getEc() != 0", result.getData() != null ? String.valueOf(matchBusinessCode(result.getData().getEc())) : "data==null");
                    } else {
                        MMLogger.logNetworkErrors(mMethodName + "-" + (result.getData() == null ? "data==null" : String.valueOf(result.getData().getEc())) + "-ec != 0 , business error");
                    }
                }
                // Missing data is reported as 1004. Otherwise ec is mapped through
                // matchBusinessCode, so ec 10027 gives 2010 and an unlisted ec such as 42 is
                // passed on as 42.
                callback.onError(result.getData() == null ? 1004 : matchBusinessCode(result.getData().getEc()), "business error");
            }
        }

        // Maps a server status code to the SDK error code reported to the caller.
        private int matchServerCode(int serverCode) {
            // Codes not listed fall back to the business table, so 10011 gives 3001 through
            // matchBusinessCode, while 10004 also gives 3001 directly, and an unknown 99999 is
            // returned unchanged.
            switch (serverCode) {
                case CODE_SERVER_ERROR:
                    return 1004;
                case CODE_PARAMS_ERROR:
                    return 1001;
                case 10003:
                    return 1003;
                case 10004:
                    return 3001;
                case 10005:
                    return 1005;
                default:
                    return matchBusinessCode(serverCode);
            }
        }

        // Maps a business error code to the SDK error code; unknown codes pass through.
        private int matchBusinessCode(int businessCode) {
            // Also reached from matchServerCode's default case, so the same code can arrive either
            // as a top-level code or as data.ec and map to the same value.
            switch (businessCode) {
                case 10011:
                    return 3001;
                case 10012:
                    return 3002;
                case 10015:
                    return 1005;
                case 10023:
                    return 3003;
                case 10027:
                    return 2010;
                default:
                    return businessCode;
            }
        }
    }
}
