/*
 * Runs a hold-to-handshake screen. Holding the shake button for 500 ms gives haptic feedback,
 * refreshes location and starts a five-second animator that drives a 0–1000 progress bar through
 * HandshakeProgressListener, with HandshakeTimeoutListener attached for the animator's lifecycle
 * callbacks. Releasing or cancelling the touch calls stopProgress, which drops the pending
 * runnable, detaches and cancels the animator and resets the bar. handleHandshakeResult does the
 * same after showing a toast when a result is an error or empty. onCreate registers the location,
 * handshake-result and event-bus message observers, and the success button closes the screen with
 * RESULT_OK.
 */
package com.dorrelix.qiaoqiao.handshake

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import com.dorrelix.qiaoqiao.base.QQComponentActivity
import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.QQToast
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.qfhs_activity_handshake.*
import unnamed.CommonUtils
import unnamed.EventBus
import unnamed.FunctionObserver
import unnamed.HandshakeGeoCallback
import unnamed.HandshakeMessageCallback
import unnamed.HandshakeMessageHandler
import unnamed.HandshakeProgressListener
import unnamed.HandshakeResultReference
import unnamed.HandshakeTimeoutListener
import unnamed.HandshakeViewModel
import unnamed.HandshakeViewModelFactory
import unnamed.InterpolatorHolder
import unnamed.LocationViewModel
import unnamed.ScreenMetrics

class HandshakeActivity : QQComponentActivity() {

    val handshakeViewModel by viewModels<HandshakeViewModel>() { HandshakeViewModelFactory() }

    val shakeViewModel by viewModels<LocationViewModel> { defaultViewModelProviderFactory }

    /**
     * Created on first use without synchronization and shared by shakeRunnable and stopProgress.
     * It counts 1 to 1000 over 5000 ms, which matches the progress bar max of 1000 set in
     * onCreate.
     */
    private val animator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator.ofInt(1, 1000).setDuration(5 * 1000).apply {
            interpolator = InterpolatorHolder.interpolator.value
        }
    }

    /**
     * 按钮长按事件处理
     */
    private val shakeRunnable = Runnable {
        shake_btn?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        /**
         * 按住超过500毫秒，则震动
         */
        shakeViewModel.refresh()
        // Cancels a previous run and clears its listeners before new ones are added, so repeated
        // long presses don't stack duplicate listeners on the single shared animator.
        animator.cancel()
        animator.removeAllListeners()
        animator.removeAllUpdateListeners()
        // Each run gets a fresh mutable counter starting at 0, and it is handed only to this run's
        // progress listener.
        val progress = Ref.IntRef().apply { element = 0 }
        animator.addUpdateListener(HandshakeProgressListener(this, progress))
        animator.addListener(HandshakeTimeoutListener(this))
        animator.start()
    }

    companion object {
        /**
         * Used as the reset value for the progress bar.
         */
        val INITIAL_ZERO = 0

        @JvmStatic
        fun handleHandshakeResult(activity: HandshakeActivity, masterQ: QQResource<Boolean>?) {
            val master = masterQ
            // A null result is ignored. Only error or empty results show the toast, which falls
            // back to the default text when statusMsg is null, and then stop the progress.
            if (master != null && (master.isError || master.isEmpty)) {
                activity.showToast(QQToast.simpleShort(master.statusMsg ?: "握手失败，请重试",
                        QQToast.TGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, yOffset = ScreenMetrics.dpToPx(80f))))
                activity.stopProgress()
            }
        }
    }

    /**
     * Null when the launching intent carries no such extra.
     */
    val targetUserId: String?
        get() = intent.getStringExtra("target_user_id")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qfhs_activity_handshake)
        CommonUtils.setFullScreen(this)

        // Uses OR so the flags already on the decor view, such as any applied by setFullScreen,
        // are kept while light status-bar icons are added.
        this.window?.decorView?.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        val messageHandler = HandshakeMessageHandler(this)
        EventBus.subscribe("action_receive_message", this, HandshakeMessageCallback(messageHandler))
        // 位置信息监听
        shakeViewModel.locationPairs.observe(this, FunctionObserver(HandshakeGeoCallback(this)))

        // 握手结果监听
        handshakeViewModel.handshakeResult.observe(this, FunctionObserver(HandshakeResultReference(this)))

        // 初始化View
        shake_btn.setText(R.string.qfhs_btn_shake)
        handshake_progress.progress = INITIAL_ZERO
        handshake_progress.max = 1000
        // Returning true consumes every event, so ACTION_UP and ACTION_CANCEL reach this listener
        // after ACTION_DOWN.
        shake_btn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                Log.d("HandshakeActivity", "action: ${event.action}")
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        shake_btn?.performClick()
                        v?.removeCallbacks(shakeRunnable)
                        // Removing first keeps at most one runnable pending. If the finger lifts
                        // within 500 ms, stopProgress removes it, so the animator never starts.
                        v?.postDelayed(shakeRunnable, 500)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopProgress()
                }
                return true
            }
        })
        handshake_succeed_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * The listeners are removed before cancel(), so the cancel and end callbacks don't reach
     * HandshakeTimeoutListener during a manual stop.
     */
    fun stopProgress() {
        Log.d("HandshakeActivity", "stopProgress")
        shake_btn.removeCallbacks(shakeRunnable)
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        animator.cancel()
        handshake_progress.progress = INITIAL_ZERO
        shake_btn.setText(R.string.qfhs_btn_shake)
    }
}
