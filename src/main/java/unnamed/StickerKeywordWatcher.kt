/*
 * Watches the message input to reshape the input bar and drive the sticker recommendation panel.
 * After each edit an empty text gives the edit field a 59dp right margin, shows the toggle button
 * and hides the watched view, while any text gives 73.5dp, hides the toggle and shows the view. It
 * then adds a StickerRecsFragment carrying the keyword if none is attached, or else clears the
 * attached one's stickers and asks its view model for recommendations for the new keyword.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment

open class StickerKeywordWatcher(
    @JvmField val activity: MessageActivity,
    @JvmField val view: TextView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        // The transition has to begin before the margin and visibility changes, so that
        // ChangeBounds captures the old layout and animates to the new one.
        TransitionManager.beginDelayedTransition(activity.inputBar, ChangeBounds())
        if (TextUtils.isEmpty(editable.toString())) {
            activity.inputEditText.apply {
                val layoutParams = layoutParams
                // The margin is changed only when the field's parent is a RelativeLayout; other
                // layout params are left as they are.
                if (layoutParams is RelativeLayout.LayoutParams) {
                    layoutParams.rightMargin = ScreenMetrics.dpToPx(59.0f)
                }
            }
            activity.toggleButton.visibility = View.VISIBLE
            view.visibility = View.GONE
        } else {
            activity.inputEditText.apply {
                val layoutParams = layoutParams
                if (layoutParams is RelativeLayout.LayoutParams) {
                    layoutParams.rightMargin = ScreenMetrics.dpToPx(73.5f)
                }
            }
            activity.toggleButton.visibility = View.GONE
            view.visibility = View.VISIBLE
        }

        with(activity) {
            val keyword = editable.toString()
            val fragmentManager = supportFragmentManager
            val stickerRecsFragment =
                fragmentManager.findFragmentByTag("StickerRecsFragment")
            AppLogger.log("MessageActivity", "rec stickers fragment: $stickerRecsFragment")
            // With no fragment under the tag, one is added with the current keyword, even when it
            // is empty; the synchronous commit puts it in place at once and tolerates running
            // after state is saved, so the next edit finds it by tag.
            if (stickerRecsFragment == null) {
                val recFragment = StickerRecsFragment().apply {
                    arguments = Bundle().apply { putString("keyword", keyword) }
                }
                AppLogger.log("MessageActivity", "add rec stickers fragment: $recFragment")
                fragmentManager.beginTransaction()
                    .add(R.id.sticker_kb, recFragment, "StickerRecsFragment")
                    .commitNowAllowingStateLoss()
            } else if (stickerRecsFragment is StickerRecsFragment) {
                // An empty keyword leaves the existing recommendations as they are.
                if (keyword.isNotEmpty()) {
                    (stickerRecsFragment.findCachedView(R.id.rec_stickers) as RecyclerView).let {
                        (it.adapter as? StickerRecsFragment.StickerAdapter)?.apply {
                            // Old stickers are cleared and the adapter is notified before the new
                            // load, so earlier results do not stay on screen beside the new ones.
                            if (stickers.isNotEmpty()) {
                                stickers.clear()
                                notifyDataSetChanged()
                            }
                        }
                    }
                    stickerRecsFragment.recsViewModel.loadRecStickers(keyword, 20, 0)
                }
            }
        }
    }
}
