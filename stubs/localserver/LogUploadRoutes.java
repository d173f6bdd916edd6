// Stands in for the app's backend API server (not available): the log server the MMFile log
// uploader (UploadReceiver -> MMFileUploader) posts log files to.
package localserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogUploadRoutes implements RouteGroup {

    public static final class State {
        /** file name -> bytes of each uploaded log file */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    }

    public static State state(Store store) {
        return store.area("log_upload", State::new);
    }

    /** The url the uploader is given. */
    public static String uploadUrl(ApiServer server) {
        return server.baseUrl() + "log/upload";
    }

    @Override
    public void register(ApiServer.Router r) {
        r.post("log/upload", ApiServer.Auth.NONE, req -> {
            ApiRequest.Part part = req.part("file");
            if (part == null || part.fileName == null) throw Reply.fail(400, "缺少参数: file");
            state(req.store()).files.put(part.fileName, part.data);
            return true;
        });
    }
}
