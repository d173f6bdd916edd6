/*
 * Callback interface that receives one float value; MotionState keeps one as its listener.
 */
package unnamed;

public interface FloatCallback {
    void onValue(float value);
}
