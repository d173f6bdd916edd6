/*
 * Opens an asset file by name through the app context; null if assets is null.
 */
package unnamed

import java.io.InputStream

/** 按文件名打开应用 assets 中的文件。 */
object AssetOpener : Function1<String, InputStream?> {
    override fun invoke(fileName: String): InputStream? {
        return AppUtils.getAppContext2().assets?.open(fileName)
    }
}
