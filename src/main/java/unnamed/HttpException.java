/*
 * Unchecked exception whose message joins "HTTP", the response code and the response message.
 */
package unnamed;

public class HttpException extends RuntimeException {
    public HttpException(ApiResponse<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        response.code();
        response.message();
    }
}
