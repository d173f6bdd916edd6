/*
 * View extensions that show or hide a view with fade, slide and scale animations on its
 * ViewPropertyAnimator. Each animation first clears the listener and cancels any running
 * animation, so an earlier hide cannot set GONE after a newer show. Hide animations set the view
 * GONE at the end, and show animations make it VISIBLE first. Every listener removes itself when
 * it ends, because the view's animator and its listener are reused by later animations. Slide-ins
 * wait for a pre-draw pass when the view has not been measured yet.
 */
@file:JvmName("AnimUtil")

package com.dorrelix.qiaoqiao.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.OneShotPreDrawListener

const val ANIM_DURATION_SHORT = 150L

fun View?.fadeAnim() {
    if (this == null) return

    if (this.visibility == View.VISIBLE) {
        fadeOut()
    } else {
        fadeIn()
    }
}

fun View?.fadeOut() {
    if (this == null) return

    // The listener is cleared before cancel so that the cancel does not run a stale end callback.
    this.animate().setListener(null)
    this.animate().cancel()
    this.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            this@fadeOut.visibility = View.GONE
            // Removed so the next animation on this view does not inherit this listener.
            this@fadeOut.animate().setListener(null)
        }
    })
}

fun View?.fadeIn() {
    if (this == null) return

    this.animate().setListener(null)
    this.animate().cancel()
    this.visibility = View.VISIBLE
    // Always starts from fully transparent, even if the view was partly faded.
    this.alpha = 0f
    this.animate().alpha(1f).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            // A cancel is routed to the end handler so the listener is still removed.
            this.onAnimationEnd(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            this@fadeIn.animate().setListener(null)
        }
    })
}

/**
 * 在 0 和 measuredHeight+offset 之间的动画
 * */
fun View?.slideUpAndDownAnim() {
    if (this == null) return

    val self = this
    self.animate().setListener(null)
    self.animate().cancel()

    // Any state other than VISIBLE, whether GONE or INVISIBLE, slides in; a visible view slides
    // out.
    if (self.visibility != View.VISIBLE) {
        slideUpFadeIn()
    } else {
        slideDownFadeOut()
    }
}

@JvmOverloads
fun View?.slideUpFadeIn(offset: Float = 0f) {
    if (this == null) return

    this.animate().setListener(null)
    this.animate().cancel()

    // Already shown in its resting place, so nothing is done.
    if (this.visibility == View.VISIBLE && this.translationY == 0f) return

    this.alpha = 0f
    this.visibility = View.VISIBLE

    fun doAnim() {
        // Example: measuredHeight 200 and offset 20 start the view 220px below its place, then it
        // rises to 0 while fading in.
        this.translationY = measuredHeight + offset
        this.animate()
                .alpha(1f)
                .translationY(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        this.onAnimationEnd(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        this@slideUpFadeIn.animate().setListener(null)
                    }
                })
    }

    // A measured height of zero is taken as not yet laid out, so the start position would be wrong
    // without waiting.
    if (measuredHeight == 0) {
        // view 尚未 Measure 时，等到下一次 onPreDraw 再执行动画。
        OneShotPreDrawListener.add(this) {
            doAnim()
        }
    } else {
        doAnim()
    }
}

@JvmOverloads
fun View?.slideDownFadeOut(offset: Float = 0f) {
    if (this == null) return
    this.animate().setListener(null)
    this.animate().cancel()

    // Views that are not visible are left unchanged.
    if (this.visibility == View.VISIBLE) {
        this.animate().alpha(0f)
                .translationY(measuredHeight + offset)
                .setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        this@slideDownFadeOut.visibility = View.GONE
                        this@slideDownFadeOut.animate().setListener(null)
                    }
                })
    }
}

/**
 * Shrinks to 60% over 150 ms, then at the smallest size runs endAction and applies the selection
 * state, then grows back to full size over another 150 ms.
 */
fun View?.heartBeat(
    isSelected: Boolean,
    endAction: (() -> Unit)? = null
) {
    if (this == null) return

    this.animate().cancel()
    this.animate().setListener(null)
    this.animate()
        .scaleX(.6f)
        .scaleY(.6f)
        .setDuration(150)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .withEndAction {
            endAction?.invoke()
            // The selection changes while the view is shrunk, so the state change is hidden inside
            // the pulse.
            this.isSelected = isSelected
            this.animate()
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        this.onAnimationEnd(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        this@heartBeat.animate().setListener(null)
                    }
                })
                .setDuration(150)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
        }
}

fun View?.slideRightOut() {
    if (this == null) return

    this.animate().setListener(null)
    this.animate().cancel()

    if (this.visibility == View.VISIBLE) {
        // Example: measuredWidth 300 moves the view 300px right while it fades out, then it
        // becomes GONE.
        this.animate().alpha(0f)
                .translationX(measuredWidth.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        this@slideRightOut.visibility = View.GONE
                        this@slideRightOut.animate().setListener(null)
                    }
                })
    }
}

fun View?.slideRightIn() {
    if (this == null) return

    this.animate().setListener(null)
    this.animate().cancel()

    // A visible view already at translationX 0 is left as it is.
    if (this.visibility == View.VISIBLE && this.translationX == 0f) return

    fun doAnim() {
        this.visibility = View.VISIBLE
        this.alpha = 0f
        this.translationX = measuredWidth.toFloat()
        this.animate()
            .alpha(1f)
            .translationX(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@slideRightIn.animate().setListener(null)
                }
            })
    }

    // Same measure check as slideUpFadeIn, based on height even though this slide uses the width.
    if (measuredHeight == 0) {
        // view 尚未 Measure 时，等到下一次 onPreDraw 再执行动画。
        OneShotPreDrawListener.add(this) {
            doAnim()
        }
    } else {
        doAnim()
    }
}
