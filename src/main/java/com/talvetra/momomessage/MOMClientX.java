/*
 * Wraps an IMJConnectionManager as an IMOMClient: the constructor builds the AuthInfo from
 * configuration and device data, registers the "set" and "get_ret" action handlers, and installs
 * an address provider and an event listener. activeWithUserId adds the credentials and starts the
 * connection, and deactive stops it. Outgoing messages and set commands are queued as tasks on the
 * manager, and history queries run through GetResultTask and getRetHandler. Incoming "msg", "gmsg"
 * and "bdmsg" packets reach the caller only after registerHandler is given a non-null listener and
 * builder, and history results that carry data need that builder.
 */
package com.talvetra.momomessage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galravan.mdlog.MDLog;
import com.talvetra.im.Address;
import com.talvetra.im.AuthInfo;
import com.talvetra.im.IMJConnectionAddressProvider;
import com.talvetra.im.IMJConnectionManager;
import com.talvetra.im.IMJEventListener;
import com.talvetra.im.IMJPacket;
import com.talvetra.im.SetHandler;
import com.talvetra.momomessage.common.IMessageBuilder;
import com.talvetra.momomessage.imjson.client.IMessageHandler;
import com.talvetra.momomessage.imjson.client.util.UniqueIDentity;
import com.talvetra.momomessage.message.IMJMessage;
import com.talvetra.momomessage.message.IMomMessage;
import com.talvetra.momomessage.protocol.GetResultTask;
import com.talvetra.momomessage.protocol.GetRetHandler;
import com.talvetra.momomessage.protocol.NewMessageHandler;
import com.talvetra.momomessage.protocol.packet.SetPacket;
import com.talvetra.momomessage.protocol.taxkx.SendRawPacketTask;
import com.talvetra.momomessage.protocol.taxkx.TextMessageTaskX;
import com.talvetra.momomessage.utils.BaseUtils;
import com.talvetra.momomessage.utils.DeviceUtils;
import com.talvetra.momomessage.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MOMClientX implements IMOMClient {
    private static final String TAG = "auth_login";
    public IMJConnectionManager imjConnectionManager;
    protected AuthInfo authInfo;
    private Context context;
    private Handler handler;
    private String userName;
    private MOMConfiguration configuration;
    private OnMOMMessageReceiveListener msgReceiver;
    private OnMOMSyncMessageListener syncMessageListener;
    private NewMessageHandler newMessageHandler;
    private OnStateChangeListener onStateChangeListener;
    private boolean inited = false;
    /**
     * Written only inside the main-thread event runnable, and only while a state listener is set;
     * otherwise it keeps its last value.
     */
    private int currConnectState = 0;
    private GetRetHandler getRetHandler;             // 专门处理命令查询历史消息结果的handler
    private SetHandler setHandler; // 专门处理 set 命令结果的handler
    private IMessageBuilder messageBuilder;
    /**
     * Last direct address saved by the provider callback; getAddress prefers it over the
     * configured host and port, and connectFailed clears it.
     */
    Address ap = null;

    public MOMClientX(Context context, MOMConfiguration configuration) {
        // Keeps the application context rather than the caller's context, so the client does not
        // hold on to a shorter-lived component.
        this.context = context.getApplicationContext();
        this.configuration = configuration;
        // Bound to the main looper, so every OnStateChangeListener callback runs on the main
        // thread whatever thread raised the event.
        handler = new Handler(Looper.getMainLooper());
        imjConnectionManager = new IMJConnectionManager(context);
        Address defaultAddress = new Address(configuration.getHost(), configuration.getPort());
        getRetHandler = new GetRetHandler();
        setHandler = new SetHandler();
        // Set-command replies go to setHandler, where registerWithDrawListener and
        // registerMsgReadListener later add their sub-handlers.
        imjConnectionManager.registerActionHandler("set", setHandler);
        imjConnectionManager.registerActionHandler("get_ret", getRetHandler);


// 设置法获取地址的回调
        imjConnectionManager.setAddressProvider(new IMJConnectionAddressProvider() {

            @Override
            public Address getAddress() {

                // Reads the field once into a local, so a connectFailed that clears ap between the
                // check and the return cannot turn the result into null.
                final Address ads = ap;
                if (ads != null) {
                    return ads;
                }


                return defaultAddress;
            }

            @Override
            public void saveDirectAddressList(List<Address> ads) {
            }

            @Override
            public void saveDirectAddress(Address address) {
                // Stores a new Address built from the given host and port instead of keeping the
                // caller's object.
                ap = new Address(address.getHost(), address.getPort());
            }

            @Override
            public void connectSuccess(Address address) {
            }

            @Override
            public void connectFailed(Address address) {

                // Matches on host only, not port; clearing ap makes the next getAddress fall back
                // to the configured default address.
                if (ap != null && TextUtils.equals(ap.getHost(), address.getHost())) {

                    ap = null;
                }

            }
        });

        // 连接事件的回调
        imjConnectionManager.setIMJEventListener(new IMJEventListener() {

            @Override
            public void onEvent(final int event, final String act) {
                // The event is raised by the connection manager; posting it moves the state update
                // and the listener call onto the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each known event sets a fixed state and reason pair, for example event 1
                        // gives state 2 with reason 0 and event 3 gives state 0 with reason 6; any
                        // other event gives state 0 and passes the event number itself as the
                        // reason.
                        switch (event) {
                            case 0:
                                if (onStateChangeListener != null) {
                                    currConnectState = 1;
                                    onStateChangeListener.onStateChange(currConnectState, -1);
                                }
                                break;
                            case 1:

                                if (onStateChangeListener != null) {
                                    currConnectState = 2;
                                    onStateChangeListener.onStateChange(currConnectState, 0);
                                }


                                break;
                            case 2:

                                if (onStateChangeListener != null) {
                                    currConnectState = 0;
                                    onStateChangeListener.onStateChange(currConnectState, 4);
                                }

                                break;
                            case 3:
                                if (onStateChangeListener != null) {
                                    currConnectState = 0;
                                    onStateChangeListener.onStateChange(currConnectState, 6);
                                }

                                break;
                            case 4:
                                if (onStateChangeListener != null) {
                                    currConnectState = 0;
                                    onStateChangeListener.onStateChange(currConnectState, 2);
                                }
                                break;
                            default:
                                MDLog.w(TAG, "receive disconn event=%d", event);

                                if (onStateChangeListener != null) {
                                    currConnectState = 0;
                                    onStateChangeListener.onStateChange(currConnectState, event);
                                }
                                break;
                        }
                    }
                });
            }
        });
        authInfo = new AuthInfo();
        authInfo.setAppKey(configuration.getAk());
        // Overwritten by setVersion(2) a few lines below, so the configured client version does
        // not reach the AuthInfo.
        authInfo.setVersion(configuration.getClientVersion());

        // The flag is the first three characters of StringUtils.md5 over the package name, device
        // id, SDK version and the literal "android:2", so it stays the same for one app on one
        // device and SDK level.
        String cflag = StringUtils.md5(context.getPackageName() +
                BaseUtils.getDeviceId() +
                DeviceUtils.getSDKVersion() + "android" + ":" + "2").substring(0,
                3);
        authInfo.setCflag(cflag);
        authInfo.setVersion(2);
        // activeWithUserId sets the uid to the device id again before every start.
        authInfo.setUid(BaseUtils.getDeviceId());
        authInfo.setCt("android@" + android.os.Build.MODEL.toLowerCase());
        if (!TextUtils.isEmpty(configuration.getData())) {
            authInfo.setExtraData(configuration.getData());
        }
        // When the configuration has no app key, the "MOM_APPKEY" manifest meta-data value is
        // written to both the configuration and the AuthInfo; if the application has no meta-data,
        // the key stays empty.
        if (TextUtils.isEmpty(configuration.getAk())) {
            ApplicationInfo ai = null;
            try {
                ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    this.configuration.setAk(ai.metaData.getString("MOM_APPKEY"));
                    authInfo.setAppKey(ai.metaData.getString("MOM_APPKEY"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                MDLog.w(TAG, "call connect and login error , not read appkey");
                return;
            }

        }
    }

    @Override
    public void activeWithUserId(String username, String password) {
        // The password is passed through StringUtils.encrypt and sent as the token; the AuthInfo
        // must be handed to the manager before startIMJ so that the connection logs in with these
        // values.
        userName = username;
        authInfo.setUsername(username);
        authInfo.setUid(BaseUtils.getDeviceId());
        password = StringUtils.encrypt(password);
        authInfo.setToken(password);
        imjConnectionManager.setAuthInfo(authInfo);
        imjConnectionManager.startIMJ();


    }

    @Override
    public void deactive() {
        // Only the connection is stopped; authInfo and the registered handlers stay, so a later
        // activeWithUserId can start it again.
        imjConnectionManager.stopIMJ();

    }

    @Override
    public synchronized void setConnectionListener(OnStateChangeListener connListener) {
        MDLog.i("global_tag", "addConnectionListener is called");
        this.onStateChangeListener = connListener;
    }

    @Override
    public synchronized void removeConnectionListener() {

        this.onStateChangeListener = null;
    }

    /**
     * Returns the state last written by the event runnable, which is 0 before any event arrives.
     */
    private int getConnectionStatus() {
        return currConnectState;
    }

    @Override
    public void sendMessage(IMomMessage message, final OnSendMessageStateListener sendMessageStateListener) {

        MDLog.i("global_tag", "sendMessage is called");
        IMJMessage imjMessage;
        // A missing id is generated from the message action and set on the message before
        // getPacket runs, so the packet and any failure report carry the same id.
        if (TextUtils.isEmpty(message.getId())) {
            String id = UniqueIDentity.nextId(message.getAction());
            message.setId(id);
        }
        try {
            // If the packet cannot be converted to JSON, nothing is sent and the listener gets
            // state 3 with code 10001 for the message id.
            imjMessage = new IMJMessage(message.getPacket());
            MDLog.d("TMSG", "MsgSendBinder sendMessage message (%s)",
                    imjMessage.getId());
            TextMessageTaskX task = new TextMessageTaskX(imjMessage, sendMessageStateListener);
            imjConnectionManager.send(task);
        } catch (JSONException e) {
            if (sendMessageStateListener != null) {
                sendMessageStateListener.sendMessageState(
                        message.getId(),
                        3,
                        10001,
                        "发送失败"
                );
            }
        }


    }

    @Override
    public void sendPacket(IMJPacket packet, final SendPacketResultListener listener) {
        if (imjConnectionManager != null) {
            // On success the listener gets the reply packet as a string, or null when the task has
            // no reply packet.
            SendRawPacketTask task = new SendRawPacketTask(2, packet) {
                @Override
                public void success() {
                    if (listener != null) {
                        listener.onSuccess(resultPacket == null ? null : resultPacket.toString());
                    }
                }

                @Override
                public void failed() {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            };
            imjConnectionManager.send(task);
        } else {
            // Reports failure at once when no connection manager is set, without queuing anything.
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Posts the packet JSON with no result callback, unlike sendPacket.
     */
    private void postPacket(IMJPacket packet) {
        if (imjConnectionManager != null) {
            imjConnectionManager.post(packet.toJson());
        }
    }

    @Override
    public void registerHandler(OnMOMMessageReceiveListener listener, IMessageBuilder builder) {
        MDLog.i("global_tag", "registerHandler is called");
        // The fields are stored even when one of them is null, but the message handler is created
        // only once both are non-null.
        this.msgReceiver = listener;
        this.messageBuilder = builder;
        if (this.msgReceiver == null || this.messageBuilder == null) {
            return;
        }
        // Built and registered only once; a later call replaces messageBuilder for history
        // queries, but the existing handler keeps the listener and builder it was given first.
        if (newMessageHandler == null) {

            newMessageHandler = new NewMessageHandler(
                    new IMessageHandler.Callback() {

                        @Override
                        public void onMessageSaved(Map<String, Long> lv) {
                            // Forwards the sync positions of saved messages to the connection
                            // manager; the single-position overload below skips an empty ts.
                            if (imjConnectionManager != null) {
                                imjConnectionManager.notifySyncMsgSaved(lv);
                            }
                        }

                        @Override
                        public void onMessageSaved(String ts, long lv) {

                            if (!android.text.TextUtils.isEmpty(ts)) {
                                if (imjConnectionManager != null) {
                                    imjConnectionManager.notifySyncMsgSaved(ts, lv);
                                }
                            }
                        }

                    }
            );
            newMessageHandler.setOnMOMessageReceiveListener(msgReceiver);
            newMessageHandler.setMessageBuilder(messageBuilder);
            // One handler instance serves all three message actions.
            imjConnectionManager.registerActionHandler("msg", newMessageHandler);
            imjConnectionManager.registerActionHandler("gmsg", newMessageHandler);
            imjConnectionManager.registerActionHandler("bdmsg", newMessageHandler);
        }


    }

    @Override
    public void setOnSyncMessageListener(OnMOMSyncMessageListener syncMessageListener) {
        MDLog.i("global_tag", "setOnSyncMessageListener is called");
        this.syncMessageListener = syncMessageListener;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * Sends the query through GetResultTask and matches the reply via getRetHandler; each
     * non-empty JSON string becomes a message from messageBuilder. For example, data of a valid
     * object, an empty string and malformed text yields a one-element list, with the malformed
     * entry logged and skipped; null data gives the listener a null list.
     */
    private void processGetHistoryMsg(String api, String line, final GetHistoryMessageListener listener) {
        new GetResultTask(api, line).send(imjConnectionManager, getRetHandler, new GetResultTask.CallBack() {

            @Override
            public void onResult(int result, String err, List<String> data) {
                if (listener != null) {
                    List<IMomMessage> list = null;
                    if (data != null) {
                        list = new ArrayList<IMomMessage>();
                        for (String json : data) {
                            if (!TextUtils.isEmpty(json)) {
                                IMomMessage msg = messageBuilder.buildMessage();
                                try {
                                    msg.setMessage(new JSONObject(json));
                                    list.add(msg);
                                } catch (JSONException e) {
                                    MDLog.printErrStackTrace("json_parser", e);
                                }
                            }
                        }
                    }
                    // The listener gets the server result and error text unchanged, whether or not
                    // any entries could be parsed.
                    listener.onResult(result, err, list);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
    }

    @Override
    public void getUserMsgByMsgId(String msgId, String fromId, String toId, GetHistoryMessageListener listener) {
        // putOpt leaves out keys whose value is null, so null ids are simply absent from the
        // query; any JSONException is ignored and the query goes out with the keys already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("appKey", authInfo.getAppKey());
            jsonObject.putOpt("msgId", msgId);
            jsonObject.putOpt("fromId", fromId);
            jsonObject.putOpt("toId", toId);
        } catch (JSONException e) {
        }
        processGetHistoryMsg("userMsgByMsgId", jsonObject.toString(), listener);

    }

    @Override
    public void getUserMsgByFromAndTo(String fromId, String toId, long time, long endTime, int count, GetHistoryMessageListener listener) {
        // The time range and count go out as starttime, endtime and limit, next to the appKey from
        // the AuthInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("appKey", authInfo.getAppKey());
            jsonObject.putOpt("starttime", time);
            jsonObject.putOpt("endtime", endTime);
            jsonObject.putOpt("limit", count);
            jsonObject.putOpt("toId", toId);
            jsonObject.putOpt("fromId", fromId);
        } catch (JSONException e) {
        }
        processGetHistoryMsg("userMsgByFromAndTo", jsonObject.toString(), listener);

    }

    @Override
    public void getUserMsgByFrom(String fromId, long time, long endTime, int count, GetHistoryMessageListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("appKey", authInfo.getAppKey());
            jsonObject.putOpt("starttime", time);
            jsonObject.putOpt("endtime", endTime);
            jsonObject.putOpt("limit", count);
            jsonObject.putOpt("fromId", fromId);
        } catch (JSONException e) {
        }
        processGetHistoryMsg("userMsgByFrom", jsonObject.toString(), listener);

    }

    @Override
    public void getUserMsgByTo(String toId, long time, long endTime, int count, GetHistoryMessageListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("appKey", authInfo.getAppKey());
            jsonObject.putOpt("starttime", time);
            jsonObject.putOpt("endtime", endTime);
            jsonObject.putOpt("limit", count);
            jsonObject.putOpt("toId", toId);
        } catch (JSONException e) {
        }
        processGetHistoryMsg("userMsgByTo", jsonObject.toString(), listener);

    }

    @Override
    public void getGroupMsgByGroupId(String groupId, long time, long endTime, int count, GetHistoryMessageListener listener) {
        // Group queries send the group id under "gId".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("appKey", authInfo.getAppKey());
            jsonObject.putOpt("gId", groupId);
            jsonObject.putOpt("starttime", time);
            jsonObject.putOpt("endtime", endTime);
            jsonObject.putOpt("limit", count);
        } catch (JSONException e) {
        }
        processGetHistoryMsg("groupMsgByGId", jsonObject.toString(), listener);
    }

    @Override
    public void getGroupMsgByFrom(String groupId, String fromId, long time, long endTime, int count, GetHistoryMessageListener listener) {
        // Adds the sender id to the group query so that results are narrowed to one member.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("appKey", authInfo.getAppKey());
            jsonObject.putOpt("gId", groupId);
            jsonObject.putOpt("starttime", time);
            jsonObject.putOpt("endtime", endTime);
            jsonObject.putOpt("limit", count);
            jsonObject.putOpt("fromId", fromId);
        } catch (JSONException e) {
        }
        processGetHistoryMsg("groupMsgByFrom", jsonObject.toString(), listener);
    }

    @Override
    public void setChatroomList(List<String> conversationIds, SendPacketResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {

            // The whole id list goes out as one JSON array under "chatroomList" inside a
            // "chatroomList" set command.
            jsonObject.put("chatroomList", new JSONArray(conversationIds));
        } catch (JSONException e) {

        }
        sendPacket(new SetPacket("chatroomList", jsonObject.toString()), listener);

    }

    @Override
    public void setDevice(String env, String token, SendPacketResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the uid from the AuthInfo, which is the device id, and nests env, the device
            // manufacturer as type, and token under "push_info".
            jsonObject.put("uid", authInfo.getUid());

            jsonObject.put("rom", "android");
            JSONObject pushObject = new JSONObject();
            pushObject.put("env", env);
            pushObject.put("type", DeviceUtils.getManufacturer());
            pushObject.put("token", token);
            jsonObject.put("push_info", pushObject);
        } catch (JSONException e) {

        }
        sendPacket(new SetPacket("device", jsonObject.toString()), listener);
    }

    @Override
    public void setWithdraw(String msgId, String type, String fr, String to, SendPacketResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the recalled message's id, sender, receiver and type as a "withdraw" set
            // command; registerWithDrawListener reads the same keys back.
            jsonObject.put("msgid", msgId);
            jsonObject.put("fr", fr);
            jsonObject.put("to", to);
            jsonObject.put("type", type);
        } catch (JSONException e) {

        }
        sendPacket(new SetPacket("withdraw", jsonObject.toString()), listener);

    }

    @Override
    public void setMsgRead(String fr, String to, List<String> msgid, SendPacketResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The ids go as a JSON array and the type is always "msg".
            JSONArray array = new JSONArray(msgid);
            jsonObject.put("fr", fr);
            jsonObject.put("to", to);
            jsonObject.put("msgid", array);
            jsonObject.put("type", "msg");
        } catch (JSONException e) {

        }
        sendPacket(new SetPacket("msgRead", jsonObject.toString()), listener);
    }

    @Override
    public void registerWithDrawListener(final WithDrawListener listener) {
        // Runs for "withdraw" replies routed by setHandler; it reads the "data" string as JSON and
        // uses optString, so missing fields arrive as empty strings.
        setHandler.registerHandler("withdraw", new IMessageHandler() {
            @Override
            public void registerHandler(String cmd,
                                        IMessageHandler handler) {

            }

            @Override
            public boolean matchReceive(IMJPacket packet) throws Exception {
                String msg = packet.getString("data");
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject jsonObject = new JSONObject(msg);
                    String msgId = jsonObject.optString("msgid");
                    String to = jsonObject.optString("to");
                    String fr = jsonObject.optString("fr");
                    String type = jsonObject.optString("type");

                    // The sync position is reported only when the packet has a non-empty lt and an
                    // lv, since -1 marks an absent lv.
                    String lt = packet.optString("lt", null);
                    int lv = packet.optInt("lv", -1);
                    if (!TextUtils.isEmpty(lt) && lv != -1) {
                        imjConnectionManager.notifySyncMsgSaved(lt, lv);
                    }
                    if (listener != null) {
                        listener.onWithDraw(msgId, fr, to, type);
                    }
                }

                // Returns true even when data is empty and nothing is reported.
                return true;
            }

        });
    }

    @Override
    public void registerMsgReadListener(final MsgReadListener listener) {
        // Runs for "msgRead" replies routed by setHandler, with the same lt and lv handling as the
        // withdraw handler.
        setHandler.registerHandler("msgRead", new IMessageHandler() {

            @Override
            public boolean matchReceive(IMJPacket packet) throws Exception {
                String msg = packet.getString("data");
                if (!TextUtils.isEmpty(msg)) {
                    JSONObject jsonObject = new JSONObject(msg);
                    String fr = jsonObject.optString("fr");
                    String to = jsonObject.optString("to");
                    JSONArray ja = jsonObject.optJSONArray("msgid");
                    // Stays null when the data has no msgid array, so the listener can tell an
                    // absent list from an empty one.
                    List<String> msgId = null;
                    if (ja != null) {
                        msgId = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            msgId.add(ja.getString(i));
                        }
                    }
                    String lt = packet.optString("lt", null);
                    int lv = packet.optInt("lv", -1);
                    if (!TextUtils.isEmpty(lt) && lv != -1) {
                        imjConnectionManager.notifySyncMsgSaved(lt, lv);
                    }
                    if (listener != null) {
                        listener.onMsgRead(fr, to, msgId);
                    }
                }

                return true;
            }

            @Override
            public void registerHandler(String cmd,
                                        IMessageHandler handler) {

            }
        });

    }
}
