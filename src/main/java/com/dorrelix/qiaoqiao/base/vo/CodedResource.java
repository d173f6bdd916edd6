package com.dorrelix.qiaoqiao.base.vo;

/**
 * Base of every status resource: the error code a failed request carried (0 when none), which
 * QQResource.error takes from a CodedThrowable.
 */
public abstract class CodedResource {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
