/*
 * Shows a prompt asking for fine and coarse location permission, and removes itself once that
 * permission is held. The button starts an AndPermission runtime request. A grant, or finding the
 * permission already held in onResume, goes through grantLocationPermission, which posts an
 * EventBus event and pushes a value into the view model's loading LiveData. The observer
 * registered in onCreate reacts to that value by removing this fragment. Hosts set locationInfo,
 * dialogInfo and target before the view is created; alwaysDenied carries state so that only a
 * repeated permanent denial leads to settings or the dialog.
 */
package com.dorrelix.qiaoqiao.base.perms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.dorrelix.qiaoqiao.base.QQComponentFragment
import com.dorrelix.qiaoqiao.base.R
import com.dorrelix.qiaoqiao.base.vo.DialogInfo
import com.dorrelix.qiaoqiao.utils.CommonTools
import com.yanzhenjie.permission.AndPermission
import unnamed.BooleanEvent
import unnamed.EventBus
import unnamed.LoadingViewModel
import unnamed.LocationRequestListener
import unnamed.LocationViewModelFactory

class RequestLocationFragment : QQComponentFragment() {

    companion object {
        const val requestCode = 0

        @JvmStatic
        fun hasLocationPermissions(activity: AppCompatActivity) =
            AndPermission.hasPermissions(
                activity,
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
    }

    /**
     * Scoped to this fragment and built by LocationViewModelFactory; its loading LiveData is used
     * here only as the signal that triggers removal in onCreate.
     */
    val viewModel: LoadingViewModel by viewModels {
        LocationViewModelFactory()
    }

    var locationInfo: RequestLocationInfo? = null
    var dialogInfo: DialogInfo? = null
    /**
     * Set by the first permanent denial, or when onResume finds one; while it is true, the next
     * permanent denial opens settings or the dialog.
     */
    var alwaysDenied = false
    var target: SettingsTarget? = null

    interface SettingsTarget

    data class RequestLocationInfo(
        @DrawableRes val icon: Int,
        val title: String?,
        val message: String?,
        val btnText: String?
    )

    /**
     * The event is posted before loading changes, so listeners hear of the grant before the
     * fragment is removed; postValue defers removal to the main thread, even when this runs from a
     * permission callback.
     */
    fun grantLocationPermission() {
        EventBus.post("grant_location_permission", BooleanEvent(true))
        viewModel.loading.postValue(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value posted to loading removes the fragment, whatever that value is, and with this
        // fragment as owner, delivery waits until it is started. If the parent manager's commit
        // throws, removal is retried through the activity's supportFragmentManager, and a second
        // failure is swallowed.
        viewModel.loading.observe(this, Observer
        {
            try {
                parentFragmentManager.beginTransaction().remove(this)
                    .commitNowAllowingStateLoss()
            } catch (e: Exception) {
                // 做个防护
                try {
                    activity?.run {
                        supportFragmentManager.beginTransaction().remove(this@RequestLocationFragment)
                            .commitNowAllowingStateLoss()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createRootView(inflater, container, savedInstanceState, R.layout.qqbase_fragment_request_location)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs again on returning from system settings, so a permission granted there is picked up
     * here without another click.
     */
    override fun onResume() {
        super.onResume()
        if (AndPermission.hasPermissions(
                this, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        ) {
            grantLocationPermission()
        }
        // 是否是永久拒绝了
        if (AndPermission.hasAlwaysDeniedPermission(
                this, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        ) {
            alwaysDenied = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
            .findViewById<Button>(R.id.request_btn)
            .setOnClickListener {
                AndPermission.with(this)
                    .runtime()
                    .permission(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                    .onDenied { perms ->
                        // 是否是永久拒绝了
                        if (AndPermission.hasAlwaysDeniedPermission(this, perms)) {
                            if (alwaysDenied) {
                                target?.run {
                                    CommonTools.goToSettings((this as LocationRequestListener).fragment.context)
                                } ?: dialogInfo?.run {
                                    getMessageDispatcher().showDialog(this)
                                }
                            }
                            alwaysDenied = true
                        }
                    }
                    .onGranted {
                        grantLocationPermission()
                    }
                    .start()
            }


        // Skipped when locationInfo is null, which leaves the layout's defaults; a null or empty
        // title or message hides its TextView.
        locationInfo?.run {
            requireView().findViewById<Button>(R.id.request_btn).setText(btnText)
            requireView().findViewById<TextView>(R.id.request_location_title).text = title
            requireView().findViewById<TextView>(R.id.request_location_title).isVisible = !title.isNullOrEmpty()
            requireView().findViewById<TextView>(R.id.request_location_text).text = message
            requireView().findViewById<TextView>(R.id.request_location_text).isVisible = !message.isNullOrEmpty()
            requireView().findViewById<ImageView>(R.id.image_request_location).setImageResource(icon)
        }
    }

    override fun releaseResources() {
    }
}
