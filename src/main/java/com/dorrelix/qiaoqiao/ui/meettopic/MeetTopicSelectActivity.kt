/*
 * Hosts the React Native screen named "DatingSelectScreen" through BaseRNActivity.
 */
package com.dorrelix.qiaoqiao.ui.meettopic

import com.dorrelix.qiaoqiao.BaseRNActivity

class MeetTopicSelectActivity : BaseRNActivity() {
    override fun getScreenName(): String {
        return "DatingSelectScreen"
    }
}
