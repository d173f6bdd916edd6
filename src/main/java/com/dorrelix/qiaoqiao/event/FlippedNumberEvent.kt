/*
 * Carries a new flipped count and a show flag, with an action string.
 */
package com.dorrelix.qiaoqiao.event

data class FlippedNumberEvent(val newNum: Int, val show: Boolean){

    companion object{
        const val ACTION = "event_flipped_number_changed"
    }

}
