/*
 * Holds the string keys for new-moment and delete-moment events.
 */
package com.dorrelix.qiaoqiao.utils

object QQConst {

    const val EVENT_ACTION_NEW_MOMENT = "event_new_moment"
    const val EVENT_DELETE_MOMENT = "event_delete_moment"
}
