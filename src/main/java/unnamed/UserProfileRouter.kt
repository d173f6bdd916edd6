/*
 * Names the route to the user profile screen and packs its launch arguments into a Bundle under
 * fixed keys; optional arguments left null are stored as null entries.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf

import com.dorrelix.qiaoqiao.base.user.QQUser
import com.dorrelix.qiaoqiao.base.vo.DateInfo

object UserProfileRouter {

    fun getUserProfileRoute() = Route("com.dorrelix.qiaoqiao.home.UserProfileActivity")

    fun buildArguments(
        userId: String,
        from: String?,
        postId: String? = null,
        user: QQUser? = null,
        dateInfo: DateInfo? = null
    ): Bundle {
        return bundleOf(
            "userId" to userId,
            "userData" to user,
            "source" to from,
            "meetId" to postId,
            "dateInfo" to dateInfo
        )
    }
}
