/*
 * Shows the chat session list on the home screen. onViewInflated fills the list at once from
 * stored "chat" sessions and then starts three requests, and handleSessionList merges fetched
 * sessions only after a latch created with a count of three reaches zero. The companion list
 * sessions is the shared master data, while displayList is the single list instance the adapter
 * renders, so it is refilled in place by showSessions. fetchConversation and upsertSessionBean add
 * or update one session in both the master list and storage, then re-sort and reapply the current
 * filter.
 */
package com.dorrelix.qiaoqiao.home.fragment

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.dorrelix.qiaoqiao.BaseFragment
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.ChatInfoBean
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.home.HomeActivity
import com.dorrelix.qiaoqiao.home.bean.ChatConvBean
import com.dorrelix.qiaoqiao.home.bean.DataResp
import com.dorrelix.qiaoqiao.home.dialog.OpenNotifyDialog
import com.dorrelix.qiaoqiao.home.intfs.RespCallback
import com.dorrelix.qiaoqiao.rnUtils.QDSessionRNDataManager
import com.dorrelix.qiaoqiao.third.swipev.SwipeRecyclerView
import com.dorrelix.qiaoqiao.utils.CommonTools
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule
import java.util.concurrent.CountDownLatch
import unnamed.ApiClient
import unnamed.AppLogger
import unnamed.AssistantRespCallback
import unnamed.ChatListCallback
import unnamed.ChatSessionAdapter
import unnamed.EventBus
import unnamed.FilterTabClickListener
import unnamed.FlashChatRoomCallback
import unnamed.FriendFilterClickListener
import unnamed.ItemComparator
import unnamed.MatchUserClickListener
import unnamed.MenuItemClickListener
import unnamed.MessageFragmentClickListener
import unnamed.MessageFragmentObserver
import unnamed.MessageNoticeDismissListener
import unnamed.MessageFragmentObserver2
import unnamed.OnItemMenuClickListener
import unnamed.PopupConfig
import unnamed.ReferenceHolder
import unnamed.RefreshSessionListObserver
import unnamed.SessionClickListener
import unnamed.SessionMessageObserver
import unnamed.SharedPreferencesWrapper
import unnamed.StatusBarUtils
import unnamed.StringHelper
import unnamed.UnlockFriendsClickListener
import unnamed.UnreadCountObserver
import unnamed.UserSession

/**
 * 主消息页面
 */
class MessageFragment : BaseFragment() {
    lateinit var sessionList: SwipeRecyclerView

    lateinit var filterPanel: LinearLayout
    lateinit var arrowIcon: ImageView

    /**
     * Created in onViewInflated over displayList, so it stays null until the view exists; callers
     * use ?. for that reason.
     */
    @JvmField var adapter: ChatSessionAdapter? = null

    lateinit var homeActivity: HomeActivity

    lateinit var starFriends: MutableList<SessionBean>
    lateinit var unlockFriends: MutableList<SessionBean>

    @JvmField var hasShowOpenNotice = false

    var index = 0
    /**
     * Chooses the branch in applyFilter; any value other than ALL_FRIEND, STAR_FRIEND or
     * UNLOCK_FRIEND leaves the shown list as it is.
     */
    @JvmField var filterType: String = "ALL_FRIEND"

    /**
     * Collects the sessions from every handleSessionList call and is never cleared, so each merge
     * sees every batch received so far.
     */
    var tempList: MutableList<SessionBean> = ArrayList()

    /**
     * The same instance is handed to ChatSessionAdapter, which is why showSessions clears and
     * refills it instead of assigning a new list.
     */
    @JvmField var displayList: MutableList<SessionBean> = ArrayList()

    /** The row last opened (SessionClickListener); ACTION_DECOUPLE removes it. */
    @JvmField var currentPosition = 0

    // 主要三个Api异步加载的锁，即有三个Api分别回调Callback.onSucceed
    var loadLatch: CountDownLatch = CountDownLatch(3)

    /**
     * Sets up the filter tabs, the swipe list and its adapter, shows stored sessions straight
     * away, then starts the three network requests that feed the later merge.
     */
    override fun onViewInflated(view: View) {
        super.onViewInflated(view)

        val root = view.findViewById<ViewGroup>(R.id.root)
        val lp = LinearLayout.LayoutParams(root.layoutParams)
        // A top margin equal to the status bar height keeps the content from sitting under it.
        lp.setMargins(0, StatusBarUtils.getStatusBarHeight(hostActivity), 0, 0)
        root.layoutParams = lp

        filterPanel = view.findViewById(R.id.filter_panel)
        val allFriendText = view.findViewById<TextView>(R.id.txt_all_friend)
        val friendText = view.findViewById<TextView>(R.id.txt_friend)
        val strangerText = view.findViewById<TextView>(R.id.txt_stranger)
        val unlockText = view.findViewById<TextView>(R.id.txt_unlock)
        arrowIcon = view.findViewById(R.id.arrow_icon)
        sessionList = view.findViewById(R.id.rv_session_list)

        friendText.setOnClickListener(FriendFilterClickListener(this, allFriendText, friendText, strangerText, unlockText))
        strangerText.setOnClickListener(FilterTabClickListener(this, allFriendText, friendText, strangerText, unlockText))
        unlockText.setOnClickListener(UnlockFriendsClickListener(this, allFriendText, friendText, strangerText, unlockText))

        arrowIcon.setOnClickListener(MessageFragmentClickListener(this))

        sessionList.layoutManager = LinearLayoutManager(hostActivity)
        sessionList.setSwipeMenuCreator(swipeMenuCreator)
        sessionList.setOnItemMenuClickListener(menuClickListener)
        sessionList.setOnItemClickListener(SessionClickListener(this))

        // Replaces the shared list with only the "chat" sessions in storage, so something is
        // visible before any request answers.
        sessions = ArrayList()
        for (bean in RNMessageStorageModule.getSessionList()) {
            if ("chat" == bean.type) {
                sessions.add(bean)
            }
        }

        QDSessionRNDataManager.sortForMessageList(sessions)
        displayList.addAll(sessions)
        // hostActivity must be non-null here, or the !! throws.
        adapter = ChatSessionAdapter(hostActivity!!, displayList)
        adapter?.listener = MatchUserClickListener(this)
        sessionList.adapter = adapter

        // Three requests are started, one for each count of loadLatch.
        ApiClient.getInstance().get2(
            "bridge/conv_list/v2?user_id=" + UserSession.getUserId() + "&version=v1.3.0",
            ChatListCallback(this)
        )
        ApiClient.getInstance().get2(
            "flash_chat/rooms?status=1",
            FlashChatRoomCallback(this)
        )
        ApiClient.getInstance().get2(
            "flash_chat/assistant?cursor_id=&limit=1",
            AssistantRespCallback(this)
        )
    }

    /**
     * Each call counts the latch down once and buffers its sessions; only when the count is zero
     * are the buffered sessions merged into storage and shown.
     */
    fun handleSessionList(sessions: List<SessionBean>) {
        loadLatch.countDown();
        tempList.addAll(sessions)
        // CountDownLatch never goes below zero, so every call after the third also passes this
        // check and re-merges the whole tempList.
        if (loadLatch.count == 0L) {
            AppLogger.log("MessageFragment", "handleSessionList: tempList.size(): " + tempList.size)
            // The shared list gets a new instance here; the adapter still holds displayList, so
            // the screen does not change until showSessions runs.
            MessageFragment.sessions = ArrayList<SessionBean>()
            // Storage that already has sessions is updated entry by entry; an empty store is
            // seeded instead in the else branch.
            if (RNMessageStorageModule.getSessionList().size > 0) {
                for (i in tempList.indices) {
                    val sessionBean = tempList[i]
                    // Sessions with an empty user_id are not written, and since the result is read
                    // back from storage they are left out of it.
                    if (!TextUtils.isEmpty(sessionBean.user_id)) {
                        RNMessageStorageModule.upsertSession(sessionBean)
                    }
                }
                var storedSessions = ArrayList<SessionBean>()
                for (bean in RNMessageStorageModule.getSessionList()) {
                    // Unlike onViewInflated, the read-back keeps "room" sessions as well as "chat"
                    // ones.
                    if ("chat" == bean.type || "room" == bean.type) {
                        storedSessions.add(bean)
                    }
                }
                MessageFragment.sessions.addAll(storedSessions)
            } else {
                if (tempList != null && tempList.size > 0) {
                    // The whole fetched list is saved first, then any sessionListData entries are
                    // upserted on top of it.
                    RNMessageStorageModule.saveSessionList(tempList)
                }
                if (QDSessionRNDataManager.sessionListData != null && QDSessionRNDataManager.sessionListData.size > 0) {
                    for (i in QDSessionRNDataManager.sessionListData.indices) {
                        RNMessageStorageModule.upsertSession(QDSessionRNDataManager.sessionListData.get(i))
                    }
                    var storedSessions = ArrayList<SessionBean>()
                    for (bean in RNMessageStorageModule.getSessionList()) {
                        if ("chat" == bean.type || "room" == bean.type) {
                            storedSessions.add(bean)
                        }
                    }
                    MessageFragment.sessions.addAll(storedSessions)
                } else {
                    // With neither stored nor sessionListData entries, the fetched batch is used
                    // exactly as received.
                    MessageFragment.sessions.addAll(tempList)
                }
            }


            // An empty merge result leaves the current display untouched.
            if (MessageFragment.sessions.size > 0) {
                if (MessageFragment.sessions.size > 1) {
                    QDSessionRNDataManager.sortForMessageList(MessageFragment.sessions)
                }
                // This shows the full merged list whatever filterType is set to.
                showSessions(MessageFragment.sessions)
            }
        }
    }

    /**
     * Opens or closes the filter panel, spinning the arrow 0 to 180 degrees on open and back on
     * close over 200 ms; the visibility changes at once, not when the animation ends.
     */
    fun toggleFilterPanel() {
        if (filterPanel.visibility == View.VISIBLE) {
            val anim = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180f, 0f)
            anim.duration = 200
            anim.start()
            filterPanel.visibility = View.GONE
        } else {
            val anim = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0f, 180f)
            anim.duration = 200
            anim.start()
            filterPanel.visibility = View.VISIBLE
        }
    }

    /**
     * Loads one conversation by conversation and target id and upserts it as a session; failures
     * are ignored and leave the list unchanged.
     */
    fun fetchConversation(
        conversationId: String?,
        targetId: String?,
        lastMessageContent: String?,
        lastMessageDatetime: String?
    ) {
        val url = StringHelper.joinFour(
            "bridge/get_conv?conv_id=",
            conversationId,
            "&target_id=",
            targetId
        )
        ApiClient.getInstance().get2(url, object : RespCallback {
            override fun onFailure(code: Int, ex: Exception?) {}

            override fun onSucceed(data: String) {
                val respBeans = JSON.parseObject<DataResp<ChatConvBean>?>(
                    data,
                    object : TypeReference<DataResp<ChatConvBean>?>(DataResp::class.java) {
                    })

                if (respBeans != null) {
                    // A response without data or without its conv returns silently.
                    val chatConvBean = respBeans.data ?: return
                    val chatInfoBean = chatConvBean.conv ?: return

                    val bean = SessionBean()
                    // user_id is stored as the string form of the server value.
                    bean.user_id = chatConvBean.user_id.toString()

                    copyChatInfo(bean, chatInfoBean)

                    // The last message text and time come from the caller, not from the fetched
                    // conversation.
                    bean.last_message_content = lastMessageContent
                    bean.last_message_datetime = lastMessageDatetime

                    upsertSessionBean(bean)
                }
            }
        })
    }

    /**
     * A null argument changes nothing; otherwise displayList is replaced in place and the whole
     * adapter is redrawn.
     */
    fun showSessions(sessions: List<SessionBean>?) {
        if (displayList == null) {
            displayList = ArrayList()
        }
        if (sessions != null) {
            displayList.clear()
            displayList.addAll(sessions)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * ALL_FRIEND shows the shared list itself, while STAR_FRIEND (is_friend) and UNLOCK_FRIEND
     * (is_exchanged) build new subsets on every call; for example, three sessions of which one has
     * is_friend set give a one-row star list.
     */
    fun applyFilter() {
        when (filterType) {
            "ALL_FRIEND" -> showSessions(sessions)
            "STAR_FRIEND" -> {
                starFriends = ArrayList()
                for (item in sessions) {
                    if (item.is_friend) {
                        starFriends.add(item)
                    }
                }
                showSessions(starFriends)
            }
            "UNLOCK_FRIEND" -> {
                unlockFriends = ArrayList()
                for (item in sessions) {
                    if (item.is_exchanged) {
                        unlockFriends.add(item)
                    }
                }
                showSessions(unlockFriends)
            }
            else -> {}
        }
    }

    /**
     * Registers the event bus observers with this fragment as owner and reads whether the
     * notification prompt was already shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeActivity = hostActivity as HomeActivity
        EventBus.observe(
            "REFRESH_FRIEND_SESSION_LIST",
            this,
            RefreshSessionListObserver(this)
        )
        EventBus.observe(
            "action_receive_message",
            this,
            SessionMessageObserver(this)
        )
        EventBus.observe(
            "chat_new_session",
            this,
            MessageFragmentObserver2(this)
        )
        EventBus.observe("ACTION_DECOUPLE", this, MessageFragmentObserver(this))
        EventBus.observe("ACTION_CLEAR_UNREAD_COUNT", this, UnreadCountObserver(this))
        hasShowOpenNotice =
            SharedPreferencesWrapper.getInstance(requireHostContext()).preferences.getBoolean(
                "has_show_open_notice", false
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The notification prompt appears only when the stored flag is false and notifications are
        // currently disabled for the app.
        if (hasShowOpenNotice == false && NotificationManagerCompat.from(requireHostContext())
                .areNotificationsEnabled() == false
        ) {
            val dialog: Dialog = OpenNotifyDialog(requireHostContext())
            dialog.setOnDismissListener(MessageNoticeDismissListener(this))
            dialog.show()
        }
        // createRootView may return null, in which case the !! throws.
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_message)!!
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getViewReferenceType(): ReferenceHolder.RefType {
        return ReferenceHolder.RefType.WEAK
    }

    /**
     * Builds one right-side swipe action, 127 dp wide and full row height, with margins of 20 dp
     * and 15 dp; the left menu gets no items.
     */
    var swipeMenuCreator =
        ItemComparator { leftMenu, rightMenu, _ -> // 各种文字和图标属性设置。
            val width: Int
            width = CommonTools.dp2Px(127f)
            val rightItem = PopupConfig(hostActivity)
            rightItem.backgroundDrawable = ContextCompat.getDrawable(
                hostActivity!!,
                R.drawable.shape_round_15_ff3056
            )
            rightItem.text = "清空记录"
            rightItem.textSize = 13
            rightItem.textColor = ColorStateList.valueOf(Color.BLACK)
            rightItem.arrowDrawable = ContextCompat.getDrawable(hostActivity!!, R.drawable.ic_clear_record)
            rightItem.horizontalMargin = CommonTools.dp2Px(20f)
            rightItem.verticalMargin = CommonTools.dp2Px(15f)
            rightItem.horizontalMargin = CommonTools.dp2Px(20f)
            rightItem.verticalMargin = CommonTools.dp2Px(15f)
            rightItem.width = width
            rightItem.height = ViewGroup.LayoutParams.MATCH_PARENT
            rightMenu.items.add(rightItem)
        }
    var menuClickListener: OnItemMenuClickListener = MenuItemClickListener(this)
    /**
     * Copies the conversation fields into the session, mapping pic to avatar and read_at to its
     * string form; user_id, the last message fields and unread_count are left for the caller to
     * set.
     */
    private fun copyChatInfo(bean: SessionBean, chatInfoBean: ChatInfoBean) {
        bean.name = chatInfoBean.name
        bean.avatar = chatInfoBean.pic
        bean.created_at = chatInfoBean.created_at
        bean.is_forbidden = chatInfoBean.is_forbidden
        bean.is_friend = chatInfoBean.is_friend
        bean.last_active = chatInfoBean.last_active
        bean.percent = chatInfoBean.percent
        bean.status = chatInfoBean.status
        bean.read_at = chatInfoBean.read_at.toString()
        bean.type = chatInfoBean.type
        bean.remote_num = chatInfoBean.remote_num
        bean.self_num = chatInfoBean.self_num
        bean.decouple_status = chatInfoBean.decouple_status
        bean.source = chatInfoBean.source
    }

    /**
     * Matches on user_id. An existing entry in sessions only has unread_count refreshed from
     * storage, while a new bean is appended; the bean passed in is what is written to storage.
     */
    private fun upsertSessionBean(sessionBean: SessionBean) {
        val chatSession = RNMessageStorageModule.findSession(sessionBean.user_id)

        var exists = false
        for (existing in sessions) {
            if (sessionBean.user_id.equals(existing.user_id)) {
                exists = true
                if (chatSession != null) {
                    existing.unread_count = chatSession.unread_count
                    sessionBean.unread_count = chatSession.unread_count
                }
                break
            }
        }
        if (!exists) {
            if (chatSession != null) {
                // A new session takes the stored unread count, so one stored with 4 unread keeps 4
                // rather than resetting.
                sessionBean.unread_count = chatSession.unread_count
            }
            sessions.add(sessionBean);
        }
        // The upsert comes first so the unread count update has a stored session to apply to.
        RNMessageStorageModule.upsertSession(sessionBean)
        RNMessageStorageModule.updateSessionUnreadCount(
            sessionBean.user_id,
            sessionBean.unread_count
        )

        // The list is re-sorted before applyFilter, so filtered views keep the same order.
        QDSessionRNDataManager.sortForMessageList(sessions)
        homeActivity.startBackgroundInit()
        applyFilter()
    }

    companion object {
        /**
         * Shared by every instance of the fragment; it must be assigned, which onViewInflated
         * does, before applyFilter or upsertSessionBean read it.
         */
        lateinit var sessions: MutableList<SessionBean>
    }
}
