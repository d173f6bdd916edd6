/*
 * Lets several listeners receive a subsampling image view's state changes. Each call to
 * setOnStateChangedListener adds its listener to a dispatcher, and the dispatcher is the single
 * listener the base view holds. It forwards each scale and center change to every registered
 * listener in registration order.
 */
package com.dorrelix.qiaoqiao.imgviewer

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnStateChangedListener

class SSIV2 : SubsamplingScaleImageView {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr)

    val listenerDispatcher: StateChangedDispatcher = StateChangedDispatcher()

    // 所有监听器都经由 dispatcher 转发，支持注册多个
    override fun setOnStateChangedListener(onStateChangedListener: OnStateChangedListener?) {
        // Null adds nothing and removes nothing, and a listener already registered is not added
        // twice.
        if (onStateChangedListener != null && !listenerDispatcher.listeners.contains(onStateChangedListener)) {
            listenerDispatcher.listeners.add(onStateChangedListener)
        }
        super.setOnStateChangedListener(listenerDispatcher)
    }

    class StateChangedDispatcher : OnStateChangedListener {
        val listeners: MutableList<OnStateChangedListener> = mutableListOf()

        override fun onCenterChanged(newCenter: PointF?, origin: Int) {
            listeners.forEach { l ->
                l.onCenterChanged(newCenter, origin)
            }
        }

        override fun onScaleChanged(newScale: Float, origin: Int) {
            listeners.forEach { l ->
                l.onScaleChanged(newScale, origin)
            }
        }
    }
}
