/*
 * Collects statistics for one face-detection task in a single static LogInfo and writes JSON
 * records through MMLogManager. The log* and cancelExitMark methods only change that shared
 * object: they append to its lists, count quality values, add log lines and increment counters.
 * forcePush serializes the accumulated object, writes it, swaps in a fresh LogInfo so the next
 * task starts empty, and then asks MMLogManager to upload. logCVDownload and logMatchOneEvent do
 * not use the accumulator; each builds its own JSON record and writes it at once.
 */
package com.talvetra.mncertification.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvetra.resdownloader.log.MLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MMLogger {
    private static final String TAG = "MNLogger_";

    /**
     * 当前任务累积的日志信息
     */
    private static LogInfo sLogInfo = new LogInfo();

    /**
     * 记录本地错误码
     */
    public static void logLocalError(int errorCode) {
        sLogInfo.getVideo_detect_local_error().add(errorCode);
    }

    /**
     * 记录随机动作类型
     */
    public static void logInteractType(int code) {
        sLogInfo.getVideo_interactive_type().add(code);
    }

    /**
     * 记录最终检测结果
     */
    public static void logResult(int code) {
        sLogInfo.setVideo_detect_result(code);
    }

    /**
     * 统计每种质量出现的次数
     */
    public static void logQuality(String value) {
        Map<String, Integer> map = sLogInfo.getVideo_face_qualitys();
        // Counts how often each quality string is reported. The first report stores 1, so calling
        // with "good" twice leaves "good" mapped to 2.
        Integer v = map.get(value);
        if (v != null) {
            map.put(value, v + 1);
        } else {
            map.put(value, 1);
        }
    }

    /**
     * 记录哪一步超时了
     */
    public static void logTimeOut(int step) {
        sLogInfo.getVideo_interactive_timeout_type().add(step);
    }

    /**
     * 记录防作弊类型
     */
    public static void logDetectType(String type) {
        sLogInfo.setVideo_detect_type(type);
    }

    /**
     * 网络错误码
     */
    public static void logNetworkErrors(String error) {
        sLogInfo.getVideo_detect_network_errors().add(error);
    }

    /**
     * 追加一行日志
     */
    public static void logLogs(String log) {
        String oldLog = sLogInfo.getVideo_detect_logs();
        // A null or empty buffer starts fresh; otherwise the line is appended. Every entry ends in
        // a newline, so logging "a" then "b" gives "a\nb\n".
        if (TextUtils.isEmpty(oldLog))
            sLogInfo.setVideo_detect_logs(log + '\n');
        else
            sLogInfo.setVideo_detect_logs(oldLog + log + '\n');
    }

    /**
     * 取消/退出次数加一
     */
    public static void cancelExitMark() {
        // Read-then-write increment of the cancel/exit counter kept in the current LogInfo.
        int count = sLogInfo.getVideo_cancel_exit_count();
        sLogInfo.setVideo_cancel_exit_count(count + 1);
    }

    /**
     * 记录模型下载错误
     */
    public static void logCVDownload(String modelName, int isSuccess, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("business_category", 2);
            object.put("log_type", "face_log_error");
            object.put("perfStatType", 10);
            object.put("business_id", "momopreviewlc");
            object.put("model_name", modelName);
            object.put("model_error_type", isSuccess);
            object.put("model_error_msg", message);
            // Free external storage in MB, or -1 when the lookup throws.
            object.put("model_sd_free", getFreeStorage());
        } catch (JSONException e) {
            MLog.printErrStackTrace(TAG, e);
        }
        // Written immediately and separately from the summary that forcePush emits.
        MMLogManager.write(object.toString());
    }

    /**
     * Records the network outcome of one match for a person id under business_category 3, written
     * immediately like logCVDownload.
     */
    public static void logMatchOneEvent(String personid, String code, String message, String fail) {
        JSONObject object = new JSONObject();
        try {
            object.put("business_category", 3);
            object.put("log_type", "face_log_error");
            object.put("perfStatType", 10);
            object.put("business_id", "momopreviewlc");
            object.put("network_error_msg", message);
            object.put("network_error_code", code);
            object.put("face_person_Id", personid);
            object.put("network_result", fail);
            object.put("network_status", DeviceUtils.netWorkDescrip());
        } catch (JSONException e) {
            MLog.printErrStackTrace(TAG, e);
        }
        MMLogManager.write(object.toString());
    }


    /**
     * 获得SD卡空闲大小(MB)，失败返回 -1
     */
    private static long getFreeStorage() {
        try {
            // Any exception from StatFs falls through to -1. Worked example: 262144 free blocks of
            // 4096 bytes is 1073741824 bytes, which is 1024 MB; integer division drops any
            // fraction.
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSizeLong();
            // 获取空闲数据块的数量
            long freeBlocks = sf.getAvailableBlocksLong();
            // 返回SD卡空闲大小
            return (freeBlocks * blockSize / 1024 / 1024);
        } catch (Exception e) {
            MLog.printErrStackTrace(TAG, e);
        }
        return -1;
    }

    public static void forcePush() {
        try {
            // Serializes everything accumulated since the last push.
            String json = new Gson().toJson(sLogInfo, LogInfo.class);
            MMLogManager.write(json);
        } catch (Exception e) {
            // On failure only an error line is logged, and the accumulated data is still discarded
            // by the reset below.
            MLog.e(TAG, "LogInfo生成json失败");
        }
        // The reset runs whether or not serialization succeeded, so each task's counters start
        // empty.
        sLogInfo = new LogInfo();
        // Upload is requested after the summary record has been written.
        MMLogManager.forceUploadMMFile();
    }

}
