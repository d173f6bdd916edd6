/*
 * Handles the confirm button of the version upgrade dialog, reporting the click first unless the
 * update is forced. For a regular update it opens the channel link, falls back to the download
 * link, and then to a toast pointing to an app store. For a grayscale update it installs from an
 * already downloaded file when one is recorded. Otherwise it starts a background download once and
 * watches its WorkManager progress.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.work.WorkManager
import com.dorrelix.qiaoqiao.base.vo.QQToast
import com.dorrelix.qiaoqiao.home.HomeActivity
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog
import com.dorrelix.qiaoqiao.tasks.worker.CheckUpdateTask

class UpdateClickListener(private val dialog: VersionUpgradeDialog): View.OnClickListener {

    override fun onClick(view: View) {
        // Assumes upgradeInfo is set before the button can be clicked; a null value throws here.
        val versionResp = dialog.upgradeInfo!!

        if (versionResp.isRemind) {
            if (!versionResp.isForceUpdate) {
                dialog.reportButtonClick("sure")
            }

            // If the channel link is non-empty but no activity can open it, the download link is
            // tried next, and the toast is the last resort.
            if (!TextUtils.isEmpty(versionResp.channelUrl)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(versionResp.channelUrl))
                try {
                    dialog.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (!TextUtils.isEmpty(versionResp.downloadUrl)) {
                        val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(versionResp.downloadUrl))
                        try {
                            dialog.context.startActivity(intent2)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            Toast.makeText(dialog.context, "请前往应用商店下载最新版本", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(dialog.context, "请前往应用商店下载最新版本", Toast.LENGTH_LONG).show()
                    }
                }
            }
            else if(!TextUtils.isEmpty(versionResp.downloadUrl)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(versionResp.downloadUrl))
                try {
                    dialog.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(dialog.context, "请前往应用商店下载最新版本", Toast.LENGTH_LONG).show()
                }
            }
            else {
                Toast.makeText(dialog.context, "请前往应用商店下载最新版本", Toast.LENGTH_LONG).show()
            }
        }
        else if (versionResp.isGrayScaleUpdate) {
            if (!versionResp.isGrayscaleForceUpdate) {
                dialog.reportButtonClick("sure")
            }
            if (null != versionResp) {
                // The path of a previously downloaded package is read from the dialog's
                // check-state bundle; a missing bundle or key gives an empty path.
                val originalFilePath =
                    dialog.checkStateData.value?.getString("check_update_data") ?: ""

                // An existing file is handed to checkAndDownload with the expected checksum, so no
                // new download starts.
                if (!TextUtils.isEmpty(originalFilePath) && StringHelper.fileExists(originalFilePath)) {
                    VersionUpgradeDialog.checkAndDownload(
                        dialog.context,
                        originalFilePath,
                        versionResp!!.fileCheckSum,
                        dialog.toastData
                    )
                }
                else if (!dialog.initialized) {
                    dialog.initialized = true
                    // The result of downloadApk is used as a WorkManager work id, so its progress
                    // can be observed as LiveData.
                    CheckUpdateTask.downloadApk(
                        dialog.context,
                        versionResp!!.grayscaleDownloadUrl
                    ).also {
                        val activity = dialog.activity
                        // On the home screen with a cancel button, the user gets a four-second
                        // toast. The home activity observes the work so it outlives the dialog,
                        // and the dialog then closes.
                        if (activity is HomeActivity && dialog.hasCancelButton()) {
                            val msg = "正在后台为您下载应用"
                            val toast = QQToast(msg, "", 4000L)
                            dialog.toastData.value = toast
                            @Suppress("UnnecessaryVariable")
                            val home = activity
                            val fileCheckSum = versionResp!!.fileCheckSum
                            with(WorkManager.getInstance(home)) {
                                getWorkInfoByIdLiveData(it)
                                    .observe(home, UpgradeObserver(home, fileCheckSum))
                            }
                            dialog.dismissAllowingStateLoss()

                        } else {
                            // Otherwise the dialog stays open and observes the work itself, so
                            // observation ends with the dialog's lifecycle.
                            with(WorkManager.getInstance(dialog.context)) {
                                getWorkInfoByIdLiveData(it)
                                    .observe(dialog, VersionUpgradeObserver(
                                        dialog,
                                        versionResp
                                    ))
                            }
                        }
                    }
                }
            }
        }
    }

}
