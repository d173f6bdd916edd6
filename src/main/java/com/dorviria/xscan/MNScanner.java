/*
 * Holds the process-wide scanner entry point: a lazily created single instance that keeps the
 * application context and configures the CVCenter detector center once init is called. init passes
 * CVCenter the app id and the DNS flag, and reports automatic download as off. prepareResource
 * then asks CVCenter to prepare detectors, and it logs each result itself when the caller gives no
 * listener.
 */
package com.dorviria.xscan;

import android.content.Context;

import com.talvetra.cvcenter.CVCenter;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.talvetra.resdownloader.utils.SDKConfig;
import com.dorviria.xscan.app.MAppContext;
import com.dorviria.xscan.utils.LogProxy;
import com.dorviria.test.Logger;
import com.dorviria.xscan.utils.keepflag.KeepPublicInterface;

import java.util.Map;

/**
 * 设置公共sdk入口
 */
public class MNScanner implements KeepPublicInterface {

    private Context mContext;
    private static MNScanner sMNScanner;
    private String sAppId;

    public Context getContext() {
        return mContext;
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static MNScanner getInstance() {
        if (sMNScanner == null) {
            sMNScanner = new MNScanner();
        }
        return sMNScanner;
    }

    public static void registerLogProxy(LogProxy.ILogProxy logProxy) {
        LogProxy.register(logProxy);
    }

    private MNScanner() {
    }

    /**
     * Same as the three-argument init with useDNS set to true.
     */
    public void init(Context context, String appid) {
        init(context, appid, true);
    }

    public void init(Context context, final String appid, final boolean useDNS) {
        // Only the application context is kept in the singleton, so holding it does not keep the
        // caller's own context, such as an activity, alive.
        mContext = context.getApplicationContext();
        MAppContext.init(context);

        sAppId = appid;
        // The anonymous SDKConfig captures the final arguments, so CVCenter reads the values given
        // to this init call.
        CVCenter.getInstance().init(context, new SDKConfig() {
            @Override
            public String getAppId() {
                return appid;
            }

            @Override
            public boolean useDns() {
                return useDNS;
            }

            @Override
            public boolean autoDownload() {
                return false;
            }
        });
    }

    /**
     * 准备检测模型资源，listener为空时仅打印准备结果
     */
    public void prepareResource(DetectorListener.OnDetectorPreparedListener listener) {
        // A null listener is replaced by one that logs each key of the result map together with
        // its boolean value, so callers may pass null when they only need the side effect.
        if (listener == null) {
            listener = new DetectorListener.OnDetectorPreparedListener() {
                @Override
                public void onPrepared(Map<Integer, Boolean> map) {
                    for (Integer key : map.keySet()) {
                        Logger.d("prepare result:::", key, map.get(key));
                    }
                }
            };
        }
        CVCenter.getInstance().prepareDetector(listener, 1, 11);
    }
}
