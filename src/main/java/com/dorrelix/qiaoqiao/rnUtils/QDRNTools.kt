/*
 * Exposes native helpers to React Native JavaScript under the module name "QDRNUtils". Most
 * methods turn a JavaScript call into an app event on EventBus, or write the values JavaScript
 * sends into SharedPreferences or UserSession. syncConfigure and syncUserInfo change shared state
 * that other code reads, and syncEnv sets the static isShowID flag. didRegistComponents marks
 * React as loaded and starts the tasks queued before that point. gzip is the only method that
 * returns a result, and it does so through a Promise.
 */
package com.dorrelix.qiaoqiao.rnUtils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.MainApplication
import com.dorrelix.qiaoqiao.base.user.QQUser
import com.dorrelix.qiaoqiao.base.vo.Sticker
import com.dorrelix.qiaoqiao.base.vo.StickerKeywords
import com.dorrelix.qiaoqiao.home.HomeActivity
import com.dorrelix.qiaoqiao.track.vo.TrackDataImpl
import com.dorrelix.qiaoqiao.vo.LifeImage
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.Arrays
import java.util.zip.GZIPOutputStream
import unnamed.AppConfig2
import unnamed.AppLogger
import unnamed.ApiProvider
import unnamed.ClientFactory
import unnamed.EmptyRunnable
import unnamed.EventBus
import unnamed.ExecutorProvider
import unnamed.FulfilLifeImagesEvent
import unnamed.FulfilUserInfoEvent
import unnamed.JsonUtils
import unnamed.RnInstanceHelper
import unnamed.SharedPreferencesWrapper
import unnamed.StringHelper
import unnamed.TrackerImpl2
import unnamed.UserSession

class QDRNTools(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

   companion object {
      private val TAG = QDRNTools::class.java.simpleName
      @JvmStatic
      var isShowID = false
   }

   @ReactMethod
   fun showHotChat(show: Boolean) {
      // Does nothing when no activity is attached; it also does nothing unless the activity is a
      // HomeActivity.
      val currentActivity = currentActivity ?: return
      if (currentActivity is HomeActivity) {
         currentActivity.runOnUiThread(EmptyRunnable.INSTANCE)
      }
   }

   @ReactMethod
   fun insertHotEmotion(`object`: ReadableMap) {
      // If the map cannot be turned into a Sticker, the result is null and no event is posted.
      val sticker = JsonUtils.fromMap<Sticker>(`object`.toHashMap(), Sticker::class.java)
      sticker?.also {
         EventBus.post("new_sticker_into_recent", sticker)
      }
   }

   @ReactMethod
   fun syncEnv(env: Int) {
      // Only env 0 changes the flag, and only to true, so any other value keeps whatever was set
      // before.
      if (env == 0) {
         isShowID = true
      }
   }

   @ReactMethod
   fun kickedOut() {
      EventBus.send("token_expired_action")
   }

   /**
    * A blocking synchronous method returns its Boolean straight to JavaScript instead of through a
    * Promise; it throws if MainApplication.instance is null.
    */
   @ReactMethod(isBlockingSynchronousMethod = true)
   fun enableLiveChatEntry(): Boolean {
      val permissions = MainApplication.instance!!.requiredPermissions
      if (permissions != null && permissions.size > 0) {
         for (permission in permissions) {
            if (permission == "LiveChatEntryScreen") {
               return true
            }
         }
      }

      return false
   }

   @ReactMethod
   fun syncInstallation(installation: ReadableMap) {
      val prefs = SharedPreferencesWrapper.getInstance(reactApplicationContext)
      // Any exception from reading the key or storing it is printed and swallowed, leaving the
      // stored previous version as it was.
      try {
         val prevVersion = installation.getString("prevVersion")
         prefs.putString2("previous_version", prevVersion)
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   /**
    * The cast throws ClassCastException if retryClient is not a TrackerImpl2.
    */
   @ReactMethod
   fun logReport(evtName: String, params: ReadableMap) {
      (ClientFactory.retryClient as TrackerImpl2).trackData(
            TrackDataImpl(evtName, params.toHashMap()))
   }

   @ReactMethod
   fun changeBaseUrl(url: String?) {
      // A null or empty url leaves both the in-memory and the stored base URL unchanged.
      if (null == url || url.isEmpty()) {
         return
      }

      AppConfig2.getBaseUrl()
      AppConfig2.baseUrlInternal = url
      // With no preferences, only the in-memory URL changes; otherwise commit() writes
      // synchronously so the stored value is on disk before the method returns.
      val editor = AppConfig2.preferences?.let(SharedPreferences::edit) ?: return

      editor.putString("base_url", url).commit()
   }

   @ReactMethod
   fun showPurchasingButton(show: Boolean) {
      val activity = currentActivity ?: return
   }

   @ReactMethod
   fun selectTopicsCompleted() {
      EventBus.post("topic_changed", null)
   }

   @ReactMethod
   fun syncConfigure(configMap: ReadableMap) {
      AppLogger.log(TAG, "sync configure: $configMap")
      val context: Context = reactApplicationContext
      val prefs = ApiProvider.getPreferences(context)
      val configValues: Map<String?, Any?>
      // If the map cannot be converted, the method returns before anything is written.
      configValues = try {
         configMap.toHashMap()
      } catch (e: Exception) {
         return
      }
      prefs.putString2("app_configuration", JsonUtils.toJson(configValues))
      val editor = prefs.preferences.edit()
      // Each entry is also stored under its own key with the matching typed setter; for example a
      // Boolean true is stored with putBoolean.
      for ((key, value) in configValues) {
         Log.d("QQPreferences", "key: " + key + ", value: " + value?.javaClass)
         if (value is Int) {
            editor.putInt(key, value)
         } else if (value is Long) {
            editor.putLong(key, value)
         } else if (value is Float) {
            editor.putFloat(key, value)
         } else if (value is Boolean) {
            editor.putBoolean(key, value)
         } else if (value is String) {
            editor.putString(key, value)
         } else if (value is Double) {
            editor.putString(key, value.toString())
         } else {
            editor.putString(key, JsonUtils.toJson(value))
         }
      }
      editor.apply()
      try {
         val keywords = configMap.getArray("sticker_keywords")
         if (null != keywords) {
            val stickersRepositoryPrefs = context.getSharedPreferences("stickers_repo_prefs",
                  Context.MODE_PRIVATE)
            // The array is sized from the JavaScript array, so toArray fills it in place; a
            // non-string element throws ArrayStoreException, which the catch below absorbs.
            val keywordsArray = arrayOfNulls<String>(keywords.size())
            keywords.toArrayList().toArray(keywordsArray)

            val stickerKeywords = StickerKeywords(Arrays.asList(*keywordsArray))
            val keywordsJson = JsonUtils.toJson(stickerKeywords)
            AppLogger.log(TAG, "keywords json: $keywordsJson")

            // Keywords go into a separate preferences file, not the one that holds the other
            // configuration keys.
            stickersRepositoryPrefs.edit().putString("sticker_keywords", keywordsJson)
                  .apply()
         }
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   @ReactMethod
   fun gzip(logPath: String, promise: Promise) {
      // The output path is the input path plus ".gzip", so "a.log" becomes "a.log.gzip".
      val logZipPath = StringHelper.concatStrings(logPath, ".gzip")
      try {
         // Characters are decoded as UTF-8 and re-encoded as UTF-8 one at a time; closing the
         // writer at the end of its use block finishes the gzip stream before the reader closes.
         BufferedReader(InputStreamReader(FileInputStream(logPath), "UTF-8")).use { inputStream ->
            OutputStreamWriter(BufferedOutputStream(
                  GZIPOutputStream(FileOutputStream(logZipPath))), "UTF-8").use { outputStream ->
               var c = 0
               while (inputStream.read().also({ c = it }) != -1) {
                  outputStream.write(c)
               }
            }
         }
      } catch (e: IOException) {
         e.printStackTrace()
         promise.reject("error", e.message)
         return
      }
      // The promise resolves only after both streams have closed, so the file at the returned path
      // is complete.
      promise.resolve(logZipPath)
   }

   @ReactMethod
   fun completePurchasing(paymentInfo: ReadableMap) {
      val activity = currentActivity ?: return
   }

   @ReactMethod
   fun didRegistComponents() {
      AppLogger.log("RNInstanceHelper", "notifyRNHasInitiated")
      // Queued tasks start React views, so they run on the main executor, only when React is
      // initiated and the queue is non-empty.
      RnInstanceHelper.reactAppLoaded = true
      // Run the tasks queued while React Native was not yet initiated
      if (RnInstanceHelper.isReactInitiated() && !RnInstanceHelper.pendingTasks.isEmpty()) {
         ExecutorProvider.mainExecutor.execute(RnInstanceHelper.PendingTaskRunner)
      }
   }

   @ReactMethod
   fun syncUserInfo(`object`: ReadableMap) {
      // A map that cannot be turned into a QQUser returns early and changes nothing.
      val user = JsonUtils.fromMap<QQUser>(`object`.toHashMap(), QQUser::class.java) ?: return

      val loginUser = UserSession.getLoginUser()
      // The stored login user keeps all its other fields; only its user is replaced. It is saved
      // before either event is posted.
      UserSession.saveLoginUser(
            loginUser.copy(
                  user = user
            ))

      // The fulfil event is posted only for an unqualified user, but the change event below is
      // posted for every parsed user.
      if (!user.isUserQualified()) {
         EventBus.post("fulfil_user_info_action", FulfilUserInfoEvent(user))
      }

      EventBus.post("action_change_user_info", user)
   }

   @ReactMethod
   fun syncLifeImage(array: ReadableArray) {
      // The TypeToken keeps the generic list type at runtime so the elements can be read as
      // LifeImage.
      val type = object : TypeToken<List<LifeImage?>?>() {}.type
      val lifeImages = JsonUtils.fromList<List<LifeImage>>(array.toArrayList(), type)
      // A null result or a list of fewer than three images posts the event; for example, two
      // images are posted as they are, and three or more post nothing.
      if (lifeImages == null || lifeImages.size < 3) {
         EventBus.post("fulfil_life_images_action", FulfilLifeImagesEvent(lifeImages))
      }
   }

   @ReactMethod
   fun hideRNAlertView() {
      val currentActivity = currentActivity ?: return
      if (currentActivity is BaseActivity) {
         // destroyReactRoot runs on the UI thread because Android views may only be changed on
         // that thread.
         currentActivity.runOnUiThread {
            currentActivity.destroyReactRoot()
         }
      }
   }

   override fun getName(): String {
      // JavaScript reaches this module as NativeModules.QDRNUtils, not by the class name.
      return "QDRNUtils"
   }

   @ReactMethod
   fun clearUnreadCount(userInfo: ReadableMap) {
      // A missing or null user_id is posted as is.
      val userId = userInfo.getString("user_id")
      EventBus.post("ACTION_CLEAR_UNREAD_COUNT", userId)
   }

   @ReactMethod
   fun publishedNewDate(result: ReadableMap) {
      // Any exception from converting or posting is swallowed without logging.
      try {
         EventBus.post("action_new_published_event", result.toHashMap())
      } catch (ignore: Exception) {
      }
   }
}
