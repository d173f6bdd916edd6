/*
 * A shared no-op TextOutput: onCues ignores the cue list, so every cue delivered to INSTANCE is
 * dropped.
 */
package unnamed;

import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public final class EmptyTextOutput implements TextOutput {
    public static final EmptyTextOutput INSTANCE = new EmptyTextOutput();

    @Override
    public final void onCues(List list) {
        int i = Util.SDK_INT;
    }
}
