/*
 * Holds a start and end pair. ascending is set only when start <= end, so equal bounds count as
 * ascending.
 */
package unnamed;

public class IntRange2 {
    public int end;
    public int start;
    public boolean ascending;
    public int minValue;
    public int maxValue;

    public IntRange2(int start, int end) {
        this.start = start;
        this.end = end;
        if (start <= end) {
            this.ascending = true;
        }
    }
}
