/*
 * Reacts to incoming IM messages on the handshake screen and switches the activity to its success
 * state when a message confirms a handshake between the current user and the screen's target user.
 * The body is parsed as a handshake result first, and an empty body or invalid JSON means the
 * message is ignored. On a match it stops progress, plays a haptic pulse, swaps the image and
 * title, and picks a success description from default shared preferences by VIP status. It then
 * fades out the progress bar and shake button, hides the toolbar and fades in the success button.
 */
package unnamed

import android.preference.PreferenceManager
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isInvisible
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.base.utils.fadeIn
import com.dorrelix.qiaoqiao.base.utils.fadeOut
import com.dorrelix.qiaoqiao.base.vo.HandshakeResultBody
import com.dorrelix.qiaoqiao.base.vo.IMMessageBean
import com.dorrelix.qiaoqiao.base.widget.QQToolbar
import com.dorrelix.qiaoqiao.handshake.HandshakeActivity
import com.dorrelix.qiaoqiao.handshake.R

class HandshakeMessageHandler(
    private val receiver: HandshakeActivity
) : (IMMessageBean?) -> Unit {

    override fun invoke(message: IMMessageBean?) {
        if (message != null) {
            val msgBody = message.body
            val handshakeResult =
                if (msgBody.isNullOrEmpty()) null
                else try {
                    // The TypeToken gives Gson the target type; any parse exception is caught and
                    // treated as no result.
                    JsonUtils.gson.fromJson<HandshakeResultBody>(
                        msgBody,
                        object : TypeToken<HandshakeResultBody?>() {}.type)
                } catch (t: Exception) {
                    null
                }

            if (handshakeResult != null) {
                // && binds tighter than ||, so either direction matches: with current user A and
                // target B, both from=A,to=B and from=B,to=A pass, while from=A,to=C does not.
                if (handshakeResult.from == UserSession.currentUserId() &&
                    handshakeResult.to == receiver.targetUserId ||
                    handshakeResult.from == receiver.targetUserId &&
                    handshakeResult.to == UserSession.currentUserId()
                ) {
                    // FLAG_IGNORE_GLOBAL_SETTING makes the long-press haptic play even when the
                    // user has turned system haptic feedback off.
                    receiver.stopProgress()
                    (receiver.findViewById<View>(R.id.shake_btn) as TextView)
                        .performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
                    (receiver.findViewById<View>(R.id.handshake_bg) as ImageView)
                        .setImageResource(R.drawable.qfhs_ic_handshake_2)
                    (receiver.findViewById<View>(R.id.handshake_title) as TextView)
                        .setText(R.string.qfhs_title_shake_succeed)
                    val user = UserSession.instance().user
                    // VIP users read the "vip_unlock_word" preference and others read
                    // "unlock_word"; a missing or empty value falls back to the matching string
                    // resource.
                    if (user != null && user.isVip) {
                        // When the holder is empty, a wrapper over the activity's default
                        // preferences is created and stored there with the STRONG type before
                        // being used.
                        var prefsWrapper = SharedPreferencesWrapper.instanceHolder.get()
                        if (prefsWrapper == null) {
                            prefsWrapper = SharedPreferencesWrapper(
                                PreferenceManager.getDefaultSharedPreferences(receiver))
                            SharedPreferencesWrapper.instanceHolder.set(prefsWrapper,
                                ReferenceHolder.RefType.STRONG)
                        }
                        var unlockText: String?
                        unlockText = prefsWrapper.preferences.getString("vip_unlock_word", null)
                        if (unlockText.isNullOrEmpty()) {
                            unlockText =
                                receiver.getString(R.string.qfhs_title_vip_shake_succeed_desc)
                        }
                        (receiver.findViewById<View>(R.id.handshake_manual) as TextView).text = unlockText
                    } else {
                        var prefsWrapper = SharedPreferencesWrapper.instanceHolder.get()
                        if (prefsWrapper == null) {
                            prefsWrapper = SharedPreferencesWrapper(
                                PreferenceManager.getDefaultSharedPreferences(receiver))
                            SharedPreferencesWrapper.instanceHolder.set(prefsWrapper,
                                ReferenceHolder.RefType.STRONG)
                        }
                        var unlockText: String?
                        unlockText = prefsWrapper.preferences.getString("unlock_word", null)
                        if (unlockText.isNullOrEmpty()) {
                            unlockText = receiver.getString(R.string.qfhs_title_shake_succeed_desc)
                        }
                        (receiver.findViewById<View>(R.id.handshake_manual) as TextView).text = unlockText
                    }
                    (receiver.findViewById<View>(R.id.handshake_progress) as ProgressBar).fadeOut()
                    (receiver.findViewById<View>(R.id.shake_btn) as TextView).fadeOut()
                    (receiver.findViewById<View>(R.id.handshake_toolbar) as QQToolbar?)?.apply {
                        // isInvisible hides the toolbar but keeps its layout space, so the other
                        // views do not shift; the nullable cast lets a layout without the toolbar
                        // skip this step.
                        isInvisible = true
                    }
                    (receiver.findViewById<View>(R.id.handshake_succeed_btn) as TextView).fadeIn()
                }
            }
        }
    }

}
