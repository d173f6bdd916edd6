/*
 * Stores and reads chat messages and per-contact sessions in the PhotonIM local database, for both
 * a React Native JavaScript layer and native Java callers. The React methods turn bridge maps into
 * PhotonIMMessage objects and back, and the static helpers do the same with IMMessageBean and
 * SessionBean. A message body is always a PhotonIMTextBody whose content is usually a JSON string.
 * A session's display data (last message text and time, unread count, name, avatar and more) is
 * kept as strings in its extra map, which toPhotonImSession writes and toSessionBean reads under
 * matching keys. Received and sent messages refresh that map through one shared routine, and a
 * cached session list from JavaScript can be merged into sessions whose extra map is still null.
 */
package com.dorrelix.qiaoqiao.utils.im;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galravan.photon.im.PhotonIMDatabase;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.PhotonIMSession;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean;
import com.dorrelix.qiaoqiao.base.vo.MessageBody;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLogger;
import unnamed.JsonUtils;
import unnamed.StringHelper;
import unnamed.UserSession;

/**
 * React Native module registered under the name returned by getName. Most of its logic is in
 * static helpers, which native code can call without a module instance; session lookups and writes
 * here always use chat type 1.
 */
public class RNMessageStorageModule extends ReactContextBaseJavaModule {
    /**
     * Keys of the session extra map. The converters, the message-driven updates and the merge
     * helpers all read and write these same strings, so renaming one orphans data that is already
     * stored.
     */
    private static final String LAST_MESSAGE_CONTENT = "last_message_content";
    private static final String LAST_MESSAGE_TIME = "last_message_time";
    private static final String UNREAD_COUNT = "unread_count";
    private static final String NAME = "name";
    public static final String AVATAR = "avatar";

    private static final String TAG = "RNMessageStorage";

    /**
     * Holds the list passed to cacheRNChatSessions until mergeRNChatSessions uses it once and
     * resets it to null. It is static, so every module instance sees the same value.
     */
    @Nullable
    private static List<SessionBean> rnChatSessions;

    public RNMessageStorageModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Removes all stored messages of one conversation; it does the same as the static
     * clearMessages.
     */
    @ReactMethod
    public void clearMessage(int chatType, String chatWith) {
        PhotonIMDatabase.getInstance().clearMessage(chatType, chatWith);
    }

    /**
     * Deletes a single message, located by chat type, conversation id and message id.
     */
    @ReactMethod
    public void deleteMessage(int chatType, String chatWith, String messageId) {
        PhotonIMDatabase.getInstance().deleteMessage(chatType, chatWith, messageId);
    }

    /**
     * 获取本地消息的方法
     *
     * @param chatType 会话类型
     * @param chatWith 聊天ID
     * @param limit    分页数量
     * @param fromId   偏移id
     * @param promise  回调
     */
    @ReactMethod
    public void getMessages(int chatType, String chatWith, int limit, String fromId, Promise promise) {
        // Rows are pushed into this array, which is resolved to JavaScript as an array of maps.
        WritableArray messages = Arguments.createArray();

        // Reads at most limit messages of the conversation, positioned by fromId, with both
        // boolean flags passed as true.
        List<PhotonIMMessage> list = PhotonIMDatabase.getInstance().findMessageListByIdRange(chatType, fromId, chatWith, true, true, limit);
        // A null result rejects the promise, but an empty result resolves an empty array, so
        // JavaScript can tell a failed read from a conversation with no messages.
        if (list == null) {
            promise.reject(new NullPointerException("object is null"));
            return;
        }
        if (list.size() == 0) {
            promise.resolve(messages);
            return;
        }

        for (PhotonIMMessage msg : list) {
            // Casts the body to PhotonIMTextBody, which is the only body type the save methods in
            // this class create.
            String data = ((PhotonIMTextBody) msg.body).content;
            WritableMap message = Arguments.createMap();

            message.putString("from", msg.from);
            message.putString("to", msg.to);
            message.putString("body", data);
            message.putString("id", msg.id);
            message.putInt("type", msg.chatType);
            message.putInt("status", msg.status);
            // Time is sent as a decimal string, so the whole long value reaches JavaScript without
            // being narrowed to an int.
            message.putString("time", String.valueOf(msg.time));
            // A message with a null or empty body is built but not pushed, so the array can hold
            // fewer than limit entries.
            if (!TextUtils.isEmpty(data)) {
                messages.pushMap(message);
            }
        }

        promise.resolve(messages);
    }

    /**
     * 调用保存本地消息的方法
     *
     * @param chatType 聊天类型
     * @param data     会话内的消息
     */
    @ReactMethod
    public void saveMessageBatch(int chatType, ReadableArray data) {
        try {
            // toArrayList turns bridge arrays and objects into ArrayList and HashMap. Each element
            // must carry "userId" and a "list" of message maps; otherwise the cast or loop throws
            // and the catch below ends the batch.
            ArrayList<HashMap> list = (ArrayList<HashMap>) (ArrayList) data.toArrayList();
            for (HashMap map : list) {
                ArrayList<PhotonIMMessage> chatMessageList = new ArrayList<>();
                PhotonIMSession session = new PhotonIMSession();
                // This session object only carries the conversation id used by the batch save
                // below.
                session.chatWith = (String) map.get("userId");
                List<HashMap> messageList = (List<HashMap>) map.get("list");
                for (HashMap bean : messageList) {
                    PhotonIMMessage chatMessage = new PhotonIMMessage();
                    chatMessage.id = (String) bean.get("id");
                    // Each message's own chatWith comes from its "to" field, while the whole group
                    // is saved under the group's userId.
                    chatMessage.chatWith = (String) bean.get("to");
                    chatMessage.chatType = chatType;
                    PhotonIMTextBody body = new PhotonIMTextBody();
                    body.content = (String) bean.get("body");
                    chatMessage.body = body;
                    chatMessage.from = (String) bean.get("from");
                    chatMessage.to = (String) bean.get("to");
                    // Time is read through toString and parsed as a long, so it must be an integer
                    // in decimal form.
                    chatMessage.time = Long.parseLong(bean.get("time").toString());
                    // The bridge delivers JavaScript numbers as Double, which is why status is
                    // cast to Double and then narrowed to int.
                    chatMessage.status = ((Double) bean.get("status")).intValue();
                    // Every insert in this class uses messageType 2.
                    chatMessage.messageType = 2;
                    chatMessageList.add(chatMessage);
                }
                // One batch save per group, so each group is written before the next one is read.
                PhotonIMDatabase.getInstance().saveMessageBatch(chatType, session.chatWith, chatMessageList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新本地消息的方法
     */
    @ReactMethod
    public void upSertMessage(ReadableMap messageMap) {
        PhotonIMMessage chatMessage = new PhotonIMMessage();
        chatMessage.id = messageMap.getString("id");
        String to = messageMap.getString("to");
        // The conversation key is the other party. If user A receives B→A, then to equals A and
        // chatWith becomes B; for A→B, chatWith is to, which is also B.
        if (to != null && to.equals(UserSession.getUserId())) {
            // 如果是接受到的消息，chatWith应该是发送者的id
            chatMessage.chatWith = messageMap.getString("from");
        } else {
            chatMessage.chatWith = to;
        }
        chatMessage.chatType = messageMap.getInt("type");
        PhotonIMTextBody body = new PhotonIMTextBody();
        body.content = messageMap.getString("body");
        chatMessage.body = body;
        // When "status" is absent, the field keeps the default that PhotonIMMessage sets.
        if (messageMap.hasKey("status")) {
            chatMessage.status = messageMap.getInt("status");
        }
        // The (type, chatWith, id) triple decides between update and insert. An existing row gets
        // only new status and content, while from, to and time stay as first stored.
        if (PhotonIMDatabase.getInstance().isMessageExist(chatMessage.chatType, chatMessage.chatWith, chatMessage.id)) {
            // 已经存在的消息只需要更新状态
            PhotonIMDatabase.getInstance().updateMessageStatus(chatMessage.chatType, chatMessage.chatWith, chatMessage.id, chatMessage.status);
            PhotonIMDatabase.getInstance().updateMessageContent(chatMessage.chatType, chatMessage.chatWith, chatMessage.id, body.content);
        } else {
            // 如果不存在的消息需要插入到本地数据库中
            chatMessage.from = messageMap.getString("from");
            chatMessage.to = messageMap.getString("to");
            // For an insert, "time" must be present as a string holding a decimal integer;
            // otherwise parsing throws.
            chatMessage.time = Long.parseLong(messageMap.getString("time"));
            chatMessage.messageType = 2;
            PhotonIMDatabase.getInstance().saveMessage(chatMessage);
        }
    }

    @ReactMethod
    public void getOneMessage(int chatType, String chatWith, String messageId, Promise promise) {
        // Reads one message; a miss rejects the promise instead of resolving null.
        PhotonIMMessage msg = PhotonIMDatabase.getInstance().findMessage(chatType, chatWith, messageId);
        if (msg == null) {
            promise.reject(new NullPointerException("Cannot get Message!"));
            return;
        }
        String data = ((PhotonIMTextBody) msg.body).content;
        WritableMap message = Arguments.createMap();

        message.putString("from", msg.from);
        message.putString("to", msg.to);
        message.putString("body", data);
        message.putString("id", msg.id);
        message.putInt("type", msg.chatType);
        // Unlike getMessages, this map has no status field.
        message.putString("time", String.valueOf(msg.time));
        promise.resolve(message);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds the module in NativeModules under this name, so it must match the name
        // used there.
        return "RNMessageStorage";
    }

    /**
     * 清空最后一条消息
     *
     * @param chatWith 聊天id
     */
    public static void clearLastMessageContent(String chatWith) {
        // 更新session 中的extra字段
        PhotonIMSession session = PhotonIMDatabase.getInstance().findSession(1, chatWith);
        // If no session of chat type 1 exists for chatWith, nothing is changed.
        if (session != null) {
            if (session.extra == null) {
                session.extra = new HashMap<>();
            }
            // Both values are set to empty strings, not removed. toSessionBean skips empty
            // content, but it passes an empty time through because it checks time only for null.
            session.extra.put(LAST_MESSAGE_CONTENT, "");
            session.extra.put(LAST_MESSAGE_TIME, "");
            PhotonIMDatabase.getInstance().updateSessionExtra(1, chatWith, session.extra);
        }
    }

    /**
     * 清空会话的最后一条消息和未读数
     *
     * @param chatWith 聊天id
     */
    public static void clearLastMessageContentForSession(String chatWith) {
        // 更新session 中的extra字段
        PhotonIMSession session = PhotonIMDatabase.getInstance().findSession(1, chatWith);
        // Starts as an empty map, so the update below still has a map to write when no session
        // exists.
        Map<String, String> extra = new HashMap<>();
        if (session != null) {
            extra = session.extra;
            if (extra != null) {
                extra.put(LAST_MESSAGE_CONTENT, "");
                extra.put(UNREAD_COUNT, String.valueOf(0));
            }
        }
        // Clears both the extra map's unread_count string and the session's own unread column,
        // keeping the two counters at 0 together.
        PhotonIMDatabase.getInstance().updateSessionExtra(1, chatWith, extra);
        PhotonIMDatabase.getInstance().updateSessionUnreadCount(1, chatWith, 0);
    }


    public static void saveSessionList(List<SessionBean> beans) {
        // An empty list returns without touching the database.
        if (beans.size() <= 0) {
            return;
        }
        ArrayList<PhotonIMSession> sessions = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            // A bean with an empty user id still becomes a session here, with no chatWith and an
            // empty extra map, and it is included in the batch.
            sessions.add(toPhotonImSession(beans.get(i)));
        }
        PhotonIMDatabase.getInstance().saveSessionBatch(sessions);
    }

    public static void deleteOneMessage(int chatType, String chatWith, String messageId) {
        PhotonIMDatabase.getInstance().deleteMessage(chatType, chatWith, messageId);
    }

    public static void saveOneSession(SessionBean bean) {
        // A null bean is ignored.
        if (bean == null) {
            return;
        }
        // Saves the converted session as it is, without the field-by-field keeping of old values
        // that upsertSession applies.
        PhotonIMSession session = toPhotonImSession(bean);
        PhotonIMDatabase.getInstance().saveSession(session);
    }


    public static @Nullable
    IMMessageBean getOneMessage(int chatType, String chatWith, String messageId) {
        // Returns null when the message is not found; otherwise copies its fields into a bean,
        // with time as a decimal string.
        PhotonIMMessage msg = PhotonIMDatabase.getInstance().findMessage(chatType, chatWith, messageId);
        if (msg == null) {
            return null;
        }
        String data = ((PhotonIMTextBody) msg.body).content;
        return new IMMessageBean(msg.id, msg.to, msg.from, msg.chatType, msg.status, String.valueOf(msg.time), data);
    }

    public static int getTotalUnreadCount() {
        // Returns the unread total computed by the database, not a sum of the extra unread_count
        // strings used by getCustomUnreadMessageCount.
        return PhotonIMDatabase.getInstance().getTotalUnreadCount();
    }

    public static boolean isSessionExist(String userId) {
        return PhotonIMDatabase.getInstance().isSessionExist(1, userId);
    }

    public static SessionBean findSession(String userId) {
        // A null or empty id returns null before any database call.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        SessionBean sessionBean = null;
        PhotonIMDatabase instance = PhotonIMDatabase.getInstance();
        // Checks for the session first, so a missing session returns null instead of converting a
        // null session.
        if (instance.isSessionExist(1, userId)) {
            sessionBean = toSessionBean(instance.findSession(1, userId));
        }
        return sessionBean;
    }

    /**
     * 获取最近联系人session拿unreadCount
     */
    public static int getCustomUnreadMessageCount() {
        // Adds the clamped unread counts of sessions whose last body type is link, text, audio,
        // image, video or accept_meet and whose session type is "chat" or "room". For example, A
        // (text, chat, 3), B (image, room, -1 clamped to 0) and C (text, type "x", 5) give 3.
        int unreadCount = 0;
        for (SessionBean bean : getSessionList()) {
            // The body comes from toSessionBean, which copies the session's lastMsgContent.
            // Sessions whose body does not parse, or has no type, are skipped.
            MessageBody body = (MessageBody) JsonUtils.fromJson(bean.getBody(), MessageBody.class);
            if (body == null) continue;
            String type = body.getType();
            if (type == null) continue;
            switch (type) {
                case "link":
                case "text":
                case "audio":
                case "image":
                case "video":
                case "accept_meet":
                    int tempCount = bean.getUnread_count();
                    if (tempCount < 0) {
                        tempCount = 0;
                    }
                    if ("chat".equals(bean.getType()) || "room".equals(bean.getType())) {
                        unreadCount += tempCount;
                    }
                    break;
                default:
                    break;
            }
        }
        StringHelper.logDebugInt("unreadCount: ", unreadCount, TAG);
        return unreadCount;
    }

    public static List<SessionBean> getSessionList() {
        ArrayList<SessionBean> sessionBeans = new ArrayList<>();
        PhotonIMDatabase instance = PhotonIMDatabase.getInstance();
        // Reads up to 1000 sessions starting at offset 0, with the flag passed as false; any
        // sessions beyond that are not returned.
        List<PhotonIMSession> sessionList = instance.findSessionList(0, 1000, false);
        if (sessionList.size() > 0) {
            for (int i = 0; i < sessionList.size(); i++) {
                sessionBeans.add(toSessionBean(sessionList.get(i)));
            }
        }
        return sessionBeans;
    }

    public static void deleteSession(String userId) {
        // Deletes the chat-type-1 session for userId, with the flag passed as true.
        PhotonIMDatabase.getInstance().deleteSession(1, userId, true);
    }

    public static void updateSessionUnreadCount(String userId, int unreadCount) {
        // If no session exists, a new blank one is used, so the extra map written below holds only
        // the count.
        PhotonIMSession oldSession = getNonNullPhotonIMSession(userId);
        oldSession.extra.put(UNREAD_COUNT, String.valueOf(unreadCount));
        PhotonIMDatabase.getInstance().updateSessionExtra(1, userId,
                oldSession.extra);
        // The count is written to both the extra string and the unread column so that both readers
        // agree.
        PhotonIMDatabase.getInstance().updateSessionUnreadCount(1, userId, unreadCount);
    }

    /**
     * 收到消息后，根据消息内容更新对应Session，eg: sessionList里面显示的消息内容
     *
     * @param photonIMMessage SDK收到的消息
     */
    public static void updateSessionExtraContent(PhotonIMMessage photonIMMessage) {
        // Used for received messages, so it raises the unread count by one.
        updateSessionAllExtraContent(photonIMMessage, true);
    }

    private static void updateSessionAllExtraContent(PhotonIMMessage photonIMMessage, boolean addCount) {
        // The body content is parsed as a JSON object. A parse failure or a null body leaves
        // dataBean null, which skips the preview update, but the status check at the end still
        // runs.
        JSONObject dataBean = null;
        if (photonIMMessage.body != null) {
            String json = ((PhotonIMTextBody) photonIMMessage.body).content;
            try {
                dataBean = JSON.parseObject(json);
            } catch (Exception e) {
                dataBean = null;
            }
        }

        if (dataBean != null) {
            String type = dataBean.getString("type");
            if (!TextUtils.isEmpty(type)) {
                String sContent = null;
                // Chooses the preview text. Link and text show the content field, with null turned
                // into an empty string. Audio, image and video show fixed labels, and the image
                // label depends on the source. accept_meet gives text only when meet_fr is the
                // current user and source is "date" or "match". Any other case leaves sContent
                // null.
                switch (type) {
                    case "link":
                    case "text":
                        String content = dataBean.getString("content");
                        if (content == null) {
                            content = "";
                        }
                        sContent = content;
                        break;
                    case "audio":
                        sContent = "[音频]";
                        break;
                    case "image":
                        String source = dataBean.getString("source");
                        if (TextUtils.equals("weshine", source)) {
                            sContent = "[表情]";
                        } else {
                            sContent = "[图片]";
                        }
                        break;
                    case "video":
                        sContent = "[视频]";
                        break;
                    case "accept_meet":
                        String meetFrom = dataBean.getString("meet_fr");
                        if (TextUtils.equals(UserSession.getUserId(), meetFrom)) {
                            source = dataBean.getString("source");
                            if (TextUtils.equals("date", source)) {
                                sContent = "新的约会配对";
                            } else if (TextUtils.equals("match", source)) {
                                sContent = "新的遇见配对";
                            }
                        }
                        break;
                    default:
                        break;
                }
                // 特殊的处理：这些发送者直接显示消息的content
                switch (photonIMMessage.from) {
                    case "3230784":
                    case "3310964":
                        sContent = dataBean.getString("content");
                        if (sContent == null) {
                            sContent = "";
                        }
                        break;
                    default:
                        break;
                }
                // A null preview means there is nothing to show, so the session is left as it was.
                if (sContent != null) {
                    String chatWith = getChatWith(photonIMMessage);
                    PhotonIMSession oldSession = getNonNullPhotonIMSession(chatWith);
                    oldSession.extra.put(LAST_MESSAGE_CONTENT, sContent);
                    oldSession.extra.put(LAST_MESSAGE_TIME, String.valueOf(photonIMMessage.time));
                    oldSession.extra.put("last_msg_type", type);
                    // With addCount, the stored unread count goes up by one. For example "4"
                    // becomes "5"; a missing or non-numeric value makes parseInt throw, count
                    // stays 0, and "1" is stored.
                    if (addCount) {
                        int count = 0;
                        try {
                            int tCount = Integer.parseInt(oldSession.extra.get(UNREAD_COUNT));
                            count += tCount;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        oldSession.extra.put(UNREAD_COUNT, String.valueOf(count + 1));
                    }
                    // Only the extra map is written; the session's unread column is not changed
                    // here.
                    PhotonIMDatabase.getInstance().updateSessionExtra(1, chatWith,
                            oldSession.extra);
                }
            }
        }
        // Runs whatever the JSON parse gave. It reads the session again after the write above and
        // replaces its last content with a fixed placeholder text while status is 1.
        if (photonIMMessage.status == 1) {
            String chatWith = getChatWith(photonIMMessage);
            PhotonIMSession oldSession = getNonNullPhotonIMSession(chatWith);
            oldSession.extra
                    .put(LAST_MESSAGE_CONTENT, "[该条消息已被撤回]");
            Log.d(TAG, "oldSession: " + JsonUtils.toJson(oldSession));
            PhotonIMDatabase.getInstance().updateSessionExtra(1, chatWith,
                    oldSession.extra);
        }
    }

    /**
     * Resolves the conversation key when chatWith is the current user. For user A, a message from
     * A to B gives B and a message from C gives C; any other chatWith is returned unchanged.
     */
    private static String getChatWith(PhotonIMMessage photonIMMessage) {
        String userId = UserSession.getUserId();
        String chatWith = photonIMMessage.chatWith;
        if (TextUtils.equals(chatWith, userId)) {
            if (TextUtils.equals(photonIMMessage.from, userId)) {
                // 发送消息
                chatWith = photonIMMessage.to;
            } else {
                // 接收消息
                chatWith = photonIMMessage.from;
            }
        }
        return chatWith;
    }

    private static @NotNull
    PhotonIMSession getNonNullPhotonIMSession(String chatWith) {
        // A missing session becomes a new, unsaved object, so callers persist changes only through
        // updateSessionExtra by id.
        PhotonIMSession oldSession = PhotonIMDatabase.getInstance().findSession(1, chatWith);
        if (oldSession == null) {
            oldSession = new PhotonIMSession();
        }
        // Ensures the returned session always has a non-null extra map, so callers can put into it
        // directly.
        if (oldSession.extra == null) {
            oldSession.extra = new HashMap<>();
        }
        return oldSession;
    }

    /**
     * 发送消息之后更新会话内容
     */
    public static void updateSessionExtraContentAfterSent(IMMessageBean sentSuccessMessage) {
        PhotonIMMessage photonIMMessage = new PhotonIMMessage();
        photonIMMessage.status = sentSuccessMessage.getStatus();
        PhotonIMTextBody textBody = new PhotonIMTextBody();
        textBody.content = sentSuccessMessage.getBody();
        photonIMMessage.body = textBody;
        photonIMMessage.from = sentSuccessMessage.getFrom();
        // chatWith is set to the recipient, so getChatWith keeps it unless the recipient is the
        // current user.
        photonIMMessage.chatWith = sentSuccessMessage.getTo();
        // 撤回消息可通过这个to判断是哪个会话
        photonIMMessage.to = sentSuccessMessage.getTo();
        photonIMMessage.messageType = 2;
        photonIMMessage.chatType = sentSuccessMessage.getType();
        photonIMMessage.id = sentSuccessMessage.getId();
        // toLongOrNull returns null for a non-numeric time, and the message time then keeps its
        // default.
        Long timeLong = StringsKt.toLongOrNull(sentSuccessMessage.getTime());
        if (timeLong != null) {
            photonIMMessage.time = timeLong;
        }
        // addCount is false, so a sent message updates the preview and time without raising the
        // unread count.
        updateSessionAllExtraContent(photonIMMessage, false);
    }

    /**
     * 将自己的Session转换为PhotonIM的Session
     *
     * @param sessionBean Model Session
     * @return PhotonIM Session
     */
    private static PhotonIMSession toPhotonImSession(SessionBean sessionBean) {
        PhotonIMSession session = new PhotonIMSession();
        // Makes sure the new session's extra map is not null before any puts.
        if (session.extra == null) {
            session.extra = new HashMap<>();
        }
        // Without a user id there is no conversation key, so a bare session with an empty extra
        // map is returned.
        if (TextUtils.isEmpty(sessionBean.getUser_id())) {
            // 无法成为PhotonIMSession
            return session;
        }

        session.chatWith = sessionBean.getUser_id();
        session.chatType = 1;

        // name
        String name = sessionBean.getName();
        if (!TextUtils.isEmpty(name)) {
            session.extra.put(NAME, name);
        }
        // avatar
        String avatar = sessionBean.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            session.extra.put(AVATAR, avatar);
        }
        // unread_count
        session.unreadCount = sessionBean.getUnread_count();
        // is_friend
        String isFriend = String.valueOf(sessionBean.is_friend());
        if (!TextUtils.isEmpty(isFriend)) {
            session.extra.put("is_friend", isFriend);
        }
        String forbidden = String.valueOf(sessionBean.is_forbidden());
        if (!TextUtils.isEmpty(forbidden)) {
            session.extra.put("is_forbidden", forbidden);
        }
        // last_message_status
        session.lastMsgStatus = sessionBean.getLast_message_status();
        // last_message_content
        String lastMessageContent = sessionBean.getLast_message_content();
        if (!TextUtils.isEmpty(lastMessageContent)) {
            session.extra.put(LAST_MESSAGE_CONTENT, lastMessageContent);
        }
        // last_message_datetime
        String lastMessageDateTime = sessionBean.getLast_message_datetime();
        if (!TextUtils.isEmpty(lastMessageDateTime)) {
            session.extra.put(LAST_MESSAGE_TIME, lastMessageDateTime);
        }
        // last_message_tip
        String lastMessageTip = sessionBean.getLast_message_tip();
        if (!TextUtils.isEmpty(lastMessageTip)) {
            session.extra.put("last_message_tip", lastMessageTip);
        }
        // last_active
        String lastActive = sessionBean.getLast_active();
        if (!TextUtils.isEmpty(lastActive)) {
            session.extra.put("last_active", lastActive);
        }
        // percent
        int percent = sessionBean.getPercent();
        // Negative numbers are not stored, so toSessionBean leaves the matching bean field unset.
        // The same rule applies to status, remote_num, self_num and decouple_status.
        if (percent >= 0) {
            session.extra.put("percent", String.valueOf(percent));
        }
        // type
        String type = sessionBean.getType();
        if (!TextUtils.isEmpty(type)) {
            session.extra.put("type", type);
        }
        // status
        int status = sessionBean.getStatus();
        if (status >= 0) {
            session.extra.put("status", String.valueOf(status));
        }
        // read_at
        String readAt = sessionBean.getRead_at();
        if (!TextUtils.isEmpty(readAt)) {
            session.extra.put("read_at", readAt);
        }
        // remote_num
        int remoteNum = sessionBean.getRemote_num();
        if (remoteNum >= 0) {
            session.extra.put("remote_num", String.valueOf(remoteNum));
        }
        // self_num
        int selfNum = sessionBean.getSelf_num();
        if (selfNum >= 0) {
            session.extra.put("self_num", String.valueOf(selfNum));
        }
        // enter_at
        String enterAt = sessionBean.getEnter_at();
        if (!TextUtils.isEmpty(enterAt)) {
            session.extra.put("enter_at", enterAt);
        }
        // check_notification_at
        String checkNotificationAt = sessionBean.getCheck_notification_at();
        if (!TextUtils.isEmpty(checkNotificationAt)) {
            // Stored under "check_notification", the key toSessionBean reads it back from.
            session.extra.put("check_notification", checkNotificationAt);
        }
        // decouple_status
        int decoupleStatus = sessionBean.getDecouple_status();
        if (decoupleStatus >= 0) {
            session.extra.put("decouple_status", String.valueOf(decoupleStatus));
        }
        String createdAt = sessionBean.getCreated_at();
        if (!TextUtils.isEmpty(createdAt)) {
            // Stored under "create_at", which toSessionBean reads back at the matching key.
            session.extra.put("create_at", createdAt);
        }
        String source = sessionBean.getSource();
        if (!TextUtils.isEmpty(source)) {
            session.extra.put("source", source);
        }
        String lastMsgType = sessionBean.getLastMsgType();
        if (!TextUtils.isEmpty(lastMsgType)) {
            session.extra.put("last_msg_type", lastMsgType);
        }
        return session;
    }

    /**
     * 将PhotonIMSession转换为自己的Session
     *
     * @param session PhotonIM Session
     * @return Model Session
     */
    private static SessionBean toSessionBean(PhotonIMSession session) {
        SessionBean sessionBean = new SessionBean();
        sessionBean.setUser_id(session.chatWith);
        // If the session's extra map is null, an empty one is assigned to the session passed in,
        // which changes the caller's object.
        if (session.extra == null) {
            session.extra = new HashMap<>();
        }
        // name
        String name = session.extra.get(NAME);
        if (name != null) {
            sessionBean.setName(name);
        }
        // avatar
        String avatar = session.extra.get(AVATAR);
        if (avatar != null) {
            sessionBean.setAvatar(avatar);
        }
        // body
        sessionBean.setBody(session.lastMsgContent);
        // unread_count
        String unreadCount = session.extra.get(UNREAD_COUNT);
        if (unreadCount != null) {
            // Integer.parseInt throws on a non-integer string, so anything that writes this key,
            // or the other numeric keys below, must store a plain integer.
            sessionBean.setUnread_count(Integer.parseInt(unreadCount));
        } else {
            sessionBean.setUnread_count(0);
        }
        // is_friend
        String isFriend = session.extra.get("is_friend");
        if (isFriend != null) {
            sessionBean.set_friend(Boolean.parseBoolean(isFriend));
        }
        // is_forbidden
        String isForbidden = session.extra.get("is_forbidden");
        if (isForbidden != null) {
            sessionBean.set_forbidden(Boolean.parseBoolean(isForbidden));
        }
        // last_message_status
        sessionBean.setLast_message_status(session.lastMsgStatus);
        // last_message_content
        String lastMsgContent = session.extra.get(LAST_MESSAGE_CONTENT);
        // Empty content, such as after clearLastMessageContent, is skipped and the bean keeps its
        // default.
        if (!TextUtils.isEmpty(lastMsgContent)) {
            sessionBean.setLast_message_content(lastMsgContent);
        }
        // last_message_time
        String lastMsgTime = session.extra.get(LAST_MESSAGE_TIME);
        if (lastMsgTime != null) {
            sessionBean.setLast_message_datetime(lastMsgTime);
        }
        // last_message_tip
        String lastMessageTip = session.extra.get("last_message_tip");
        if (lastMessageTip != null) {
            sessionBean.setLast_message_tip(lastMessageTip);
        }
        // last_active
        String lastActive = session.extra.get("last_active");
        if (lastActive != null) {
            sessionBean.setLast_active(lastActive);
        }
        // percent
        String percent = session.extra.get("percent");
        if (percent != null) {
            sessionBean.setPercent(Integer.parseInt(percent));
        }
        // type
        String type = session.extra.get("type");
        if (type != null) {
            sessionBean.setType(type);
        }
        // status
        String status = session.extra.get("status");
        if (status != null) {
            sessionBean.setStatus(Integer.parseInt(status));
        }
        // read_at
        String readAt = session.extra.get("read_at");
        if (readAt != null) {
            sessionBean.setRead_at(readAt);
        }
        // remote_num
        String remoteNum = session.extra.get("remote_num");
        if (remoteNum != null) {
            sessionBean.setRemote_num(Integer.parseInt(remoteNum));
        }
        // self_num
        String selfNum = session.extra.get("self_num");
        if (selfNum != null) {
            sessionBean.setSelf_num(Integer.parseInt(selfNum));
        }
        // enter_at
        String enterAt = session.extra.get("enter_at");
        if (enterAt != null) {
            sessionBean.setEnter_at(enterAt);
        }
        String checkNotification = session.extra.get("check_notification");
        if (checkNotification != null) {
            sessionBean.setCheck_notification_at(checkNotification);
        }
        String decoupleStatus = session.extra.get("decouple_status");
        if (decoupleStatus != null) {
            sessionBean.setDecouple_status(Integer.parseInt(decoupleStatus));
        }
        String createAt = session.extra.get("create_at");
        if (createAt != null) {
            sessionBean.setCreated_at(createAt);
        }
        String source = session.extra.get("source");
        if (source != null) {
            sessionBean.setSource(source);
        }
        // Copied even when null, unlike the guarded fields above.
        sessionBean.setLastMsgType(session.extra.get("last_msg_type"));
        return sessionBean;
    }

    public static void upsertMessage(IMMessageBean messageBean) {
        PhotonIMMessage chatMessage = new PhotonIMMessage();
        chatMessage.id = messageBean.getId();
        String to = messageBean.getTo();
        // The conversation key is the sender for incoming messages and the recipient otherwise, as
        // in upSertMessage.
        if (to != null && to.equals(UserSession.getUserId())) {
            // 如果是接受到的消息，chatWith应该是发送者的id
            chatMessage.chatWith = messageBean.getFrom();
        } else {
            chatMessage.chatWith = to;
        }
        chatMessage.chatType = messageBean.getType();
        PhotonIMTextBody body = new PhotonIMTextBody();
        body.content = messageBean.getBody();
        chatMessage.body = body;
        // Unlike upSertMessage, status is always taken from the bean.
        chatMessage.status = messageBean.getStatus();
        if (PhotonIMDatabase.getInstance().isMessageExist(chatMessage.chatType, chatMessage.chatWith, chatMessage.id)) {
            // 已经存在的消息只需要更新状态
            PhotonIMDatabase.getInstance().updateMessageStatus(chatMessage.chatType, chatMessage.chatWith, chatMessage.id, chatMessage.status);
            PhotonIMDatabase.getInstance().updateMessageContent(chatMessage.chatType, chatMessage.chatWith, chatMessage.id, body.content);
        } else {
            // 如果不存在的消息需要插入到本地数据库中
            chatMessage.from = messageBean.getFrom();
            chatMessage.to = messageBean.getTo();
            // The bean's time must be a decimal integer string, or parseLong throws before the
            // insert.
            chatMessage.time = Long.parseLong(messageBean.getTime());
            chatMessage.messageType = 2;
            AppLogger.log("PhotonIMMessage", "PhotonIMMessage: " + JsonUtils.toJson(chatMessage));
            PhotonIMDatabase.getInstance().saveMessage(chatMessage);
        }
    }

    public interface MessageListCallback {
        /**
         * Receives null, not an empty list, when there are no messages.
         */
        void onResult(@Nullable List<IMMessageBean> list);
    }

    /**
     * Runs synchronously and calls the callback before returning. Unlike getMessages, it keeps
     * messages with empty bodies.
     */
    public static void getMessageListData(int chatType, String chatWith, int limit, String fromId,MessageListCallback callback) {
        ArrayList<IMMessageBean> dataList = new ArrayList<>();
        List<PhotonIMMessage> list = PhotonIMDatabase.getInstance().findMessageListByIdRange(chatType, fromId, chatWith, true, true, limit);
        if (list == null || list.size() == 0) {
            callback.onResult(null);
        } else {
            for (PhotonIMMessage pm : list) {
                String data = ((PhotonIMTextBody) pm.body).content;
                IMMessageBean message = new IMMessageBean(pm.id, pm.to, pm.from, pm.chatType, pm.status, String.valueOf(pm.time), data);
                dataList.add(message);
            }
            callback.onResult(dataList);

        }
    }

    public static void mergeRNChatSessions() {
        // Does nothing until cacheRNChatSessions has stored a non-empty list.
        if (rnChatSessions == null || rnChatSessions.isEmpty()) {
            return;
        }

        for (SessionBean sessionBean : rnChatSessions) {
            String userId = sessionBean.getUser_id();
            PhotonIMSession session = PhotonIMDatabase.getInstance().findSession(1, userId);
            // Only a session that exists but has a null extra map is filled. Missing sessions and
            // sessions that already have data are left alone.
            if (session != null && session.extra == null) {
                HashMap<String, String> map = new HashMap<>();
                map.put(LAST_MESSAGE_CONTENT, sessionBean.getLast_message_content());
                map.put(LAST_MESSAGE_TIME, sessionBean.getLast_message_datetime());
                // The count is stored as a decimal string so that later readers can parse it as an
                // int.
                map.put(UNREAD_COUNT, sessionBean.getUnread_count() + "");
                map.put(NAME, sessionBean.getName());
                map.put(AVATAR, sessionBean.getAvatar());
                PhotonIMDatabase.getInstance().updateSessionExtra(1, userId, map);
            }
        }

        // The cache is cleared after one pass, whether or not any session was filled.
        rnChatSessions = null;
    }

    public static void cacheRNChatSessions(List<SessionBean> list) {
        // Keeps the list reference as given, for a later mergeRNChatSessions.
        rnChatSessions = list;
    }

    /**
     * Fills gaps in the new extra map with old values for content, time, is_exchange, unread_count
     * and last_msg_type. Non-empty new values win, and other old-only keys are lost because the
     * caller replaces the whole map.
     */
    private static void updateSessionHandle(PhotonIMSession oldSession, PhotonIMSession updateSession) {
        if (TextUtils.isEmpty(updateSession.extra.get(LAST_MESSAGE_CONTENT)) && oldSession != null && oldSession.extra != null) {
            String oldContent = oldSession.extra.get(LAST_MESSAGE_CONTENT);
            if (!TextUtils.isEmpty(oldContent)) {
                updateSession.extra.put(LAST_MESSAGE_CONTENT, oldContent);
            }
        }
        if (TextUtils.isEmpty(updateSession.extra.get(LAST_MESSAGE_TIME)) && oldSession != null && oldSession.extra != null) {
            String oldTime = oldSession.extra.get(LAST_MESSAGE_TIME);
            if (!TextUtils.isEmpty(oldTime)) {
                updateSession.extra.put(LAST_MESSAGE_TIME, oldTime);
            }
        }
        // is_exchange is never written by toPhotonImSession, so this is how an existing value
        // survives an upsert.
        if (TextUtils.isEmpty(updateSession.extra.get("is_exchange")) && oldSession != null && oldSession.extra != null) {
            String oldExchange = oldSession.extra.get("is_exchange");
            if (!TextUtils.isEmpty(oldExchange)) {
                updateSession.extra.put("is_exchange", oldExchange);
            }
        }
        String updateCount = updateSession.extra.get(UNREAD_COUNT);
        // A new count that is empty or negative is replaced by a non-negative old one. For example
        // "-1" with old "3" becomes "3"; with old "-2" it stays "-1".
        if ((TextUtils.isEmpty(updateCount) || Integer.parseInt(updateCount) < 0) && oldSession != null && oldSession.extra != null) {
            String oldUnreadCount = oldSession.extra.get(UNREAD_COUNT);
            if (!TextUtils.isEmpty(oldUnreadCount) && Integer.parseInt(oldUnreadCount) >= 0) {
                updateSession.extra.put(UNREAD_COUNT, oldUnreadCount);
            }
        }
        if (TextUtils.isEmpty(updateSession.extra.get("last_msg_type")) && oldSession != null && oldSession.extra != null) {
            String oldMsgType = oldSession.extra.get("last_msg_type");
            if (!TextUtils.isEmpty(oldMsgType)) {
                updateSession.extra.put("last_msg_type", oldMsgType);
            }
        }
    }

    public static void clearMessages(int chatType, String chatWith) {
        PhotonIMDatabase.getInstance().clearMessage(chatType, chatWith);
    }

    /**
     * A null bean is ignored.
     */
    public static void upsertSession(SessionBean sessionBean) {
        if (sessionBean == null) {
            return;
        }
        PhotonIMSession session = toPhotonImSession(sessionBean);
        PhotonIMSession oldSession = PhotonIMDatabase.getInstance().findSession(1, sessionBean.getUser_id());
        // A new session is saved whole. An existing one has only its extra map replaced after the
        // merge, so its unread and last-status columns are not updated here.
        if (oldSession == null) {
            PhotonIMDatabase.getInstance().saveSession(session);
        } else {
            updateSessionHandle(oldSession,session);
            PhotonIMDatabase.getInstance().updateSessionExtra(1, sessionBean.getUser_id(), session.extra);
        }
    }
}
