/*
 * Maps a query string to the LiveData of intended users for use as a switchMap function; kind is
 * fixed when constructed and picks the branch in apply.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.chatsession.vo.IntendedUser

class IntendedUserSwitchFunction(kind: Int, receiver: IntendedUserViewModel) : Function<String, LiveData<QQResource<List<IntendedUser>?>?>> {
    private val kind = kind
    private val viewModel = receiver
    override fun apply(input: String): LiveData<QQResource<List<IntendedUser>?>?> {
        // 两种查询都交给 getIntendedUserUseCase
        return when (kind) {
            0, 1 -> viewModel.getIntendedUserUseCase(input)
            else -> throw NullPointerException()
        }
    }
}
