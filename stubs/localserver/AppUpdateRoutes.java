// Stands in for the app's backend API server (not available): app release packages, the APK bytes
// that the update download (CheckUpdateTask.DownloadWorker) fetches from a release's download url.
package localserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppUpdateRoutes implements RouteGroup {

    public static final class State {
        /** package file name -> APK bytes */
        public final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    }

    public static State state(Store store) {
        return store.area("app_update", State::new);
    }

    private static final String DOWNLOAD = "app/download/";

    /**
     * Stores the APK and publishes it as the release meta/check/update offers to older versions
     * (grayscale: downloaded in the app), with the APK's own MD5 as checksum. Returns the download url.
     */
    public static String publishApk(ApiServer server, String version, byte[] apk, boolean force, boolean grayscale) {
        String url = putPackage(server, "qiaoqiao-" + version + ".apk", apk);
        MetaRoutes.state(server.store()).publishRelease(version, url, md5(apk), force, grayscale);
        return url;
    }

    /** Stores an APK under the file name; returns the url it is downloaded from. */
    public static String putPackage(ApiServer server, String fileName, byte[] apk) {
        state(server.store()).packages.put(fileName, apk.clone());
        return server.baseUrl() + DOWNLOAD + fileName;
    }

    /** MD5 as 32 lower-case hex digits, the form of a release's checksum. */
    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(ApiServer.Router r) {
        // The download worker fetches the url with a plain OkHttp client: no auth headers; it needs
        // the Content-Length, which the server sends for every byte answer.
        r.prefix(DOWNLOAD, ApiServer.Auth.NONE, req -> {
            byte[] apk = state(req.store()).packages.get(req.path.substring(DOWNLOAD.length()));
            if (apk == null) return Reply.status(404, "文件不存在");
            return Reply.bytes("application/vnd.android.package-archive", apk.clone());
        });
    }
}
