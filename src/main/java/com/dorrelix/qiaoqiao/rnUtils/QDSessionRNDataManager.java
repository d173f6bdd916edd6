/*
 * Receives the chat session list from React Native, parses it with fastjson into SessionBean
 * objects and hands them to RNMessageStorageModule for caching. The static helpers reorder a
 * session list for display. sortForMessageList splits sessions into rooms and one-to-one chats,
 * and splits each again by whether a last message time exists. It then sorts each part newest
 * first and rebuilds the list in that order. Times are compared as milliseconds from
 * convertDateFormat, which accepts either date strings or numeric timestamps.
 */
package com.dorrelix.qiaoqiao.rnUtils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AppLogger;

public class QDSessionRNDataManager extends ReactContextBaseJavaModule {
    private final String TAG = QDSessionRNDataManager.class.getSimpleName();
    private int position = -1;

    public static final String CHAT_TYPE_ROOM = "room";
    public static final String CHAT_TYPE_CHAT = "chat";
    public static final String CHAT_TYPE_GREET = "greet";

    public static final String ID_ROOM_ASSISTANT = "20000";
    public static final String ID_MESSAGE_BOX = "3310964";
    public static final String ID_SEND_DYNAMIC = "3230784";

    public static final String MESSAGE_ACTION_SAY_HI = "say_hi";
    public static final String MESSAGE_ACTION_SAY_HI_AGIN = "say_hi_again";
    public static final String MESSAGE_ACTION_REPLY_HI = "reply_hi";
    public static final String MESSAGE_ACTION_WAIT_REPLY = "wait_reply";
    public static final String MESSAGE_ACTION_SEND = "send";


    public static List<SessionBean> sessionListData;

    public QDSessionRNDataManager(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QDSessionRNDataManager";
    }

    @ReactMethod
    public void initSessionFromRNList(ReadableArray array) {
        AppLogger.debug(TAG, array.toString());
        try {
            // Any exception from parsing or caching is logged, and nothing is reported back to
            // JS.
            List<SessionBean> sessions = JSON.parseArray(array.toString(), SessionBean.class);
            // fastjson fills each SessionBean from the array element's fields by name, and the
            // parsed list is passed whole to the cache.
            RNMessageStorageModule.cacheRNChatSessions(sessions);
        } catch (Exception mException) {
            AppLogger.debug(TAG, "initSessionFromRNList failed: " + mException);
        }
    }


    /**
     * 将日期字符串或时间戳字符串转为毫秒时间戳
     */
    private static long convertDateFormat(String dataStr) {
        // An empty or null string maps to 0, which places such sessions last in the newest-first
        // sorts.
        if (TextUtils.isEmpty(dataStr)) {
            return 0;
        }
        Date date;
        SimpleDateFormat formatBefore;

        try {
            // The date path is taken only when the string has both "-" and ":". A "T" separator
            // becomes a space and any fraction after "." is dropped, so "yyyy-MM-ddTHH:mm:ss.SSS"
            // ends up as "yyyy-MM-dd HH:mm:ss".
            if (dataStr.contains("-") && dataStr.contains(":")) {
                if(dataStr.contains("T")){
                    String[] end = dataStr.split("T");
                    dataStr = end[0]+" " + end[1];
                }
                if (dataStr.contains(".")) {
                    String[] end = dataStr.split("\\.");
                    if (end.length > 0) {
                        dataStr = end[0];
                    }
                }
                // No time zone is set on the format, so the string is read in the device's default
                // zone.
                formatBefore = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = formatBefore.parse(dataStr);
                return date.getTime();
            }
        } catch (ParseException ignored) {
        }

        // Non-date strings, and date strings that fail to parse, are tried as a plain long, so
        // "1700000000000" returns that number. Anything else returns 0.
        try {
            return Long.parseLong(dataStr);
        } catch (Exception ignored) {
        }
        return 0L;
    }

    private static void sortByCreatedTime(List<SessionBean> list) {
        // 按创建时间倒序
        Collections.sort(list, (o1, o2) ->
                Long.compare(convertDateFormat(o2.getCreated_at()), convertDateFormat(o1.getCreated_at())));
    }


    private static void sortByLastMessageTime(List<SessionBean> list) {
        // 按最后消息时间倒序
        Collections.sort(list, (o1, o2) ->
                Long.compare(convertDateFormat(o2.getLast_message_datetime()), convertDateFormat(o1.getLast_message_datetime())));
    }

    public static void sortForMessageList(List<SessionBean> list) {
        // A null or empty list is returned untouched.
        if (list == null || list.size() == 0) {
            return;
        }

        List<SessionBean> roomListLastTime = new ArrayList<>();
        List<SessionBean> roomListNoLastTime = new ArrayList<>();
        List<SessionBean> chatListLastTime = new ArrayList<>();
        List<SessionBean> chatListNoLastTime = new ArrayList<>();

        for (SessionBean entity : list) {
            // Sessions with an empty type, or with any type other than "room" and "chat" (such as
            // "greet"), are not collected, so the clear below removes them from the list.
            if (TextUtils.isEmpty(entity.getType())) {
                continue;
            }
            if (entity.getType().equals(CHAT_TYPE_ROOM)) { //群
                if (TextUtils.isEmpty(entity.getLast_message_datetime())) {
                    roomListNoLastTime.add(entity);
                } else {
                    roomListLastTime.add(entity);
                }
            }else if (entity.getType().equals(CHAT_TYPE_CHAT)) { //单聊
                if (TextUtils.isEmpty(entity.getLast_message_datetime())) {
                    chatListNoLastTime.add(entity);
                } else {
                    chatListLastTime.add(entity);
                }
            }
        }

        // Rooms with a last message come first, newest message first, followed by rooms without
        // one, newest created first; chats then follow in the same two groups. A room with no
        // messages therefore comes after every room that has one, but before any chat.
        sortByLastMessageTime(roomListLastTime);
        sortByCreatedTime(roomListNoLastTime);
        sortByLastMessageTime(chatListLastTime);
        sortByCreatedTime(chatListNoLastTime);
        // The list is sorted in place by clearing it and refilling it, so the caller's own
        // reference sees the new order, and the list must be mutable.
        list.clear();
        list.addAll(roomListLastTime);
        list.addAll(roomListNoLastTime);
        list.addAll(chatListLastTime);
        list.addAll(chatListNoLastTime);
    }

}
