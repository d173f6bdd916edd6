/*
 * Connects React Native to MatchLayout as "PairContainerView". The "dataInfo" prop sets the match
 * count, avatars, the invalid flag and the countdown, and "animateStatus" restarts matching or
 * cancels the scheduled snap task. createViewInstance stores this manager in a static field, so
 * native code can reach it through getInstance and call getAvatarData or timeOverNotify to emit
 * "dataPaired" or "timeOver". userId and invalid come from the last applied dataInfo and are read
 * back by getAvatarData.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dorrelix.qiaoqiao.cview.MatchLayout;

import java.util.List;

import javax.annotation.Nonnull;

import unnamed.AppLogger;

public class PairContainerView extends SimpleViewManager<MatchLayout> {

    private static final String TAG = "PairContainerView";

    private MatchLayout matchLayout;
    /**
     * Null until the first view is created; after that it points to the manager that created the
     * latest view.
     */
    private static PairContainerView pairContainerView;

    private String userId;
    private boolean invalid = false;

    public static PairContainerView getInstance() {
        return pairContainerView;
    }

    @Nonnull
    @Override
    public String getName() {
        return "PairContainerView";
    }

    private void sendEvent(ReactContext reactContext, String eventName, Object params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactProp(name = "dataInfo")
    public void functionName(MatchLayout cts, ReadableMap props) {
        if (null == props)
            return;
        AppLogger.log(TAG, props.toString());
        boolean loading = props.getBoolean("loading");
        // While loading nothing is applied, and earlier values stay in place.
        if (loading) {
            return;
        }
        ReadableArray avatarArr = props.getArray("avatars");
        List avatars = avatarArr.toArrayList();
        // An empty avatar list returns before any other field is read, so the match count, userId
        // and invalid keep their previous values.
        if (avatars.size() == 0) {
            return;
        }

        int matchCount = props.getInt("matchCount");
        cts.setMatchCount(matchCount);

        userId = props.getString("userId");
        String userAvatar = props.getString("userAvatar");
        invalid = props.getBoolean("invalid");
        // The invalid flag is what the layout receives as its can-match setting.
        cts.setIsCanMatch(invalid);
        if (avatars.size() > 0) {
            cts.setAvatars(avatars,userAvatar);
        }
        double time = props.getDouble("time");
        // The countdown is set only when there are no matches yet. The time is truncated, so 12.9
        // becomes 12.
        if (matchCount == 0){
            cts.waveView.setResidueTime((int)time);
        }
    }

    @ReactProp(name = "animateStatus")
    public void onPageResume(MatchLayout cts, ReadableMap props) {
        if (null == props)
            return;
        String status = props.getString("status");
        // Statuses other than "start" and "pause" are ignored.
        if (status.equals("start")) {
            cts.resetMatch();
        } else if (status.equals("pause")) {
            // 强制暂停动画
            if (cts.snapHelper != null){
                // Removing the pending task and clearing the flag together keep scheduled in step
                // with the handler queue.
                if (cts.snapHelper.scheduled){
                    cts.snapHelper.handler.removeCallbacks(cts.snapHelper.task);
                    cts.snapHelper.scheduled = false;
                }
            }
        }
    }

    public void getAvatarData(ReactContext reactContext) {
        WritableMap map = Arguments.createMap();
        // When invalid, userId is cleared to an empty string before sending, and it stays empty
        // until the next dataInfo.
        if (invalid) {
            userId = "";
        }
        map.putString("userId", userId);
        sendEvent(reactContext, "dataPaired", map);
    }


    public void timeOverNotify(ReactContext reactContext) {
        WritableMap map = Arguments.createMap();
        sendEvent(reactContext, "timeOver", map);
    }

    @Nonnull
    @Override
    public MatchLayout createViewInstance(@Nonnull ThemedReactContext reactContext) {
        pairContainerView = this;
        matchLayout = new MatchLayout(reactContext);
        return matchLayout;
    }

    @Override
    public void onDropViewInstance(@NonNull MatchLayout view) {
        // Dropping the view cancels the pending snap task the same way pause does, so the task
        // does not run after the view is gone.
        if(view.snapHelper != null){

            if (view.snapHelper.scheduled){
                view.snapHelper.handler.removeCallbacks(view.snapHelper.task);
                view.snapHelper.scheduled = false;
            }
        }
    }
}
