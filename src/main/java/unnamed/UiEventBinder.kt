/*
 * Routes UI requests (toasts, dialogs, navigation, touches and plain events) through a
 * UiEventsViewModel and handles each stream in observers bound to lifecycleOwner, so they run only
 * while that owner's lifecycle lets LiveData deliver. The UiEventTarget methods just forward into
 * the view model. The observers in init show toasts and dialogs or navigate using the held
 * context. They also resolve touch events to actions stored in a view's LiveViewResult tag and
 * pass those to handleEvent, and they hand the events stream to onEvent.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.base.vo.TouchData

/**
 * 统一的UI事件分发器
 * 将Toast事件、对话框事件，页面跳转事件等，统一收口在一个地方进行分发
 */
open class UiEventBinder(context: Context, private val lifecycleOwner: LifecycleOwner) : UiEventTarget {

    /**
     * Holds the context through a strong reference, so the context lives as long as this binder
     * does.
     */
    private val contextRef = ReferenceHolder<Context>(context, ReferenceHolder.RefType.STRONG)
    override fun showToast(toast: QQToast) {
        eventsViewModel.showToast(toast)
    }

    override fun navigate(navigationData: NavigationData) {
        eventsViewModel.navigate(navigationData)
    }

    /**
     * Touch actions resolved in the observers below also come back through here into the view
     * model.
     */
    override fun handleEvent(event: ActionValue<Any>) {
        eventsViewModel.handleResult(event)
    }

    override fun showDialog(info: DialogInfo) {
        eventsViewModel.showDialog(info)
    }

    /**
     * This must stay above init, because property initialisers and init blocks run in declaration
     * order; moved below, it would still be null when the observers subscribe.
     */
    private val eventsViewModel = UiEventsViewModel()

    init {
        eventsViewModel.toastEvents.observe(lifecycleOwner, Observer {
            it?.let {
                // A toast with no duration, or with a blank one, uses the default length. "2000"
                // maps to LENGTH_LONG and "1000" to LENGTH_SHORT, while any other value, such as
                // "3000", also gets the default. Nothing is shown if get returns null.
                contextRef.get()?.also { ctx ->
                    if (it.duration?.toString().isNullOrBlank()) {
                        ctx.showToast(it)
                    } else {
                        when (it.duration?.toString()) {
                            "2000" -> ctx.showToast(it, Toast.LENGTH_LONG)
                            "1000" -> ctx.showToast(it, Toast.LENGTH_SHORT)
                            else -> ctx.showToast(it)
                        }
                    }
                }
            }
        })
        eventsViewModel.dialogEvents.observe(lifecycleOwner, Observer {
            it?.let {
                // Dialogs need an AppCompatActivity context; with any other context the dialog is
                // dropped.
                if (contextRef.get() is AppCompatActivity)
                    (contextRef.get() as AppCompatActivity).showDialog(it)
            }
        })

        eventsViewModel.navigationEvents.observe(lifecycleOwner, Observer {
            it?.let {
                contextRef.get()?.navigateTo(it)
            }
        })
        eventsViewModel.touchEvents.observe(lifecycleOwner, Observer {event ->
            event?.let {
                when {
                    // When the touch carries a view as its data (the anim view), that view's tag's
                    // "action" is dispatched for any click type. "action_long" is never used on
                    // this path.
                    it.data is View -> {
                        (it.data as? View)?.let { view ->
                            when (val target = view.tag) {
                                is LiveViewResult -> {
                                    val curAction = target.touch["action"]
                                    if (curAction is ActionValue<*>) {
                                        @Suppress("UNCHECKED_CAST")
                                        handleEvent(curAction as ActionValue<Any>)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Otherwise the touched view's tag decides: a CLICK dispatches its
                        // "action" and a LONG_CLICK its "action_long". Other touch types, tags
                        // that are not a LiveViewResult, and values that are not an ActionValue
                        // are all ignored.
                        when (val target = it.view?.tag) {
                            is LiveViewResult -> {
                                when (it.type) {
                                    TouchData.Type.CLICK -> {
                                        val curAction = target.touch["action"]
                                        if (curAction is ActionValue<*>) {
                                            @Suppress("UNCHECKED_CAST")
                                            handleEvent(curAction as ActionValue<Any>)
                                        }
                                        // This is logged whether or not an action was found.
                                        Log.d("Binder", "click type ${target.touch} $curAction ")
                                    }
                                    TouchData.Type.LONG_CLICK -> {
                                        val curLongAction = target.touch["action_long"]
                                        if (curLongAction is ActionValue<*>) {
                                            @Suppress("UNCHECKED_CAST")
                                            handleEvent(curLongAction as ActionValue<Any>)
                                        }
                                        Log.d("Binder", "long click type ${target.touch} $curLongAction ")
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
        })
        eventsViewModel.events.observe(lifecycleOwner, Observer { actionValue ->
            //It's a good place to handle non-ui events
            actionValue?.let {
                onEvent(it)
            }
        })
    }

    // Subclasses may handle non-UI events here.
    open fun onEvent(event: ActionValue<Any>) {
    }

}
