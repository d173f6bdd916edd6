/*
 * Describes a refresh gesture by its swipe direction and its current stage. The factories cover
 * vertical swipes only.
 */
package com.dorrelix.qiaoqiao.base.vo

data class RefreshAction constructor(val direction: Direction, val stage: Stage) {


    companion object {

        /**
         * The stage defaults to LOADING. Pass another stage to report how the same gesture ended.
         */
        fun swipeDown(stage: Stage = Stage.LOADING) = RefreshAction(Direction.SWIPE_DOWN, stage)

        fun swipeUp(stage: Stage = Stage.LOADING) = RefreshAction(Direction.SWIPE_UP, stage)

    }

    fun isSwipeDown() = direction == Direction.SWIPE_DOWN

    fun isSwipeUp() = direction == Direction.SWIPE_UP

    enum class Direction {
        SWIPE_UP,
        SWIPE_DOWN,
        SWIPE_LEFT,
        SWIPE_RIGHT
    }


    enum class Stage {
        LOADING,
        ERROR,
        EMPTY,
        DONE
    }
}
