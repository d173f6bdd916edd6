/*
 * Abstract message model: subclasses store most fields behind abstract accessors, while this class
 * holds the local tag and local version itself. It also converts any message to and from a JSON
 * packet. getPacket writes each field under a short key, and setMessage reads the same keys back,
 * filling gaps with defaults. Action strings mark single-chat, group and broadcast messages, and
 * the integer constants give content types and send states.
 */
package com.talvetra.momomessage.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IMomMessage {
    public static final int MESSAGE_CONTENT_TYPE_TEXT = 1;
    public static final int MESSAGE_CONTENT_TYPE_IMAGE = 2;


    /**
     * Action values, which are written under the key "_".
     */
    public static final String MESSAGE_BDMSG = "bdmsg";
    public static final String MESSAGE_GROUP = "gmsg";
    public static final String MESSAGE_SINGLE_CHAT = "msg";



    /**
     * Send states passed to send listeners; TextMessageTaskX reports SENT or FAILED.
     */
    public static final int MESSAGE_STATE_DEFAULT = 0;  //初始
    public static final int MESSAGE_STATE_SENDING = 1;  //正在发送
    public static final int MESSAGE_STATE_SENT = 2;     //发送成功
    public static final int MESSAGE_STATE_FAILED = 3;   //发送失败





    /**
     * 消息的唯一ID
     */
    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getFrom();

    public abstract void setFrom(String from);

    public abstract String getTo();

    public abstract void setTo(String to);

    public abstract long getTime();

    public abstract void setTime(long time);

    public abstract String getData();

    public abstract void setData(String data);

    /**
     * 消息类型
     */
    public abstract int getType();

    public abstract void setType(int type);

    public abstract String getAction();

    public abstract void setAction(String action);

    public abstract void setCheck(boolean check);

    public abstract boolean isCheck();

    public abstract void setSaveDb(boolean saveDb);

    public abstract boolean isSaveDb();

    public abstract long getExpires();

    public abstract void setExpires(long expires);

    public abstract void setSendState(int value);

    public abstract int getSendState();


    /**
     * Stored here rather than in subclasses, and sent as lt and lv.
     */
    private long localVersion;

    private String localTag;

    public String getLt() {
        return localTag;
    }

    public long getLv() {
        return localVersion;
    }

    public void setLt(String lt) {
        this.localTag = lt;
    }

    public void setLv(long lv) {
        this.localVersion = lv;
    }


    public JSONObject getPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("_", getAction());
        json.put("type", getType());
        json.put("fr", getFrom());
        json.put("to", getTo());
        json.put("data", getData());
        json.put("mt", getTime());
        // If localTag is null, JSONObject.put removes the key, so lt is absent from the packet.
        json.put("lt", getLt());
        json.put("lv", getLv());
        // Booleans go out as the strings "1" and "0", which is what setMessage compares against.
        json.put("savedb", isSaveDb() ? "1" : "0");
        json.put("expires", getExpires());
        json.put("check", isCheck() ? "1" : "0");
        return json;
    }

    /**
     * Missing keys fall back to the optX defaults: an empty string or 0. The exceptions are savedb
     * and check, which default to true, and expires, which defaults to -1.
     */
    public void setMessage(JSONObject json) throws JSONException {
        setAction(json.optString("_"));
        setId(json.optString("id"));
        setType(json.optInt("type"));
        setFrom(json.optString("fr"));
        setTo(json.optString("to"));
        setData(json.optString("data"));
        setTime(json.optLong("mt"));
        setLt(json.optString("lt"));
        setLv(json.optLong("lv"));
        // Only the exact string "1" means true; "0", "true" or any other value means false.
        setSaveDb(json.optString("savedb", "1").equals("1"));
        setExpires(json.optLong("expires", -1));
        setCheck(json.optString("check", "1").equals("1"));
    }
};
