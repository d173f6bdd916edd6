/*
 * A React Native native module that lets JavaScript drive navigation between Android activities
 * and read back navigation state. Navigation calls pick a context (the current activity, or the
 * application context when none is in front), store the incoming params in the companion object,
 * then map a route name to an activity class. Most launches are posted to the main executor as
 * runnables; a few routes build an Intent with extras and start it directly on the calling thread.
 * The companion object holds state shared by every instance and by Java callers: a route-name
 * stack kept by addScreenName and removeScreenName, the requested home tab indices and the last
 * video source. The blocking synchronous getters read that state back for JavaScript.
 */
package com.dorrelix.qiaoqiao

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.merryjs.PhotoViewer.Utils
import com.dorrelix.qiaoqiao.home.AcademicCertifyScreenActivity
import com.dorrelix.qiaoqiao.home.ActiveRankingScreenActivity
import com.dorrelix.qiaoqiao.home.AdvancedSearchActivity
import com.dorrelix.qiaoqiao.home.AuthenticityScreenActivity
import com.dorrelix.qiaoqiao.home.BalanceDetailActivity
import com.dorrelix.qiaoqiao.home.BeckoningSuccessActivity
import com.dorrelix.qiaoqiao.home.BirthdayEditScreenActivity
import com.dorrelix.qiaoqiao.home.CategoryCircleListActivity
import com.dorrelix.qiaoqiao.home.CertifyHomeActivity
import com.dorrelix.qiaoqiao.home.ChatRoomActivity
import com.dorrelix.qiaoqiao.home.ChatRoomAssistantScreenActivity
import com.dorrelix.qiaoqiao.home.CircleDetailActivity
import com.dorrelix.qiaoqiao.home.ExpandBubbleListActivity
import com.dorrelix.qiaoqiao.home.ExpandMyBubbleListActivity
import com.dorrelix.qiaoqiao.home.FeedbackActivity
import com.dorrelix.qiaoqiao.home.FieldEditActivity
import com.dorrelix.qiaoqiao.home.FlashChatActivity
import com.dorrelix.qiaoqiao.home.ForbiddenUserActivity
import com.dorrelix.qiaoqiao.home.GreetScreenActivity
import com.dorrelix.qiaoqiao.home.HeartSwiperScreenActivity
import com.dorrelix.qiaoqiao.home.HomeActivity
import com.dorrelix.qiaoqiao.home.HotStickerScreenActivity
import com.dorrelix.qiaoqiao.home.IdentityCertifyScreenActivity
import com.dorrelix.qiaoqiao.home.InvitationActivity
import com.dorrelix.qiaoqiao.home.MatchUserModalActivity
import com.dorrelix.qiaoqiao.home.MessageBoxScreenActivity
import com.dorrelix.qiaoqiao.home.MyBalanceActivity
import com.dorrelix.qiaoqiao.home.MyQQBScreenActivity
import com.dorrelix.qiaoqiao.home.MyTimelineActivity
import com.dorrelix.qiaoqiao.home.NotifyActivity
import com.dorrelix.qiaoqiao.home.OccupationSelectorActivity
import com.dorrelix.qiaoqiao.home.PermissionSettingActivity
import com.dorrelix.qiaoqiao.home.PhotoMaskActivity
import com.dorrelix.qiaoqiao.home.PhotoViewActivity
import com.dorrelix.qiaoqiao.home.PrivacyActivity
import com.dorrelix.qiaoqiao.home.PromptLifeImageActivity
import com.dorrelix.qiaoqiao.home.PublishDatingActivity
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity
import com.dorrelix.qiaoqiao.home.QQBExchangeFinishedScreenActivity
import com.dorrelix.qiaoqiao.home.QiXiActivity
import com.dorrelix.qiaoqiao.home.RoomMemberScreenActivity
import com.dorrelix.qiaoqiao.home.SchoolSearchActivity
import com.dorrelix.qiaoqiao.home.SearchCircleActivity
import com.dorrelix.qiaoqiao.home.StickerAlbumScreenActivity
import com.dorrelix.qiaoqiao.home.TemptingHeartScreenActivity
import com.dorrelix.qiaoqiao.home.UserReportActivity
import com.dorrelix.qiaoqiao.home.UserReportSelectActivity
import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity
import com.dorrelix.qiaoqiao.home.VoiceIntroductionActivity
import com.dorrelix.qiaoqiao.home.WorkCertifyScreenActivity
import com.dorrelix.qiaoqiao.home.login.AgreementActivity
import com.dorrelix.qiaoqiao.home.login.AuthBirthdayActivity
import com.dorrelix.qiaoqiao.home.login.AuthGenderActivity
import com.dorrelix.qiaoqiao.home.login.AuthNameActivity
import com.dorrelix.qiaoqiao.home.login.AuthPhoneActivity
import com.dorrelix.qiaoqiao.home.login.AuthPromitionActivity
import com.dorrelix.qiaoqiao.home.login.AuthVerifyCodeActivity
import com.dorrelix.qiaoqiao.home.login.LoginActivity
import com.dorrelix.qiaoqiao.home.login.RequiredProfileActivity
import com.dorrelix.qiaoqiao.home.login.UnregVerifyCodeActivity
import com.dorrelix.qiaoqiao.home.login.UnregisterActivity
import com.dorrelix.qiaoqiao.home.message.MessageActivity
import com.dorrelix.qiaoqiao.home.other.DebugActivity
import com.dorrelix.qiaoqiao.home.other.SettingActivity
import com.dorrelix.qiaoqiao.home.other.WebViewerActivity
import com.dorrelix.qiaoqiao.home.tag.TagDetailActivity
import com.dorrelix.qiaoqiao.home.tag.TagManagerActivity
import com.dorrelix.qiaoqiao.home.tag.TagMaplListActivity
import com.dorrelix.qiaoqiao.home.tag.UserTagsActivity
import com.dorrelix.qiaoqiao.home.tag.UserTagsListActivity
import com.dorrelix.qiaoqiao.home.user.AddLifeImageDetailActivity
import com.dorrelix.qiaoqiao.home.user.DailyEditActivity
import com.dorrelix.qiaoqiao.home.user.EditProfileActivity
import com.dorrelix.qiaoqiao.home.user.EditTagInfoActivity
import com.dorrelix.qiaoqiao.home.user.InterestEditActivity
import com.dorrelix.qiaoqiao.home.user.ProfileActivity
import com.dorrelix.qiaoqiao.home.user.ProfileEditStepActivity
import com.dorrelix.qiaoqiao.home.videochat.VideoChatInviteActivity
import com.dorrelix.qiaoqiao.ui.dateevaluation.DateEvaluationActivity
import com.dorrelix.qiaoqiao.ui.meettopic.MeetTopicSelectActivity
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.ExecutorProvider
import unnamed.HomeRedirectRunnable
import unnamed.HomeTabSwitchRunnable
import unnamed.ParamsLoader
import unnamed.ShowHomeTabTask
import unnamed.ShowMessageRunnable
import unnamed.StartActivityRunnable
import unnamed.StartActivityWithJsonRunnable

/**
 * Every piece of navigation state lives in the companion object, so all instances of this module
 * and any Java code calling the static members see the same values.
 */
class AppDelegateBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    
    /**
     * Log tag taken from the class's simple name, shared by the Log and AppLogger calls below.
     */
    private val TAG: String = AppDelegateBridge::class.java.simpleName
    
    companion object {
        
        /**
         * Ordered route names with no duplicates; the last entry counts as the current route for
         * getCurrentRouteName, and the whole list is what getCurrentRouteStack returns.
         */
        private val screenNameList: MutableList<String?> = mutableListOf()
        
        /**
         * Returned as-is by getCurrentTabName; this class never writes it, so it stays empty until
         * something else assigns it.
         */
        @JvmField var currentTabScreenName = ""
        
        /**
         * Params of the most recent pushToScreen or replace call, kept so getParam can hand them
         * to the screen that gets opened next.
         */
        @JvmField var params: ReadableMap? = null
        @JvmField var isShowRedPoint = false
        @JvmField var isShowRedPointAll = false
        
        //动态发现数量
        @JvmField var redPointDiscoverNumber = 0
        
        //推动参数
        @JvmField var pushParams = ""
        
        /**
         * Both start at -1 and are set only by routes that open HomeActivity on a given tab, just
         * before that launch is posted; the values are left in these static fields rather than
         * passed as extras.
         */
        @JvmField var homeActivityTabIndex = -1
        @JvmField var homeActivityChildTabIndex = -1
    
        //视频聊天遮罩来源
        @JvmField var videoMaskSource: String? = ""
    
        /**
         * Adding a name that is already present does nothing and does not move it to the end:
         * adding A, then B, then A again leaves [A, B], so the current route is still B.
         */
        @JvmStatic fun addScreenName(screenName: String?) {
            if (!screenNameList.contains(screenName)) {
                screenNameList.add(screenName)
            }
        }
        
        /**
         * Removes the first matching entry; since duplicates are never added, one call takes the
         * name off the stack entirely, and an absent name leaves the list unchanged.
         */
        @JvmStatic fun removeScreenName(screenName: String?) {
            screenNameList.remove(screenName)
        }
        
    }
    
    @ReactMethod fun hideBadgeOnTabItemIndex(index: Int) {
    }
    
    @ReactMethod fun showBadgeOnTabItemIndex(index: Int, number: Int) {
    
    }
    
    /**
     * Redirects to a home tab chosen by the "source" string, which is handed to
     * HomeRedirectRunnable on the main executor; any exception thrown while reading params or
     * posting is printed and swallowed.
     */
    @ReactMethod
    fun gotoTabBar(params: ReadableMap) {
        val activity = currentActivity
        Log.d(TAG, "gotoTabBar from current Activity: $activity")
        // Falls back to the application context when no activity is in front, so the runnable
        // always receives a non-null context.
        var context: ContextWrapper? = activity
        if (context == null) {
            context = reactApplicationContext
        }
        try {
            val index = params.getString("source")
            ExecutorProvider.mainExecutor.execute(HomeRedirectRunnable(context, index))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Launch without extras; the two-argument overload passes finished = false, and both end up in
     * goToActivityWithExtras.
     */
    private fun goToActivity(context: Context?, c: Class<out Activity>, finished: Boolean) {
        goToActivityWithExtras(context, c, null, finished)
    }
    
    private fun goToActivity(context: Context?, c: Class<out Activity>) {
        goToActivity(context, c, false)
    }
    
    /**
     * Nothing starts here: StartActivityRunnable is queued on the main executor, so the activity
     * launches after this bridge call has returned and on the main thread instead of the bridge's
     * thread.
     */
    private fun goToActivityWithExtras(context: Context?,
                                       c: Class<out Activity>,
                                       options: Bundle?,
                                       finished: Boolean) {
        ExecutorProvider.mainExecutor.execute(
            StartActivityRunnable(context, c, options, finished)
        )
    }
    
    /**
     * Unlike goToActivity, a null context is dropped here without posting anything, and the raw
     * ReadableMap is handed to the runnable unconverted.
     */
    private fun gotoActivityWithJson(context: Context?,
                                     c: Class<out Activity>,
                                     options: ReadableMap?,
    ) {
        if (context == null) {
            return
        }
        ExecutorProvider.mainExecutor.execute(StartActivityWithJsonRunnable(context, c, options))
    }
    
    /**
     * The context type is checked inside the posted block, so the decision is made on the main
     * thread; for a non-home context, goToActivity queues a second task on the same executor.
     */
    private fun gotoHomeNearbyFragment(context: Context?, index: Int, childIndex: Int) {
        ExecutorProvider.mainExecutor.execute {
            // Already on the home screen, the tab and its child tab are switched in place, but
            // only once its lifecycle has reached CREATED. Otherwise the call is dropped.
            if (context is HomeActivity) {
                if (context.getLifecycle().currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    context.selectTab(index)
                    HomeActivity.ChildTabSelector(context, index, childIndex).run()
                }
            } else {
                // Tab indices are stored before the launch is queued, so they are already set by
                // the time the started HomeActivity runs.
                homeActivityTabIndex = index
                homeActivityChildTabIndex = childIndex
                goToActivity(context, HomeActivity::class.java)
            }
        }
    }
    
    /**
     * Spreads every key/value pair of the map into bundleOf, for example {"id": "7"} becomes a
     * Bundle with the string extra id = "7"; any failure falls back to an empty Bundle.
     */
    private fun paramsToBundle(params: ReadableMap?): Bundle {
        try {
            // A null map makes the !! throw, which the catch turns into the empty Bundle, so
            // callers always get a Bundle back.
            return bundleOf(*params!!.toHashMap().toList().toTypedArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Bundle()
    }
    
    /**
     * Maps a JavaScript route name to a screen; names with no branch do nothing. Plain routes go
     * through goToActivity, while routes that need extras build their Intent here and call
     * startActivity directly.
     */
    private fun rnGotoActivity(routeName: String?, params: ReadableMap?, context: Context?) {
        when (routeName) {
            "Login" -> gotoLogin()
            "MyBalanceScreen" -> goToActivity(context, MyBalanceActivity::class.java)
            "QQBExchangeFinishedScreen" -> goToActivity(context,
                    QQBExchangeFinishedScreenActivity::class.java)
            "MyQQBScreen" -> goToActivity(context, MyQQBScreenActivity::class.java)
            "BalanceDetailScreen" -> goToActivity(context, BalanceDetailActivity::class.java)
            "DatingEvaluationScreen" -> goToActivity(context, DateEvaluationActivity::class.java)
            "LiveChatInviteScreen" -> {
                // The whole params map is attached as one HashMap extra under "params" rather than
                // as separate keys.
                val inviteIntent = Intent(context, VideoChatInviteActivity::class.java)
                if (params != null) inviteIntent.putExtra("params", params.toHashMap())
                // Starting an activity from a non-Activity context, the application-context
                // fallback in pushToScreen, requires FLAG_ACTIVITY_NEW_TASK on Android, otherwise
                // startActivity throws.
                if (context !is Activity) inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(inviteIntent)
            }
            "InvitationScreen" -> goToActivity(context, InvitationActivity::class.java)
            "AppMessage" -> {
                val intent = Intent(context, MessageActivity::class.java)
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This route requires params; user_id, user_name, source and user_avatar are
                // copied as string extras under the same names.
                intent.putExtra("user_id", params!!.getString("user_id"))
                intent.putExtra("user_name", params.getString("user_name"))
                intent.putExtra("source", params.getString("source"))
                intent.putExtra("user_avatar", params.getString("user_avatar"))
                // action is optional and is only put as an extra when the key exists, so the
                // message screen can tell whether it was given.
                if (params.hasKey("action")) intent.putExtra("action",
                        params.getString("action"))
                context!!.startActivity(intent)
            }
            "AuthPromitionScreen" -> goToActivity(context, AuthPromitionActivity::class.java)
            "SchoolSearchScreen" -> goToActivity(context, SchoolSearchActivity::class.java)
            "AuthGenderScreen" -> goToActivity(context, AuthGenderActivity::class.java)
            "AuthenticityScreen" -> goToActivity(context, AuthenticityScreenActivity::class.java)
            "IdentityCertifyScreen" -> goToActivity(context,
                    IdentityCertifyScreenActivity::class.java)
            "ProfileEditScreen" -> {
                // pageIndex defaults to 0 and is only put as an extra after a successful parse; if
                // the value can't be read or parsed, the exception is printed and the intent
                // carries no pageIndex at all.
                var pageIndex = 0
                val intent = Intent(context, EditProfileActivity::class.java)
                if ((params != null) && params.hasKey("pageIndex")) {
                    try {
                        val index = params.getString("pageIndex")
                        // "3" parses to 3 and an empty or null string gives 0, while "abc" throws
                        // NumberFormatException before putExtra runs.
                        pageIndex = if (TextUtils.isEmpty(index)) 0 else index!!.toInt()
                        intent.putExtra("pageIndex", pageIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(intent)
            }
            "DatingSelectScreen" -> goToActivity(context, MeetTopicSelectActivity::class.java)
            "OccupationSelectorScreen" -> goToActivity(context,
                    OccupationSelectorActivity::class.java)
            "ProfileEditStepScreen" -> goToActivity(context, ProfileEditStepActivity::class.java)
            "BirthdayEditScreen" -> goToActivity(context, BirthdayEditScreenActivity::class.java)
            "InterestEditScreen" -> goToActivity(context, InterestEditActivity::class.java)
            "FieldEditScreen" -> goToActivity(context, FieldEditActivity::class.java)
            "LiveChatEntryScreen" -> {
                // The source is kept in the static videoMaskSource, so a later call without a
                // "source" key reuses the previous value: a call with "a" followed by one with no
                // key sends "a" both times, and before any source is set it is the empty string.
                if (params!!.hasKey("source")) {
                    videoMaskSource = params.getString("source")
                }
                val liveIntent = Intent(context, VideoChatEntryActivity::class.java)
                liveIntent.putExtra("source", videoMaskSource)
                if (context !is Activity) liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(liveIntent)
            }
            "FlashChatReservation" -> context!!.startActivity(Intent(context,
                    FlashChatActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            "ChatRoomAssistantScreen" -> goToActivity(context,
                    ChatRoomAssistantScreenActivity::class.java)
            "AuthNameScreen" -> goToActivity(context, AuthNameActivity::class.java)
            "WorkCertifyScreen" -> goToActivity(context, WorkCertifyScreenActivity::class.java)
            "AcademicCertifyScreen" -> goToActivity(context,
                    AcademicCertifyScreenActivity::class.java)
            "AuthBirthdayScreen" -> goToActivity(context, AuthBirthdayActivity::class.java)
            "AuthVerifyCodeScreen" -> goToActivity(context, AuthVerifyCodeActivity::class.java)
            "AuthPhoneScreen" -> goToActivity(context, AuthPhoneActivity::class.java)
            "Profile" -> goToActivity(context, ProfileActivity::class.java)
            "SearchCircleScreen" -> goToActivity(context, SearchCircleActivity::class.java)
            "FeedReleaseScreen" -> {
                // FeedReleaseScreen and MomentReleaseScreen open the same PublishTimelineActivity:
                // this branch sends one HashMap extra named "params", while MomentReleaseScreen
                // flattens params into separate Bundle extras through paramsToBundle and the
                // posted runnable.
                val releaseIntent = Intent(context, PublishTimelineActivity::class.java)
                if (params != null) releaseIntent.putExtra("params", params.toHashMap())
                if (context !is Activity) releaseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(releaseIntent)
            }
            "Timeline" -> if (context is HomeActivity) {
                context.runOnUiThread(ShowHomeTabTask(context))
            } else {
                homeActivityTabIndex = 2
                homeActivityChildTabIndex = 1
                goToActivity(context, HomeActivity::class.java)
            }
            "RequiredProfile" -> goToActivity(context, RequiredProfileActivity::class.java)
            "MyTimeline" -> goToActivity(context, MyTimelineActivity::class.java)
            "PublishDatingScreen" -> goToActivity(context, PublishDatingActivity::class.java)
            "MatchUserModal" -> goToActivity(context, MatchUserModalActivity::class.java)
            "UserTags" -> goToActivity(context, UserTagsActivity::class.java)
            "TagDetailScreen" -> goToActivity(context, TagDetailActivity::class.java)
            "TagManager" -> goToActivity(context, TagManagerActivity::class.java)
            "TagMaplListScreen" -> goToActivity(context, TagMaplListActivity::class.java)
            "UserTagsListScreen" -> goToActivity(context, UserTagsListActivity::class.java)
            "DailyEditScreen" -> goToActivity(context, DailyEditActivity::class.java)
            "VoiceIntroduction" -> goToActivity(context, VoiceIntroductionActivity::class.java)
            "RoomMemberScreen" -> goToActivity(context, RoomMemberScreenActivity::class.java)
            "GreetScreen" -> goToActivity(context, GreetScreenActivity::class.java)
            "Debug" -> goToActivity(context, DebugActivity::class.java)
            "HotStickerScreen" -> goToActivity(context, HotStickerScreenActivity::class.java)
            "StickerAlbumScreen" -> goToActivity(context, StickerAlbumScreenActivity::class.java)
            "PromptLifeImage" -> goToActivity(context, PromptLifeImageActivity::class.java)
            "AddLifeImageDetail" -> goToActivity(context, AddLifeImageDetailActivity::class.java)
            "ActiveRankingScreen" -> goToActivity(context, ActiveRankingScreenActivity::class.java)
            "PhotoViewScreen" -> goToActivity(context, PhotoViewActivity::class.java)
            "HeartSwiperScreen" -> goToActivity(context, HeartSwiperScreenActivity::class.java)
            "CategoryCircleList" -> goToActivity(context, CategoryCircleListActivity::class.java)
            "CircleDetailScreen" -> goToActivity(context, CircleDetailActivity::class.java)
            "MomentReleaseScreen" -> goToActivityWithExtras(context,
                    PublishTimelineActivity::class.java,
                    paramsToBundle(params),
                    false)
            "MomentNearByScreen" -> gotoHomeNearbyFragment(context, 1, 0)
            "MomentFriendsScreen" -> gotoHomeNearbyFragment(context, 1, 1)
            "MessageBoxScreen" -> goToActivity(context, MessageBoxScreenActivity::class.java)
            "webViewer" -> goToActivity(context, WebViewerActivity::class.java)
            "Agreement" -> goToActivity(context, AgreementActivity::class.java)
            "Privacy" -> goToActivity(context, PrivacyActivity::class.java)
            "TemptingHeartScreen" -> goToActivity(context, TemptingHeartScreenActivity::class.java)
            "PhotoMaskScreen" -> goToActivity(context, PhotoMaskActivity::class.java)
            "SettingScreen" -> goToActivity(context, SettingActivity::class.java)
            "FeedbackScreen" -> goToActivity(context, FeedbackActivity::class.java)
            "UserReport" -> goToActivity(context, UserReportActivity::class.java)
            "UserReportSelect" -> goToActivity(context, UserReportSelectActivity::class.java)
            "PermissionSettingScreen" -> goToActivity(context,
                    PermissionSettingActivity::class.java)
            "ExpandMyBubbleList" -> goToActivity(context, ExpandMyBubbleListActivity::class.java)
            "ExpandBubbleList" -> goToActivity(context, ExpandBubbleListActivity::class.java)
            "UnregisterScreen" -> goToActivity(context, UnregisterActivity::class.java)
            "EditTagInfo" -> goToActivity(context, EditTagInfoActivity::class.java)
            "UnregVerifyCode" -> goToActivity(context, UnregVerifyCodeActivity::class.java)
            "ChatRoom" -> goToActivity(context, ChatRoomActivity::class.java)
            "ChatScreen" -> if (context is HomeActivity) {
                // Same pattern as Timeline, but this route uses HomeTabSwitchRunnable and, when
                // home has to be opened, child tab 0 of tab 2.
                context.runOnUiThread(HomeTabSwitchRunnable(context))
            } else {
                homeActivityTabIndex = 2
                homeActivityChildTabIndex = 0
                goToActivity(context, HomeActivity::class.java)
            }
            "CertifyHomeScreen" -> goToActivity(context, CertifyHomeActivity::class.java)
            "NotifyScreen" -> goToActivity(context, NotifyActivity::class.java)
            
            "LikePairScreen" -> gotoActivityWithJson(context,
                    BeckoningSuccessActivity::class.java, params)
            "QiXiActivityScreen" -> goToActivity(context, QiXiActivity::class.java)
            "AdvancedSearchSetting" -> goToActivity(context, AdvancedSearchActivity::class.java)
            "ForbiddenUser" -> goToActivity(context, ForbiddenUserActivity::class.java)
    
        }
    }
    
    /**
     * Runs synchronously on the JavaScript thread and returns null when the stack is empty.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCurrentRouteName(): String? {
        return screenNameList.lastOrNull()
    }
    
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCurrentRouteStack(): WritableArray? {
        // Converts the current list into a bridge array in stack order, oldest first and current
        // route last.
        return Arguments.fromList(screenNameList)
    }
    
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCurrentTabName(): String? {
        // Returns the stored tab name unchanged, the empty string unless something has assigned
        // it.
        return currentTabScreenName
    }
    
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getParam(index: String): WritableMap? {
        // Returns the params stored by the latest pushToScreen or replace, converted with
        // Utils.toWritableMap; the index argument is not read.
        return Utils.toWritableMap(params)
    }
    
    /**
     * Always uses the application context, so the result does not depend on which activity is in
     * front.
     */
    @ReactMethod
    fun gotoLogin() {
        val context = reactApplicationContext ?: return
        Log.d(TAG, "gotoLogin")
        val mainIntent = Intent(context, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the existing task, leaving the login screen as
        // its only activity.
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(mainIntent)
    }
    
    /**
     * Only the combination action "show" with name "hotchating" does anything, and only when
     * HomeActivity is the current activity, in which case ParamsLoader.INSTANCE runs on that
     * activity's UI thread.
     */
    @ReactMethod
    fun handleTipMessage(params: ReadableMap) {
        AppLogger.info(TAG, "handleTipMessage: ${params.toString()}")
        val source = params.getString("name")
        var action = params.getString("action")
        // A null or empty action becomes "", which then fails the "show" check.
        if (TextUtils.isEmpty(action)) action = ""
        if (action == "show") {
            // Once action is "show", the "name" key must be present, because the !! throws on
            // null.
            when (source!!) {
                "hotchating" -> {
                    val currentActivity = currentActivity
                    if (currentActivity is HomeActivity) {
                        currentActivity.runOnUiThread(ParamsLoader.INSTANCE)
                    }
                }
                else -> {
                }
            }
        }
    }
    
    /**
     * Logout is delegated entirely to AppConfig.logout with the application context.
     */
    @ReactMethod
    fun loginOut() {
        AppLogger.debug(TAG, "logOut: ")
        AppConfig.logout(reactApplicationContext)
    }
    
    @ReactMethod
    fun popScreen() {
        // Does nothing when no activity is in front.
        val activity = currentActivity
        AppLogger.debug(TAG, "popScreen")
        if (activity == null) {
            return
        }
        // The home screen is the root: move the app to the background instead of finishing it
        if (activity is HomeActivity) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } else {
            // Any non-home screen is finished, which returns to whatever activity lies beneath it
            // in the task.
            activity.finish()
        }
    }
    
    /**
     * The options flag is only logged and does not change behaviour; nothing happens without a
     * current activity.
     */
    @ReactMethod
    fun popToRootWithAnimation(options: Boolean) {
        val activity = currentActivity
        Log.d(TAG, "popToRootWithAnimation: $options")
        if (activity == null) {
            return
        }
        // Posts a plain HomeActivity launch with finished = false; no tab indices are set on this
        // path.
        goToActivity(activity, HomeActivity::class.java)
    }
    
    /**
     * Main entry point from JavaScript for opening a screen; an empty route name returns before
     * the stored params are touched.
     */
    @ReactMethod
    fun pushToScreen(routeName: String, params: ReadableMap) {
        AppLogger.info(TAG,
                "pushToScreen - routeName:" + routeName + " params:" + params.toString() + ", activity: " + currentActivity)
        if (TextUtils.isEmpty(routeName)) {
            return
        }
        // Stored before dispatch so the opened screen can read these params back through getParam.
        AppDelegateBridge.params = params
        val activity = currentActivity
        var context: ContextWrapper? = activity
        if (context == null) {
            context = reactApplicationContext
        }
        // Passes the activity, or the application context when none is in front; the
        // Intent-building routes add NEW_TASK in that second case.
        rnGotoActivity(routeName, params, context)
    
    }
    
    /**
     * Handles a smaller set of routes than pushToScreen and calls goToActivity with finished =
     * true; params are stored before the activity check, so they change even when nothing
     * launches.
     */
    @ReactMethod
    fun replace(source: String, params: ReadableMap) {
        AppDelegateBridge.params = params
        val activity = currentActivity
        AppLogger.info(TAG, "replace - routeName:$source")
        // Without a current activity nothing is launched, though params were already overwritten
        // above.
        if (activity == null) {
            return
        }
        // Source names outside these seven branches match nothing and do nothing.
        when (source) {
            "PromptLifeImage" -> goToActivity(activity, PromptLifeImageActivity::class.java, true)
            "QQBExchangeFinishedScreen" -> goToActivity(activity,
                    QQBExchangeFinishedScreenActivity::class.java,
                    true)
            "CircleDetailScreen" -> goToActivity(activity, CircleDetailActivity::class.java, true)
            "FieldEditScreen" -> goToActivity(activity, FieldEditActivity::class.java, true)
            "ActiveRankingScreen" -> goToActivity(activity,
                    ActiveRankingScreenActivity::class.java,
                    finished = true)
            "PhotoMaskScreen" -> goToActivity(activity, PhotoMaskActivity::class.java, true)
            "AppMessage" -> goToActivity(activity, MessageActivity::class.java, true)
        }
    
    }
    
    /**
     * type is only logged; the text is shown through ShowMessageRunnable on the UI thread only
     * when HomeActivity is in front, and is dropped otherwise.
     */
    @ReactMethod
    fun showText(text: String, type: Int) {
        AppLogger.info("HomeActivity", "showText--index:$type")
        val activity = currentActivity
        if (activity is HomeActivity) {
            activity.runOnUiThread(ShowMessageRunnable(text))
        }
    }
    
    /**
     * The name under which React Native exposes this module to JavaScript, so it has to match what
     * the JavaScript side looks up in NativeModules.
     */
    override fun getName(): String {
        return "AppDelegateBridge"
    }
}
