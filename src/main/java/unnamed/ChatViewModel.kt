package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.dorrelix.qiaoqiao.base.vo.BridgeRelation
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.UserRelation
import com.dorrelix.qiaoqiao.vo.MeetTopicState

/**
 * State of one private chat (MessageActivity): who talks to whom, the sends' status, the
 * session's unread count and the relation with the peer. A message put on [messageLive] is
 * recalled.
 */
class ChatViewModel(
    val chatRepository: MessageRepository,
    private val userRelationRepository: UserRelationRepository,
    private val chatSessionRepository: ChatSessionRepository,
    private val chatInfoRepository: ChatInfoRepository
) : BaseViewModel() {

    class SessionState(val toUserId: String?, val fromUserId: String?, val chatType: Int)

    val sessionLive = MutableLiveData<SessionState>()
    val userIdLive = MutableLiveData<String>()
    val peerLive = MutableLiveData<String>()
    val historyLive = MutableLiveData<String>()

    /** A message to recall, with whether it is the last one shown. */
    val messageLive = MutableLiveData<Pair<IMMessageBean, Boolean>>()

    val statusLiveData: LiveData<QQResource<IMMessageBean>> = chatRepository.sendStatus

    private val sessionRequest = MutableLiveData<String>()
    private val session: LiveData<QQResource<SessionBean>> =
        Transformations.switchMap(sessionRequest) { chatSessionRepository.getSession(it) }

    /** The unread count of the loaded session (0 without one); reported once loading is over. */
    val unreadLive: LiveData<Int> = MediatorLiveData<Int>().apply {
        addSource(session) { if (!it.isLoading) value = it.data?.unread_count ?: 0 }
    }

    val relationLive: LiveData<QQResource<UserRelation>> =
        Transformations.switchMap(peerLive) { userRelationRepository.getUserRelation(it) }

    val noticeLive: LiveData<QQResource<BridgeRelation>> =
        Transformations.switchMap(peerLive) { userRelationRepository.getBridgeRelation(it) }

    val topicLive = MutableLiveData<QQResource<MeetTopicState>>()
    val stickerLive = MutableLiveData<QQResource<Sticker>>()

    private val recall = Observer<Pair<IMMessageBean, Boolean>> { chatRepository.recallMessage(it.first) }

    init {
        messageLive.observeForever(recall)
    }

    fun loadSession(userId: String) {
        sessionRequest.value = userId
    }

    override fun onCleared() {
        super.onCleared()
        messageLive.removeObserver(recall)
    }
}
