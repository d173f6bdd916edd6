/*
 * Carries the fields of one face detection log event as a mutable bean, with a getter and a setter
 * for each field. Several fields start with defaults: the log type, the business category, the
 * perf stat type, and the network status read from DeviceUtils when the object is constructed. The
 * collection fields start as empty lists and an empty map. Their getters hand out those live
 * collections, so entries can be added directly or the whole collection replaced through a setter.
 */
package com.talvetra.mncertification.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogInfo {
    private String log_type = "face_log_event";
    private int business_category = 1;
    /**
     * Evaluated once per instance at construction, so it reflects the network state at that
     * moment, not when the log is later read.
     */
    private String network_status = DeviceUtils.netWorkDescrip();
    private int perfStatType = 10;

    //=============核心字段===============

    private String video_detect_type;    //检测类型
    /**
     * Initialized empty, so the getter returns a non-null list unless a setter has stored null.
     */
    private List<Integer> video_detect_local_error = new ArrayList<>();    //本地检测错误码
    private List<String> video_detect_network_errors = new ArrayList<>(); //网络错误
    private int video_detect_result;   //检测结果

    /**
     * Starts empty and is returned by reference, so entries can be put into it directly.
     */
    private Map<String,Integer> video_face_qualitys = new HashMap<>();

    private List<Integer> video_interactive_type = new ArrayList<>();
    private List<Integer> video_interactive_timeout_type= new ArrayList<>();

    private String video_detect_logs;

    /**
     * Only the setter changes it, so incrementing it means reading it with the getter and writing
     * it back with the setter.
     */
    private int video_cancel_exit_count = 0;;

    public int getBusiness_category() {
        return business_category;
    }

    public void setBusiness_category(int business_category) {
        this.business_category = business_category;
    }

    public String getNetwork_status() {
        return network_status;
    }

    public void setNetwork_status(String network_status) {
        this.network_status = network_status;
    }

    public int getPerfStatType() {
        return perfStatType;
    }

    public void setPerfStatType(int perfStatType) {
        this.perfStatType = perfStatType;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getVideo_detect_type() {
        return video_detect_type;
    }

    public void setVideo_detect_type(String video_detect_type) {
        this.video_detect_type = video_detect_type;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this object.
     */
    public List<Integer> getVideo_detect_local_error() {
        return video_detect_local_error;
    }

    public void setVideo_detect_local_error(List<Integer> video_detect_local_error) {
        this.video_detect_local_error = video_detect_local_error;
    }

    public List<String> getVideo_detect_network_errors() {
        return video_detect_network_errors;
    }

    public void setVideo_detect_network_errors(List<String> video_detect_network_errors) {
        this.video_detect_network_errors = video_detect_network_errors;
    }

    public int getVideo_detect_result() {
        return video_detect_result;
    }

    public void setVideo_detect_result(int video_detect_result) {
        this.video_detect_result = video_detect_result;
    }

    public Map<String, Integer> getVideo_face_qualitys() {
        return video_face_qualitys;
    }

    public void setVideo_face_qualitys(Map<String, Integer> video_face_qualitys) {
        this.video_face_qualitys = video_face_qualitys;
    }

    public List<Integer> getVideo_interactive_type() {
        return video_interactive_type;
    }

    public void setVideo_interactive_type(List<Integer> video_interactive_type) {
        this.video_interactive_type = video_interactive_type;
    }

    public List<Integer> getVideo_interactive_timeout_type() {
        return video_interactive_timeout_type;
    }

    public void setVideo_interactive_timeout_type(List<Integer> video_interactive_timeout_type) {
        this.video_interactive_timeout_type = video_interactive_timeout_type;
    }

    public String getVideo_detect_logs() {
        return video_detect_logs;
    }

    public void setVideo_detect_logs(String video_detect_logs) {
        this.video_detect_logs = video_detect_logs;
    }

    public int getVideo_cancel_exit_count() {
        return video_cancel_exit_count;
    }

    public void setVideo_cancel_exit_count(int video_cancel_exit_count) {
        this.video_cancel_exit_count = video_cancel_exit_count;
    }
}
