// Stands in for the app's backend API server (not available): one response.
package localserver;

/**
 * A handler returns plain data for a success envelope; a Reply for anything else.
 */
public final class Reply {
    public final int httpStatus;
    public final String contentType;
    /** JSON value written as is (envelope or raw); null when {@link #raw} is set. */
    public final Object body;
    private final byte[] raw;

    private Reply(int httpStatus, String contentType, Object body, byte[] raw) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
        this.raw = raw;
    }

    private static final String JSON = "application/json; charset=utf-8";

    /** {"success":true,"code":0,"msg":"","data":data} */
    public static Reply ok(Object data) {
        return new Reply(200, JSON, ApiServer.envelope(true, 0, "", data), null);
    }

    /** {"success":false,"code":code,"msg":msg,"data":data}, HTTP 200 as the clients expect. */
    public static Reply error(int code, String msg, Object data) {
        return new Reply(200, JSON, ApiServer.envelope(false, code, msg, data), null);
    }

    /** A JSON body outside the envelope. */
    public static Reply rawJson(Object value) {
        return new Reply(200, JSON, value, null);
    }

    /** A file's bytes. */
    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, null, bytes);
    }

    /** An HTTP error status (the upload loops stop on any status other than 200). */
    public static Reply status(int httpStatus, String msg) {
        return new Reply(httpStatus, JSON, ApiServer.envelope(false, httpStatus, msg, null), null);
    }

    byte[] bytes() {
        return raw != null ? raw : ApiServer.json(body);
    }

    /** The body as text (for the request log and tests). */
    public String text() {
        return raw != null ? "<" + raw.length + " bytes " + contentType + ">" : ApiServer.GSON.toJson(body);
    }

    /** Thrown by a handler for an error envelope. */
    public static Failure fail(int code, String msg) {
        return new Failure(code, msg, null);
    }

    public static Failure fail(int code, String msg, Object data) {
        return new Failure(code, msg, data);
    }

    public static final class Failure extends RuntimeException {
        public final int code;
        public final Object data;

        Failure(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    @Override
    public String toString() {
        return httpStatus + " " + text();
    }
}
