/*
 * Checks whether the upgrade APK for a version is already in the app's external downloads folder
 * and reports the result to the dialog through its checkStateData LiveData. Every path first posts
 * is_checking_app_downloaded as false. Only when the file's MD5 equals versionInfo.fileCheckSum
 * does a second post follow, carrying download_progress 100 and the file path under
 * check_update_data. Results go out with postValue, so run can execute off the main thread.
 */
package unnamed

import android.os.Environment
import android.text.TextUtils
import androidx.work.Data
import com.mm.mmutil.MD5Utils
import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp
import com.dorrelix.qiaoqiao.home.dialog.VersionUpgradeDialog
import java.io.File

class ApkDownloadCheckTask(private val dialog: VersionUpgradeDialog,
                           private val versionInfo: VersionUpgradeResp) : Runnable {
    override fun run() {
        val url = versionInfo.grayscaleDownloadUrl
        // With no grayscale URL there is no file name to look for, so the check ends at once.
        if (url.isNullOrEmpty()) {
            dialog.checkStateData.postValue(Data.Builder().putBoolean(
                    "is_checking_app_downloaded", false).build())
            return
        }
        // A thrown exception is turned into null as well, so the check then falls through to the
        // "not downloaded" post.
        val dir = try {
            AppUtils.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        } catch (e: Exception) {
            null
        }
        // The file name is the MD5 of the download URL plus ".apk", so each distinct URL maps to
        // its own file.
        val path = dir?.let { "${dir.absolutePath}/${MD5Utils.getMD5(url)}.apk" }
        // Without external storage there is no path, so no downloaded file either
        val file = path?.let { File(it) }
        AppLogger.log("VersionUpgradeDialog", "isFileExist: ${file?.exists() == true}")
        if (file != null && file.exists()) {
            val md5 = MD5Utils.getFileMD5(file)
            // TextUtils.equals also counts two nulls as equal.
            if (TextUtils.equals(md5, versionInfo.fileCheckSum)) {
                dialog.checkStateData.postValue(Data.Builder().putBoolean(
                        "is_checking_app_downloaded", false).build())
                dialog.checkStateData.postValue(Data.Builder().putInt(
                        "download_progress", 100).putString(
                        "check_update_data", path).build())
            } else {
                dialog.checkStateData.postValue(Data.Builder().putBoolean(
                        "is_checking_app_downloaded", false).build())
            }
        } else {
            dialog.checkStateData.postValue(Data.Builder().putBoolean(
                    "is_checking_app_downloaded", false).build())
        }
    }
}
