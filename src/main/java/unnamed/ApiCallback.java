package unnamed;

/**
 * Callback for an asynchronous API response
 *
 * @param <T> The model type used in the call
 */
public interface ApiCallback<T> {

    /**
     * Called when a response arrives
     *
     * @param call     The asynchronous call that was used to request this response
     * @param response The response
     */
    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    /**
     * Called when an error occurred
     *
     * @param call      The asynchronous call associated to the request on which the failure occurred
     * @param throwable The throwable that describe the failure
     */
    void onFailure(ApiCall<T> call, Throwable throwable);
}
