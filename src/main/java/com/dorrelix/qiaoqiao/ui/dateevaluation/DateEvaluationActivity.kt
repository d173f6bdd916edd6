/*
 * Hosts the screen named by getScreenName on the base activity, and posts a state-change event on
 * the event bus once destroyed.
 */
package com.dorrelix.qiaoqiao.ui.dateevaluation

import com.dorrelix.qiaoqiao.BaseRNActivity
import unnamed.EventBus

class DateEvaluationActivity : BaseRNActivity() {

    override fun getScreenName() = "DatingEvaluationScreen"

    override fun onDestroy() {
        super.onDestroy()
        EventBus.post("date_evaluation_state_changed")
    }
}
