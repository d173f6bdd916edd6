/*
 * Connects one peer-to-peer chat screen to the IM module. Received, queued and sent messages come
 * in through listener callbacks, are wrapped in MessageWrapper and routed by body type to the chat
 * view, the activity's session list, the event bus or the main executor. MessageListLoader jobs
 * run on the background executor at construction and whenever the view's message listener fires,
 * and message lists handed to onResult are appended to the view. MessageWrapper parses the raw
 * JSON body lazily by its "type" field and caches the result.
 */
package unnamed

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.vo.AcceptMeetMsgBody
import com.dorrelix.qiaoqiao.base.vo.AudioBody
import com.dorrelix.qiaoqiao.base.vo.DecoupleBody
import com.dorrelix.qiaoqiao.base.vo.FriendTopicSelectedBody
import com.dorrelix.qiaoqiao.base.vo.HandshakeResultBody
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.ImageBody
import com.dorrelix.qiaoqiao.base.vo.LinkBody
import com.dorrelix.qiaoqiao.base.vo.MeetInfoCardBody
import com.dorrelix.qiaoqiao.base.vo.MessageBody
import com.dorrelix.qiaoqiao.base.vo.NewChatBody
import com.dorrelix.qiaoqiao.base.vo.NewMeetMsgBody
import com.dorrelix.qiaoqiao.base.vo.NotifyBody
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.RefuseMeetMsgBody
import com.dorrelix.qiaoqiao.base.vo.RevokeBody
import com.dorrelix.qiaoqiao.base.vo.StarUserBody
import com.dorrelix.qiaoqiao.base.vo.TextBody
import com.dorrelix.qiaoqiao.base.vo.TopicSelectBody
import com.dorrelix.qiaoqiao.base.vo.VideoBody
import com.dorrelix.qiaoqiao.base.vo.readableContent
import com.dorrelix.qiaoqiao.vo.MeetTopicState
import com.dorrelix.qiaoqiao.chatroom.vo.MessageStatusPayload
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule

class MessageListPresenter(val chatMessagesView: ChatRoomView, val sessionId: String?, val peerId: String?, val messageActivity: MessageActivity) : RNReactNativeMomoImModule.MessageReceiveListener, RNReactNativeMomoImModule.MessageSendListener, RNMessageStorageModule.MessageListCallback, RNReactNativeMomoImModule.SendCallback, RNReactNativeMomoImModule.ResendCallback {
    val chatType = IMMessageIn.CHAT_TYPE_P2P
    /**
     * Peers for which shouldLoadHistory returns false; onMessageReceived separately treats
     * messages from the last two ids as session updates.
     */
    val systemAccountIds = arrayOf("1037095", "3230784", "3310964")
    /**
     * Set by the first call to shouldLoadHistory and never reset.
     */
    var initialized = false

    init {
        // Each time the view's message listener fires, a loader runs on the background executor
        // with the message the view supplies.
        this.chatMessagesView.addMessageListener { message -> ExecutorProvider.backgroundExecutor.execute(MessageListLoader(this, message, chatType)) }
        // Initial load at construction, with no message given.
        ExecutorProvider.backgroundExecutor.execute(MessageListLoader(this, null, chatType))
    }

    override fun onNewMessage(iMMessageBean: IMMessageBean?) {
        onMessageReceived(iMMessageBean)
    }

    /**
     * A send result only refreshes the status of the item already shown; it never adds a new item.
     */
    override fun onSendSuccess(iMMessageBean: IMMessageBean?) {
        updateMessageStatus(iMMessageBean)
    }

    override fun onSendError(iMMessageBean: IMMessageBean?, errorMessage: String?) {
        AppLogger.log("IMMessageHandler", "sendMessageFailed: $errorMessage, msg details: $iMMessageBean")
        updateMessageStatus(iMMessageBean)
    }

    /**
     * Branches are tried in order and the first match wins, so a NewChatBody or AcceptMeetMsgBody
     * updates the session list even when it belongs to another conversation, and messages from the
     * two listed accounts never reach the chat view.
     */
    override fun onMessageReceived(iMMessageBean: IMMessageBean?) {
        if (iMMessageBean == null) {
            return
        }
        val sameConversation = iMMessageBean.from == peerId || iMMessageBean.to == peerId
        val wrapper = MessageWrapper(iMMessageBean)
        val messageContent = wrapper.readableContent()
        val body = wrapper.msgBody
        if (body is NewChatBody || body is AcceptMeetMsgBody) {
            messageActivity.orUpdateSession(iMMessageBean.from, getConversationId(wrapper), messageContent, iMMessageBean.time)
        } else if (iMMessageBean.from == "3230784" || iMMessageBean.from == "3310964") {
            messageActivity.orUpdateSession(iMMessageBean.from, getConversationId(wrapper), messageContent, iMMessageBean.time)
        } else if (body is DecoupleBody) {
            if (wrapper.from == peerId) {
                // A decouple from the current peer is handled on the main thread; one from any
                // other peer only asks listeners of "chat_remove_session" to drop that session.
                ExecutorProvider.mainExecutor.execute(MatchRemovedRunnable(this, body))
            } else {
                EventBus.post("chat_remove_session", RemoveSessionEvent(body))
            }
        } else if ((body is RevokeBody || wrapper.status == IMMessageIn.MSG_STATUS_RECALL) && sameConversation) {
            chatMessagesView.postMessage(wrapper)
            // The cast holds in both cases of the condition, because msgBody always builds a
            // RevokeBody when the status is MSG_STATUS_RECALL. The stored original is looked up so
            // its audio player can be released or its image URL announced.
            val message = RNMessageStorageModule.getOneMessage(chatType, peerId, (body as RevokeBody).revokeId)
            if (message != null) {
                val revokedWrapper = MessageWrapper(message)
                val revokedBody = revokedWrapper.msgBody
                if (revokedBody is AudioBody) {
                    AppFeatureImpl.releasePlayer(revokedBody.getKey(), ReleaseAudioCallback(this, revokedBody))
                } else if (revokedBody is ImageBody) {
                    // A null image source is posted as an empty string.
                    EventBus.post("revoke_image_url", RevokeImageEvent(revokedBody.src ?: ""))
                }
            }
        } else if (body is TopicSelectBody && sameConversation) {
            // Only the selection status is passed on; the other two MeetTopicState fields stay
            // null.
            MessageTopicFunction(messageActivity).invoke(MeetTopicState(body.status, null, null))
        } else if (body is FriendTopicSelectedBody && sameConversation) {
            // If panelLayout is null, nothing is posted.
            messageActivity.panelLayout?.post(NoticeViewRunnable(messageActivity))
        } else if (sameConversation) {
            // Every other body type belonging to this conversation is appended as a single new
            // item.
            chatMessagesView.addMessages(listOf(wrapper), true, true)
        }
    }

    /**
     * The error toast is shown on the main executor; RevokeFailureToast substitutes a fixed text
     * when errorMessage is null.
     */
    override fun onFailure(id: String?, code: Int, errorMessage: String?) {
        ExecutorProvider.mainExecutor.execute(RevokeFailureToast(errorMessage))
    }

    override fun onResult(messages: List<IMMessageBean>?) {
        val list = mutableListOf<MessageWrapper>()
        // shouldLoadHistory is only reached when the page holds fewer than 20 messages, so the
        // flag flips only then. Example: a first page of 12 messages for a non-system peer calls
        // postUserId once, and a later short page does not; a first page of 25 leaves the flag
        // unset, so a later short page can still trigger it.
        if ((messages == null || messages.isEmpty() || messages.size < 20) && shouldLoadHistory()) {
            messageActivity.postUserId()
        }
        if (messages != null) {
            list.addAll(messages.map { MessageWrapper(it) })
        }
        // A null result still calls addMessages, with an empty list.
        chatMessagesView.addMessages(list, false, true)
    }

    override fun onMessageQueued(iMMessageBean: IMMessageBean?) {
        if (iMMessageBean == null) {
            return
        }
        // A resend, or a message whose id is already shown, only gets a status refresh; anything
        // else takes the full receive path, so a queued outgoing message appears once.
        if (iMMessageBean.isResend || isMessageExist(iMMessageBean)) {
            AppLogger.log("MomoImModule", "isMessageExist: $iMMessageBean")
            updateMessageStatus(iMMessageBean)
        } else {
            onMessageReceived(iMMessageBean)
        }
    }

    private fun isMessageExist(iMMessageBean: IMMessageBean): Boolean {
        return try {
            val index = chatMessagesView.indexOfMessage(iMMessageBean.id)
            index >= 0
        } catch (e: Exception) {
            false
        }

    }

    fun updateMessageStatus(iMMessageBean: IMMessageBean?) {
        if (iMMessageBean == null) {
            return
        }
        val wrapper = MessageWrapper(iMMessageBean)
        // A status payload is posted so the view can change the existing item in place instead of
        // inserting another one.
        chatMessagesView.postMessageUpdate(wrapper, MessageStatusPayload(wrapper.status))
    }

    /**
     * Only NewChatBody and AcceptMeetMsgBody carry a conversation id; every other body type yields
     * null.
     */
    fun getConversationId(wrapper: MessageWrapper): String? {
        val body = wrapper.msgBody
        return if (body is NewChatBody) {
            body.convId
        } else (body as? AcceptMeetMsgBody)?.convId

    }

    // History is requested only once, and never for the system accounts
    fun shouldLoadHistory(): Boolean {
        // The flag is set on the first call even for a system peer, so every later call returns
        // false whatever the peer.
        val first = initialized.not()
        if (first) initialized = true
        return first && !systemAccountIds.contains(peerId)
    }

    /**
     * Adapts an IMMessageBean to IMMessageIn, reading each field from the bean on every access;
     * only the parsed body is cached, in parsedBody.
     */
    class MessageWrapper(val msgBean: IMMessageBean) : IMMessageIn {
        var parsedBody: MessageBody? = null

        override val id: String
            get() = msgBean.id

        override val time: Long
            get() = msgBean.time.toLong()

        override val status: Int
            get() = msgBean.status

        /**
         * Reported as 1 for every bean, whatever the bean holds.
         */
        override val msgType: Int
            get() = 1

        override val chatType: Int
            get() = msgBean.type

        override val from: String
            get() = msgBean.from

        override val to: String
            get() = msgBean.to

        override val msgBody: MessageBody get() {
            var messageBody: MessageBody? = parsedBody
            // Status is checked before the cache, so once a bean's status becomes recall it yields
            // a RevokeBody even if a normal body was cached earlier.
            if (status == IMMessageIn.MSG_STATUS_RECALL) {

                var isJsonObject = false
                // A null or empty body, or one that parses as a JSON object, shows the fixed
                // recall notice; other text is shown as it is. Example: "{\"type\":\"text\"}"
                // gives the notice, while "hello" parses to a primitive, not an object, and is
                // shown unchanged. A parse error leaves isJsonObject false, so the raw text is
                // used.
                val revokeText = if (msgBean.body.isNullOrEmpty()) "该条消息已被撤回" else run {
                    try {
                        val parser = JsonParser()
                        isJsonObject = parser.parse(msgBean.body).isJsonObject
                    } catch (e: Exception) {
                    }
                    if (isJsonObject) "该条消息已被撤回" else msgBean.body
                }
                val revokeBody = RevokeBody(revokeText, msgBean.id)
                parsedBody = revokeBody
                return revokeBody
            } else {
                // Two passes: the first reads the body only as a generic MessageBody to learn its
                // type, and the second parses the JSON again into the concrete class.
                if (messageBody == null) {
                    val bodyJson = msgBean.body
                    var body: MessageBody? = null
                    if (bodyJson != null && bodyJson.length != 0) {
                        try {
                            // A parse error is swallowed and leaves body null, so the else branch
                            // below is taken.
                            body = JsonUtils.gson.fromJson(bodyJson, MessageBodyTypeToken().type)
                        } catch (e: Exception) {
                        }

                    }
                    // Known types are parsed into their own body class; any other type becomes a hidden generic body
                    messageBody = when (body?.type) {
                        "refuse_meet" -> try { JsonUtils.gson.fromJson<RefuseMeetMsgBody>(bodyJson, RefuseMeetTypeToken().type) } catch (e: Exception) { null }
                        "meet_info_card" -> try { JsonUtils.gson.fromJson<MeetInfoCardBody>(bodyJson, MeetInfoCardTypeToken().type) } catch (e: Exception) { null }
                        "notify" -> try { JsonUtils.gson.fromJson<NotifyBody>(bodyJson, NotifyTypeToken().type) } catch (e: Exception) { null }
                        "revoke" -> try { JsonUtils.gson.fromJson<RevokeBody>(bodyJson, RevokeTypeToken().type) } catch (e: Exception) { null }
                        "unlock" -> try { JsonUtils.gson.fromJson<HandshakeResultBody>(bodyJson, HandshakeResultTypeToken().type) } catch (e: Exception) { null }
                        "topic_selected" -> try { JsonUtils.gson.fromJson<FriendTopicSelectedBody>(bodyJson, FriendTopicSelectedTypeToken().type) } catch (e: Exception) { null }
                        "link" -> try { JsonUtils.gson.fromJson<LinkBody>(bodyJson, LinkTypeToken().type) } catch (e: Exception) { null }
                        "text" -> try { JsonUtils.gson.fromJson<TextBody>(bodyJson, TextTypeToken().type) } catch (e: Exception) { null }
                        "audio" -> try { JsonUtils.gson.fromJson<AudioBody>(bodyJson, AudioTypeToken().type) } catch (e: Exception) { null }
                        "image" -> try { JsonUtils.gson.fromJson<ImageBody>(bodyJson, ImageTypeToken().type) } catch (e: Exception) { null }
                        "video" -> try { JsonUtils.gson.fromJson<VideoBody>(bodyJson, VideoTypeToken().type) } catch (e: Exception) { null }
                        "decouple" -> {
                            val decoupleBody = try { JsonUtils.gson.fromJson<DecoupleBody>(bodyJson, DecoupleTypeToken().type) } catch (e: Exception) { null }
                            // Decouple bodies are marked hidden as well.
                            decoupleBody?.isHidden = true
                            decoupleBody
                        }
                        "accept_meet" -> try { JsonUtils.gson.fromJson<AcceptMeetMsgBody>(bodyJson, AcceptMeetTypeToken().type) } catch (e: Exception) { null }
                        "new_meet" -> try { JsonUtils.gson.fromJson<NewMeetMsgBody>(bodyJson, NewMeetTypeToken().type) } catch (e: Exception) { null }
                        "topic_select" -> try { JsonUtils.gson.fromJson<TopicSelectBody>(bodyJson, TopicSelectTypeToken().type) } catch (e: Exception) { null }
                        "star_friend" -> try { JsonUtils.gson.fromJson<StarUserBody>(bodyJson, StarUserTypeToken().type) } catch (e: Exception) { null }
                        else -> {
                            // Also reached when the body was empty or the first parse failed,
                            // because body?.type is then null.
                            val genericBody: MessageBody? = JsonUtils.fromJson(bodyJson, MessageBody::class.java)
                            genericBody?.isHidden = true
                            genericBody
                        }
                    }
                    // Any typed parse that threw becomes a TextBody holding the raw JSON string,
                    // which may be null. Example: an "image" body whose fields fail to bind is
                    // shown as its raw text.
                    if (messageBody == null) {
                        messageBody = TextBody(bodyJson)
                    }
                    // Cached so later reads skip both parses, unless the status turns to recall.
                    parsedBody = messageBody
                }
                // messageBody is non-null here: it either came from the cache or was filled by the
                // fallback above.
                return messageBody!!
            }
        }

        /**
         * Each subclass pins its generic argument so Gson can read the concrete body type at
         * runtime.
         */
        class TextTypeToken : TypeToken<TextBody>()
        class ImageTypeToken : TypeToken<ImageBody>()
        class AudioTypeToken : TypeToken<AudioBody>()
        class VideoTypeToken : TypeToken<VideoBody>()
        class RevokeTypeToken : TypeToken<RevokeBody>()
        class LinkTypeToken : TypeToken<LinkBody>()
        class NotifyTypeToken : TypeToken<NotifyBody>()
        class DecoupleTypeToken : TypeToken<DecoupleBody>()
        class RefuseMeetTypeToken : TypeToken<RefuseMeetMsgBody>()
        class NewMeetTypeToken : TypeToken<NewMeetMsgBody>()
        class MessageBodyTypeToken : TypeToken<MessageBody>()
        class TopicSelectTypeToken : TypeToken<TopicSelectBody>()
        class FriendTopicSelectedTypeToken : TypeToken<FriendTopicSelectedBody>()
        class HandshakeResultTypeToken : TypeToken<HandshakeResultBody>()
        class MeetInfoCardTypeToken : TypeToken<MeetInfoCardBody>()
        class AcceptMeetTypeToken : TypeToken<AcceptMeetMsgBody>()
        class StarUserTypeToken : TypeToken<StarUserBody>()
    }

    /**
     * Posted to the main executor by onFailure; shows errMsg, or a fixed recall-failed text when
     * errMsg is null.
     */
    class RevokeFailureToast constructor(val errMsg: String?) : Runnable {

        override fun run() {
            ToastUtils.showToast(AppUtils.getAppContext(), QQToast.simpleShort(if (errMsg == null) "撤回失败" else errMsg))
        }
    }
}
