/*
 * Overlay that switches a ConstraintLayout between loading, empty, error and hidden presentations
 * described by ViewState values. showState writes a state's fields into inflated child views found
 * by id and picks which children show by StateType. For empty and error it wires a click callback,
 * then it fades the overlay in or out and records the state in currentState. The view starts GONE,
 * so nothing shows until showState gets a non-HIDE state.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dorrelix.qiaoqiao.base.R
import unnamed.LoadingDrawable
import unnamed.ScreenMetrics
import unnamed.StateViewClickListener
import com.dorrelix.qiaoqiao.base.utils.fadeIn
import com.dorrelix.qiaoqiao.base.utils.fadeOut

open class QQStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Last state passed to showState, set only after its views and visibility were updated; null
     * before the first call.
     */
    var currentState: ViewState? = null

    /**
     * Shared spinner used when a state's loadingDrawable is null; it is created once on first use
     * and the lazy is not synchronized.
     */
    private val fallbackLoadingDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) { LoadingDrawable() }

    init {
        visibility = View.GONE
        // Being clickable makes this view consume touches, so taps while it covers content don't
        // reach views beneath it.
        isClickable = true
        // layoutId is read here, during construction, so a subclass override must not depend on
        // its own fields, which are not yet initialized.
        if (childCount == 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true)
        }
        // Horizontal padding is 48dp and vertical padding is half of that, 24dp.
        val padding48dp = ScreenMetrics.dpToPx(48f)
        setPadding(padding48dp, padding48dp / 2, padding48dp, padding48dp / 2)
    }

    /**
     * Children are looked up by the qqstate_* ids, and the safe calls in showState skip any id the
     * layout lacks.
     */
    open val layoutId: Int
        get() {
            return R.layout.qqbase_layout_qq_state_view
        }

    /**
     * Applies newState in a fixed order: background, message, loading image, per-type child
     * visibility, then overlay visibility. onClick reaches a click listener only for EMPTY and
     * ERROR.
     */
    @JvmOverloads
    fun showState(newState: ViewState, onClick: (() -> Unit)? = null) {

        // background
        background = newState.background

        findViewById<TextView>(R.id.qqstate_message)?.let { tv ->
            tv.text = newState.message
            // The message is hidden when null or empty. Color and size change only when set, so
            // otherwise a previous state's color or size stays.
            tv.isVisible = !newState.message.isNullOrEmpty()
            newState.messageColor?.let {
                tv.setTextColor(it)
            }
            newState.messageSize?.let {
                // messageSize is read as dp: 14f gives 14dp whatever the user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it)
            }
        }

        // loading
        val loadingDrawable = newState.loadingDrawable
        // Replaced on every call, whatever the type. The fallback shows only for an explicit null,
        // since the parameter default builds a new drawable.
        findViewById<ImageView>(R.id.qqstate_loading)?.setImageDrawable(
            loadingDrawable ?: fallbackLoadingDrawable
        )

        when (newState.type) {
            StateType.LOADING -> {
                findViewById<ImageView>(R.id.qqstate_loading)?.isVisible = true
                findViewById<ImageView>(R.id.qqstate_icon)?.isVisible = false

                // Clearing the button listener keeps a click wired for an earlier empty or error
                // state from firing while loading.
                findViewById<Button>(R.id.qqstate_button)?.setOnClickListener(null)
            }
            StateType.EMPTY, StateType.ERROR -> {
                findViewById<ImageView>(R.id.qqstate_loading)?.isVisible = false

                // icon
                findViewById<ImageView>(R.id.qqstate_icon)?.apply {
                    isVisible = newState.stateIcon != null
                }
                findViewById<ImageView>(R.id.qqstate_icon)
                    ?.setImageDrawable(newState.stateIcon)

                // title
                findViewById<TextView>(R.id.qqstate_title)?.isVisible =
                    !newState.title.isNullOrEmpty()
                findViewById<TextView>(R.id.qqstate_title)?.text = newState.title
                // button
                val showButton = !newState.buttonText.isNullOrEmpty()
                findViewById<Button>(R.id.qqstate_button)?.apply {
                    isVisible = showButton
                }
                // With button text the listener goes on the button; without it, the listener is
                // set on the whole overlay instead.
                val clickListener = StateViewClickListener(this, newState, onClick)
                if (showButton) {

                    findViewById<Button>(R.id.qqstate_button)?.apply {
                        text = newState.buttonText
                        setOnClickListener(clickListener)
                    }
                } else {
                    setOnClickListener(clickListener)
                }
            }
            // HIDE leaves the children as they were; only the fade-out below applies.
            StateType.HIDE -> {
            }
        }

        if (newState.type != StateType.HIDE) {
            // fadeIn runs only when the view isn't already VISIBLE, so switching between shown
            // states doesn't replay it, while fadeOut runs on every HIDE.
            if (visibility != View.VISIBLE) {
                fadeIn()
            }
        } else {
            fadeOut()
        }
        currentState = newState
    }

    /**
     * Immutable description of one presentation; null text fields hide their views in showState.
     * equals compares every field, drawables through their own equals.
     */
    class ViewState(
        val type: StateType,
        val message: String? = null,
        val stateIcon: Drawable? = null,
        val title: String? = null,
        val buttonText: String? = null,
        val background: Drawable? = null,
        val loadingDrawable: Drawable? = LoadingDrawable(),
        @ColorInt val messageColor: Int? = null,
        val messageSize: Float? = null,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewState) return false

            if (type != other.type) return false
            if (message != other.message) return false
            if (stateIcon != other.stateIcon) return false
            if (title != other.title) return false
            if (buttonText != other.buttonText) return false
            if (background != other.background) return false
            if (loadingDrawable != other.loadingDrawable) return false
            if (messageColor != other.messageColor) return false
            if (messageSize != other.messageSize) return false

            return true
        }

        /**
         * Folds the fields with multiplier 31, a null counting as 0; messageColor adds its raw
         * ARGB int.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (stateIcon?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (buttonText?.hashCode() ?: 0)
            result = 31 * result + (background?.hashCode() ?: 0)
            result = 31 * result + (loadingDrawable?.hashCode() ?: 0)
            result = 31 * result + (messageColor ?: 0)
            result = 31 * result + (messageSize?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return buildString {
                append("State(")
                append("type=$type, ")
                append("message=$message, ")
                append("stateIcon=$stateIcon, ")
                append("title=$title, ")
                append("btnText=$buttonText, ")
                append("bgDrawable=$background, ")
                append("loadingDrawable=$loadingDrawable, ")
                append("messageColor=$messageColor, ")
                append("messageSize=$messageSize")
                append(")")
            }
        }

        /**
         * True only for ERROR; EMPTY does not count as an error.
         */
        val isError: Boolean
            get() = type == StateType.ERROR

        /**
         * These factories set only type and message, leaving the other fields at their defaults.
         */
        companion object {
            @JvmStatic
            fun hide() = ViewState(StateType.HIDE)

            @JvmStatic
            fun loading() = ViewState(StateType.LOADING)

            @JvmStatic
            fun empty(message: String?) = ViewState(StateType.EMPTY, message)

            @JvmStatic
            fun error(message: String?) = ViewState(StateType.ERROR, message)
        }
    }

    enum class StateType {
        LOADING,
        ERROR,
        EMPTY,
        HIDE
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
