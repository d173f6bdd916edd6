/*
 * Native module exposed to JavaScript as "RNReactNativeMomoIm". configure must run first: it
 * initializes the client and creates the static receiver and state manager that login relies on.
 * login registers this module for connection-state callbacks, activates the user and starts
 * receiving. sendMessage builds a single-chat text message and settles a promise from the send
 * callback, and momConnectState turns raw state and error codes into "ConnectStateChange" and
 * "AuthStateChange" events.
 */
package com.britetec;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.talvetra.momomessage.MOMConfiguration;
import com.talvetra.momomessage.MOMManager;
import com.talvetra.momomessage.OnSendMessageStateListener;
import com.talvetra.momomessage.SendPacketResultListener;
import com.talvetra.momomessage.message.IMomMessage;
import com.talvetra.momomessage.protocol.packet.SetPacket;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RNReactNativeMomoImModule extends ReactContextBaseJavaModule implements MOMConnectStateManager.MOMConnectStateListener  {
    private final ReactApplicationContext reactContext;
    /**
     * Static, so the fields are shared across module instances and replaced on every configure
     * call.
     */
    public static MessageReceiver messageReceiver;
    public static MOMConnectStateManager momConnectStateManager;

    public RNReactNativeMomoImModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

    }

    @Override
    public String getName() {
        return "RNReactNativeMomoIm";
    }

    @ReactMethod
    public void login(String uid, String token) {

        // Repeating login against the same manager adds no duplicate, since the manager stores
        // listeners in a set.
        momConnectStateManager.addMomConnectStateListenerList(this);
        MOMManager.getInstance().getMomClient().activeWithUserId(uid, token);
        messageReceiver.open();
    }

    @ReactMethod
    public void configure(String appId, int environment, String ak) {
        MOMConfiguration config = new MOMConfiguration(appId,environment);
        config.setAk(ak); // 应用的ak
        config.setData("config IM ..."); // 业务数据
        MOMManager.getInstance().initWithConfiguration(reactContext, config);
        // Created only after initWithConfiguration, so getMomClient already returns a configured
        // client when the listener is attached below.
        messageReceiver =  new MessageReceiver(reactContext);
        momConnectStateManager = new MOMConnectStateManager();
        MOMManager.getInstance().getMomClient().setConnectionListener(momConnectStateManager);
    }

    @ReactMethod
    public void sendMessage(ReadableMap param, final Promise promise) {
        MomMessage message = new MomMessage();
        message.setAction(IMomMessage.MESSAGE_SINGLE_CHAT);  // 单聊
        message.setFrom(param.getString("from"));
        message.setTo(param.getString("to"));
        message.setSendState(IMomMessage.MESSAGE_STATE_DEFAULT);
        // The pattern has no zone field, and DateFormat.parse stops after the milliseconds,
        // ignoring trailing text. For example "…T12:00:00.000Z" becomes "…T12:00:00.000+0000" and
        // is read as 12:00 UTC.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(param.getString("time").replaceAll("Z$", "+0000"));
            message.setTime(date.getTime());
        } catch (Exception e) {
            System.out.println(e);
        }
        message.setType(IMomMessage.MESSAGE_CONTENT_TYPE_TEXT);
        message.setData(param.getString("body"));
        message.setCheck(true);
        // 将消息推到服务器
        MOMManager.getInstance().getMomClient().sendMessage(message, new OnSendMessageStateListener() {
            @Override
            public void sendMessageState(String id, int state, int code, String errorMessage) {
                // Other states, such as MESSAGE_STATE_SENDING, leave the promise pending until a
                // later callback.
                if (state == IMomMessage.MESSAGE_STATE_SENT) {
                    promise.resolve("success");
                } else if (state == IMomMessage.MESSAGE_STATE_FAILED) {
                    promise.reject(errorMessage);
                }


            }
        });
    }

    @ReactMethod
    public Boolean didSaveMessage(int type, String id) {
        // Ignores both arguments and always reports true.
        return true;

    }

    @ReactMethod
    public void logout() {
        // Detaches the connection listener before deactivating the client.
        MOMManager.getInstance().getMomClient().removeConnectionListener();
        MOMManager.getInstance().getMomClient().deactive();
    }

    @Override
    public void momConnectState(int state, int code) {
        // The room id list sent in the chatroomList packet once the connection reaches state 2.
        List<String> list = Arrays.asList("20000");
        Integer connectState = -1;
        Integer authState = -1;
        // State 2 is passed on as 2, sends a SetPacket whose body is {"chatroomList":["20000"]},
        // and registers the receiver again. States 0 and 1 are passed on as they are, and any
        // other state leaves connectState at -1.
        if (state == 2) {
            connectState = 2;
            Map<String ,Object> map = new HashMap<>();
            map.put("chatroomList", list);
            Gson gson = new Gson();
            String json = gson.toJson(map);
            SetPacket setPacket = new SetPacket("chatroomList", json);
            MOMManager.getInstance().getMomClient().sendPacket(setPacket,  new SendPacketResultListener() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailed() {
                }
            });
            messageReceiver.open();

        } else if (state == 0) {
            connectState = 0;

        } else if (state == 1) {
            connectState = 1;
        }
        // Example: code 12 sets authState to 3 and emits AuthStateChange 3, while code 20 emits no
        // auth event.
        if (code == 6 || (code >= 10 && code <= 19)) { // 这些错误码按认证失败上报
            authState = 3;
        }

        // authState is either -1 or 3 here, so this emits only for the codes checked above.
        if (authState > 0)  {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("AuthStateChange", authState);
        }
        // Only non-negative values are emitted, so unknown states (-1) produce no
        // ConnectStateChange.
        if (connectState >= 0) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("ConnectStateChange", connectState);
        }

    }

}
