/*
 * Holds one date listing read from JSON by Gson, with `SerializedName` mapping wire keys onto
 * Kotlin names, such as "expectation" to `statement` and "creator" to `inviter`.
 */
package com.dorrelix.qiaoqiao.date.vo

import com.google.gson.annotations.SerializedName

import unnamed.ListItem

data class Date(
        val id: String,
        @SerializedName("topic") val topic: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("location") val location: String?,
        @SerializedName("expectation") val statement: String?,
        @SerializedName("time") val time: String?,
        @SerializedName("creator") val inviter: DateInviter?,
        @SerializedName("participated") val hasApplied: Boolean,
        @SerializedName("type") val type: Type
) : ListItem {
    /**
     * Transient, so Gson skips this field; callers set it locally after parsing.
     */
    @Transient
    var listId: String? = null

    /**
     * The `when` covers both enum constants, so it needs no else branch; adding a constant forces
     * a new label here.
     */
    fun readableType() = when (type) {
        Type.MULTIPLE_PERSONS -> "多人"
        Type.TWO_PERSONS -> "两人"
    }

    enum class Type {
        @SerializedName("multiple_persons") MULTIPLE_PERSONS,
        @SerializedName("two_persons") TWO_PERSONS
    }
}
