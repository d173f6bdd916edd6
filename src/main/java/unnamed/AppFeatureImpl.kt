/*
 * Connects native screens to the React Native layer through a single shared object. Session and
 * message storage calls go straight to RNMessageStorageModule, and each session write is followed
 * by a merge of RN chat sessions. Navigation either sends events and screen-open calls to the
 * current React context, or starts MessageActivity for ordinary chats. Audio calls run on a
 * background executor against an AudioPlayerManager taken from the first CustomReactPackage.
 * Message effects and result codes are turned into navigation and dialogs.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.dorrelix.qiaoqiao.MainApplication
import com.dorrelix.qiaoqiao.api.Codes
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.MsgEffect
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.home.dialog.CompletedInfoDialog
import com.dorrelix.qiaoqiao.home.dialog.TripleCertifiedDialog
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.rnUtils.AudioPlayerManager
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule

object AppFeatureImpl : AppFeatureProvider.AppFeatures {
    /**
     * Cached after the first successful lookup. While no CustomReactPackage is registered it stays
     * null, and the next call searches again.
     */
    @SuppressLint("StaticFieldLeak")
    private var audioPlayerManager: AudioPlayerManager? = null

    /**
     * Resolved on first use by casting the application context to MainApplication, then reused by
     * every event and screen-open call in this object.
     */
    private val lazyReactManager: ReactInstanceManager by lazy {
        (AppUtils.getAppContext2() as MainApplication).reactNativeHost.reactInstanceManager
    }

    fun getReactInstanceManager(): ReactInstanceManager {
        return lazyReactManager
    }

    /**
     * Casts the given context to MainApplication, so callers must pass the application context.
     */
    private fun getAudioPlayerManager(context: Context): AudioPlayerManager? {
        if (audioPlayerManager == null) {
            audioPlayerManager = ((context as MainApplication)
                    .reactNativeHost
                    .reactInstanceManager
                    .packages
                    .firstOrNull {
                        it is CustomReactPackage
                    } as? CustomReactPackage)
                    ?.audioPlayerManager
        }
        return audioPlayerManager
    }

    override fun getSessionList(): List<SessionBean> {
        return RNMessageStorageModule.getSessionList()
    }

    override fun getConfig(): ApiService {
        return ApiProvider.getQqApiService()
    }

    override fun getVersion(): String {
        return "3.3.1"
    }

    /**
     * The kickedOut event, with an empty payload, is sent to the React side before the app context
     * is logged out.
     */
    override fun onKickedOut() {
        val manager = getReactInstanceManager()
        CommonUtils.sendStringEvent(manager.currentReactContext, "kickedOut", "")
        AppConfig.logout(AppUtils.getAppContext2())
    }

    /**
     * Replaces the stored list first, then merges the RN chat sessions.
     */
    override fun saveSessionList(sessions: List<SessionBean>) {
        RNMessageStorageModule.saveSessionList(sessions)
        RNMessageStorageModule.mergeRNChatSessions()
    }

    /**
     * The write is handed to serialExecutor, so the caller does not wait for it. The time is
     * stored as text and the body as JSON, which is serialised once for the log and again for the
     * record.
     */
    override fun saveMessage(message: IMMessageIn) {
        ExecutorProvider.serialExecutor.execute {
            AppLogger.log(
                AppFeatureImpl::class.java.simpleName,
                "save message : ${JsonUtils.toJson(message.msgBody)}"
            )
            RNMessageStorageModule.upsertMessage(
                IMMessageBean(
                    message.id, message.to, message.from, message.chatType,
                    message.status, message.time.toString(), JsonUtils.toJson(message.msgBody)
                )
            )
        }
    }

    override fun saveSession(sessionBean: SessionBean) {
        RNMessageStorageModule.upsertSession(sessionBean)
        RNMessageStorageModule.mergeRNChatSessions()
    }

    /**
     * Sets the unread count to zero rather than removing the session.
     */
    override fun clearUnreadCount(friendUserId: String) {
        RNMessageStorageModule.updateSessionUnreadCount(friendUserId, 0)
    }

    /**
     * Treats the id as a point-to-point chat and clears both its messages and the session's
     * last-message content.
     */
    override fun clearSessionMessages(userId: String) {
        RNMessageStorageModule.clearMessages(IMMessageIn.CHAT_TYPE_P2P, userId)
        RNMessageStorageModule.clearLastMessageContentForSession(userId)
    }

    /**
     * A null Bundle is passed on as null rather than as an empty map.
     */
    override fun openScreen(screenName: String, initialProperties: Bundle?) {
        val manager = getReactInstanceManager()
        CommonUtils.openScreen(manager.currentReactContext, screenName,
            if (initialProperties != null) {
                Arguments.fromBundle(initialProperties)
            } else null
        )
    }

    override fun showImages(context: Context, images: List<String>, view: View?, position: Int) {
        PhotoPreviewLauncher.launch(context, images, position, view)
    }

    /**
     * Works as a toggle per key. Other players are stopped first. A key that is still playing is
     * then stopped and reports STOPPED; otherwise BUFFERING is reported and the clip is prepared.
     * Playback starts only when prepare reports no arguments or a single empty string, which sends
     * PLAYING and later COMPLETED. Any other prepare result ends with no further event.
     */
    override fun playAudio(key : String, url: String, callback : ((PlayerEvent) -> Unit)?) {
        ExecutorProvider.backgroundExecutor.execute {
            getAudioPlayerManager(AppUtils.getAppContext2())?.let {
                it.stopExcept(key)
                if (it.isPlaying(key)) {
                    it.stop(key) {
                        callback?.invoke(PlayerEvent(PlayerEvent.PlayState.STOPPED))
                    }
                } else {
                    callback?.invoke(PlayerEvent(PlayerEvent.PlayState.BUFFERING))
                    it.prepare(key, url) { args ->
                        Log.d("AppFeatureImpl", "play audio args: $args")
                        if (args.isNullOrEmpty() || (args.size == 1 && args.firstOrNull()?.equals("") == true)) {
                            callback?.invoke(PlayerEvent(PlayerEvent.PlayState.PLAYING))
                            it.play(key) {
                                callback?.invoke(PlayerEvent(PlayerEvent.PlayState.COMPLETED))
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * STOPPED is reported even when no player manager is found and nothing was released.
     */
    override fun releasePlayer(key: String, callback: ((PlayerEvent) -> Unit)?) {
        ExecutorProvider.backgroundExecutor.execute {
            getAudioPlayerManager(AppUtils.getAppContext2())?.release(key)
            callback?.invoke(PlayerEvent(PlayerEvent.PlayState.STOPPED))
        }
    }

    /**
     * Branch order matters because a room session is matched first and its id is checked only
     * inside that branch. For example, a room with id 20000 and a chat with id 20000 both open
     * ChatRoomAssistantScreen, but a room with id 3310964 opens ChatRoom with that id.
     */
    override fun openSession(context: Context, sessionBean: SessionBean) {
        when {
            sessionBean.type == "room" -> {
                val params = Arguments.createMap();
                if (sessionBean.user_id == "20000") {
                    params.putString("target", "ChatRoomAssistantScreen")
                } else {
                    params.putString("id", sessionBean.user_id)
                    params.putString("target", "ChatRoom")
                }
                val manager = getReactInstanceManager()
                CommonUtils.sendEvent(
                    manager.currentReactContext,
                    "gotoScreen",
                    params
                );
            }
            sessionBean.user_id == "20000" -> {
                val params = Arguments.createMap()
                params.putString("target", "ChatRoomAssistantScreen")
                val manager = getReactInstanceManager()
                CommonUtils.sendEvent(
                        manager.currentReactContext,
                        "gotoScreen",
                        params
                )
            }
            sessionBean.user_id == "3310964" -> {
                val params = Arguments.createMap()
                params.putString("target", "MessageBoxScreen")
                val manager = getReactInstanceManager()
                CommonUtils.sendEvent(
                        manager.currentReactContext,
                        "gotoScreen",
                        params
                )
            }
            else -> {
                // 映射后端type到输入框模式
                val action: String = if (sessionBean.type == "chat") {
                    // Example: a chat with is_expired true and status 4 gives say_hi_again. Status
                    // 3, or status 4 when not expired, gives wait_reply, and any other status
                    // gives send.
                    if (sessionBean.is_expired && sessionBean.status == 4) {
                        "say_hi_again"
                    } else if (sessionBean.status == 3 || sessionBean.status == 4) {
                        "wait_reply"
                    } else {
                        "send"
                    }
                } else if (sessionBean.type == "greet") {
                    "reply_hi"
                } else {
                    "send"
                }
                // Every session not matched above opens MessageActivity, passing the user's
                // details and the chosen action as extras.
                val intent = Intent(context, MessageActivity::class.java)
                intent.putExtra("user_id", sessionBean.user_id)
                intent.putExtra("user_name", sessionBean.name)
                intent.putExtra("user_avatar", sessionBean.avatar)
                intent.putExtra("source", "chat")
                intent.putExtra("action", action)
                intent.putExtra("user_is_friend", sessionBean.is_friend)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Only navigate effects are acted on, and their to value goes to handleNavigate.
     */
    override fun handleEffect(effect: MsgEffect) {
        when (effect.name) {
            "navigate" -> handleNavigate(effect.to)
            else -> {
                //do nothing here
            }
        }
    }


    /**
     * Returns null for any other code, so no dialog is built.
     */
    override fun createDialog(context: Context, code: Int, data: String): Dialog? {
        if (code == Codes.USER_NOT_QUALIFIED)
            return CompletedInfoDialog(context, data)
        if (code == 7000102)
            return TripleCertifiedDialog(context, data)
        return null
    }

    /**
     * The payload is type|target|params, and the method returns early if type or target is
     * missing. Type 1 opens webViewer at the target, type 2 opens the target as a screen name, and
     * any other type does nothing.
     */
    fun handleNavigate(payload: String?) {
        val split = payload?.split("|")
        val type = split?.getOrNull(0) ?: return
        val linkUrl = split.getOrNull(1) ?: return
        val params = split.getOrNull(2)
        if (type == "1") {
            val manager = getReactInstanceManager()
            val reactContext = manager.currentReactContext
            // Takes the text after the first = whatever the key is, so title=News gives News. With
            // no params or no =, the fixed default title is used.
            val title = params?.split("=")?.getOrNull(1) ?: "\u77a7\u77a7"
            val extras = Arguments.createMap().apply {
                putString("title", title)
                putString("linkUrl", linkUrl)
            }
            CommonUtils.openScreen(reactContext, "webViewer", extras)
        } else if (type == "2") {
            val extras = if (params.isNullOrEmpty()) {
                Bundle()
            } else
                Bundle().apply {
                    // Example: a=1&b=2 puts a=1 and b=2 as strings. A piece such as c or d=e=f
                    // does not split into exactly two parts, so it is skipped.
                    params.split("&")
                        .forEach {
                            val pair = it.split("=")
                            if (pair.size == 2) {
                                putString(pair[0], pair[1])
                            }
                        }
                }
            val manager = getReactInstanceManager()
            CommonUtils.openScreen(manager.currentReactContext, linkUrl, Arguments.fromBundle(extras))
        }
    }

}
