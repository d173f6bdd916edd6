package com.talvetra.mncertification.network.bean;

/**
 * A cv-api answer: {"code": 10000 on success, "msg", "data": {"ec": 0 on success, ...}}. Each
 * request's bean names its own data.
 */
public class ResultBean<D extends ResultBean.DataBean> {
    private int code;
    private String msg;
    private D data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public D getData() {
        return data;
    }

    public static class DataBean {
        private int ec;

        public int getEc() {
            return ec;
        }
    }
}
