/*
 * Shared raw Comparator that orders SlidingPercentile samples by ascending value using
 * Float.compare, so NaN sorts last and -0.0 sorts before 0.0. Arguments that are not samples throw
 * ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.util.SlidingPercentile;

import java.util.Comparator;

public final class SampleValueComparator implements Comparator {
    public static final SampleValueComparator INSTANCE;

    @Override
    public final int compare(Object first, Object second) {
        SlidingPercentile.Sample lhs = (SlidingPercentile.Sample) first;
        SlidingPercentile.Sample rhs = (SlidingPercentile.Sample) second;
        int value = SlidingPercentile.a;
        return Float.compare(lhs.value, rhs.value);
    }

    static {
        SampleValueComparator comparator = new SampleValueComparator();
        INSTANCE = comparator;
    }

}
