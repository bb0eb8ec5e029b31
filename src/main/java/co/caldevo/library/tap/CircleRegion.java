/*
 * Circular tap region. A point counts as inside only when its distance from the centre is strictly
 * less than the radius.
 */
package co.caldevo.library.tap;

public class CircleRegion extends TapRegion {

    private final float mCenterX;
    private final float mCenterY;
    private final float mRadius;

    public CircleRegion(final float centerX, final float centerY, final float radius) {
        mCenterX = centerX;
        mCenterY = centerY;
        mRadius = radius;
    }

    @Override
    public boolean contains(int x, int y) {
        // Example: centre (100,100) and radius 50. The tap (130,140) is exactly 50 away, which is
        // not less than the radius, so it is outside.
        return Math.hypot(mCenterX - x, mCenterY - y) < mRadius;
    }

    @Override
    public String toString() {
        return "CircleRegion{" +
            "mCenterX=" + mCenterX +
            ", mCenterY=" + mCenterY +
            ", mRadius=" + mRadius +
            '}';
    }
}
