/*
 * Bridges incoming messages from the messaging client to the JavaScript side of a React Native
 * app. open registers this object both as the receive listener and as the builder the client uses
 * to create message objects. Single-chat messages are flattened into a map and emitted as a
 * "RecvMsgPacket" device event, while group and broadcast messages are only printed.
 */
package com.britetec;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.talvetra.momomessage.MOMManager;
import com.talvetra.momomessage.OnMOMMessageReceiveListener;
import com.talvetra.momomessage.common.IMessageBuilder;
import com.talvetra.momomessage.message.IMomMessage;

public class MessageReceiver implements OnMOMMessageReceiveListener, IMessageBuilder {
    public ReactContext myContext;

    public MessageReceiver(ReactContext context){
        this.myContext = context;
    }

    /**
     * Supplies a new MomMessage each time the client builds a message, because open passes this
     * object as the builder.
     */
    public IMomMessage buildMessage() {
        return new MomMessage();
    }

    public void open() {
        MOMManager.getInstance().getMomClient().registerHandler(this, this);
    };

    public void onMOMSingleMessageReceive(IMomMessage message) {
        WritableMap params = Arguments.createMap();
        params.putString("from", message.getFrom());
        params.putString("to", message.getTo());
        params.putString("body", message.getData());
        params.putString("id", message.getId());
        params.putInt("type", message.getType());
        // WritableMap has no long setter, so the millisecond time is sent as a decimal string, for
        // example 1700000000000 becomes "1700000000000".
        params.putString("time", Long.toString(message.getTime()));
        sendEvent("RecvMsgPacket", params);
    }

    public void onMOMGroupMessageReceive(IMomMessage message) {
        System.out.println(message);

    }

    public void onMOMBroadMessageReceive(IMomMessage message) {
        System.out.println(message);
    }

    /**
     * Emits on the device event emitter of the stored context, and JavaScript subscribers match it
     * by event name.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        myContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
