/*
 * Sets up the app process, and the order of setup depends on a stored agreement flag. On Huawei
 * and Xiaomi devices, attachBaseContext first stops the finalizer watchdog. onCreate then loads
 * native libraries in every process. In the main process only, it also replaces the permission
 * library's static factory and checker, attaches one React instance listener, and sets the event
 * bus provider. initSdks starts push, IM, device identification and the X5 web core, and runs only
 * when the USER_AGREEMENT preference is non-empty; until then broadcastManager is unset and
 * spamJustice stays null.
 */
package com.dorrelix.qiaoqiao

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.shuzilm.core.DUHelper

import com.galravan.photon.im.PhotonIMClient
import com.galravan.photon.push.PhotonPushManager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.soloader.SoLoader
import com.meituan.android.walle.WalleChannelReader
import com.microsoft.codepush.react.CodePush
import com.mm.rifle.Rifle
import com.talvetra.justice.Justice
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.tencent.smtt.sdk.QbSdk
import com.dorrelix.qiaoqiao.base.QQBaseApplication
import com.dorrelix.qiaoqiao.di.DepProvider
import com.dorrelix.qiaoqiao.di.QQEnv
import com.dorrelix.qiaoqiao.track.QQTracker
import com.dorrelix.qiaoqiao.rnUtils.fix.RNGestureHandlerFixedPackage
import com.dorrelix.qiaoqiao.utils.CommonTools
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.checker.StandardChecker
import com.yanzhenjie.permission.runtime.Runtime
import com.yanzhenjie.permission.runtime.Runtime.PermissionRequestFactory

import java.util.ArrayList
import java.util.concurrent.locks.Lock

import unnamed.AppConfig2
import unnamed.AppFeatureImpl
import unnamed.ActionLiveDataProvider
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.ClientFactory
import unnamed.CustomReactPackage
import unnamed.DeviceCallback
import unnamed.EventBus
import unnamed.ImagePreviewBuilder
import unnamed.ModelFactoryInitializer
import unnamed.PermissionRequestFactoryWrapper
import unnamed.PushCallback
import unnamed.ReactInstanceInitListener
import unnamed.RnInstanceHelper
import unnamed.SchedulerContext
import unnamed.SharedExecutors

class MainApplication : QQBaseApplication(), ReactApplication {
    @JvmField var requiredPermissions = arrayOf<String>()
    /**
     * Assigned only inside initSdks, so reading it before that method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var broadcastManager: LocalBroadcastManager
    /**
     * finishAllActivities walks this list; nothing in this class adds to it or removes from it.
     */
    @JvmField val activities: MutableList<BaseActivity> = ArrayList()
    // Read by LiveActivity to spam-check camera frames before a room is entered; nothing creates
    // one, so that check is skipped.
    @JvmField var spamJustice: Justice? = null

    /**
     * Developer support is on only when the build type is exactly "debug", and the JS bundle path
     * always comes from CodePush.
     */
    val REACT_NATIVE_HOST = object : ReactNativeHost(this) {
        private var cachedPackages: List<ReactPackage>? = null
        override fun getUseDeveloperSupport(): Boolean {
            return BuildConfig.BUILD_TYPE == "debug"
        }

        override fun getJSBundleFile(): String? {
            return CodePush.getJSBundleFile()
        }


        override fun getPackages(): List<ReactPackage> {
            // The package list is built once and then reused. It is the autolinked list with every
            // RNGestureHandlerPackage removed, plus the fixed gesture package and
            // CustomReactPackage appended. For example, [Main, RNGestureHandler, X] becomes [Main,
            // X, RNGestureHandlerFixed, CustomReact]. Removal goes through the iterator so the
            // list can be changed while it is being walked.
            if (cachedPackages == null) {
                val packages = PackageList(this).packages
                val iterator = packages.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() is RNGestureHandlerPackage) {
                        iterator.remove()
                    }
                }
                packages.add(RNGestureHandlerFixedPackage())
                packages.add(CustomReactPackage())
                cachedPackages = packages
            }
            return cachedPackages!!
        }

        override fun getJSMainModuleName(): String {
            return "index"
        }
    }



    override fun getReactNativeHost(): ReactNativeHost {
        return REACT_NATIVE_HOST
    }

    override fun getAppFeatures(): ImagePreviewBuilder {
        return AppFeatureImpl
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val MANUFACTURER: String = android.os.Build.MANUFACTURER
        // Manufacturers other than these two return right after super, so their watchdog keeps
        // running.
        if (MANUFACTURER.toUpperCase().equals("HUAWEI") || MANUFACTURER.toUpperCase().equals(
                "XIAOMI"
            )
        ) {
        } else {
            return
        }
        // Reflection fetches the runtime's FinalizerWatchdogDaemon singleton and calls the stop()
        // method declared on its superclass, so long-running finalizers no longer trip the
        // watchdog. If the class, method or field is absent, the Throwable is printed and startup
        // continues.
        try {
            val FinalizerWatchdogDaemon =
                Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val stop = FinalizerWatchdogDaemon.getSuperclass().getDeclaredMethod("stop")
            stop.isAccessible = true
            val INSTANCE = FinalizerWatchdogDaemon.getDeclaredField("INSTANCE")
            INSTANCE.isAccessible = true
            val watchdog = INSTANCE[null]
            stop.invoke(watchdog)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun initSdks() {
        Rifle.init(this, "YOUR_PHOTON_APP_KEY", false)
        registerActivityLifecycleCallbacks(SchedulerContext())
        broadcastManager = LocalBroadcastManager.getInstance(this)
        PhotonPushManager.getInstance().init(this, "YOUR_PHOTON_APP_KEY", PushCallback(this))
        PhotonIMClient.getInstance().init(applicationContext, "YOUR_PHOTON_APP_KEY")
        PhotonIMClient.getInstance().setDBMode(2)
        PhotonIMClient.getInstance().supportGroup()
        // This is the only place spamJustice gets a value, so it stays null in processes where the
        // agreement flag is empty.
        spamJustice = Justice()
        // The device-identification steps below run only while no queryId preference is saved.
        val queryId = CommonTools.getSPParams(applicationContext, "queryId")
        CommonTools.getIMEI(applicationContext)
        if (TextUtils.isEmpty(queryId)) {
            /** 初始化SDK*/
            val context: Context = applicationContext
            val apiKey = "YOUR_SHUZILM_API_KEY"
            val lock: Lock = SharedExecutors.lock
            // 当前进程中的线程必须先启动Looper
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            if (Looper.myLooper() != null) {
                DUHelper.x(context, apiKey)
            }
            // 获取渠道
            var channel: String? = WalleChannelReader.getChannel(context)
            // A missing Walle channel is sent as an empty string. Any exception from DUHelper.u is
            // printed and swallowed, so the X5 setup below still runs.
            if (channel == null) {
                channel = ""
            }
            val callback: DeviceCallback = object : DeviceCallback() {}
            try {
                DUHelper.u(context, channel, "message", 1, callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /** 腾讯sdk初始化*/
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {}
            override fun onCoreInitFinished() {}
        }
        QbSdk.initX5Environment(applicationContext, cb)
    }


    /**
     * Swaps the static Runtime.FACTORY for a PermissionRequestFactoryWrapper around the original,
     * and AndPermission.PERMISSION_CHECKER for a fresh StandardChecker. The Class argument to get
     * and set is ignored for static fields. The two swaps share one try block, so if the checker
     * step throws, the factory stays wrapped anyway.
     */
    private fun initPermissionFixer() {
        try {
            val factoryField = Runtime::class.java.getDeclaredField("FACTORY")
            factoryField.isAccessible = true
            val origin: PermissionRequestFactory =
                factoryField.get(Runtime::class.java) as PermissionRequestFactory
            factoryField.set(
                Runtime::class.java,
                PermissionRequestFactoryWrapper(origin)
            )
            Log.d(
                "AndPermissionFixer",
                "new factory: " + factoryField.get(Runtime::class.java)
            )
            factoryField.isAccessible = false
            val checkerField = AndPermission::class.java.getDeclaredField("PERMISSION_CHECKER")
            checkerField.isAccessible = true
            checkerField.set(AndPermission::class.java, StandardChecker())
            Log.d(
                "AndPermissionFixer",
                "new checker: " + checkerField[AndPermission::class.java]
            )
            checkerField.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls finish() on entries from the last index down to 0; the list itself is not cleared
     * here.
     */
    fun finishAllActivities() {
        for (i in activities.indices.reversed()) {
            activities[i].finish()
        }
    }

    // Home is up: the launcher and login screens registered in activities leave the back stack.
    fun onHomeLaunched() {
        finishAllActivities()
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so the companion's INSTANCE returns this object instead of constructing a new
        // one.
        instance = this
        AppLogger.debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        // SoLoader runs in every process, before any of the branches below.
        SoLoader.init(this, false)
        if (AppUtils.isMainProcess(this)) {
            AppConfig2.preferences = PreferenceManager.getDefaultSharedPreferences(this)
            initPermissionFixer()
            val instanceManager = REACT_NATIVE_HOST.reactInstanceManager
            val stateListener = RnInstanceHelper.stateListener
            // A listener left in RnInstanceHelper is detached before the new one is added, so only
            // the listener stored there stays registered on this manager.
            if (stateListener != null) {
                instanceManager.removeReactInstanceEventListener(stateListener)
            }
            val listener: ReactInstanceManager.ReactInstanceEventListener = ReactInstanceInitListener(instanceManager)
            RnInstanceHelper.stateListener = listener
            instanceManager.addReactInstanceEventListener(listener)
            EventBus.provider = ActionLiveDataProvider()
        }
        /** 判断为同意协议*/
        if (!CommonTools.getSPParams(this, "USER_AGREEMENT").equals("")) {
            initSdks()
        }
        if (AppUtils.isMainProcess(this)) {
            // Runs after initSdks, in the main process only.
            val provider = ModelFactoryInitializer.instance
            ClientFactory.configProvider = provider
            // The older tracker (moments, nearby people) reads the same server through DepProvider's client.
            QQTracker.init { QQTracker.Config(QQEnv.baseUrl(), DepProvider.okHttpClient) }
        }
    }

    companion object {
        @JvmStatic
        var instance: MainApplication? = null
            private set
        /**
         * If onCreate has not yet set instance, this getter constructs a MainApplication with no
         * attached context and stores it in instance.
         */
        val INSTANCE: MainApplication?
            get() {
                if (instance == null) {
                    instance = MainApplication()
                }
                return instance
            }
    }
}
