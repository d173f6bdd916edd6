/*
 * Turns taps and long presses on chat list rows into actions on the ChatFragment. onTouchData
 * first looks up the IMMessageIn at the given adapter position. A click is resolved in priority
 * order: a message effect first, then the avatar or status view, then a branch on the body type. A
 * long click builds a menu of copy and recall actions and shows it in a MoreActionDialog whose
 * listener is a MessageActionHandler for that row.
 */
package unnamed

import androidx.core.os.bundleOf
import com.dorrelix.qiaoqiao.base.vo.IMMessageIn
import com.dorrelix.qiaoqiao.base.vo.ImageBody
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.StarUserBody
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.vo.TextBody
import com.dorrelix.qiaoqiao.base.vo.TouchData
import com.dorrelix.qiaoqiao.base.vo.VideoBody
import com.dorrelix.qiaoqiao.base.widget.MoreActionDialog
import com.dorrelix.qiaoqiao.chatroom.ChatFragment
import com.dorrelix.qiaoqiao.chatroom.R

/**
 * 为ChatFragment处理[TouchData]操作
 */
class ChatTouchHandler(
   val chatFragment: ChatFragment
) : TouchListener {

   override fun onTouchData(touchData: TouchData, position: Int) {
      // Inside this block, messageAdapter, navigate, userId, viewModel, mCallback, requireContext
      // and childFragmentManager all resolve against the fragment.
      with(chatFragment) {
         if (touchData.isClick) {
            val adapter: LoadMoreAdapter? = messageAdapter
            if (adapter != null) {
               // getOrNull plus the safe cast turn an out-of-range position or a row that is not
               // an IMMessageIn into null, so such a tap does nothing.
               val imMessageIn = adapter.getItems().getOrNull(position) as? IMMessageIn
               if (imMessageIn != null) {
                  val msgBody = imMessageIn.msgBody
                  val effect = msgBody.effect
                  // An effect on the body wins over every view-specific branch, so even a tap on
                  // the avatar of such a message goes to handleEffect instead of opening the
                  // profile.
                  if (effect != null) {
                     NavTargets.appFeatureProvider.getAppFeatures().handleEffect(effect)
                  } else if (touchData.viewId == R.id.chat_msg_avatar) {
                     // 点击头像的回调
                     navigate(
                        NavigationData(
                           UserProfileRouter.getUserProfileRoute().getPath(),
                           UserProfileRouter.buildArguments(imMessageIn.from, null, null, null, null)
                        )
                     )
                  } else if (touchData.viewId == R.id.chat_msg_status) {
                     // Only messages whose status is not MSG_STATUS_SUCCEED are passed back to
                     // onMessageUpdated with true; tapping the status view of a succeeded message
                     // does nothing.
                     if (imMessageIn.status != IMMessageIn.MSG_STATUS_SUCCEED) {
                        mCallback?.onMessageUpdated(imMessageIn, true)
                     }
                  } else {
                     when (msgBody.type) {
                        "text" -> {
                        }
                        "audio" -> {
                           chatFragment.playAudioMessage(imMessageIn)
                        }
                        "image" -> {
                           val clickedView = touchData.view
                           val currItems = adapter.getItems()

                           // Image bodies whose source is "weshine" open no viewer and are also
                           // left out of the gallery list built below.
                           if ((imMessageIn.msgBody as ImageBody).source != "weshine") {
                              val imageBodies = currItems.filterIsInstance<IMMessageIn>()
                                 .map { it.msgBody }
                                 .filterIsInstance<ImageBody>()
                                 .filter {
                                    return@filter it.source != "weshine"
                                 }
                              // The tapped image is found by src among the filtered images, so
                              // with rows [imgA, text, imgB] and imgB tapped, the list is [A, B]
                              // and the index is 1; if two images share a src, the first one's
                              // index is used.
                              val imageIndex = imageBodies
                                 .indexOfFirst {
                                    it.src == (imMessageIn.msgBody as ImageBody).src
                                 }
                              // Null srcs become empty strings so that list indices stay aligned
                              // with imageIndex.
                              val imageUrls = imageBodies.map { it.src ?: "" }
                              NavTargets.appFeatureProvider.getAppFeatures().showImages(
                                 requireContext(),
                                 imageUrls,
                                 clickedView,
                                 imageIndex
                              )
                           }
                        }
                        "video" -> {
                           val body = msgBody as VideoBody
                           // A video body without src returns from the whole with-block, so no
                           // navigation happens.
                           val url = body.src ?: return@with
                           navigate(
                              NavigationData(
                                 VideoRouter.ActivityRouter.target().route(),
                                 bundleOf("player_video_url" to url)
                              )
                           )
                        }
                        "star_friend" -> if ((msgBody as StarUserBody).status == 2) {
                           val fromUser = userId
                           val toUser = imMessageIn.from
                           val messageId = imMessageIn.id
                           val chatViewModel = viewModel
                           // The query carries the current user as sender, the message author as
                           // receiver, the literal "notify" and this message's id.
                           val request = StarFriendViewModel.StarFriendQuery(fromUser, toUser, "notify", messageId)
                           // A new query is set only when it differs from the current trigger
                           // value and the status messages are not loading, so repeated taps do
                           // not restart the same request.
                           if (chatViewModel.queryTrigger.value != request &&
                              !StatusResource.isLoading(chatViewModel.statusMessages.value?.status)
                           ) {
                              chatViewModel.queryTrigger.value = request
                           }
                        }
                        else -> {
                        }
                     }
                  }
               }
            }
         } else if (touchData.isLongClick) {
            val adapter: LoadMoreAdapter? = messageAdapter
            if (adapter != null) {
               val imMessageIn = adapter.getItems().getOrNull(position) as? IMMessageIn
               if (imMessageIn != null) {
                  // Copy is offered only for text bodies and recall only for messages sent by the
                  // current user; a message that fits neither shows no dialog.
                  val actions = ArrayList<MoreActionDialog.Action>()
                  if (imMessageIn.msgBody is TextBody) {
                     actions += MoreActionDialog.Action("复制", MoreActionDialog.ActionType.DUPLICATE)
                  }
                  if (imMessageIn.from == chatFragment.userId) {
                     actions += MoreActionDialog.Action("撤回", MoreActionDialog.ActionType.RECALL)
                  }
                  if (actions.isNotEmpty()) {
                     val fragmentManager = childFragmentManager
                     val provider = MessageActionHandler(
                        this,
                        imMessageIn,
                        position,
                        adapter
                     )
                     // Fragments under the "MoreActionDialog" tag are passed to FragmentDetacher
                     // before a new dialog is added under that same tag.
                     FragmentDetacher.detachFragments(fragmentManager, arrayOf("MoreActionDialog"), true)
                     val moreActionDialog = MoreActionDialog()
                     moreActionDialog.actions = actions
                     moreActionDialog.actionListener = provider
                     // showNow commits the dialog transaction at once, so the dialog is in the
                     // fragment manager when this call returns.
                     moreActionDialog.showNow(fragmentManager, "MoreActionDialog")
                  }
               }
            }
         }
      }
   }
}
