package co.caldevo.library.tap;

/**
 * An area of the face, in pixels, that a tap can fall in.
 */
public abstract class TapRegion {

    public abstract boolean contains(int x, int y);
}
