package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import com.dorrelix.qiaoqiao.api.Codes
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.base.utils.dpToPx
import com.dorrelix.qiaoqiao.base.vo.CodedThrowable
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

/**
 * Static helpers shared by screens, React modules, API callbacks and the coroutine code.
 */
object CommonUtils {

    /**
     * The application context; QQBaseApplication sets it in onCreate.
     */
    lateinit var appContext: Context

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

    /**
     * The state view configuration for a resource: loading, error (with the resource's message),
     * empty, or hidden once loaded.
     */
    @JvmStatic
    fun toLoadingState(resource: StatusResource): QQStateView.ViewState =
        when {
            resource.isLoading -> QQStateView.ViewState(QQStateView.StateType.LOADING)
            resource.isError -> QQStateView.ViewState(QQStateView.StateType.ERROR, resource.statusMsg)
            resource.isEmpty -> QQStateView.ViewState(QQStateView.StateType.EMPTY)
            else -> QQStateView.ViewState(QQStateView.StateType.HIDE)
        }

    /**
     * Emits a device event to JS. Without a React context (JS not started yet) nothing is sent.
     */
    @JvmStatic
    fun sendEvent(reactContext: ReactContext?, eventName: String, params: WritableMap?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, params)
    }

    @JvmStatic
    fun sendStringEvent(reactContext: ReactContext?, eventName: String, data: String?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, data)
    }

    /**
     * Asks JS to open the React screen screenName, the same "gotoScreen" event that
     * BaseFragment.navigateToScreen sends: "target" names the screen and the params sit beside it.
     */
    @JvmStatic
    fun openScreen(reactContext: ReactContext?, screenName: String, params: WritableMap?) {
        val event = Arguments.createMap()
        if (params != null) {
            event.merge(params)
        }
        event.putString("target", screenName)
        sendEvent(reactContext, "gotoScreen", event)
    }

    /**
     * The activity a context stands for, unwrapping ContextWrappers; null for the application or a
     * service.
     */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * Opens the system page where the user turns this app's notifications on: the app's page while
     * its notifications are off, otherwise the page of the given channel.
     */
    @JvmStatic
    fun gotoNotificationSettings(context: Context, channelId: String) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            } else {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Explains a permission that was denied for good (permissionText names it and why it is
     * needed) and offers the app's settings page, where it can still be granted.
     */
    @JvmStatic
    fun showPermissionDialog(activity: Activity, permissionText: String) {
        val appName = activity.applicationInfo.loadLabel(activity.packageManager)
        AlertDialog.Builder(activity)
            .setTitle("权限申请")
            .setMessage("【$appName】需要开启$permissionText\n\n请前往【权限】中开启")
            .setPositiveButton("前往开启", GoToSettingsClickListener3(activity))
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Lets the activity's layout draw under a transparent status bar.
     */
    @JvmStatic
    fun setFullScreen(activity: Activity) {
        setTransparentStatusBar(activity.window)
    }

    @JvmStatic
    fun setTransparentStatusBar(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Where a voice message file is kept locally: the app's external files folder, where
     * AudioRecorderManager also writes its recordings.
     */
    @JvmStatic
    fun getAudioPath(context: Context, fileName: String): String =
        File(context.getExternalFilesDir(null), fileName).absolutePath

    /**
     * "size" (bytes, Long) and "width"/"height" (pixels, Int) of an image file; only the bounds are
     * decoded.
     */
    @JvmStatic
    fun getImageInfo(path: String?): Map<String, Any> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return mapOf(
            "size" to File(path).length(),
            "width" to options.outWidth,
            "height" to options.outHeight
        )
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createFileWithParents(file: File) {
        file.parentFile?.mkdirs()
        file.createNewFile()
    }

    /**
     * Index of the first audio (or video) track, or -1 when the media has none.
     */
    @JvmStatic
    fun findTrackIndex(extractor: MediaExtractor, audio: Boolean): Int {
        val prefix = if (audio) "audio/" else "video/"
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.startsWith(prefix)) {
                return i
            }
        }
        return -1
    }

    /**
     * A successful response hands its data to onSuccess; a failed or missing one becomes a
     * CodedThrowable for onError (code 500 when the server gave none).
     */
    @JvmStatic
    fun <T> dispatchResponse(callback: ApiCallback2<T>, response: QQApiResponse<T>?) {
        if (response != null && response.isSuccess()) {
            callback.onSuccess(response.data)
        } else {
            callback.onError(CodedThrowable(response?.code ?: Codes.DEFAULT_ERROR, response?.msg ?: "服务异常，请稍后再试"))
        }
    }

    /**
     * Fails a suspended call with e. The exception is delivered through a dispatch, so it reaches
     * the caller as a resumption with an exception and is not thrown out of the proxy invocation.
     */
    @JvmStatic
    fun dispatchException(e: Exception, continuation: Continuation<*>): Any {
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(e)
        })
        return COROUTINE_SUSPENDED
    }

    /**
     * The context's CoroutineExceptionHandler gets the exception; without one (or when it fails)
     * it goes to the global handlers and the thread's uncaught exception handler.
     */
    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            val handler = context[CoroutineExceptionHandler]
            if (handler != null) {
                handler.handleException(context, exception)
                return
            }
        } catch (t: Throwable) {
            val handlerException = if (exception !== t) {
                RuntimeException("Exception while trying to handle coroutine exception", t).also {
                    it.addSuppressed(exception)
                }
            } else exception
            CoroutineErrorDispatcher.handleUncaughtException(context, handlerException)
            return
        }
        CoroutineErrorDispatcher.handleUncaughtException(context, exception)
    }

    @JvmStatic
    fun getIdentityHex(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

    /**
     * Resume mode 1 is the cancellable one (see CancellableContinuationImpl.dispatchResume).
     */
    @JvmStatic
    fun isCancellableMode(mode: Int): Boolean = mode == 1
}
