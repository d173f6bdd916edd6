/*
 * Mutable holder of X and Y offsets, a nullable boxed scale, start and end positions, and the
 * FloatCallback given at construction.
 */
package unnamed;

public class MotionState {
    public float offsetY;
    public float                   offsetX;
    public Float                   scale;
    public int                     startPos;
    public FloatCallback     listener;
    public int                       endPos;

    public MotionState(FloatCallback listener) {
        this.listener = listener;
    }
}
