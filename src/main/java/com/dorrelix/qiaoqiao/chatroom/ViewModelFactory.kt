/*
 * Ignores the class that is asked for and builds a new StarFriendViewModel, over an
 * IceBreakingDataSource, on every create call.
 */
package com.dorrelix.qiaoqiao.chatroom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.ApiProvider
import unnamed.IceBreakingDataSource
import unnamed.StarFriendViewModel

/** Makes ChatFragment's StarFriendViewModel over the app's API service. */
class ViewModelFactory : ViewModelProvider.Factory {
    /**
     * T is erased, so this cast cannot fail here; asking for another class fails later, where the
     * caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StarFriendViewModel(IceBreakingDataSource(ApiProvider.getQqApiService())) as T
}
