/*
 * Runs a one-to-one chat screen. It reads the peer's id, name, avatar and action from the
 * launching intent and seeds the activity-scoped ChatViewModel with a P2P session state. It also
 * wires up the input bar, the sticker, attachment and voice panels, and the media picker. Outgoing
 * text, image and video content is wrapped into IMMessageBean records with a random UUID and a
 * local millisecond timestamp, then handed to the view model's chat repository; message callbacks
 * are turned into the same bean type. Panel state is spread across attachPanelOpen, forceHidden,
 * the visibility of stickerContainer and the fragment tagged "AllStickersFragment", and touches on
 * the bottom layout reset it. onCreate must run before onPostCreate, which observes the view
 * models created there, and onResume/onPause attach and detach the activity as the popup window's
 * keyboard listener.
 */
package com.dorrelix.qiaoqiao.home.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.alibaba.fastjson.JSON
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.slideDownFadeOut
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.UserRelation
import com.dorrelix.qiaoqiao.chatroom.ChatFragment
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo
import com.dorrelix.qiaoqiao.ui.chat.VoiceRecordView
import com.dorrelix.qiaoqiao.ui.message.InterestActivitiesEntryView
import com.dorrelix.qiaoqiao.ui.stickers.AllStickersFragment
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment
import com.dorrelix.qiaoqiao.utils.CommonTools
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule
import com.dorrelix.qiaoqiao.vo.QQIMImageMessage
import com.dorrelix.qiaoqiao.vo.QQIMTextMessage
import com.dorrelix.qiaoqiao.vo.QQIMVideoMessage
import com.yanzhenjie.permission.AndPermission

import java.util.Objects
import java.util.UUID

import unnamed.ApiClient
import unnamed.ApiProvider
import unnamed.CameraPermissionAction
import unnamed.ChatInfoRepository
import unnamed.ChatRemoteRepository
import unnamed.ChatSessionRepository
import unnamed.ChatViewModel
import unnamed.CommonUtils
import unnamed.EventBus
import unnamed.FinishClickListener
import unnamed.GlideImageEngine
import unnamed.HomeMessagePopup
import unnamed.GetIceBreakingInfoUseCase
import unnamed.IceBreakingCardSender
import unnamed.IceBreakingDataSource
import unnamed.IceBreakingViewModel
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.MessageActivityInvoker
import unnamed.MessageActivityInvoker2
import unnamed.MessageActivityObserver
import unnamed.MessageActivityObserver2
import unnamed.MessageActivityPermissionAction
import unnamed.MessageActivityPermissionAction2
import unnamed.MessageCallback
import unnamed.MessageListPresenter
import unnamed.ChatRoomView
import unnamed.MessageMenuListener
import unnamed.MessageMenuListener2
import unnamed.MessagePopupManager
import unnamed.MessagePopupWindow
import unnamed.MessageResourceObserver
import unnamed.MessageSendObserver
import unnamed.MessageTopicFunction
import unnamed.VoicePermissionGrantedAction
import unnamed.MessageVoiceRecordListener
import unnamed.NewSessionEvent
import unnamed.MessageRelationHandler
import unnamed.ObserverAdapter
import unnamed.OpenCameraClickListener
import unnamed.InputBarClickListener
import unnamed.AccountStatusCallback
import unnamed.PermissionDeniedAction3
import unnamed.PopupShowTask
import unnamed.StatusBarUtils
import unnamed.StatusViewHost
import unnamed.StickerKeywordWatcher
import unnamed.StickerResultObserver
import unnamed.StickerSendObserver
import unnamed.UnreadCountCallback
import unnamed.UserRelationHandler
import unnamed.UserRelationRepository
import unnamed.UserSession
import unnamed.ViewRunnable
import unnamed.ViewSlideInAction

/**
 * React Native permission requests arrive through the three-argument requestPermissions and are
 * answered in onRequestPermissionsResult. The default back behaviour is reached through
 * invokeDefaultOnBackPressed.
 */
class MessageActivity : BaseActivity(), PermissionAwareActivity, View.OnClickListener,
    DefaultHardwareBackBtnHandler, StickerRecsFragment.Listener,
    MessagePopupWindow.KeyboardHeightCallback, MessageCallback {

    var action: String? = null
    /**
     * onCreate overwrites this with the intent extra and replaces a null extra with "". Later code
     * that uses userId!! relies on that replacement.
     */
    var userId: String? = ""
    var userName: String? = null
    var userAvatar: String? = null

    /**
     * Built in onCreate only when still null, then observed with !! in onPostCreate.
     * requestIceBreaking does nothing while it is null.
     */
    var iceBreakingVm: IceBreakingViewModel? = null
    /**
     * When true, isStickerPanelClosed reports the sticker panel as closed whatever the fragment's
     * state.
     */
    var forceHidden: Boolean = false
    var interestEntry: InterestActivitiesEntryView? = null
    lateinit var inputBar: LinearLayout
    lateinit var inputEditText: EditText
    /**
     * Created in onCreate. onResume and onPause dereference it with !!, so they must not run
     * before onCreate has set it.
     */
    var menuPopup: MessagePopupWindow? = null
    /**
     * Created lazily by ensurePresenter and cleared in onDestroy after it is unregistered from the
     * IM module.
     */
    var messageListPresenter: MessageListPresenter? = null
    var pendingRequest = 0
    lateinit var chatViewModel: ChatViewModel

    /**
     * 权限回调
     */
    var permissionListener: PermissionListener? = null
    /**
     * The bottom layout (R.id.bottom_sicker). dispatchTouchEvent uses it as the hit area, and
     * showStickerContainer waits for its next layout.
     */
    var panelLayout: RelativeLayout? = null
    var titleView: TextView? = null
    var userRelation: UserRelation? = null
    var pendingCount: Int = 0

    /**
     * dispatchTouchEvent dereferences this with !! on every ACTION_DOWN, so the layout must
     * contain R.id.voice_panel.
     */
    var voicePanel: ViewGroup? = null
    /**
     * Inflated on the first attach-button click and added to stickerContainer once. Later opens
     * reuse the same view.
     */
    var attachPanel: View? = null
    var voiceRecordView: View? = null
    var voiceButton: ImageView? = null
    lateinit var toggleButton: ImageView

    lateinit var stickerButton: ImageView
    /**
     * Set before the RECORD_AUDIO check so a second tap while a permission request is in flight
     * returns early. The immediate-grant path clears it again.
     */
    var recordPending: Boolean = false
    var stickerContainer: FrameLayout? = null
    /**
     * Flipped by the attach button. Cleared by hideAttachPanel, by the sticker button and by every
     * panel-closing path.
     */
    var attachPanelOpen = false

    /**
     * Set to true only when an existing sticker fragment is re-shown, not when the fragment is
     * first added.
     */
    val stickerVisible = MutableLiveData<Boolean>()
    var stickerPanelHost: ViewGroup? = null
    /**
     * Reset to false by both the attach and the sticker button clicks.
     */
    var keepPanel: Boolean = false

    fun isAttachPanelClosed(): Boolean {
        val panel = attachPanel
        // This is closed only when the attach panel is absent or gone and the
        // sticker panel is also closed.
        return (panel == null || panel.visibility == View.GONE) && isStickerPanelClosed()
    }

    /**
     * && binds tighter than ||. The panel counts as closed when the container exists and is not
     * visible, or the fragment is missing, or it is hidden, or forceHidden is set. Example: a null
     * container with a shown fragment and forceHidden false returns false, meaning open.
     */
    fun isStickerPanelClosed(): Boolean {
        val stickersFragment = supportFragmentManager.findFragmentByTag("AllStickersFragment")
        val container = stickerContainer
        return container != null && container.visibility != View.VISIBLE || stickersFragment == null || stickersFragment.isHidden || forceHidden
    }

    /**
     * Null or empty ids are never posted. postValue delivers the value on the main thread later,
     * so this may be called from any thread.
     */
    fun postUserId() {
        val id = this.userId
        if (!id.isNullOrEmpty()) {
            chatViewModel.userIdLive.postValue(id)
        }
    }

    /**
     * The position -1 is passed through to scrollToMessage unchanged. Nothing happens when the
     * list container holds no ChatRoomView.
     */
    fun scrollChatFragment(smoothScroll: Boolean) {
        val fragmentById = supportFragmentManager.findFragmentById(R.id.message_list_container)
        if (fragmentById is ChatRoomView) {
            fragmentById.scrollToMessage(-1, smoothScroll)
        }
    }

    /**
     * Broadcasts a "chat_new_session" event. A null or empty time is replaced by the current epoch
     * milliseconds as a string; any other value is passed through as given.
     */
    fun orUpdateSession(sessionId: String?, sessionName: String?, content: String?, time: String?) {
        Logger.log("MessageActivity", "new OrUpdateSession: $sessionId, $sessionName")
        // Fall back to the current time when no timestamp was given
        val timestamp = if (TextUtils.isEmpty(time)) {
            System.currentTimeMillis().toString()
        } else {
            // Safe because TextUtils.isEmpty returned false, which rules out null.
            time!!
        }
        EventBus.post("chat_new_session", NewSessionEvent(sessionId, sessionName, content, timestamp))
    }

    fun ensurePresenter() {
        if (this.messageListPresenter == null) {
            // The fragment lookup happens only while no presenter exists, so a presenter built
            // earlier is kept for the activity's lifetime.
            val fragment = supportFragmentManager.findFragmentById(R.id.message_list_container)
            if (fragment is ChatRoomView) {
                this.messageListPresenter = MessageListPresenter(fragment, "", this.userId, this)
            }
        }
        // These run on every call, not only when a presenter is created. With no ChatRoomView
        // in the container, the held value stays null.
        RNReactNativeMomoImModule.addReceiveMsgListener(this.messageListPresenter)
        RNReactNativeMomoImModule.setResendCallback(this.messageListPresenter)
    }

    /**
     * Text that is empty or whitespace-only is ignored and left in the field. Otherwise a message
     * with chat type 1 and status 0 is sent to userId, and the field is cleared only after
     * sending.
     */
    fun sendTextMessage(editText: EditText?) {
        if (editText != null) {
            val text = editText.text
            if (text != null && text.toString().trim().length > 0) {
                // Only the emptiness test uses the trimmed text. The message body carries the text
                // exactly as typed, surrounding whitespace included.
                val body = JSON.toJSONString(QQIMTextMessage(text).toMap())
                val localTime = System.currentTimeMillis().toString()
                // userId!! relies on onCreate having replaced a null intent extra with "".
                val imMessageBean = IMMessageBean(
                    UUID.randomUUID().toString(),
                    userId!!, UserSession.currentUserId(), 1, 0, localTime, body
                )
                sendMessageBean(imMessageBean)
                editText.setText("")
                // Once a message has been sent, the sticker recommendation list is reset so
                // results for the sent text stop showing.
                val fragment = supportFragmentManager.findFragmentByTag("StickerRecsFragment")
                if (fragment is StickerRecsFragment) {
                    // Detaching the search source stops further results from it reaching
                    // the results mediator before the cleared state is posted.
                    val recsViewModel = fragment.recsViewModel
                    val liveData = recsViewModel.currentSource
                    if (liveData != null) {
                        recsViewModel.mediatorStickerResult.removeSource(liveData)
                    }
                    recsViewModel.hideStatus.value = QQResource.Companion.success(true)
                }
            }
        }
    }

    /**
     * The presenter is created first so it is registered as the IM receive listener and resend
     * callback before the send. createChatViewModel returns the activity's existing ViewModel, so
     * this uses the same repository as chatViewModel.
     */
    fun sendMessageBean(imMessageBean: IMMessageBean) {
        if (this.messageListPresenter == null) {
            ensurePresenter()
        }
        createChatViewModel().chatRepository
            .sendMessage(imMessageBean)
    }

    /**
     * Builds the bean the same way as sendTextMessage, but with the serialized image message as
     * the body. There is no emptiness check.
     */
    fun sendImageMessage(qQIMImageMessage: QQIMImageMessage) {
        val body = JSON.toJSONString(qQIMImageMessage)
        val localTime = System.currentTimeMillis().toString()
        val imMessageBean = IMMessageBean(
            UUID.randomUUID().toString(),
            userId!!, UserSession.currentUserId(), 1, 0, localTime, body
        )
        sendMessageBean(imMessageBean)
    }

    /**
     * The peer id is posted only when the current ice-breaking result is neither loading nor
     * loaded. Repeated calls during or after a successful fetch therefore do not start another
     * one.
     */
    fun requestIceBreaking(toUserId: String) {
        val viewModel = iceBreakingVm
        if (viewModel != null) {
            val value = viewModel.iceBreakingInfo.value
            if (!StatusResource.isLoadingOrLoaded(value?.status)) {
                viewModel.toUserIdLiveData.postValue(toUserId)
            }
        }
    }

    /**
     * Whether or not the container was already visible, MessageActivityInvoker runs only after
     * panelLayout's next layout pass, that is, after any visibility change has been measured.
     */
    fun showStickerContainer() {
        val container = stickerContainer
        if (container != null && container.visibility != View.VISIBLE) {
            container.visibility = View.VISIBLE
        }
        panelLayout!!.doOnNextLayout(MessageActivityInvoker(this)::invoke)
    }

    /**
     * The bean's timestamp is the local receive time, not a time carried by imMessageIn. The pair
     * is set with setValue, which must happen on the main thread.
     */
    override fun onMessageAdded(imMessageIn: IMMessageIn, flag: Boolean) {
        val bean = IMMessageBean(
            imMessageIn.id,
            imMessageIn.to,
            imMessageIn.from,
            imMessageIn.chatType,
            imMessageIn.status,
            System.currentTimeMillis().toString(),
            JsonUtils.toJson(imMessageIn.msgBody)
        )
        createChatViewModel().messageLive.value = bean to flag
    }

    /**
     * Only a visible voice panel is animated out. A missing or hidden panel is left alone.
     */
    override fun onCleared() {
        val panel = voicePanel
        if (panel != null && panel.visibility == View.VISIBLE) {
            panel.slideDownFadeOut(0.0f)
        }
    }

    /**
     * Only ACTION_DOWN is inspected. Whatever branch runs, the event still goes to
     * super.dispatchTouchEvent, so closing panels never consumes the touch.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // A touch inside the bottom layout closes the open panels
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // With the voice panel showing, the hit area is panelLayout minus the voice panel's
            // height at its bottom. Example: a layout at y=1500 that is 800 tall, with a 300-tall
            // voice panel, closes panels only for 1500 < y < 2000.
            val voicePanelView = this.voicePanel!!
            if (voicePanelView.visibility == View.VISIBLE) {
                val layout = this.panelLayout!!
                val locationInWindow = intArrayOf(0, 0)
                layout.getLocationInWindow(locationInWindow)
                val x = locationInWindow[0]
                val y = locationInWindow[1]
                val right = x + layout.width
                val bottom = y + layout.height - voicePanelView.height
                // The comparisons are strict, so a touch exactly on an edge counts as outside and
                // only falls through to normal dispatch.
                if (!(motionEvent.x > x) || !(motionEvent.x < right) || !(motionEvent.y > y) || !(motionEvent.y < bottom)) {
                    return super.dispatchTouchEvent(motionEvent)
                }
                // A touch inside the area hides the keyboard, the voice panel, the attachment and
                // sticker panels, and clears attachPanelOpen.
                hideKeyboard()
                onCleared()
                this.attachPanelOpen = false
                hideAllPanels()
                closePanels()
            } else {
                // Without the voice panel, the whole visible panelLayout is the hit area. A hidden
                // or missing layout means nothing is closed.
                var inside = true
                val layout: View? = this.panelLayout
                if (layout != null && layout.visibility == View.VISIBLE) {
                    val locationInWindow = intArrayOf(0, 0)
                    layout.getLocationInWindow(locationInWindow)
                    val x = locationInWindow[0]
                    val y = locationInWindow[1]
                    val right = x + layout.width
                    val bottom = y + layout.height
                    if (!(motionEvent.x > x) || !(motionEvent.x < right) || !(motionEvent.y > y) || !(motionEvent.y < bottom)) {
                        inside = false
                    }
                } else {
                    inside = false
                }
                if (inside) {
                    hideKeyboard()
                    onCleared()
                    this.attachPanelOpen = false
                    hideAllPanels()
                    closePanels()
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Does nothing when the voice panel is already visible or absent.
     */
    override fun onStickersLoaded(list: List<Sticker>) {
        val panel = voicePanel
        if (panel != null && panel.visibility != View.VISIBLE) {
            val view: View? = this.voicePanel
            if (view != null) {
                // The old listener is removed and any running animation cancelled before the new
                // slide-in starts.
                view.animate().setListener(null)
                view.animate().cancel()
                if (view.visibility != View.VISIBLE || view.translationY != 0f) {
                    // Alpha starts at 0 and the view becomes VISIBLE first, so the slide-in can
                    // animate from a transparent state.
                    view.alpha = 0.0f
                    view.visibility = View.VISIBLE
                    val slideIn = ViewSlideInAction(view, 0.0f)
                    // A view that has never been measured has height 0, so the slide-in is
                    // deferred to the next pre-draw, when its size is known.
                    if (view.measuredHeight == 0) {
                        OneShotPreDrawListener.add(view, ViewRunnable(view, slideIn))
                    } else {
                        slideIn.invoke()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the bean with the current local time, marks it as a resend when flag is true, and
     * sends it through the same path as new messages.
     */
    override fun onMessageUpdated(imMessageIn: IMMessageIn, flag: Boolean) {
        val bean = IMMessageBean(
            imMessageIn.id,
            imMessageIn.to,
            imMessageIn.from,
            imMessageIn.chatType,
            imMessageIn.status,
            System.currentTimeMillis().toString(),
            JsonUtils.toJson(imMessageIn.msgBody)
        )
        bean.isResend = flag
        sendMessageBean(bean)
    }

    /**
     * Goes straight to the framework's back handling and skips this class's panel and popup
     * checks.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    fun openGallery(mimeType: Int) {
        // At most five items can be picked, one of them a video.
        // Results come back to onActivityResult under 1001.
        PictureSelector.create(this)
            .openGallery(mimeType)
            .imageEngine(GlideImageEngine.getInstance())
            .maxVideoSelectNum(1)
            .isCompress(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .compressQuality(60)
            .minimumCompressSize(300)
            .maxSelectNum(5)
            .forResult(1001)
    }

    /**
     * Hides the sticker container together with whatever it holds. Both toolbar icons return to
     * their closed state and the attach panel is closed as well.
     */
    fun hideAllPanels() {
        stickerContainer?.visibility = View.GONE
        toggleButton.setImageResource(R.mipmap.ic_message_extra)
        stickerButton.setImageResource(R.mipmap.ic_message_meme_normal)
        hideAttachPanel()
    }

    fun hideAttachPanel() {
        this.attachPanelOpen = false
        attachPanel?.visibility = View.GONE
    }

    /**
     * Only hides the keyboard when some view has focus; otherwise nothing happens.
     */
    fun hideKeyboard() {
        val currentFocus = currentFocus
        if (currentFocus != null) {
            val systemService = currentFocus.context.getSystemService("input_method")
            (systemService as InputMethodManager).hideSoftInputFromWindow(
                currentFocus.windowToken,
                0
            )
        }
    }

    /**
     * commitNow hides the sticker fragment synchronously, so the isAttachPanelClosed check below
     * already sees it hidden. The container is collapsed only if the attach panel is closed too.
     */
    fun closePanels() {
        if (stickerContainer != null) {
            val supportFragmentManager = supportFragmentManager
            val stickersFragment = supportFragmentManager.findFragmentByTag("AllStickersFragment")
            if (stickersFragment != null) {
                supportFragmentManager.beginTransaction().hide(stickersFragment).commitNow()
                val tag = "MessageActivity"
                Logger.log(tag, "isStickerFragmentVisible: ${stickersFragment.isVisible}")
            }
            if (this.isAttachPanelClosed()) {
                this.hideAllPanels()
            }
        }
        // Runs even when stickerContainer is null.
        stickerButton
            .setImageResource(R.mipmap.ic_message_meme_normal)
    }

    /**
     * Hides the recorder and restores the voice button's icon.
     */
    fun hideVoiceRecordView() {
        voiceRecordView?.visibility = View.GONE
        voiceButton?.setImageResource(R.mipmap.ic_message_voice)
    }

    /**
     * Request 1001 covers media from openGallery and showCaptureOptions, and every selected item
     * is sent as its own message. Request 1 reloads the session whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code used by openGallery and showCaptureOptions.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            for (media in PictureSelector.obtainMultipleResult(data)) {
                val selectedMediaInfo = SelectedMediaInfo()
                selectedMediaInfo.mediaType = media.mimeType
                selectedMediaInfo.path = media.path
                selectedMediaInfo.height = media.height
                selectedMediaInfo.width = media.width
                selectedMediaInfo.size = media.size
                // The path starts as media.path. On API levels above 28 it is replaced by
                // androidQToPath, and for compressed items by compressPath below.
                if (Build.VERSION.SDK_INT > 28) {
                    selectedMediaInfo.path = media.androidQToPath
                }
                if (media.isCompressed) {
                    selectedMediaInfo.path = media.compressPath
                    val compressPath = selectedMediaInfo.path
                    // Size and dimensions are re-read from the compressed file. A missing key or
                    // wrong type throws and is caught, and fields assigned before the failure keep
                    // their new values.
                    try {
                        val imageInfo = CommonUtils.getImageInfo(compressPath)
                        selectedMediaInfo.size = imageInfo["size"] as Long
                        selectedMediaInfo.width = imageInfo["width"] as Int
                        selectedMediaInfo.height = imageInfo["height"] as Int
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Only a MIME type beginning with "video" is sent as video; every other type is
                // sent as an image.
                if (selectedMediaInfo.mediaType.startsWith("video")) {
                    val video = QQIMVideoMessage(
                        selectedMediaInfo.path,
                        selectedMediaInfo.width,
                        selectedMediaInfo.height,
                        selectedMediaInfo.size.toInt(),
                        selectedMediaInfo.vDuration,
                        selectedMediaInfo.mediaType
                    )
                    val viewModel = chatViewModel
                    val json = JsonUtils.toJson(video)
                    val localTime = System.currentTimeMillis().toString()
                    // With no session state, the ids fall back to "" and the chat type to P2P. The
                    // sender passed to the repository is the session's fromUserId.
                    val value = viewModel.sessionLive.value
                    val messageId = UUID.randomUUID().toString()
                    val toUserId = value?.toUserId ?: ""
                    val fromUserId = value?.fromUserId ?: ""
                    val chatType = value?.chatType ?: IMMessageIn.CHAT_TYPE_P2P
                    val bean = IMMessageBean(messageId, toUserId, fromUserId, chatType, IMMessageIn.MSG_STATUS_SENDING, localTime, json)
                    val sender = value?.fromUserId ?: ""
                    viewModel.chatRepository.sendVideoMessage(sender, bean)
                } else {
                    val image = QQIMImageMessage(
                        selectedMediaInfo.path,
                        selectedMediaInfo.width,
                        selectedMediaInfo.height,
                        selectedMediaInfo.size.toInt(),
                        selectedMediaInfo.mediaType,
                        null
                    )
                    val viewModel = chatViewModel
                    val json = JsonUtils.toJson(image)
                    val localTime = System.currentTimeMillis().toString()
                    val value = viewModel.sessionLive.value
                    val messageId = UUID.randomUUID().toString()
                    val toUserId = value?.toUserId ?: ""
                    val fromUserId = value?.fromUserId ?: ""
                    val chatType = value?.chatType ?: IMMessageIn.CHAT_TYPE_P2P
                    val bean = IMMessageBean(messageId, toUserId, fromUserId, chatType, IMMessageIn.MSG_STATUS_SENDING, localTime, json)
                    val sender = value?.fromUserId ?: ""
                    viewModel.chatRepository.sendImageMessage(sender, bean)
                }
            }
        }
        // Reloads with userId!!, which onCreate guarantees is not null.
        if (requestCode == 1) {
            chatViewModel.loadSession(this.userId!!)
        }
    }

    /**
     * Back closes things in order: a visible sticker container first, then a showing home message
     * popup, then a showing message popup. Only when none applies does the activity go back.
     * stickerContainer!! requires the container to exist.
     */
    override fun onBackPressed() {
        if (stickerContainer!!.visibility == View.VISIBLE) {
            attachPanelOpen = false
            hideAllPanels()
            closePanels()
            return
        }
        if (HomeMessagePopup.getInstance() != null) {
            val homePopup = HomeMessagePopup.instance.popupWindow
            if (homePopup != null && homePopup.isShowing) {
                HomeMessagePopup.getInstance().hidePopup()
                return
            }
        }
        if (MessagePopupManager.getInstance() != null) {
            val messagePopup = MessagePopupManager.instance.popupWindow
            if (messagePopup != null && messagePopup.isShowing) {
                MessagePopupManager.getInstance().dismissPopup()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.message_extra_camera_layout -> pickMedia(PictureMimeType.ofImage())
            // wasOpen is captured before the branch and its inverse is stored at the end.
            // attachPanelOpen therefore always flips relative to its value at click time, whatever
            // the inner calls set.
            R.id.message_extra_iv -> {
                this.keepPanel = false
                val wasOpen = this.attachPanelOpen
                if (this.attachPanelOpen) {
                    this.hideAttachPanel()
                    if (this.isAttachPanelClosed()) {
                        this.hideAllPanels()
                    }
                } else {
                    this.hideKeyboard()
                    this.toggleButton.setImageResource(R.mipmap.ic_message_extra_close)
                    if (this.attachPanel == null) {
                        this.attachPanel = layoutInflater.inflate(R.layout.layout_message_extra, null)
                    }
                    // Click listeners are bound again on every open, which is harmless because
                    // each call replaces the previous listener.
                    this.attachPanel!!.findViewById<View>(R.id.message_extra_photo_layout).setOnClickListener(this)
                    this.attachPanel!!.findViewById<View>(R.id.message_extra_camera_layout).setOnClickListener(this)
                    this.attachPanel!!.findViewById<View>(R.id.message_extra_record_layout).setOnClickListener(this)
                    val panel = this.attachPanel!!
                    // The panel is added to the container only while it has no parent. Adding a
                    // view that already has a parent throws.
                    if (panel.parent == null) {
                        stickerContainer!!.addView(panel)
                    }
                    panel.visibility = View.VISIBLE
                    this.showStickerContainer()
                    // Hides the sticker fragment. The attach panel is visible at this point, so
                    // isAttachPanelClosed is false and the container stays open.
                    this.closePanels()
                    this.hideVoiceRecordView()
                }
                this.attachPanelOpen = !wasOpen
            }
            // Asks for storage permission first and passes the all-media type on to the grant
            // action. The gallery opens directly only when both permissions are already held.
            R.id.message_extra_photo_layout -> {
                val ofAll = PictureMimeType.ofAll()
                val permissions = arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                if (!AndPermission.hasPermissions(this, *permissions)) {
                    AndPermission.with(this).runtime().permission(*permissions)
                        .onDenied(MessageActivityPermissionAction2(this))
                        .onGranted(MessageActivityPermissionAction(this, ofAll)).start()
                    return
                }
                openGallery(ofAll)
            }
            R.id.message_extra_record_layout -> {
                pickMedia(PictureMimeType.ofVideo())
            }
            // Toggles the sticker panel. When it is closed, the container is shown, the attach
            // panel and recorder are hidden, and the fragment is shown or added; when it is open,
            // closePanels hides it.
            R.id.message_meme_iv -> {
                this.keepPanel = false
                if (stickerContainer == null) {
                    return
                }
                if (this.isStickerPanelClosed()) {
                    if (stickerContainer == null) {
                        return
                    }
                    val fragmentManager = supportFragmentManager
                    this.showStickerContainer()
                    this.hideAttachPanel()
                    this.hideVoiceRecordView()
                    val stickersFragment = fragmentManager
                        .findFragmentByTag("AllStickersFragment")
                    if (stickersFragment != null) {
                        fragmentManager.beginTransaction().show(stickersFragment).commitNow()
                        stickerVisible.value = true
                    } else {
                        // The first open adds the fragment. commitNowAllowingStateLoss lets this
                        // run even after the instance state has been saved.
                        fragmentManager.beginTransaction()
                            .add(R.id.stickerContainer, AllStickersFragment(), "AllStickersFragment")
                            .commitNowAllowingStateLoss()
                    }
                    stickerButton
                        .setImageResource(R.mipmap.ic_message_meme_checked)
                    toggleButton
                        .setImageResource(R.mipmap.ic_message_extra)
                    this.attachPanelOpen = false
                    this.hideKeyboard()
                } else {
                    this.closePanels()
                }
            }
            R.id.message_send_tv -> {
                sendTextMessage(this.inputEditText)
            }
            // Tapping while the recorder is visible hides it. Otherwise the recorder opens only
            // once RECORD_AUDIO is held; if it is not, a runtime request starts and recordPending
            // blocks repeat taps.
            R.id.message_voice_iv -> {
                val voiceView = this.voiceRecordView ?: return
                this.hideKeyboard()
                if (voiceView.visibility == View.VISIBLE) {
                    this.hideVoiceRecordView()
                    return
                }
                if (this.recordPending) {
                    return
                }
                this.recordPending = true
                if (!AndPermission.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
                    AndPermission.with(this).runtime().permission("android.permission.RECORD_AUDIO")
                        .onDenied(PermissionDeniedAction3(this))
                        .onGranted(VoicePermissionGrantedAction(this)).start()
                    return
                }
                this.recordPending = false
                this.voiceRecordView?.visibility = View.VISIBLE
                this.hideAllPanels()
                this.voiceButton?.setImageResource(R.mipmap.ic_message_voice_keyboard)
            }
        }
    }

    /**
     * Extras are read and the session state is seeded before any views are wired, so the observers
     * added in onPostCreate see a populated session.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // An opaque white status bar.
        window.statusBarColor = Color.WHITE
        setContentView(R.layout.activity_message)

        intent.also {
            userId = it.getStringExtra("user_id")
            userName = it.getStringExtra("user_name")
            userAvatar = it.getStringExtra("user_avatar")
            action = it.getStringExtra("action")
        }

        chatViewModel = createChatViewModel()
        chatViewModel.sessionLive.value =
            ChatViewModel.SessionState(userId, UserSession.currentUserId(), IMMessageIn.CHAT_TYPE_P2P)
        if (iceBreakingVm == null) {
            iceBreakingVm =
                IceBreakingViewModel(GetIceBreakingInfoUseCase(
                    IceBreakingDataSource(ApiProvider.getQqApiService())
                ))
        }
        stickerPanelHost = findViewById(R.id.sticker_panel_host)
        val rlBackTitleLayout = findViewById<RelativeLayout>(R.id.rl_back_title_layout)
        // Pushes the title bar down by the status bar height, copying the existing layout params.
        val lp = LinearLayout.LayoutParams(rlBackTitleLayout.layoutParams)
        lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        rlBackTitleLayout.layoutParams = lp
        findViewById<View>(R.id.back_bt).setOnClickListener(FinishClickListener(this))
        titleView =
            findViewById<TextView>(R.id.title_bar)
        (findViewById<TextView>(R.id.tv_user_name)).text =
            userName
        findViewById<View>(R.id.iv_help_detail_bt)
            .setOnClickListener(MessageMenuListener(this))
        findViewById<View>(R.id.activityRoot).post(PopupShowTask(this))
        menuPopup = MessagePopupWindow(this)
        panelLayout = findViewById(R.id.bottom_sicker)
        inputBar = findViewById(R.id.input_bar)
        val sendButton = findViewById<TextView>(R.id.message_send_tv)
        toggleButton =
            findViewById(R.id.message_extra_iv)
        inputEditText =
            findViewById(R.id.et_letter_content)
        inputEditText.requestFocus()
        stickerContainer =
            findViewById(R.id.stickerContainer)
        // A stored "keyboardHeight" sizes the sticker container to match the soft keyboard. Zero
        // means no stored height, and the layout's own height stays.
        val savedKeyboardHeight = CommonTools.getSPIntParams(this, "keyboardHeight")
        if (savedKeyboardHeight != 0) {
            val params =
                stickerContainer!!.layoutParams as LinearLayout.LayoutParams
            params.height = savedKeyboardHeight
            stickerContainer!!.layoutParams = params
        }

        toggleButton.setOnClickListener(this)
        val avatar = UserSession.currentUser().avatar
        val messageFragment =
            supportFragmentManager.findFragmentById(R.id.message_list_container)
        // Only a ChatFragment already placed by the layout gets its arguments extended with the
        // own id, own avatar and peer avatar. A fragment with null arguments gets nothing.
        if (messageFragment is ChatFragment) {
            val meUserId = UserSession.currentUserId()
            val peerAvatar = userAvatar
            val arguments = messageFragment.arguments
            if (arguments != null) {
                arguments.putString("chat_user_id", meUserId)
                arguments.putString("chat_user_avatar", avatar)
                arguments.putString("chat_peer_avatar", peerAvatar)
            }
            Log.d("ChatFragment", "set init data : ${messageFragment.arguments}")
        }
        sendButton.setOnClickListener(this)
        this.inputEditText.addTextChangedListener(StickerKeywordWatcher(this, sendButton))
        this.inputEditText.requestFocus()
        this.inputEditText.setOnClickListener(InputBarClickListener(this))
        val stickerView = findViewById<ImageView>(R.id.message_meme_iv)
        this.stickerButton = stickerView
        stickerView?.setOnClickListener(this)
        this.voicePanel =
            findViewById(R.id.voice_panel)
        val recordView = findViewById<View>(R.id.voice_record_view)
        this.voiceRecordView = recordView
        if (recordView is VoiceRecordView) {
            recordView.onVoiceEventListener = MessageVoiceRecordListener(this)
        }
        this.voiceButton =
            findViewById<ImageView>(R.id.message_voice_iv)
        voiceButton?.setOnClickListener(this)
        // From here on userId is never null, which the !! uses below and elsewhere rely on.
        if (this.userId == null) {
            this.userId = ""
        }
        // Throws NullPointerException when ApiClient has no instance, before the account status
        // request.
        Objects.requireNonNull(ApiClient.getInstance())
        ApiClient.getInstance().get2("account/status", AccountStatusCallback(this))
        this.ensurePresenter()
        // The session is loaded even for an empty id, while the peer and history values below are
        // only set for a non-empty id.
        chatViewModel.loadSession(userId!!)
        if (!userId.isNullOrEmpty()) {
            chatViewModel.peerLive.value = userId
        }
        if (!userId.isNullOrEmpty()) {
            chatViewModel.historyLive.value = userId
        }
    }

    /**
     * The unread-clear event carries userId. The popup's keyboard listener is cleared before
     * dismissal, and the presenter is unregistered from the IM module before being dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.post("ACTION_CLEAR_UNREAD_COUNT", userId)
        val popup = this.menuPopup
        if (popup != null) {
            popup.keyboardListener = null
            popup.dismiss()
        }
        val presenter = this.messageListPresenter
        if (presenter != null) {
            RNReactNativeMomoImModule.removeReceiveMsgListener(presenter)
            RNReactNativeMomoImModule.setResendCallback(null)
            this.messageListPresenter = null
        }
    }

    /**
     * Paired with onResume: the activity receives keyboard height callbacks only while resumed.
     */
    override fun onPause() {
        super.onPause()
        this.menuPopup!!.keyboardListener = null
    }

    /**
     * All observers are bound to this activity's lifecycle and stop on destroy. The view-model
     * streams go through ObserverAdapter with the default status host.
     */
    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        chatViewModel.statusLiveData.observe(this, MessageResourceObserver(this))
        chatViewModel.unreadLive.observe(this, UnreadCountCallback(this)::invoke)
        EventBus.observe("action_clear_chat_record", this, MessageSendObserver(this))
        EventBus.observe("send_sticker_event", this, StickerSendObserver(this))
        EventBus.observe("date_evaluation_state_changed", this, MessageActivityObserver(this))
        EventBus.observe("topic_changed", this, MessageActivityObserver2(this))
        val uiHost = StatusViewHost.DefaultStatusViewHost
        chatViewModel.relationLive.observe(this, ObserverAdapter(
            uiHost, UserRelationHandler(this)))
        chatViewModel.stickerLive.observe(this, ObserverAdapter(
            uiHost, StickerResultObserver(this)))
        chatViewModel.topicLive.observe(this, ObserverAdapter(
            uiHost, MessageTopicFunction(this)))
        chatViewModel.noticeLive.observe(this, ObserverAdapter(
            uiHost, MessageRelationHandler(this)))
        iceBreakingVm!!.iceBreakingInfo.observe(this, ObserverAdapter(
            uiHost, IceBreakingCardSender(this)))
    }

    /**
     * Forwards every result to the listener stored by the last requestPermissions call, if any.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionListener?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        this.menuPopup!!.keyboardListener = this
    }

    /**
     * Saves the current process id under "last_pid" in the instance state.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putInt("last_pid", android.os.Process.myPid())
    }

    /**
     * The factory runs only when this activity has no ChatViewModel yet; later calls return the
     * cached instance. The session and info repositories share one remote repository.
     */
    fun createChatViewModel(): ChatViewModel {
        return ViewModelProvider(this, object : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = ApiProvider.repositoryLazy.value
                val remoteRepository = ChatRemoteRepository(ApiProvider.getQqApiService())
                @Suppress("UNCHECKED_CAST")
                return ChatViewModel(
                    repository,
                    UserRelationRepository(ApiProvider.getQqApiService()),
                    ChatSessionRepository(remoteRepository, repository),
                    ChatInfoRepository(remoteRepository)
                ) as T
            }

        }).get(ChatViewModel::class.java)
    }

    /**
     * Storage and camera permissions are required. The mode is handed on unchanged to the grant
     * action or to showCaptureOptions.
     */
    @SuppressLint("WrongConstant")
    fun pickMedia(mode: Int) {
        val permissions = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
        )
        if (!AndPermission.hasPermissions(this, *permissions)) {
            AndPermission.with(this).runtime().permission(*permissions)
                .onDenied(CameraPermissionAction(this))
                .onGranted(MessageActivityInvoker2(this, mode)).start()
        } else {
            showCaptureOptions(mode)
        }
    }

    /**
     * Each call replaces the stored listener, so only the most recent requester receives
     * onRequestPermissionsResult.
     */
    override fun requestPermissions(
        strArr: Array<String>,
        i: Int,
        permissionListener: PermissionListener?
    ) {
        this.permissionListener = permissionListener
        super.requestPermissions(strArr, i)
    }

    /**
     * Mode 0 shows a chooser dialog, mode 1 opens the camera for a photo and mode 2 opens it for a
     * video. Camera results return under 1001, and any other mode does nothing.
     */
    fun showCaptureOptions(mode: Int) {
        if (mode == 0) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("")
            builder.setMessage("请选择")
            builder.setPositiveButton("拍照片",
                MessageMenuListener2(this)
                )
            builder.setNegativeButton("拍视频", OpenCameraClickListener(this))
            builder.show()
        } else if (mode == 1) {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance()).forResult(1001)
        } else if (mode == 2) {
            PictureSelector.create(this).openCamera(PictureMimeType.ofVideo())
                .imageEngine(GlideImageEngine.getInstance()).forResult(1001)
        }
    }

    override fun notifyAction(name: String, value: String, extra: String?) {
    }

    // Keyboard state that MessagePopupWindow (the keyboard height measurer) keeps on the activity.
    @JvmField var keyboardVisible = false
    @JvmField var keyboardHeight = 0
    @JvmField var keyboardOffset = 0

    /**
     * GONE rather than INVISIBLE, so a hidden entry takes no layout space. A null entry makes this
     * a no-op.
     */
    fun setInterestEntryVisible(visible: Boolean) {
        interestEntry?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
