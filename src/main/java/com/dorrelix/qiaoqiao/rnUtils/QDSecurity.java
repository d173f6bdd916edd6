/*
 * Bridges the MDevice SDK and a stored id to React Native. getMMSUID and getCDID resolve promises
 * with their values. collect forwards six string fields from a map to MDevice.collect, together
 * with the current activity.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.talvetra.hdata.android.MDevice;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import javax.annotation.Nonnull;

public class QDSecurity extends ReactContextBaseJavaModule {
    /**
     * getCDID looks its value up through CommonTools.getSPParams under this key.
     */
    public static final String SP_KEY_NAME_CDID = "queryId";

    public QDSecurity(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "QDSecurity";
    }

    @ReactMethod
    public void getMMSUID(Promise promise){
        promise.resolve(MDevice.getmmuid(getCurrentActivity(),"None"));
    }

    @ReactMethod
    public void getCDID(Promise promise){
        promise.resolve(CommonTools.getSPParams(getReactApplicationContext(),SP_KEY_NAME_CDID));
    }

    @ReactMethod
    public void collect(ReadableMap args){
        // Nothing is returned to JavaScript. The six keys are read with getString in the argument
        // order that MDevice.collect takes.
        MDevice.collect(getCurrentActivity(),
                args.getString("source"),
                args.getString("accountId"),
                args.getString("sessionId"),
                args.getString("channelId"),
                args.getString("userAgent"),
                args.getString("clientName")
        );
    }
}
