/*
 * A horizontal entry bar for a chat partner that shows meet-topic text and a notice dot, and opens
 * the React Native "DatingSelectScreen" when its button is tapped. Assigning
 * interestActivitiesEntry copies the state into topicState, picks the description and button
 * strings by hasSelected(), and refreshes the dot when the friend has selected. The dot is shown
 * only when targetId is non-empty, the friend has selected, and a per-user, per-target flag in the
 * "topic_selected_result" preferences is unset. Tapping while the dot is visible sets that flag,
 * and regaining window focus re-checks the dot. The dot check reads targetId, so set it before
 * interestActivitiesEntry for the first refresh to use it.
 */
package com.dorrelix.qiaoqiao.ui.message

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.fadeIn
import com.dorrelix.qiaoqiao.base.utils.fadeOut
import com.dorrelix.qiaoqiao.vo.MeetTopicState
import unnamed.SharedPreferencesWrapper
import unnamed.UserSession
import unnamed.CommonUtils.openScreen

class InterestActivitiesEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_interest_activities_entry, this)
        findViewById<TextView>(R.id.interest_activities_entry_btn).setOnClickListener {
            findViewById<ImageView>(R.id.notice_view).run {
                if (visibility == View.VISIBLE) {
                    // Only records the flag; the dot stays on screen until updateNoticeVisibility
                    // runs again, for example when the window regains focus.
                    setTopicSelectedNoticeHasShown(targetId)
                }
            }

            // is_selected is true only when an entry is set and its myTopics list is non-null and
            // non-empty; a null entry or an empty list sends false.
            var isSelected = false
            interestActivitiesEntry?.run {
                val myTopicList = myTopics
                if (myTopicList != null && !myTopicList.isEmpty()) {
                    isSelected = true
                }
            }

            val bundle = bundleOf(
                "target_name" to targetName,
                "target_avatar" to targetAvatar,
                "target_id" to targetId,
                "is_selected" to isSelected
            )
            // The React context is null when the application is not a ReactApplication or no React
            // instance is running.
            openScreen((context.applicationContext as? ReactApplication)?.reactNativeHost?.reactInstanceManager?.currentReactContext, "DatingSelectScreen", Arguments.fromBundle(bundle))
        }
    }

    /**
     * Created on first use without locking; it stores one boolean per user and target under
     * buildNoticeKey.
     */
    private val prefsWrapper: SharedPreferencesWrapper by lazy(mode = LazyThreadSafetyMode.NONE) {
        SharedPreferencesWrapper(context.getSharedPreferences("topic_selected_result", Context.MODE_PRIVATE))
    }

    /**
     * Follows the last non-null entry; assigning null to interestActivitiesEntry leaves topicState
     * and the texts unchanged.
     */
    var topicState: MeetTopicState? = null
    var targetName: String? = ""
    var targetId: String? = ""
    var targetAvatar: String? = ""

    var interestActivitiesEntry: MeetTopicState? = null
    set(value) {
        field = value
        field?.run {
            topicState = this
            if (this.hasSelected()) {
                findViewById<TextView>(R.id.interest_activities_entry_desc).setText(R.string.interest_activities_entry_desc_selected)
                findViewById<TextView>(R.id.interest_activities_entry_btn).setText(R.string.interest_activities_entry_btn_selected)
            } else {
                findViewById<TextView>(R.id.interest_activities_entry_desc).setText(R.string.interest_activities_entry_desc)
                findViewById<TextView>(R.id.interest_activities_entry_btn).setText(R.string.interest_activities_entry_btn)
            }
            // When the friend has not selected, nothing is refreshed here, so a visible dot is not
            // hidden by this setter.
            if (this.hasFriendSelected()) {
                updateNoticeVisibility()
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Refresh the notice dot whenever the window regains focus
        if (hasWindowFocus) {
            updateNoticeVisibility()
        }
    }

    private fun setTopicSelectedNoticeHasShown(targetId: String?) {
        if (targetId.isNullOrEmpty()) return
        prefsWrapper.putBoolean(buildNoticeKey(targetId), true)
    }

    /**
     * Example: user "u1" and target "t9" give "u1.t9.has_showed_notice"; a null targetId becomes
     * the text "null".
     */
    fun buildNoticeKey(targetId: String?): String {
        return "${UserSession.getCurrentUserId()}.$targetId.has_showed_notice"
    }

    /**
     * Fades only on a change: it fades in a hidden dot that should show, fades out a visible one
     * that should not, and otherwise leaves it as it is.
     */
    fun updateNoticeVisibility() {
        findViewById<ImageView>(R.id.notice_view)?.also { noticeView ->
            val isShow = targetId?.run {
                !isEmpty() && topicState?.hasFriendSelected() == true && !prefsWrapper.preferences.getBoolean(buildNoticeKey(targetId), false)
            } ?: false
            if ((noticeView.visibility == View.INVISIBLE ||
                            noticeView.visibility == View.GONE) &&
                    isShow) {
                noticeView.fadeIn()
            } else if (noticeView.visibility == View.VISIBLE && !isShow) {
                noticeView.fadeOut()
            }

        }
    }
}
