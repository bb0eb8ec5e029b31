/*
 * Maps each refresh rate to the delay in milliseconds before the next update, and orders rates by
 * a fixed key. NEVER, ONCE_PER_MINUTE and ONCE_PER_SECOND derive the delay from the time passed in
 * so that updates land on clock boundaries, while the FPS constants return a fixed frame interval
 * whatever the time. The nested Comparator sorts by the key given to each constructor, not by
 * declaration order.
 */
package co.caldevo.library.utils;

import java.util.concurrent.TimeUnit;

public enum RefreshRate {
    NEVER(1) {
        @Override
        public long getDelay(long currentTimeMillis) {
            return Long.MAX_VALUE;
        }
    },
    ONCE_PER_MINUTE(2) {
        @Override
        public long getDelay(long currentTimeMillis) {
            // Waits until the next whole minute: at 125000 ms the remainder is 5000, so the delay
            // is 55000; exactly on a boundary it returns a full 60000.
            return TimeUnit.MINUTES.toMillis(1) - currentTimeMillis % TimeUnit.MINUTES.toMillis(1);
        }
    },
    ONCE_PER_SECOND(3) {
        @Override
        public long getDelay(long currentTimeMillis) {
            return 1000 - currentTimeMillis % 1000;
        }
    },
    FPS_15(5) {
        @Override
        public long getDelay(long currentTimeMillis) {
            return DELAY_15_FPS;
        }
    },
    FPS_20(6) {
        @Override
        public long getDelay(long currentTimeMillis) {
            return DELAY_20_FPS;
        }
    },
    FPS_30(7) {
        @Override
        public long getDelay(long currentTimeMillis) {
            return DELAY_30_FPS;
        }
    },
    FPS_10(4) {
        @Override
        public long getDelay(long currentTimeMillis) {
            return DELAY_10_FPS;
        }
    };

    /**
     * Frame intervals are 1000 divided by the rate and truncated to whole milliseconds, so 15 fps
     * gives 66 rather than 66.67.
     */
    private static final long DELAY_10_FPS = 100;
    private static final long DELAY_15_FPS = 66;
    private static final long DELAY_20_FPS = 50;
    private static final long DELAY_30_FPS = 33;

    private final int mComparatorKey;

    RefreshRate(final int order) {
        mComparatorKey = order;
    }

    public abstract long getDelay(long currentTimeMillis);


    public static class Comparator implements java.util.Comparator<RefreshRate> {


        @Override
        public int compare(final RefreshRate lhs, final RefreshRate rhs) {
            if (lhs == rhs) {
                return 0;
            } else if (lhs == null && rhs != null) {
                return 1;
            } else if (lhs != null && rhs == null) {
                return -1;
            } else {
                // Larger key first: FPS_30 (7) sorts before NEVER (1), and the null branches above
                // place null after every rate.
                return rhs.mComparatorKey - lhs.mComparatorKey;
            }

        }
    }

}
