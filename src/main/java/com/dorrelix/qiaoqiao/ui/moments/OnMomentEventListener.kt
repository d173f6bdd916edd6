/*
 * Callbacks a moment view raises on user taps, extending topic-click handling. isMyOwnBubble
 * returns false unless an implementer overrides it.
 */
package com.dorrelix.qiaoqiao.ui.moments

import com.dorrelix.qiaoqiao.view.TopicsView
import com.dorrelix.qiaoqiao.vo.Moment

interface OnMomentEventListener : TopicsView.OnTopicClickedListener {

    fun onCommentClicked(moment: Moment)

    fun onFavorClicked(moment: Moment, favor: Boolean)

    fun onPlayVideoClicked(moment: Moment)

    fun onUserAvatarClicked(moment: Moment)

    fun onMomentClicked(moment: Moment)

    fun onMoreActionClicked(moment: Moment)

    fun isMyOwnBubble(): Boolean {
        return false
    }
}
