package com.dorrelix.qiaoqiao.base.vo

import unnamed.ListItem

interface IMMessageIn : ListItem {
    
    val id: String
    val from: String
    val to: String
    val time: Long
    val status: Int
    val msgBody: MessageBody
    val msgType: Int
    val chatType: Int
    
    companion object {
        const val CHAT_TYPE_P2P = 1
        const val CHAT_TYPE_GROUP = 2
        
        const val MSG_TYPE_RAW = 1
        const val MSG_TYPE_TEXT = 2
        const val MSG_TYPE_IMAGE = 3
        const val MSG_TYPE_AUDIO = 4
        const val MSG_TYPE_VIDEO = 5
        const val MSG_TYPE_FILE = 6
        const val MSG_TYPE_LOCATION = 7
        
        /**
         * Status values run 0 to 4: default, recalled, sending, failed, succeeded.
         */
        const val MSG_STATUS_DEFAULT = 0
        const val MSG_STATUS_RECALL = 1
        const val MSG_STATUS_SENDING = 2
        const val MSG_STATUS_FAILED = 3
        const val MSG_STATUS_SUCCEED = 4
        
        /**
         * The system type is 21, apart from the content types numbered 1 to 7.
         */
        const val MSG_TYPE_SYSTEM = 21
    }
}
