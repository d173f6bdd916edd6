/*
 * Holds app-wide references: features read from the application context, screen classes looked up
 * by name through reflection, and shared repositories built on first use.
 */
package unnamed

import android.app.Activity
import com.dorrelix.qiaoqiao.base.vo.Retry

object FragmentHolder {

    /**
     * Assumes the application context implements AppFeatureProvider; otherwise the first use
     * throws ClassCastException.
     */
    private val featureProvider: AppFeatures by lazy { (AppUtils.getAppContext2() as AppFeatureProvider).getAppFeatures() }

    fun getAppFeatures() = featureProvider

    val PHOTO_PREVIEW_CLASS = "com.dorrelix.qiaoqiao.imgviewer.PhotoViewerActivity"

    val datesPagerFragmentClass by lazy {
        Class.forName("com.dorrelix.qiaoqiao.date.DatesPagerFragment")
    }

    val chatSessionTabFragmentClass by lazy { Class.forName("com.dorrelix.qiaoqiao.chatsession.ChatSessionTabFragment") }

    /**
     * Unlike the lazy lookups, this runs when the object is first initialized, so a missing class
     * makes every access to FragmentHolder fail.
     */
    val handshakeActivityClass = Class.forName("com.dorrelix.qiaoqiao.handshake.HandshakeActivity") as Class<Activity>

    val userRelationRepository by lazy { UserRelationRepository(getAppFeatures().getConfig()) }

    val retryingGeolocationRepo by lazy { RetryingGeolocationRepo(
        Retry(2, 2000), LocationRequestFactory(AppUtils.getAppContext2())) }

}
