/*
 * Gson parses a topic-selection status with both sides' topic lists.
 */
package com.dorrelix.qiaoqiao.vo

import com.google.gson.annotations.SerializedName

data class MeetTopicState(
    val status: Int, //  1-已选择  2-已跳过
    @SerializedName("my_topics")
    val myTopics: List<String>?,
    @SerializedName("their_topics")
    val friendTopic: List<String>?,
) {
    fun hasSelected() = status == 1

    /**
     * Returns true for status 1 and any unknown code; only 2 returns false.
     */
    fun shouldSelect() = status != 2

    fun hasFriendSelected() = !friendTopic.isNullOrEmpty()
}
