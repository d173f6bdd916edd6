/*
 * Adapts API call objects into CompletableFuture results for service methods. get inspects the
 * declared return type and picks one of two adapters: one completes the future with the body, the
 * other with the whole ApiResponse. Both adapters create a CallFuture, enqueue the call with a
 * callback that completes that future from the response or the failure, and return the future at
 * once. Cancelling the future with interruption allowed also cancels the underlying call.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/** Returns {@link CompletableFuture} instances from service methods. */
@IgnoreJRERequirement
public final class CompletableFutureCallAdapterFactory extends ApiCallAdapter.Factory {
  public static final ApiCallAdapter.Factory INSTANCE = new CompletableFutureCallAdapterFactory();

  @Nullable
  @Override
  public ApiCallAdapter<?, ?> get(Type returnType, Annotation[] annotations, ApiClient client) {
    // A null result tells the caller that this factory has no adapter for the return type.
    if (Types.getRawType(returnType) != CompletableFuture.class) {
      return null;
    }
    // A raw CompletableFuture carries no element type to decode into, so it is rejected.
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "CompletableFuture return type must be parameterized"
              + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
    }
    // Taking the upper bound makes CompletableFuture<? extends Foo> resolve to Foo.
    Type innerType = Types.getParameterUpperBound(0, (ParameterizedType) returnType);

    // Example: CompletableFuture<User> gets a body adapter for User, while
    // CompletableFuture<ApiResponse<User>> gets a response adapter whose responseType is User.
    if (Types.getRawType(innerType) != ApiResponse.class) {
      return new CompletableFutureBodyAdapter<>(innerType);
    }
    if (!(innerType instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "Response must be parameterized" + " as Response<Foo> or Response<? extends Foo>");
    }
    Type responseType = Types.getParameterUpperBound(0, (ParameterizedType) innerType);
    return new CompletableFutureResponseAdapter<>(responseType);
  }

  @IgnoreJRERequirement
  public static final class CompletableFutureBodyAdapter<R> implements ApiCallAdapter<R, CompletableFuture<R>> {
    public final Type responseType;

    public CompletableFutureBodyAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type responseType() {
      return responseType;
    }

    @Override
    public CompletableFuture<R> adapt(ApiCall<R> call) {
      CompletableFuture<R> future = new CallFuture<>(call);
      call.enqueue(new BodyCallback(future));
      return future;
    }

    @IgnoreJRERequirement
    public class BodyCallback implements ApiCallback<R> {
      public final CompletableFuture<R> future;

      public BodyCallback(CompletableFuture<R> future) {
        this.future = future;
      }

      @Override
      public void onResponse(ApiCall<R> call, ApiResponse<R> response) {
        // An unsuccessful response fails the future with an HttpException built from that
        // response, so callers of a body future never receive a body from an error status.
        if (response.isSuccessful()) {
          future.complete(response.body);
        } else {
          future.completeExceptionally(new HttpException(response));
        }
      }

      @Override
      public void onFailure(ApiCall<R> call, Throwable t) {
        future.completeExceptionally(t);
      }
    }
  }

  @IgnoreJRERequirement
  public static final class CompletableFutureResponseAdapter<R>
      implements ApiCallAdapter<R, CompletableFuture<ApiResponse<R>>> {
    public final Type responseType;

    public CompletableFutureResponseAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type responseType() {
      return responseType;
    }

    @Override
    public CompletableFuture<ApiResponse<R>> adapt(ApiCall<R> call) {
      CompletableFuture<ApiResponse<R>> future = new CallFuture<>(call);
      call.enqueue(new ResponseCallback(future));
      return future;
    }

    @IgnoreJRERequirement
    public class ResponseCallback implements ApiCallback<R> {
      public final CompletableFuture<ApiResponse<R>> future;

      public ResponseCallback(CompletableFuture<ApiResponse<R>> future) {
        this.future = future;
      }

      @Override
      public void onResponse(ApiCall<R> call, ApiResponse<R> response) {
        // Every response completes the future normally, whatever its status; only onFailure
        // completes it exceptionally.
        future.complete(response);
      }

      @Override
      public void onFailure(ApiCall<R> call, Throwable t) {
        future.completeExceptionally(t);
      }
    }
  }

  @IgnoreJRERequirement
  public static final class CallFuture<T> extends CompletableFuture<T> {
    public final ApiCall<?> call;

    public CallFuture(ApiCall<?> call) {
      this.call = call;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      // The underlying call is cancelled only when interruption is allowed. The future itself is
      // cancelled either way, and super's result is returned.
      if (mayInterruptIfRunning) {
        call.cancel();
      }
      return super.cancel(mayInterruptIfRunning);
    }
  }
}
