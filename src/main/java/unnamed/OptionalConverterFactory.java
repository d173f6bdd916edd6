package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@IgnoreJRERequirement
public final class OptionalConverterFactory extends lb0.a {
    public static final lb0.a INSTANCE = new OptionalConverterFactory();

    @IgnoreJRERequirement
    public static final class OptionalConverter<T> implements lb0 {
        public final lb0<ResponseBody, T> delegate;

        public OptionalConverter(lb0<ResponseBody, T> converter) {
            this.delegate = converter;
        }

        @Override
        public Object convert(Object obj) throws IOException {
            return Optional.ofNullable(this.delegate.convert((ResponseBody)obj));
        }
    }

    @Override
    @Nullable
    public lb0<ResponseBody, ?> b(Type type, Annotation[] annotationArr, fc0 retrofit) {
        if (jc0.f(type) != Optional.class) {
            return null;
        }
        return new OptionalConverter(retrofit.e(jc0.e(0, (ParameterizedType) type), annotationArr));
    }
}
