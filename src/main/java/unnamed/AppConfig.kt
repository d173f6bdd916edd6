package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Process-wide app state: the user agreement flags of this run, logout and APK install.
 */
object AppConfig {
    /**
     * Whether the updated-agreement dialog was already shown in this run.
     */
    @JvmField
    var agreementShown = false

    /**
     * Set when the server reported new agreement or privacy versions in this run.
     */
    @JvmField
    var isAgreementUpdated = false

    /**
     * Forgets the logged-in user.
     */
    @JvmStatic
    fun logout(context: Context) {
        UserSession.logout(context)
    }

    /**
     * An intent that opens the system installer for the APK at path. From Android 7 the file is
     * shared through the app's FileProvider ("<package>.fileprovider").
     */
    @JvmStatic
    fun createInstallIntent(path: String, context: Context): Intent {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        return intent
    }

    @JvmStatic
    fun installApk(context: Context, path: String) {
        context.startActivity(createInstallIntent(path, context))
    }
}
