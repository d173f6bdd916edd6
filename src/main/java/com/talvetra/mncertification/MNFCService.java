/*
 * Singleton entry point that keeps an app id and application context set by init and hands them on
 * to the scanner, the certification screen and the compare/search requests. init has to run first,
 * since every compare and search request sends mAppId. Certification screens open through
 * CertificationActivity.start with mode 0 for silent and 1 for interactive, and fetchResult reads
 * the person id and code back from the returned Intent. Network responses are copied from response
 * beans into result objects and handed to the caller's callback, which may be null. Resource
 * preloading polls readiness and retries on the main thread.
 */
package com.talvetra.mncertification;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.talvetra.cvcenter.CVCenter;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.talvetra.mncertification.callback.OnCompareResultCallback;
import com.talvetra.mncertification.callback.OnSearchResultCallback;
import com.talvetra.mncertification.network.MNRequest;
import com.talvetra.mncertification.network.bean.CompareResultBean;
import com.talvetra.mncertification.network.bean.MatchNResultBean;
import com.talvetra.mncertification.resultbean.CertificationResult;
import com.talvetra.mncertification.resultbean.CompareResult;
import com.talvetra.mncertification.resultbean.SearchResult;
import com.talvetra.mncertification.util.MMLogger;
import com.talvetra.resdownloader.log.MLog;
import com.talvetra.resdownloader.utils.errorlog.ModelErrorProxy;
import com.dorviria.xscan.MNScanner;
import com.dorviria.xscan.net.http.callback.OnResultCallback;
import com.dorviria.xscan.utils.keepflag.KeepAllFlagInterface;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MNFCService {
    public static final int VERSION = 10004;
    private static final String TAG = "MNFCService";

    private String mAppId;
    private Context mContext;

    /**
     * Holder idiom: the instance is built when Holder is first loaded, which happens on the first
     * getInstance call, and the JVM runs class initialisation once, so no locking is needed.
     */
    private static class Holder {
        private static MNFCService sMNFCService = new MNFCService();
    }

    /**
     * The private constructor leaves getInstance as the only way to reach the instance.
     */
    private MNFCService() {
    }

    public static MNFCService getInstance() {
        return Holder.sMNFCService;
    }

    /**
     * Defaults silentCertification to true.
     */
    public void init(Context context, String appId) {
        init(context, appId, true);
    }

    public void init(Context context, String appId, boolean silentCertification) {
        this.mAppId = appId;
        // Keeping the application context means this long-lived singleton never holds on to an
        // Activity that was passed in.
        mContext = context.getApplicationContext();
        MNScanner.getInstance().init(context, appId, silentCertification);
        // Sends error logs from the CV module to MMLogger.logCVDownload with their module, code
        // and message unchanged.
        CVCenter.getInstance().registerErrorLogProxy(new ModelErrorProxy() {
            @Override
            public void onLog(String module, int code, String msg) {
                MMLogger.logCVDownload(module, code, msg);
            }
        });
    }

    public String getAppId() {
        return mAppId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A null Intent gives a result with default fields; a missing code extra gives -1, and a
     * missing person id gives null.
     */
    public CertificationResult fetchResult(Intent data) {
        CertificationResult certificationResult = new CertificationResult();
        if (data != null) {
            certificationResult.personId = data.getStringExtra("certification_result_person_id");
            certificationResult.resultCode = data.getIntExtra("certification_result_code", -1);
        }
        return certificationResult;
    }

    /**
     * 预加载资源文件
     */
    public void preloadResource(DetectorListener.OnDetectorPreparedListener onPrepared) {
        // The counter sits in a one-element array so the anonymous callbacks, which can only
        // capture effectively final variables, can still raise it between retries.
        int[] count = new int[]{0};
        excusePrepare(onPrepared, count);

    }

    // 资源未全部就绪时每 2 秒重试，第三次仍失败则回调结果
    private void excusePrepare(DetectorListener.OnDetectorPreparedListener onPrepared, int[] count) {
        // Trace: count 0 fails and schedules a retry, count 1 fails and schedules again, count 2
        // fails and reports, so prepareResource runs at most three times.
        MLog.d(TAG, "preloadResource: " + count[0]);
        MNScanner.getInstance().prepareResource(new DetectorListener.OnDetectorPreparedListener() {
            @Override
            public void onPrepared(Map<Integer, Boolean> supportStatusMap) {
                // Every entry must be a non-null true for success; an empty map has no entries to
                // fail and so counts as success.
                boolean success = true;
                for (Map.Entry<Integer, Boolean> boolEntry : supportStatusMap.entrySet()) {
                    Boolean eachSuccess = boolEntry.getValue();
                    // A null value counts as not ready, the same as false.
                    if (!(eachSuccess != null && eachSuccess)) {
                        success = false;
                        break;
                    }
                }
                if (!success) {
                    if (count[0] == 2) {
                        MLog.d(TAG, " onPrepared: failed:::: " + count[0]);
                        if (onPrepared != null) {
                            onPrepared.onPrepared(supportStatusMap);
                        }
                    } else {
                        // The retry is posted to the main looper, so it runs on the main thread
                        // whatever thread delivered this callback.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The count rises only inside the delayed runnable, so a report
                                // with count 2 means two retries have already run.
                                count[0] = count[0] + 1;
                                excusePrepare(onPrepared, count);

                            }
                        }, 2000);

                    }
                } else {
                    // With the no-argument preloadResource the listener is null, and success is
                    // only logged.
                    if (onPrepared != null) {
                        onPrepared.onPrepared(supportStatusMap);
                    }
                    MLog.d(TAG, " onPrepared: 成功" + count[0]);
                }
            }
        });
    }

    /**
     * Passing null means retries still run, but no one is told the outcome.
     */
    public void preloadResource() {
        preloadResource(null);
    }


    /**
     * 非交互认证
     */
    public void startSilentCertification(Activity activity, int reqCode) {
        // Mode 0 with a null config opens the silent flow with default settings.
        CertificationActivity.start(activity, reqCode, 0, null);
    }

    public void startSilentCertification(Activity activity, int reqCode, Config config) {
        CertificationActivity.start(activity, reqCode, 0, config);
    }

    public void startSilentCertification(Fragment fragment, int reqCode) {
        CertificationActivity.start(fragment, reqCode, 0, null);
    }

    public void startSilentCertification(Fragment fragment, int reqCode, Config config) {
        CertificationActivity.start(fragment, reqCode, 0, config);
    }

    /**
     * 交互认证入口
     */
    public void startInteractiveCertification(Activity activity, int reqCode) {
        // Mode 1 selects the interactive flow; the rest matches the silent overloads.
        CertificationActivity.start(activity, reqCode, 1, null);
    }

    public void startInteractiveCertification(Activity activity, int reqCode, Config config) {
        CertificationActivity.start(activity, reqCode, 1, config);
    }

    public void startInteractiveCertification(Fragment fragment, int reqCode) {
        CertificationActivity.start(fragment, reqCode, 1, null);
    }

    public void startInteractiveCertification(Fragment fragment, int reqCode, Config config) {
        CertificationActivity.start(fragment, reqCode, 1, config);
    }


    /*
     * 人脸比对，传入 personId 和 图片的URL
     * */

    public void comparePersonWithUrl(String imgUrl, String personId, OnCompareResultCallback callback) {
        MNRequest.comparePersonWithImgUrl(mAppId, imgUrl, personId, new OnResultCallback<CompareResultBean>() {
            @Override
            public void onSuccess(CompareResultBean result) {
                // The result is forwarded only when the response code equals
                // MNRequest.CODE_SUCCESS.
                if (callback != null && result.getCode() == MNRequest.CODE_SUCCESS) {
                    CompareResult compareResult = new CompareResult();
                    // The person id comes from the caller's argument, not from the response;
                    // score, beautyScore and qualityCode come from the response data.
                    compareResult.personId = personId;
                    compareResult.score = result.getData().getScore();
                    compareResult.beautyScore = result.getData().getBeautyScore();
                    compareResult.qualityCode = result.getData().getQualityCode();
                    callback.onSuccess(compareResult);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });

    }

    /*
     * 人脸比对，传入 personId 和 图片的File
     * */

    public void comparePersonWithImg(File imgFile, String personId, OnCompareResultCallback callback) {
        MNRequest.comparePersonWithImgFile(mAppId, imgFile, personId, new OnResultCallback<CompareResultBean>() {
            @Override
            public void onSuccess(CompareResultBean result) {

                // Here the response code is not checked, and any response that reaches onSuccess
                // is mapped and forwarded.
                if (callback != null) {
                    CompareResult compareResult = new CompareResult();
                    compareResult.personId = personId;
                    compareResult.score = result.getData().getScore();
                    compareResult.beautyScore = result.getData().getBeautyScore();
                    compareResult.qualityCode = result.getData().getQualityCode();
                    callback.onSuccess(compareResult);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public void searchPersonByPersonId(String groupId, String personId, int topN, float threshold, OnSearchResultCallback callback) {
        // Each public search fixes a type value and fills in only the matching source argument:
        // type 4 sets personId.
        searchPerson(groupId, 4, null, null, null, personId, topN, threshold, callback);
    }

    public void searchPersonByUrl(String groupId, String imgUrl, int topN, float threshold, OnSearchResultCallback callback) {
        // Type 1 sets only imgUrl.
        searchPerson(groupId, 1, null, null, imgUrl, null, topN, threshold, callback);
    }

    public void searchPersonByImg(String groupId, File imgFile, int topN, float threshold, OnSearchResultCallback callback) {
        // Type 3 sets only the image file, which goes in the videoFile parameter slot of
        // searchPerson.
        searchPerson(groupId, 3, null, imgFile, null, null, topN, threshold, callback);
    }

    private boolean hasSDCardPermission() {
        boolean hasSDCardPermission = ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return hasSDCardPermission;
    }

    private void searchPerson(String groupId, int type, String videoUrl, File videoFile, String imgUrl, String personId, int topN, float threshold, OnSearchResultCallback callback) {
        // All three shown callers pass null for videoUrl, and only the type-3 search fills
        // videoFile.
        MNRequest.matchN(mAppId, type, groupId, threshold, topN, imgUrl, videoUrl, videoFile, personId, new OnResultCallback<MatchNResultBean>() {
            @Override
            public void onSuccess(MatchNResultBean result) {
                if (callback != null) {
                    MatchNResultBean.DataBean data = result.getData();
                    List<MatchNResultBean.DataBean.ResultsBean> resultsBeanList = data.getResults();
                    SearchResult searchResult = new SearchResult();
                    List<SearchResult.Person> persons = new ArrayList<>();
                    // Each match becomes one Person, keeping its id, score and response order; an
                    // empty result list gives an empty persons list.
                    for (MatchNResultBean.DataBean.ResultsBean resultsBean : resultsBeanList) {
                        SearchResult.Person person = new SearchResult.Person();
                        person.personId = resultsBean.getPersonId();
                        person.score = resultsBean.getScore();
                        persons.add(person);
                    }
                    // resultCode comes from the top-level response code and qualityCode from the
                    // data block, and both are set whatever the number of matches.
                    searchResult.resultCode = result.getCode();
                    searchResult.qualityCode = data.getQualityCode();
                    searchResult.persons = persons;
                    callback.onSuccess(searchResult);

                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Options for a certification screen, handed to CertificationActivity.start; it implements
     * Serializable, and a null config means default settings.
     */
    public static class Config implements Serializable, KeepAllFlagInterface {
        /**
         * 动作个数
         */
        public int actionCount = 4;

        /**
         * 界面标题
         */
        public String title;

        /**
         * Returns a fresh instance with actionCount 4 and a null title.
         */
        public static Config obtain() {
            return new Config();
        }
    }
}
