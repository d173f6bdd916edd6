/*
 * Declares a converter from one type to another whose result may be null. It also declares a
 * factory base class whose request-body and response-body lookups both return null unless a
 * subclass overrides them.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Converter<F, T> {
    /**
     * May throw IOException, for example when writing or reading a body fails.
     */
    @Nullable T convert(F value) throws IOException;

    abstract class ConverterFactory {
        @Nullable public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                        Annotation[] parameterAnnotations,
                                                                        Annotation[] methodAnnotations,
                                                                        Retrofit retrofit) {
            // Null means this factory has no converter for the given type, so the caller must look
            // elsewhere.
            return null;
        }

        @Nullable public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                          Annotation[] annotations,
                                                                          Retrofit retrofit) {
            return null;
        }
    }
}
