/*
 * Tallies drawn frames per watch state, with one counter each for ON, OFF and AMBIENT, which clear
 * resets together.
 */
package co.caldevo.library.ui;

import co.caldevo.library.model.WatchState;

class FrameCounter {

    private int mOnStateFrames;

    private int mOffStateFrames;

    /**
     * Counts AMBIENT frames.
     */
    private int mDimmedStateFrames;

    public void addFrame(final WatchState state) {
        // A null state throws before the switch; a state outside the three cases is ignored.
        if (null == state) {
            throw new NullPointerException();
        }
        switch (state) {
            case ON:
                ++mOnStateFrames;
                break;
            case OFF:
                ++mOffStateFrames;
                break;
            case AMBIENT:
                ++mDimmedStateFrames;
                break;
        }
    }

    public int getOnStateFrames() {
        return mOnStateFrames;
    }

    public int getOffStateFrames() {
        return mOffStateFrames;
    }

    public int getDimmedStateFrames() {
        return mDimmedStateFrames;
    }

    public void clear() {
        mOnStateFrames = mOffStateFrames = mDimmedStateFrames = 0;
    }

}
