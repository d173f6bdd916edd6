/*
 * Shows a dialog for a meet notice card. It picks an icon by card type and fills the title,
 * message and button texts from the card.
 */
package unnamed

import android.content.Context
import com.dorrelix.qiaoqiao.base.widget.QQCommonDialog
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard

object MeetNoticeHelper {

    @JvmStatic
    fun show(context: Context, card: MeetNoticeCard?) {
        // A null card shows nothing.
        card ?: return
        // There is no else branch, so a new MeetNoticeCard.Type value stops compilation here until
        // it gets an icon.
        val iconRes = when (card.type) {
            MeetNoticeCard.Type.INTEREST -> R.mipmap.ic_dialog_addtag_interest
            MeetNoticeCard.Type.DAILY -> R.mipmap.ic_dialog_addtag_daily
            MeetNoticeCard.Type.PHOTO -> R.mipmap.ic_dialog_addtag_photo
        }
        val dialog = QQCommonDialog.Builder(context).apply {
            params.iconRes = iconRes
            params.title = card.title
            params.message = card.content
            params.confirmText = card.confirmBtn
            // Confirm hands the card's action to handleNavigate, while cancel gets only its text
            // and no listener.
            params.confirmListener = object :QQCommonDialog.Callback2 {
                override fun onClick(text: String) {
                    AppFeatureImpl.handleNavigate(card.action)
                }
            }
            params.cancelText = card.cancelBtn
        }.build()
        dialog.show()
    }

}
