/*
 * Immutable value holding the eight properties IMMessageIn requires, so data-class equals and
 * hashCode compare every one, msgBody included.
 */
package com.dorrelix.qiaoqiao.base.vo

data class IMMessage(override val chatType: Int,
                     override val id: String,
                     override val from: String,
                     override val to: String,
                     override val time: Long,
                     override val status: Int,
                     override val msgBody: MessageBody,
                     override val msgType: Int) : IMMessageIn
