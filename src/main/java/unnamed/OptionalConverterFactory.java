/*
 * Retrofit converter factory that lets an endpoint return Optional of some body type. It claims
 * only Optional return types, asks Retrofit for the converter of the inner type and wraps that
 * converter's result in an Optional.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The animal-sniffer annotation lets this Optional-based class pass API-level checks.
 */
@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {
    public static final Converter.Factory INSTANCE = new OptionalConverterFactory();

    @IgnoreJRERequirement
    public static final class OptionalConverter<T> implements Converter {
        public final Converter<ResponseBody, T> delegate;

        public OptionalConverter(Converter<ResponseBody, T> converter) {
            this.delegate = converter;
        }

        @Override
        public Object convert(Object obj) throws IOException {
            // A null result from the delegate becomes Optional.empty() instead of a null body.
            return Optional.ofNullable(this.delegate.convert((ResponseBody)obj));
        }
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so the next factory
        // is tried.
        if (getRawType(type) != Optional.class) {
            return null;
        }
        // Uses the first type argument's upper bound: Optional<User> and Optional<? extends User>
        // both look up the User converter, passing the same annotations on.
        return new OptionalConverter(retrofit.responseBodyConverter(getParameterUpperBound(0, (ParameterizedType) type), annotationArr));
    }
}
