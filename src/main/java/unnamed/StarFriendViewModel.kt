/*
 * View model for ice-breaking state. It holds event sources with read-only LiveData views, plus a
 * query trigger whose values start a repository submission.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.QQResource

class StarFriendViewModel(val repo: IceBreakingRepository) : BaseViewModel() {

    val resultSource = EventLiveData<QQResource<MessageList>>()
    val resultQueue = MutableResultLiveData<QQResource<MessageList>>()
    val result: LiveData<QQResource<MessageList>> = resultQueue

    val pairSource = EventLiveData<Pair<IMMessageIn, ChatUserInfo?>>()
    val pairs: LiveData<Pair<IMMessageIn, ChatUserInfo?>> = pairSource

    val messageSource = EventLiveData<IMMessageIn>()
    val messages: LiveData<IMMessageIn> = messageSource

    val queryTrigger = MutableLiveData<StarFriendQuery>()
    /**
     * switchMap drops the previous submission's LiveData each time a new query is set, and maps
     * each result with a ResourceMapper holding that query. Nothing is submitted until
     * statusMessages has an active observer.
     */
    val statusMessages: LiveData<QQResource<StarFriendQuery>> =
        Transformations.switchMap(queryTrigger) { query ->
            Transformations.map(repo.submitIceBreaking(query.fromUser, query.toUser, query.source), ResourceMapper(query))
        }

    class MessageList(val items: List<IMMessageIn>?, val hasMore: Boolean)
    data class StarFriendQuery(
        val fromUser: String,
        val toUser: String,
        val source: String,
        val msgId: String?
    ) {
        /**
         * Prints with the "StarFriend" prefix instead of the data class's own name.
         */
        override fun toString() =
            "StarFriend(fromUser=$fromUser, toUser=$toUser, source=$source, msgId=$msgId)"
    }

}
