package com.dorrelix.qiaoqiao.utils

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorrelix.qiaoqiao.ui.moments.Image1LandMomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image1MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image2MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image3MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image4MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image5MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image6MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image7MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.Image8MomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.LandVideoMomentsDelegate
import com.dorrelix.qiaoqiao.ui.moments.NewFriendMomentDelegate
import com.dorrelix.qiaoqiao.ui.moments.NewSignatureMomentDelegate
import com.dorrelix.qiaoqiao.ui.moments.NewTagsMomentDelegate
import com.dorrelix.qiaoqiao.ui.moments.VideoMomentsDelegate
import com.dorrelix.qiaoqiao.vo.Moment

/**
 * The LayoutParams of this moment's variant content view: those the moments list gives it, i.e.
 * the newLayoutParams of the delegate that claims the moment (same choice as the delegates'
 * isForViewType: one portrait or landscape image / photo story, 2..8 images, portrait or
 * landscape video, new friend, new signature, new tags). Null when no delegate claims it.
 */
fun Moment.layoutParams(context: Context): ConstraintLayout.LayoutParams? {
    val delegate = when {
        isTextOnlyType() -> Image1MomentsDelegate()
        isPicturesMoment() -> when (imageCount()) {
            1 -> if (pictures?.get(0)?.isLandscape() == true) Image1LandMomentsDelegate() else Image1MomentsDelegate()
            2 -> Image2MomentsDelegate()
            3 -> Image3MomentsDelegate()
            4 -> Image4MomentsDelegate()
            5 -> Image5MomentsDelegate()
            6 -> Image6MomentsDelegate()
            7 -> Image7MomentsDelegate()
            8 -> Image8MomentsDelegate()
            else -> null
        }
        isPhotoStoryType() -> if (photoStory?.isLandscape() == true) Image1LandMomentsDelegate() else Image1MomentsDelegate()
        isVideoMoment() -> if (video?.isLandscape == true) LandVideoMomentsDelegate() else VideoMomentsDelegate()
        isNewFriendType() -> NewFriendMomentDelegate()
        isNewSignatureType() -> NewSignatureMomentDelegate()
        isTagType() -> NewTagsMomentDelegate()
        else -> null
    }
    return delegate?.newLayoutParams(context)
}
