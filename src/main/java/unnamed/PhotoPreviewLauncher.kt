/*
 * Builds a JSON payload of photos and starts the photo preview screen with it on the main
 * executor. String entries take priority: if any are present, only they are used, each wrapped as
 * a source uri with an empty summary, and other entries are dropped. Otherwise the whole list is
 * converted through JsonUtils as a list of maps.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object PhotoPreviewLauncher {

    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, urls: List<Any?>, startPos: Int, triggerView: View? = null) {

        val photoUrls = urls.filterIsInstance<String>()
        val photos = if (photoUrls.isEmpty()) {
            JsonUtils.fromList(urls, object : TypeToken<List<Map<String, Any>>>() {}.type) as List<*>?
        } else {
            List(photoUrls.size) { i ->
                mapOf(
                    "source" to mapOf("uri" to photoUrls[i]),
                    "summary" to ""
                )
            }
        } ?: return
        // A null conversion result or an empty photo list ends the call without launching
        // anything.
        if (photos.isEmpty()) return

        // startIndex is passed as given and not checked against totalCount. With three URLs and
        // startPos 1, the payload holds startIndex 1 and totalCount 3.
        val json = JsonUtils.toJson(
            mapOf(
                "startIndex" to startPos,
                "totalCount" to photos.size,
                "photos" to photos
            )
        )

        ExecutorProvider.mainExecutor.execute {
            val options = ActivityOptions.makeCustomAnimation(
                context,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            val bundle = options.toBundle()
            // Without a resolvable host activity, the preview starts straight from the context,
            // with no fade bundle and no result. Otherwise it starts for result with request code
            // 10001 and the fade options.
            val hostActivity = CommonUtils.getActivity(context)
            if (hostActivity == null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClassName(context.packageName, FragmentHolder.PHOTO_PREVIEW_CLASS)
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("qiaoqiao_data_json", json)
                context.startActivity(intent, null)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClassName(context.packageName, FragmentHolder.PHOTO_PREVIEW_CLASS)
                intent.putExtra("qiaoqiao_data_json", json)
                hostActivity.startActivityForResult(intent, 10001, bundle)
            }
        }
    }
}
