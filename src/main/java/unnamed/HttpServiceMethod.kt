/*
 * Turns a service method invocation into an HTTP call and adapts it to the method's return type.
 * invoke builds an OkHttpCall from the request factory, the call arguments, the OkHttp call
 * factory and the response converter, then hands it to adapt. CallAdapted returns the call
 * adapter's result directly. The two suspend variants adapt the call, register a cancel handler
 * and enqueue it with a callback tied to a cancellable continuation, then return what getResult
 * yields.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import okhttp3.ResponseBody

internal abstract class HttpServiceMethod<ResponseT : Any, ReturnT>(
    @JvmField val requestFactory: RequestFactory,
    @JvmField val callFactory: okhttp3.Call.Factory,
    @JvmField val responseConverter: Converter<ResponseBody, ResponseT>,
) : ServiceMethod<ReturnT>() {
    public final override fun invoke(args: Array<Any?>): ReturnT? {
        // A new call object is built on every invocation, so separate invocations never share call
        // state.
        val call = OkHttpCall(requestFactory, args, callFactory, responseConverter)

        return adapt(call, args)
    }

	public abstract fun adapt(call: ApiCall<ResponseT>, args: Array<Any?>): ReturnT?

    /**
     * A [CallAdapter] 非挂起函数, 可以返回任意类型
     */
    internal class CallAdapted<ResponseT : Any, ReturnT : Any>(
        requestFactory: RequestFactory,
        callFactory: okhttp3.Call.Factory,
        responseConverter: Converter<ResponseBody, ResponseT>,
        @JvmField val callAdapter: CallAdapter<ResponseT, ReturnT>,
    ) : HttpServiceMethod<ResponseT, ReturnT>(requestFactory, callFactory, responseConverter) {
        // args is not used here, so the call adapter alone decides the returned value.
        public override fun adapt(call: ApiCall<ResponseT>, args: Array<Any?>): ReturnT? {
            return callAdapter.adapt(call)
        }
    }

    /**
     * A [CallAdapter] 挂起函数
     */
    internal class SuspendForBody<ResponseT : Any>(
        requestFactory: RequestFactory,
        callFactory: okhttp3.Call.Factory,
        responseConverter: Converter<ResponseBody, ResponseT>,
        @JvmField val callAdapter: CallAdapter<ResponseT, ApiCall<ResponseT>>,
        isNullable: Boolean,
    ) : HttpServiceMethod<ResponseT, Any?>(requestFactory, callFactory, responseConverter) {
        public override fun adapt(call: ApiCall<ResponseT>, args: Array<Any?>): Any? {
            val adaptedCall = callAdapter.adapt(call)
            // The caller's continuation is passed as the last argument
            val continuation = args[args.size - 1] as Continuation<Any?>
            return try {
                // The caller's continuation is intercepted before it is wrapped, so the callback
                // resumes it through the caller's dispatcher.
                val cont = CancellableContinuationImpl(continuation.intercepted(), 1)
                // The cancel handler is given the adapted call, which ties cancelling the
                // coroutine to that call.
                cont.invokeOnCancellation(BodyCancelHandler(adaptedCall))
                adaptedCall.enqueue(BodyCallback(cont))
                cont.getResult()
            } catch (e: Exception) {
                // An exception thrown while setting up the call goes to
                // CommonUtils.dispatchException together with the caller's continuation, and
                // whatever that returns becomes the method's result.
                CommonUtils.dispatchException(e, continuation)
            }
        }
    }

    /**
     * A [CallAdapter] 挂起函数
     */
    internal class SuspendForResponse<ResponseT : Any>(
        requestFactory: RequestFactory,
        callFactory: okhttp3.Call.Factory,
        responseConverter: Converter<ResponseBody, ResponseT>,
        @JvmField val callAdapter: CallAdapter<ResponseT, ApiCall<ResponseT>>,
    ) : HttpServiceMethod<ResponseT, Any?>(requestFactory, callFactory, responseConverter) {
        /**
         * Same flow as SuspendForBody, except that CancelOnInvoke and ResponseCallback take the
         * place of the body-specific handler and callback.
         */
        public override fun adapt(call: ApiCall<ResponseT>, args: Array<Any?>): Any? {
            val adaptedCall = callAdapter.adapt(call)
            // The caller's continuation is passed as the last argument
            val continuation = args[args.size - 1] as Continuation<Any?>
            return try {
                val cont = CancellableContinuationImpl(continuation.intercepted(), 1)
                cont.invokeOnCancellation(CancelOnInvoke(adaptedCall))
                adaptedCall.enqueue(ResponseCallback(cont))
                cont.getResult()
            } catch (e: Exception) {
                CommonUtils.dispatchException(e, continuation)
            }
        }
    }
}
