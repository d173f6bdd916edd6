/*
 * Carries one set of match parameters as public fields with getter and setter pairs; the accessors
 * add no checks, so any value, including null strings and a null array, passes through unchanged.
 * It is Serializable, so an instance can move whole through Java serialization.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;

public class VideoMatchParams implements Serializable {
    public String type;
    public String match_id;
    public int self_id;
    public int other_id;
    public String unmask_id;
    /**
     * An int has no unset state: if nothing assigns it, it reads as 0.
     */
    public int result;
    public String rtc_token;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so both sides
     * share it.
     */
    public String[] illegal_ids;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public int getSelf_id() {
        return self_id;
    }

    public void setSelf_id(int self_id) {
        this.self_id = self_id;
    }

    public int getOther_id() {
        return other_id;
    }

    public void setOther_id(int other_id) {
        this.other_id = other_id;
    }

    public String getUnmask_id() {
        return unmask_id;
    }

    public void setUnmask_id(String unmask_id) {
        this.unmask_id = unmask_id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRtc_token() {
        return rtc_token;
    }

    public void setRtc_token(String rtc_token) {
        this.rtc_token = rtc_token;
    }

    public String[] getIllegal_ids() {
        return illegal_ids;
    }

    public void setIllegal_ids(String[] illegal_ids) {
        this.illegal_ids = illegal_ids;
    }
}
