/*
 * Declares how the application hands features to shared modules: callers get an AppFeatures from
 * getAppFeatures and call it for session and message storage, unread counts, screen navigation,
 * image preview, audio playback, message effects, kick-out handling and dialogs. Every method here
 * is abstract, so all behaviour comes from the implementing class.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorrelix.qiaoqiao.base.vo.IMMessageIn;
import com.dorrelix.qiaoqiao.base.vo.MsgEffect;
import com.dorrelix.qiaoqiao.base.vo.SessionBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implemented by the application: hands the shared modules (chat, sessions, relations) the app's
 * features, which AppFeatureImpl supplies.
 */
public interface AppFeatureProvider {

    AppFeatures getAppFeatures();

    interface AppFeatures {
        List<SessionBean> getSessionList();

        ApiService getConfig();

        String getVersion();

        void onKickedOut();

        void saveSessionList(List<SessionBean> sessions);

        void saveMessage(IMMessageIn message);

        void saveSession(SessionBean sessionBean);

        void clearUnreadCount(String friendUserId);

        void clearSessionMessages(String userId);

        void openScreen(String screenName, Bundle initialProperties);

        void showImages(Context context, List<String> images, View view, int position);

        /**
         * The audio callbacks are Kotlin Function1 values returning Unit, so a Java implementation
         * or caller must return Unit.INSTANCE from them.
         */
        void playAudio(String key, String url, Function1<? super PlayerEvent, Unit> callback);

        void releasePlayer(String key, Function1<? super PlayerEvent, Unit> callback);

        void openSession(Context context, SessionBean sessionBean);

        void handleEffect(MsgEffect effect);

        Dialog createDialog(Context context, int code, String data);
    }
}
