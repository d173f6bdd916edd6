/*
 * Gives each install a stable identifier kept in a file under the app's files directory.
 * getInstallId writes a random UUID there on first use, reads it back through readIdFile and
 * caches the text in cachedId, so later calls skip disk access.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 用于为每个安装实例生成一个唯一标识
 */
public class InstallIdProvider {

    public static final String installIdFileName = Utils.decodeString(new byte[]{123, 42, 63, 98, 32, 36, 126, 37, 56, 127, 46, 38, 109, 45, 40});
    public static String cachedId = null;

    /**
     * Synchronized so two threads cannot both find no file and write different UUIDs; any failure
     * is rethrown unchecked and leaves cachedId null, so the next call tries again.
     */
    public synchronized static String getInstallId(Context context) {
        if (cachedId == null) {
            File file = new File(context.getFilesDir(), installIdFileName);
            try {
                if (!file.exists()) {
                    FileOutputStream s = new FileOutputStream(file);
                    try {
                        UUID id = UUID.randomUUID();
                        String idString = id.toString();
                        byte[] b = idString.getBytes();
                        s.write(b);
                    } finally {
                        s.close();
                    }
                }
                cachedId = readIdFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    /**
     * Reads the whole file into an array sized by its length and decodes it with the default
     * charset, the same one getBytes used when writing.
     */
    public static String readIdFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, Utils.decodeString(new byte[]{64}));
        try {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes);
        } finally {
            f.close();
        }
    }
}
