/*
 * Records microphone audio to AMR files in the app's external files directory and emits
 * "recordingProgress" events to JavaScript once a second. Calls must come in this order:
 * prepareRecording builds a fresh recorder and posts creation of the Handler to the UI thread,
 * startRecording starts the recorder and the once-a-second progress loop, and stopRecording ends
 * the loop and resolves with the file path. The isRecord flag and the Handler message queue
 * together decide whether the next progress event is sent.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.IOException;

import unnamed.RecorderErrorListener;
import unnamed.AudioRecorderMessageHandler;

public class AudioRecorderManager extends ReactContextBaseJavaModule {
    private String TAG = AudioPlayerManager.class.getSimpleName();

    /**
     * The message code used for the progress loop on mHandler.
     */
    private static final int SEND_EVENT_RECORDING_PROGRESS = 100;

    private MediaRecorder mRecorder;
    private String outputFilePath;
    /**
     * Counts seconds of the current recording and is sent as currentTime.
     */
    private int recorderSeconds;
    private boolean isRecord = false;
    /**
     * Created on the UI thread by createHandler. It stays unset if no activity was current.
     */
    private Handler mHandler;

    public AudioRecorderManager(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "AudioRecorderManager";
    }

    private void createHandler() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null){
            return;
        }
        // runOnUiThread runs the lambda right away on the UI thread and otherwise posts it, so the
        // Handler may not exist yet when prepareRecording returns.
        currentActivity.runOnUiThread(()-> mHandler = new Handler(new AudioRecorderMessageHandler(this)));
    }

    private void sendEvent(final String eventName, Object params) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public boolean onRecordingProgressMessage(Message message) {
        // Each tick raises the counter, emits it with the loudness level, and queues the next tick
        // one second later. After stopRecording clears isRecord, a late message emits nothing and
        // queues nothing.
        if (message.what == SEND_EVENT_RECORDING_PROGRESS && isRecord) {
            recorderSeconds++;
            WritableMap params = Arguments.createMap();
            params.putInt("currentTime", recorderSeconds);
            params.putDouble("currentMetering", getDB());
            sendEvent("recordingProgress", params);
            mHandler.sendEmptyMessageDelayed(SEND_EVENT_RECORDING_PROGRESS, 1000);
        }
        return false;
    }


    /**
     * Turns the peak amplitude since the last call into a loudness level from 0 to 1. For example,
     * 1000 gives 20·log10(1000) = 60, and 60/90 ≈ 0.67. An amplitude of 32767 gives about 90.3,
     * which is clamped to 1, and an amplitude of 1 or less gives 0.
     */
    public double getDB() {
        if (mRecorder == null) {
            return 0;
        }
        double ratio = mRecorder.getMaxAmplitude();
        double db = 0;
        if (ratio > 1)
            db = 20 * Math.log10(ratio);
        db /= 90;
        return (db > 1) ? 1 : db;
    }


    @ReactMethod
    public void prepareRecording(Callback callBack) {
        ReactApplicationContext context = getReactApplicationContext();
        File file = context.getExternalFilesDir(null);
        String filePath = file.getAbsolutePath() + "/audio";
        // The millisecond count is appended directly after "audio", so every recording gets a new
        // file name in the same directory.
        outputFilePath = filePath + System.currentTimeMillis() + ".amr";
        try {
            // Any earlier recorder is released so only one holds the microphone.
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); //设置录音的声音来源  MediaRecorder.AudioSource.MIC:表示手机麦克风
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR); //设置录制成的音频文件的格式
            mRecorder.setOutputFile(outputFilePath); //设置录制好的音频文件保存路径
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); //设置录音的编码格式
            mRecorder.setOnErrorListener(RecorderErrorListener.INSTANCE);
            mRecorder.prepare(); //准备开始录制音频
            createHandler();
            callBack.invoke("");
        } catch (IOException e) {
            // Only an IOException from prepare is caught here, and the half-built recorder is
            // released.
            mRecorder.release();
            mRecorder = null;
            callBack.invoke("error");
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void startRecording(Callback callBack) {
        try {
            if (mRecorder == null) {
                callBack.invoke("error");
                return;
            }
            // isRecord is set before the first message, and that message is sent immediately, so
            // the first event reports currentTime 1 without waiting a second.
            isRecord = true;
            mHandler.sendEmptyMessage(AudioRecorderManager.SEND_EVENT_RECORDING_PROGRESS);
            mRecorder.start();  //录音开始
            callBack.invoke("");
        } catch (Exception e) {
            // Clearing the flag makes the next tick stop the loop. The recorder is kept.
            isRecord = false;
            callBack.invoke("error");
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void stopRecording(Promise promise) {
        // Clearing isRecord and removing the pending message ends the progress loop, and the
        // counter starts from zero for the next recording.
        recorderSeconds = 0;
        isRecord = false;
        if (mHandler != null) {
            mHandler.removeMessages(SEND_EVENT_RECORDING_PROGRESS);
        }
        if (mRecorder != null) {
            try {
                // The listeners are cleared before stop so no callbacks arrive while the recorder
                // is torn down.
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();
            } catch(Exception e) {
                e.printStackTrace();
                // If stop throws, for example when too little audio was captured, the promise is
                // rejected and the recorder is still released.
                promise.reject("error", e.getMessage());
                mRecorder.release();
                mRecorder = null;
                return;
            }
            mRecorder.release();
            mRecorder = null;
            // Resolves with the path set by the last prepareRecording.
            promise.resolve(outputFilePath);
        } else {
            promise.reject("error", "recorder not prepared");
        }
    }
}
