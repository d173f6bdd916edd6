/*
 * Shows a drawable that arrives through a Future, drawing nothing until it is ready. startLoad
 * blocks on future.get() on a dedicated HandlerThread, then posts the result to the main thread,
 * stores it, invalidates and quits the thread through cancelLoad. Drawing, alpha and color filter
 * are forwarded to the loaded drawable. The wrapper makes itself that drawable's callback, so
 * animation frames are scheduled through the host. Visibility changes restart or cancel the load.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import com.bumptech.glide.load.resource.gif.GifDrawable

import java.util.concurrent.Future

import kotlin.LazyThreadSafetyMode

class QQFutureDrawable(private val future: Future<out Drawable>) : Drawable(), Drawable.Callback {

    private val uiHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    private var handlerThread: HandlerThread? = null
    private var threadHandler: Handler? = null
    private var futureDrawable: Drawable? = null

    init {
        startLoad()
    }

    private fun startLoad() {
        // After a successful load cancelLoad nulls the thread, so this guard fails and becoming
        // visible again starts a new thread; get() on the completed future then returns right
        // away.
        if (futureDrawable != null && handlerThread != null && handlerThread?.isAlive == true) return

        // While a worker already exists, repeated calls reuse it and queue another wait on the
        // same future.
        if (threadHandler == null) {
            handlerThread = HandlerThread("QQFutureDrawableThread-${this.future}")
            handlerThread?.start()
            threadHandler = Handler((handlerThread ?: return).looper)
        }

        // Waits for the future on the worker thread, then hands the result to the main thread
        threadHandler?.post(object : Runnable {

            override fun run() {
                val drawable = try {
                    future.get()
                } catch (e: Exception) {
                    Log.w("QQFutureDrawable", "load failed: $e")
                    // On failure or cancellation futureDrawable stays null, so draw() renders
                    // nothing and getOpacity reports transparent.
                    return
                }
                uiHandler.post(object : Runnable {

                    override fun run() {
                        this@QQFutureDrawable.futureDrawable = drawable
                        invalidateSelf()

                        // This also clears every pending main-thread post, because cancelLoad
                        // removes all callbacks from uiHandler.
                        cancelLoad()
                    }
                })
            }
        })
    }

    private fun cancelLoad() {
        threadHandler?.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        handlerThread?.quit()
        handlerThread = null
        threadHandler = null
    }

    /**
     * Before the load finishes there is no target, so alpha and color filter set this early are
     * not kept.
     */
    override fun setAlpha(alpha: Int) {
        futureDrawable?.alpha = alpha
    }

    override fun getOpacity(): Int = futureDrawable?.opacity ?: PixelFormat.TRANSPARENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        futureDrawable?.colorFilter = colorFilter
    }

    override fun invalidateDrawable(who: Drawable) {
        Log.d("QQFutureDrawable", "invalidate: $who")
        invalidateSelf()
    }

    /**
     * Frames requested by the inner drawable are forwarded to this drawable's own callback,
     * normally the host view.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        Log.d("QQFutureDrawable", "schedule: $who")
        super.scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        Log.d("QQFutureDrawable", "unSchedule: $who")
        super.unscheduleSelf(what)
        (futureDrawable as? Animatable)?.stop()
        // Unscheduling also stops the animation and tears down any load still waiting.
        cancelLoad()
    }

    override fun draw(canvas: Canvas) {
        Log.d("QQFutureDrawable", "draw: $futureDrawable, bounds: $bounds")
        futureDrawable?.apply {
            // The callback is assigned here rather than on delivery, so the inner drawable only
            // reports invalidations once it has been drawn.
            callback = this@QQFutureDrawable
            // Bounds are copied only while the inner drawable has none; later bounds changes on
            // this wrapper are not passed on.
            if (bounds.isEmpty) bounds = this@QQFutureDrawable.bounds
            draw(canvas)
            (this as? Animatable)?.apply {
                if (!isRunning) start()
            }
            if (this is GifDrawable) {
                val gifDrawable = futureDrawable as GifDrawable
                Log.d(
                    "QQFutureDrawable",
                    "frame counts: ${gifDrawable.frameCount}, " +
                            "${gifDrawable.size}, " +
                            "${gifDrawable.alpha}, " +
                            "${gifDrawable.bounds}, " +
                            "${gifDrawable.isRunning}"
                )
            }
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        Log.d("QQFutureDrawable", "visibility: $visible, restart: $restart")
        if (visible) {
            startLoad()
        } else {
            cancelLoad()
        }
        return super.setVisible(visible, restart)
    }


}
