/*
 * Track-selection format filter that accepts everything: the shared INSTANCE answers true for
 * every format, selection reason and initial-selection flag, so it never excludes a format.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.BufferSizeAdaptationBuilder;

public final class AllowAllFormatFilter implements BufferSizeAdaptationBuilder.DynamicFormatFilter {
    public static final AllowAllFormatFilter INSTANCE = new AllowAllFormatFilter();

    @Override
    public final boolean isFormatAllowed(Format format, int selectionReason, boolean isInitialSelection) {
        return true;
    }
}
