package unnamed;

/**
 * One circle of an AnimationView ripple: its start point, speed, timing window (fractions of the
 * group's animation) and the radius, position and alpha AnimationView.onDraw computes each frame.
 */
public class RippleCircle {
    public int color;
    public float baseRadius;
    public float radius;
    public float startX;
    public float startY;
    public float x;
    public float y;
    public float speedX;
    public float speedY;
    public float startFraction;
    public float endFraction;
    public float moveDelay;
    public float alpha = 1f;
}
