/*
 * Shows one chat conversation in a RecyclerView whose LoadMoreAdapter is driven by a
 * StarFriendViewModel. addMessages puts a date card in front of messages where needed and posts
 * the batch to the view model's resultSource or resultQueue, and the observers on resultSource and
 * result insert rows through showMessages and then scroll. postMessage and postMessageUpdate push
 * single messages into messageSource and pairSource, and the messages and pairs observers revoke,
 * replace or partially update rows in place. The adapter and its delegates are only built on the
 * first showMessages call, so every method reading messageAdapter does nothing before then. Audio
 * playback tracks one playingMessage, which onDestroyView releases.
 */
package com.dorrelix.qiaoqiao.chatroom

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.vo.AudioBody
import com.dorrelix.qiaoqiao.base.vo.IMMessage
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.MeetInfoCardBody
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.RevokeBody
import com.dorrelix.qiaoqiao.base.vo.SystemBody
import com.dorrelix.qiaoqiao.chatroom.vo.AudioMsgPayload
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.chatroom_fragment_chat_room.*
import unnamed.AudioPlayCompletionAction
import unnamed.BaseMessageDelegate
import unnamed.MessageCallback
import unnamed.ChatRoomView
import unnamed.ChatTouchHandler
import unnamed.ChatUserInfo
import unnamed.DateFormats
import unnamed.DelegatedListAdapter
import unnamed.ExtEntityModel
import unnamed.FragmentHolder
import unnamed.HiddenMessageDelegate
import unnamed.ImageMessageItem
import unnamed.ImpressionMessageDelegate
import unnamed.LinkMessageItem
import unnamed.LoadMoreAdapter
import unnamed.MeetInfoCardDelegate
import unnamed.MeetInfoDateCardDelegate
import unnamed.MeetInfoInsertUpdate
import unnamed.PlayerEvent
import unnamed.ReceivedAudioItem
import unnamed.ReceivedLinkDelegate
import unnamed.ReceivedTextMsgItem
import unnamed.RevokeListUpdate
import unnamed.RevokeMessageItem
import unnamed.RichNoticeMessageDelegate
import unnamed.SentAudioMsgItem
import unnamed.SentImageItemDelegate
import unnamed.SentTextMessageDelegate
import unnamed.SentVideoDelegate
import unnamed.StarFriendViewModel
import unnamed.StarUserMessageItem
import unnamed.SystemNoticeViewBinder
import unnamed.UnknownMsgItem
import unnamed.UnknownMsgItemDelegate
import unnamed.VideoMessageItem
import com.dorrelix.qiaoqiao.chatroom.ViewModelFactory

class ChatFragment : QQComponentFragment(), ChatRoomView {

    /**
     * Scoped to this fragment and built by ViewModelFactory; every observer and post below goes
     * through this one instance.
     */
    val viewModel: StarFriendViewModel by viewModels { ViewModelFactory() }

    /**
     * Listeners are only added here by addMessageListener, and firstMessageNotifier calls all of
     * them.
     */
    private val messageListeners: MutableList<(IMMessageIn?) -> Unit> = mutableListOf()

    /**
     * Set only when the fragment's root view is a SwipeRefreshLayout. Otherwise it stays null, and
     * both the refresh listener and the spinner reset in addMessages do nothing.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Set only by playAudioMessage, after its "audio" type check, so the AudioBody casts in
     * onDestroyView and playAudioMessage rely on that.
     */
    var playingMessage: IMMessageIn? = null

    var mCallback: MessageCallback? = null

    /**
     * Synthetic lookup of chat_messages, null while no view exists.
     */
    val recyclerView: RecyclerView?
        get() = chat_messages

    /**
     * Null until showMessages installs the adapter, or when the adapter has another type.
     */
    val messageAdapter: LoadMoreAdapter?
        get() = recyclerView?.adapter as? LoadMoreAdapter

    /**
     * Empty when the arguments or the key are missing. The value becomes every delegate's selfId
     * and the first argument of notifyAction.
     */
    val userId: String
        get() = arguments?.getString("chat_user_id") ?: ""

    // Hands every listener the first message in the list that is not a system notice
    private val firstMessageNotifier: Runnable = Runnable {
        // The scan runs again for each listener, and a listener gets null when no adapter is
        // installed.
        messageListeners.forEach { listener ->
            val msg = messageAdapter?.let {
                var first: IMMessageIn? = null
                for (index in 0 until it.itemCount) {
                    val item = it.getItem(index) as? IMMessageIn
                    // An item that is not an IMMessageIn gives null, which also differs from
                    // "system", so the scan stops there and the listener receives null.
                    if (item?.msgBody?.type != "system") {
                        first = item
                        break
                    }
                }
                first
            }
            listener(msg)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement MessageCallback; star-user results are then
        // dropped.
        mCallback = hostActivity as? MessageCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "arguments: $arguments")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.chatroom_fragment_chat_room)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a SwipeRefreshLayout root enables pull-to-refresh.
        refreshLayout = view as? SwipeRefreshLayout

        refreshLayout?.setOnRefreshListener {
            // Posted to the view's queue, so the listeners run on a later main-thread pass and not
            // inside the refresh callback.
            view.post(firstMessageNotifier)
        }
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)

        // Appended batches go to the end (position -1). A smooth scroll to the last row follows
        // only when the list's hasMore flag is set.
        viewModel.resultSource.observe(this@ChatFragment) { source ->
            val list = source?.data
            val items = list?.items
            val hasMore = list?.hasMore ?: false
            // Null sources, null lists and empty batches are ignored, with no insert and no
            // scroll.
            if (source != null && list != null && !items.isNullOrEmpty()) {
                showMessages(items, -1)
                if (hasMore) {
                    scrollToMessage(-1, true)
                }
            }
        }

        // These batches are inserted at position 0, ahead of the rows already shown.
        viewModel.result.observe(this@ChatFragment) { source ->
            val list = source?.data
            val items = list?.items
            val hasMore = list?.hasMore ?: false
            if (source != null && list != null && !items.isNullOrEmpty()) {
                val original = messageAdapter?.items
                // Captured before showMessages inserts, so it records whether this is the first
                // batch.
                val isEmpty = original.isNullOrEmpty()
                showMessages(items, 0)
                // The else belongs to the inner if. For a first batch the code jumps without
                // animation to the last row, because !isEmpty is false there. Otherwise it
                // smoothly scrolls to the second-to-last new row: 5 new items scroll to index 3,
                // and 1 item to 0.
                if (hasMore)
                    if (isEmpty)
                        scrollToMessage(-1, !isEmpty)
                    else
                        scrollToMessage(if (items.size >= 2) items.size - 2 else 0, true)
            }
        }

        // Matches the last row with the same id. A non-null payload gives a partial update and a
        // null payload replaces the whole row. Ids that are not shown are ignored.
        viewModel.pairs.observe(this) { pair ->
            val msg = pair?.first
            val payload = pair?.second
            if (pair != null && msg != null) {
                messageAdapter?.apply {
                    val index = items.indexOfLast { it is IMMessageIn && it.id == msg.id }
                    if (index >= 0) {
                        if (payload != null)
                            updateWithPayload(index, msg, payload)
                        else
                            replace(msg, index)
                    }
                }
            }
        }

        // Only messages with a RevokeBody have an effect; showReplaceMessage drops all others.
        viewModel.messages.observe(this) { msg -> showReplaceMessage(msg) }

        // Only a loaded status with data reaches the host, and nothing happens when mCallback is
        // null.
        viewModel.statusMessages.observe(this) { status ->
            Log.d(TAG, "add star user result: $status")
            val data = status?.data
            if (status != null && status.isLoaded && data != null) {
                mCallback?.notifyAction(userId, data.toUser, data.msgId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the player keyed by the playing clip, so audio does not outlive the view.
        playingMessage?.apply {
            (msgBody as AudioBody).let {
                FragmentHolder.getAppFeatures().releasePlayer(it.getKey(), null)
            }
        }
        // Cleared, so a later playAudioMessage starts fresh instead of releasing a player again.
        playingMessage = null
    }

    /**
     * Finds the first row whose id equals revokeId. The index may be -1 when that message is not
     * shown, and it is passed on unchanged.
     */
    private fun showReplaceMessage(msg: IMMessageIn?) {
        msg?.apply {
            (msgBody as? RevokeBody)?.let { body ->
                messageAdapter?.let { ad ->
                    val index = ad.items.indexOfFirst { it is IMMessageIn && it.id == body.revokeId }
                    val items = ad.items
                    // The update is posted only when the adapter's list is mutable.
                    if (items is MutableList) {
                        ad.post(DelegatedListAdapter.UpdateTask(RevokeListUpdate(ad, items, index, msg)))
                    }
                }
            }
        }
    }

    /**
     * Only the first call builds the layout manager, delegates and adapter; later calls only
     * insert. Callers pass -1 to append and 0 to insert at the top.
     */
    fun showMessages(messages: List<IMMessageIn>, position: Int) {
        recyclerView?.apply {
            if (adapter == null) {
                layoutManager = LinearLayoutManager(hostContext)
                setHasFixedSize(true)

                val touchHandler = ChatTouchHandler(this@ChatFragment)

                val delegates = arrayOf<BaseMessageDelegate>(
                    SystemNoticeViewBinder(),
                    RevokeMessageItem(),
                    RichNoticeMessageDelegate(),
                    ImpressionMessageDelegate(),
                    StarUserMessageItem(),
                    SentTextMessageDelegate(),
                    ReceivedTextMsgItem(),
                    SentImageItemDelegate(),
                    ImageMessageItem(),
                    SentVideoDelegate(),
                    VideoMessageItem(),
                    SentAudioMsgItem(),
                    ReceivedAudioItem(),
                    HiddenMessageDelegate(),
                    LinkMessageItem(),
                    ReceivedLinkDelegate(),
                    UnknownMsgItemDelegate(),
                    UnknownMsgItem(),
                    MeetInfoDateCardDelegate(),
                    MeetInfoCardDelegate()
                )

                // Every delegate gets the same touch handler, avatars and selfId.
                for (delegate in delegates) {
                    delegate.let {
                        // Missing avatar arguments become empty strings.
                        it.peerAvatar = arguments?.getString("chat_peer_avatar").orEmpty()
                        it.selfAvatar = arguments?.getString("chat_user_avatar").orEmpty()
                        it.selfId = userId
                        it.touchListener = touchHandler
                    }
                }
                adapter = LoadMoreAdapter(null, *delegates)
            }

            (adapter as? LoadMoreAdapter)?.insertAll(messages, position, true)
        }
    }

    /**
     * A position of -1 means the last row, so with 12 rows the target is index 11. Nothing happens
     * when no adapter is installed or it holds no rows.
     */
    override fun scrollToMessage(position: Int, smoothScroll: Boolean) {
        recyclerView?.let { list ->
            val adapter = list.adapter as? LoadMoreAdapter
            adapter?.apply {
                if (itemCount != 0) {
                    val index = if (position == -1) itemCount - 1 else position
                    if (smoothScroll)
                        // The smooth scroll runs 50 ms later on the RecyclerView's queue, while
                        // the plain scroll happens at once.
                        list.postDelayed({ list.smoothScrollToPosition(index) }, 50L)
                    else
                        list.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Walks from the end, so the last row with that id wins. The pre-decrement makes the first
     * index checked size - 1, and the result is -1 when nothing matches or there is no adapter.
     */
    override fun indexOfMessage(msgId: String): Int {
        messageAdapter?.let { adapter ->
            var pos = adapter.items.size
            while (--pos >= 0) {
                val it = adapter.items[pos]
                if (it is IMMessageIn && it.id == msgId)
                    return pos
            }
        }
        return -1
    }

    override fun addMessageListener(listener: (IMMessageIn?) -> Unit) {
        messageListeners.add(listener)
    }

    /**
     * postValue may be called from any thread and hands the message to the main thread later.
     */
    override fun postMessage(message: IMMessageIn) {
        viewModel.messageSource.postValue(message)
    }

    override fun postMessageUpdate(msg: IMMessageIn, payload: ChatUserInfo?) {
        with(viewModel) {
            // On the main thread the value is set directly, so the pairs observer runs at once.
            // Other threads must use postValue, and several posts made before it is dispatched
            // deliver only the last pair.
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                pairSource.value = msg to payload
            } else {
                pairSource.postValue(msg to payload)
            }
        }
    }

    /**
     * With 8 rows and a meet card at index 3, the update gets index 4 and the value 7. With no
     * card it gets 0 and 8.
     */
    override fun scrollToMeetInfoCard() {
        messageAdapter?.let { adapter ->
            val i = adapter.items.indexOfFirst { it is IMMessageIn && it.msgBody is MeetInfoCardBody }
            val old = adapter.items.size.let {
                if (i >= 0) it - 1
                else it
            }
            val items = adapter.items
            if (items is MutableList) {
                adapter.post(DelegatedListAdapter.UpdateTask(MeetInfoInsertUpdate(adapter, items, i + 1, old)))
            }
        }
    }

    /**
     * The refresh spinner is stopped even for an empty batch, before the early return.
     */
    override fun addMessages(messages: List<IMMessageIn>, append: Boolean, scrollEnabled: Boolean) {
        refreshLayout?.let { layout -> layout.post { layout.isRefreshing = false } }

        if (messages.isEmpty())
            return

        // Collects each message in order, each one preceded by its date card when
        // shouldShowDateCard asks for one. Appended batches go to resultSource and all others to
        // resultQueue.
        val resources = mutableListOf<IMMessageIn>()
        for (msg in messages) {
            val holders = mutableListOf<IMMessageIn>()
            // The predecessor comes from the incoming list, not from resources, so inserted date
            // cards never count as predecessors. indexOf uses equals, so a message equal to an
            // earlier one gets that earlier one's predecessor.
            val prev = previousMessage(messages, msg, append)
            msg?.let {
                val displayItem =
                    if (shouldShowDateCard(prev, it))
                        createDateMessage(it.chatType, it.time)
                    else null

                displayItem?.let(holders::add)
            }
            holders.add(msg)
            resources.addAll(holders)
        }

        (if (append)
            viewModel.resultSource
        else
            viewModel.resultQueue
        ).postValue(QQResource.success(StarFriendViewModel.MessageList(resources, scrollEnabled)))
    }

    // When appending, the first new message follows the last non-system message already shown
    private fun previousMessage(messages: List<IMMessageIn>, msg: IMMessageIn, append: Boolean): IMMessageIn? {
        // In a batch that is not appended, the first message has no predecessor and usually gets a
        // date card.
        val prev = messages.getOrNull(messages.indexOf(msg) - 1)
        if (!append || prev != null) return prev
        val adapter = messageAdapter ?: return null
        val count = adapter.itemCount
        if (count <= 0) return null
        val last = adapter.getItem(count - 1) as? IMMessageIn
        // A system row, such as a date card, counts as no predecessor.
        return if (last?.msgBody?.type == "system") null else last
    }

    /**
     * Example: a visible message at 12:00 followed by one at 12:11 differs by 11 minutes, over
     * timeGapMillis, so a card is shown; at 12:09 it is not.
     */
    private fun shouldShowDateCard(
        prev: IMMessageIn?,
        msg: IMMessageIn
    ): Boolean {
        var shouldShow = false
        // With no predecessor, a card appears unless the message is hidden or is a meet-info card.
        if (prev == null && !msg.msgBody.isHidden) {
            shouldShow = msg.msgBody !is MeetInfoCardBody
        }

        if (prev != null) {
            // A visible message after a meet-info card or after a hidden message always gets a
            // card.
            if (prev.msgBody is MeetInfoCardBody && !msg.msgBody.isHidden) shouldShow = true
            if (prev.msgBody.isHidden && !msg.msgBody.isHidden) shouldShow = true
            if (msg.time - prev.time > timeGapMillis && !prev.msgBody.isHidden && !msg.msgBody.isHidden) shouldShow = true
        }
        return shouldShow
    }

    // Builds the system card that shows how long ago the message at msgTime was sent
    private fun createDateMessage(chatType: Int, msgTime: Long): IMMessage {
        // The card is timestamped now, not with msgTime, and it takes the chatType of the message
        // it precedes.
        val time = System.currentTimeMillis()
        val diff = System.currentTimeMillis() - msgTime
        val min = TimeUnit.MINUTES
        var dateString: String
        // Up to one minute old gives the fixed text. Up to ten minutes gives whole minutes, so a
        // gap of 7.5 minutes shows 7.
        if (diff <= min.toMillis(1)) dateString = "1分钟前"
        else if (diff <= min.toMillis(10)) dateString = "${diff / min.toMillis(1)}分钟前"
        else {
            // Equals msgTime apart from the milliseconds between the two clock reads.
            val dt = System.currentTimeMillis() - diff
            val date = Date(dt)
            // Sets and reads the shared DateFormats.calendar in turn, leaving it at the current
            // time.
            getCalendar().time = date
            val dayOfYear = getCalendar().get(Calendar.DAY_OF_YEAR)
            val year = getCalendar().get(Calendar.YEAR)
            getCalendar().time = Date()
            val diffDay = getCalendar().get(Calendar.DAY_OF_YEAR) - dayOfYear
            val yearNow = getCalendar().get(Calendar.YEAR)
            // Within the same year, a day difference of 0, 1 or 2 gives a time with a fixed
            // prefix, and anything else a short date. A message from Dec 31 read on Jan 1 falls
            // into the other-year branch and shows the full date.
            dateString = if (year == yearNow) {
                when (diffDay) {
                    0 -> DateFormats.timeFormat.format(date)
                    1 -> "昨天 ${DateFormats.timeFormat.format(date)}"
                    2 -> "前天 ${DateFormats.timeFormat.format(date)}"
                    else -> DateFormats.shortDateFormat.format(date)
                }
            } else DateFormats.fullDateFormat.format(date)
        }
        return IMMessage(
            chatType,
            "",
            "",
            "",
            time,
            4,
            SystemBody(dateString, 1001),
            2
        )
    }

    private fun getCalendar() = DateFormats.calendar

    /**
     * Non-audio messages are ignored. The message is marked read, saved and its row updated before
     * src is checked, so a missing file still counts as read.
     */
    fun playAudioMessage(message: IMMessageIn) {
        if (message.msgBody.type != "audio") return
        val body = message.msgBody as AudioBody
        body.hasRead = true
        FragmentHolder.getAppFeatures().saveMessage(message)
        postMessageUpdate(message, ExtEntityModel())
        val src = body.src
        if (src.isNullOrEmpty()) {
            showToast(QQToast.simpleShort("音频文件错误"))
            return
        }
        val playing = playingMessage
        if (playing != null) {
            val playingBody = playing.msgBody as AudioBody
            val key = playingBody.getKey()
            // Tapping the clip that is playing only stops it. A different clip starts inside the
            // release callback, once the old player reports a state other than PLAYING.
            val isSame = key == body.getKey()
            // Stop the current clip first; a different clip starts once playback has ended
            FragmentHolder.getAppFeatures().releasePlayer(key) { event ->
                if (event.state != PlayerEvent.PlayState.PLAYING) {
                    playingBody.isPlaying = false
                    postMessageUpdate(playing, AudioMsgPayload(playingBody))
                    playingMessage = null
                    if (!isSame) {
                        playingMessage = message
                        FragmentHolder.getAppFeatures().playAudio(body.getKey(), src, AudioPlayCompletionAction(this, body, message))
                    }
                }
            }
        } else {
            // Nothing was playing, so playback starts at once.
            playingMessage = message
            FragmentHolder.getAppFeatures().playAudio(body.getKey(), src, AudioPlayCompletionAction(this, body, message))
        }
    }

    companion object {
        private const val TAG = "ChatFragment"
        const val placeholderIndex: Int = 0
        /**
         * Ten minutes, that is 600000 ms: the gap between two visible messages above which
         * shouldShowDateCard adds a card.
         */
        @JvmField
        val timeGapMillis: Long = TimeUnit.MINUTES.toMillis(10L)
    }
}
