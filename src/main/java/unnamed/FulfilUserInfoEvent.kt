/*
 * Immutable event value carrying a QQUser; equality compares that user.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.user.QQUser

data class FulfilUserInfoEvent(val user: QQUser)
