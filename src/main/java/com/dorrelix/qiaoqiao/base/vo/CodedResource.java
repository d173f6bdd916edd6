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

    /**
     * Flags kept on the resource itself, so they travel with it to every observer (e.g.
     * MessageResourceObserver's "is_resource_handled").
     */
    private final java.util.Map<String, Object> extras = new java.util.concurrent.ConcurrentHashMap<>();

    public void put(String key, Object value) {
        if (value == null) extras.remove(key); else extras.put(key, value);
    }

    public Object get(String key, Object defaultValue) {
        Object value = extras.get(key);
        return value != null ? value : defaultValue;
    }
}
