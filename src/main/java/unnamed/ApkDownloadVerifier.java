/*
 * Checks a downloaded APK before installing it. run hashes the file at apkPath with MD5Utils and
 * passes the path to AppConfig.installApk only when the file exists and its hash equals
 * expectedMd5. In every other case it posts an error QQToast to toastLiveData. Because postValue
 * may be called from any thread, run can execute off the main thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.mm.mmutil.MD5Utils;
import com.dorrelix.qiaoqiao.base.vo.QQToast;

import java.io.File;

public final class ApkDownloadVerifier implements Runnable {
    public final String apkPath;
    public final String expectedMd5;
    public final Context context;
    public final MutableLiveData toastLiveData;

    public ApkDownloadVerifier(String apkPath, String expectedMd5, Context context, MutableLiveData toastLiveData) {
        this.apkPath = apkPath;
        this.expectedMd5 = expectedMd5;
        this.context = context;
        this.toastLiveData = toastLiveData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        File file = new File(this.apkPath);
        String md5 = TextUtils.isEmpty("") && file.exists() ? MD5Utils.getFileMD5(file) : "";
        AppLogger.log("VersionUpgradeDialog",
                StringHelper.createBuilderFrom("downloaded file: ").append(file.exists()).append(", file path: ").toString());
        // A missing file and a hash mismatch both lead to the error branch.
        if (file.exists() && TextUtils.equals(md5, this.expectedMd5)) {
            AppConfig.installApk(this.context, this.apkPath);
        } else if (this.toastLiveData != null) {
            this.toastLiveData.postValue(new QQToast("\u5e94\u7528\u5305\u4e0b\u8f7d\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d",
                    "", Long.valueOf(4000L)));
        }
    }
}
