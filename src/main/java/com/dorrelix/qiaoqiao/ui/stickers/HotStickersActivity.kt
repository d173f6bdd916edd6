/*
 * Hosts the screen named "HotStickerScreen" through BaseRNActivity.
 */
package com.dorrelix.qiaoqiao.ui.stickers

import com.dorrelix.qiaoqiao.BaseRNActivity

class HotStickersActivity : BaseRNActivity() {


    override fun getScreenName(): String {
        return "HotStickerScreen"
    }

}
