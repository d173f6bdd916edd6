/*
 * Comparator for SlidingPercentile samples, shared through one static instance.
 */
package unnamed;

import com.google.android.exoplayer2.util.SlidingPercentile;

import java.util.Comparator;

public final class SampleIndexComparator implements Comparator {

    public static final SampleIndexComparator instance = new SampleIndexComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        SlidingPercentile.Sample sample = (SlidingPercentile.Sample) obj;
        SlidingPercentile.Sample sample2 = (SlidingPercentile.Sample) obj2;
        int ignored = SlidingPercentile.a;
        // Ascending by index: samples with indices 3 and 7 give -4, so index 3 sorts first.
        return sample.index - sample2.index;
    }
}
