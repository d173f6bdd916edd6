/*
 * Carries a possibly null list of LifeImage entries alongside a constant action string.
 */
package com.dorrelix.qiaoqiao.event.user

import com.dorrelix.qiaoqiao.vo.LifeImage

/**
 * 完善生活照信息事件
 */
data class FulfilLifeImagesEvent(val data: List<LifeImage>?){

    companion object{
        const val ACTION = "fulfil_life_images_action"
    }
}
