package com.dorrelix.qiaoqiao.home.bean;

/**
 * The server's answer envelope as the ApiClient callers parse it (Gson and fastjson):
 * {"success", "code", "msg", "data"}. A plain bean, so fastjson can build it.
 */
public class DataResp<T> {
    private boolean success;
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
