/*
 * Provides a React Native view named "MineMomentView" that fronts a personal moments fragment
 * hosted in the current activity. createViewInstance inflates the layout and finds the fragment by
 * id. It observes the fragment's adapter to send an "action" event and to show or hide the
 * load-more button. It also reports the list height in dp plus 48 as a "layoutChange" event on
 * each layout. The userId prop stores the id for the load-more button and asks the fragment to
 * load that user's data on the UI thread. The current fragment, user id and last layout listener
 * are kept on the manager and shared by every view it creates.
 */
package com.dorrelix.qiaoqiao.rnUtils.module

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.utils.detachMySelf
import com.dorrelix.qiaoqiao.rnbase.util.send
import com.dorrelix.qiaoqiao.ui.moments.personal.PersonalMomentsActivity
import com.dorrelix.qiaoqiao.ui.moments.personal.PersonalMomentsFragment
import com.dorrelix.qiaoqiao.utils.LogTool
import unnamed.ScreenMetrics

class ProfileViewManager(private val reactContext: ReactApplicationContext) : SimpleViewManager<View>() {

    val TAG = "ProfileViewManager"
    /**
     * Holds the fragment found by the last createViewInstance, so the next call can detach it
     * first.
     */
    private var currentFragment: Fragment? = null
    /**
     * Read when the load-more button is clicked, not when the view is built, so a later userId
     * prop changes which user is opened.
     */
    private var currentUserId = ""
    private var preOnLayoutChangeListener : View.OnLayoutChangeListener? = null
    override fun getName(): String {
        return "MineMomentView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): View {
        // Calls detachMySelf on the fragment kept from the previous view before looking the
        // fragment up again.
        currentFragment?.let{
            it.detachMySelf()
        }
        val view = LayoutInflater.from(reactContext).inflate(R.layout.layout_profile_view_2,null)
        val loadMoreBtn = view.findViewById<View>(R.id.personal_load_more_btn)
        loadMoreBtn?.setOnClickListener {
            PersonalMomentsActivity.start(reactContext,userId = currentUserId)
        }

        val currentActivity = reactContext.currentActivity
        // If the activity is null, is not a FragmentActivity, or holds a different fragment type
        // under this id, personalFragment is null and no adapter observer is registered.
        val found = (currentActivity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.personal_fragment)
        val personalFragment = if(found is PersonalMomentsFragment) found else null
        currentFragment = personalFragment
        LogTool.d(TAG,"fragment: $personalFragment")
        personalFragment?.let{fragment->
            fragment.registerAdapterObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    sendActionEvent(reactContext, "action")
                    LogTool.d(TAG, "ProfileViewManager: ${fragment.getItemCount()}")

                    loadMoreBtn?.let {
                        // isInvisible keeps the button's space in the layout; with 9 items it is
                        // hidden, with 10 it is shown.
                        it.isInvisible = fragment.getItemCount() < 10
                    }
                }

                // Every range callback is routed into onChanged, so any adapter change sends the
                // event and updates the button.
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    onChanged()
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                    onChanged()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    onChanged()
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    super.onItemRangeChanged(positionStart, itemCount)
                    onChanged()
                }

                override fun onItemRangeChanged(
                    positionStart: Int,
                    itemCount: Int,
                    payload: Any?
                ) {
                    super.onItemRangeChanged(positionStart, itemCount, payload)
                    onChanged()
                }
            })

        }

        // lateinit lets the detach listener capture this variable before it is assigned; it is
        // assigned below, before the view can detach.
        lateinit var ownLayoutListener: View.OnLayoutChangeListener
        view.addOnAttachStateChangeListener(object :View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View?) {
                LogTool.d(TAG,"OnAttachStateChangeListener: onViewAttachedToWindow")
            }

            override fun onViewDetachedFromWindow(v: View?) {
                LogTool.d(TAG,"OnAttachStateChangeListener: onViewDetachedFromWindow")
                // Removes the layout listener registered for this view.
                ownLayoutListener.let{
                    v?.removeOnLayoutChangeListener(it)
                    // The attach listener also unregisters itself, so a reattached view no longer
                    // reports layout changes.
                    v?.removeOnAttachStateChangeListener(this)
                }
            }

        })


        ownLayoutListener = object :View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // the list layout is the first child of the first child of the inflated view
                val rvLayout = ((view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)

                // Converts pixels to dp by dividing by screen density; for example 960 px at
                // density 3.0 gives 320, sent as 368 after adding 48.
                val height = rvLayout.measuredHeight / ScreenMetrics.density
                LogTool.d(TAG, "real height: ${height.toInt()+48}")
                sendEvent(reactContext,"layoutChange",height.toInt()+48)
            }
        }

        // The listener is set before registration because the detach listener reads it only when
        // the view detaches.
        preOnLayoutChangeListener = ownLayoutListener
        view.addOnLayoutChangeListener(preOnLayoutChangeListener)

        return view
    }

    @ReactProp(name = "userId")
    fun setUserId(view: View, userId:String){
        currentUserId = userId
        val currentActivity = reactContext.currentActivity
        (currentActivity as? AppCompatActivity)?.let{
            // Runs the fragment lookup and load on the UI thread. Nothing beyond storing the id
            // happens if the activity is not an AppCompatActivity or the fragment is another type.
            it.runOnUiThread{
                val found = it.supportFragmentManager.findFragmentById(R.id.personal_fragment)
                val fragment = if(found is PersonalMomentsFragment) found else null
                fragment?.loadPagedData(userId)
            }
        }
    }



    fun sendEvent(
        reactContext: ReactContext,
        eventName: String,
        height: Int
    ) {
        // The payload nests the height as nativeEvent.layout.height.
        reactContext.send(eventName, Arguments.createMap().apply {
            putMap("nativeEvent", Arguments.createMap().apply {
                putMap("layout", Arguments.createMap().apply{
                    putInt("height",height)
                })
            })
        })
    }

    fun sendActionEvent(reactContext: ReactContext, eventName: String){
        // The payload is an empty string, so the event name alone tells the receiver that the list
        // changed.
        reactContext.send(eventName, "")
    }
}
