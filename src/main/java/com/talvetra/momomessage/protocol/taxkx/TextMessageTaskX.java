/*
 * Text-message task that turns the send outcome into a send-state callback on the main thread.
 * success and failed each call the base class first, then post SEND_MSG_SUCCESS or SEND_MSG_FAIL
 * to a Handler on the main looper. The handler reports MESSAGE_STATE_SENT or MESSAGE_STATE_FAILED
 * with an error code and text, read from the inherited resultPacket or taken from fixed fallbacks.
 * Parcel support delegates to the base class.
 */
package com.talvetra.momomessage.protocol.taxkx;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.momomessage.MOMManager;
import com.talvetra.momomessage.OnSendMessageStateListener;
import com.talvetra.momomessage.imjson.client.packet.WaitResultPacket;
import com.talvetra.momomessage.message.IMJMessage;
import com.talvetra.momomessage.message.IMomMessage;

import org.json.JSONException;

public class TextMessageTaskX extends MessageTaskX {
    /**
     * what codes posted to mainHandler; the handler acts only on these two.
     */
    private static final int SEND_MSG_SUCCESS = 1;
    private static final int SEND_MSG_FAIL = 2;

    private Handler mainHandler;
    private OnSendMessageStateListener onSendMessageStateListener;

    public TextMessageTaskX(IMJMessage message, OnSendMessageStateListener onSendMessageStateListener) {
        super(0, message);
        this.onSendMessageStateListener = onSendMessageStateListener;

        // Bound to the main looper of the MOMManager context, so the listener runs on the main
        // thread whatever thread calls success or failed.
        mainHandler = new Handler(MOMManager.getContext().getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SEND_MSG_SUCCESS:
                        // Uses the constructor's message and listener parameters directly, and
                        // reports code 0 with empty text.
                        onSendMessageStateListener.sendMessageState(message.getId(),
                                IMomMessage.MESSAGE_STATE_SENT, 0, "");

                        break;
                    case SEND_MSG_FAIL:
                        try {
                            String errorMsg = "消息格式错误";
                            int errorCode;

                            // A null packet gives code 10101 with its own text. A packet without
                            // ec gives 10001, and an em entry replaces the default text.
                            if (resultPacket == null) {
                                errorMsg = "连接断开";
                                errorCode = 10101;
                            } else {
                                errorCode = resultPacket.has("ec") ? resultPacket.getInt("ec") : 10001;
                                if (resultPacket.has("em")) {
                                    errorMsg = resultPacket.getString("em");
                                }
                            }
                            onSendMessageStateListener.sendMessageState(message.getId(),
                                    IMomMessage.MESSAGE_STATE_FAILED, errorCode, errorMsg);

                        } catch (JSONException je) {
                            // Reached when ec or em is not readable with the expected type; this
                            // reports 10001 with the default text.
                            onSendMessageStateListener.sendMessageState(message.getId(),
                                    IMomMessage.MESSAGE_STATE_FAILED, 10001, "消息格式错误");
                        }
                        break;
                    default:
                        break;

                }
            }
        };

    }


    @Override
    protected void pack(IMJMessage chatMessage, WaitResultPacket waitResultPacket) throws Exception {
    }


    @Override
    public void success() {
        super.success();
        // Tasks rebuilt through the Parcel constructor never set mainHandler, so they return here
        // without any callback.
        if (mainHandler == null) return;
        try {
            // Both 200 and 0 count as success. Any other ec goes to the failure path, which reads
            // ec and em again. If ec is absent or not a number, getInt throws and the failure
            // path is taken.
            if (resultPacket.getInt("ec") == 200 || resultPacket.getInt("ec") == 0) {
                mainHandler.sendEmptyMessage(SEND_MSG_SUCCESS);
            } else {
                mainHandler.sendEmptyMessage(SEND_MSG_FAIL);
            }
        } catch (JSONException je) {
            //格式错误
            mainHandler.sendEmptyMessage(SEND_MSG_FAIL);
        }
    }

    @Override
    public void failed() {

        super.failed();
        if (mainHandler == null) return;
        mainHandler.sendEmptyMessage(SEND_MSG_FAIL);
    }

    /**
     * Recreates tasks through the Parcel constructor, so the rebuilt tasks have no listener or
     * handler.
     */
    public static final Parcelable.Creator<TextMessageTaskX> CREATOR = new Parcelable.Creator<TextMessageTaskX>() {
        @Override
        public TextMessageTaskX createFromParcel(Parcel in) {
            return new TextMessageTaskX(in);
        }

        @Override
        public TextMessageTaskX[] newArray(int size) {
            return new TextMessageTaskX[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel source) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only base-class state is written; the listener and handler are not parcelled.
        super.writeToParcel(dest, flags);
    }

    protected TextMessageTaskX(Parcel in) {
        super(in);
    }
}
