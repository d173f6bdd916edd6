// Stands in for the app's backend API server (not available): file upload (file/get_uri, then
// chunks posted as multipart) and download of the stored bytes from the url it handed out.
package localserver;

import java.net.URLConnection;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chunks (HttpUtil.httpUpload/chatUpload, rnUtils.Upload, FileUploader, MediaUploadTask): POST
 * multipart part "file" with query user_id, content_id, content_type, content_length (whole file),
 * offset [, need_color, file_type]. Every chunk answers data {content_id, url, offset, completed}:
 * FileUploader takes url from the first answer, Upload.chatUpload from the last.
 */
public final class FileRoutes implements RouteGroup {

    public static final class StoredFile {
        public final String contentId;
        public final String ownerId;
        public final String contentType;
        public final String fileType;
        public final int length;
        public final String url;
        final byte[] data;
        final BitSet received;

        StoredFile(String contentId, String ownerId, String contentType, String fileType, int length, String url) {
            this.contentId = contentId;
            this.ownerId = ownerId;
            this.contentType = contentType;
            this.fileType = fileType;
            this.length = length;
            this.url = url;
            this.data = new byte[length];
            this.received = new BitSet(length);
        }

        public synchronized boolean completed() {
            return received.cardinality() == length;
        }

        public synchronized byte[] bytes() {
            return data.clone();
        }
    }

    public static final class State {
        public final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    }

    public static State state(Store store) {
        return store.area("file", State::new);
    }

    private static final String DOWNLOAD = "file/download/";
    private static final String CHAT_DOWNLOAD = "chat_file/download/chat/";
    private static final int MAX_LENGTH = 200 * 1024 * 1024;

    @Override
    public void register(ApiServer.Router r) {
        // PublishTimelineActivity (post2) and FileUploader (request): {content_type, content_length
        // [, file_type]} -> {content_id, url}.
        r.any("file/get_uri", ApiServer.Auth.USER, req -> {
            StoredFile f = create(req, req.store().newId(24), DOWNLOAD);
            return answer(f, 0);
        });
        r.post("file/chunk_upload", ApiServer.Auth.USER, req -> chunk(req, DOWNLOAD));
        r.post("chat_file/chunk_upload", ApiServer.Auth.USER, req -> chunk(req, CHAT_DOWNLOAD));
        // Links are opened by image loaders and players without auth headers.
        r.prefix(DOWNLOAD, ApiServer.Auth.NONE, req -> download(req, DOWNLOAD));
        r.prefix(CHAT_DOWNLOAD, ApiServer.Auth.NONE, req -> download(req, CHAT_DOWNLOAD));
    }

    private static StoredFile create(ApiRequest req, String contentId, String downloadPath) {
        long length = req.num("content_length", -1);
        if (length < 0 || length > MAX_LENGTH) throw Reply.fail(400, "参数错误: content_length");
        String fileType = req.str("file_type");
        String url = req.baseUrl() + downloadPath + contentId + (fileType == null ? "" : "." + fileType);
        StoredFile f = new StoredFile(contentId, req.user().id, req.str("content_type"), fileType, (int) length, url);
        state(req.store()).files.put(contentId, f);
        return f;
    }

    private static Object chunk(ApiRequest req, String downloadPath) {
        String contentId = req.str("content_id");
        ApiRequest.Part part = req.part("file");
        if (contentId == null || part == null) return Reply.status(400, "缺少参数: content_id / file");
        long offset = req.num("offset", 0);
        State s = state(req.store());
        StoredFile f = s.files.get(contentId);
        if (f == null) {
            // Uploads whose content id came from elsewhere (JS, chat) start with their first chunk.
            if (offset != 0) return Reply.status(404, "未知的 content_id");
            f = create(req, contentId, downloadPath);
        }
        if (req.num("content_length", f.length) != f.length) return Reply.status(400, "content_length 不一致");
        if (offset < 0 || offset + part.data.length > f.length) return Reply.status(413, "超出文件长度");
        synchronized (f) {
            System.arraycopy(part.data, 0, f.data, (int) offset, part.data.length);
            f.received.set((int) offset, (int) offset + part.data.length);
        }
        return answer(f, offset + part.data.length);
    }

    private static Map<String, Object> answer(StoredFile f, long nextOffset) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content_id", f.contentId);
        data.put("url", f.url);
        data.put("offset", nextOffset);
        data.put("completed", f.completed());
        return data;
    }

    private static Object download(ApiRequest req, String downloadPath) {
        String name = req.path.substring(downloadPath.length());
        int dot = name.indexOf('.');
        String contentId = dot < 0 ? name : name.substring(0, dot);
        StoredFile f = state(req.store()).files.get(contentId);
        if (f == null || !f.completed()) return Reply.status(404, "文件不存在");
        String mime = f.fileType == null ? null : URLConnection.guessContentTypeFromName("f." + f.fileType);
        return Reply.bytes(mime == null ? "application/octet-stream" : mime, f.bytes());
    }
}
