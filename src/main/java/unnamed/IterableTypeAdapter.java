/*
 * Wraps a ParamAdapter so an Iterable value applies the delegate once per element, in iteration
 * order, to the same composer; a null value adds nothing.
 */
package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

public class IterableTypeAdapter extends ParamAdapter
{
    public final ParamAdapter delegate;
    
    public IterableTypeAdapter(final ParamAdapter delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void apply(final RequestComposer composer, @Nullable final Object o) throws IOException {
        final Iterable iterable = (Iterable)o;
        if (iterable != null) {
            for (final Object item : iterable) {
                this.delegate.apply(composer, item);
            }
        }
    }
}
