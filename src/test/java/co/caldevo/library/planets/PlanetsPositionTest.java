package co.caldevo.library.planets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Planet angles: a time's angle lies between the two table entries around it.
 */
public class PlanetsPositionTest {
    private static final long DAY = 86400000L;

    @Test
    public void anglesInterpolateBetweenTheEntriesAroundTheTime() {
        // MARS: 155.60 on Jan 1, 2014, 168.71 thirty days later.
        assertEquals(155.60, PlanetsPosition.MARS.getCurrentAngle(1388534400000L), 1e-9);
        assertEquals(162.155, PlanetsPosition.MARS.getCurrentAngle(1388534400000L + 15 * DAY), 1e-9);
        // A later segment: 345.74 to 4.61 passes through 360.
        assertEquals(355.175, PlanetsPosition.MARS.getCurrentAngle(1419638400000L + 15 * DAY), 1e-9);
        assertEquals(4.61 + 0.0, PlanetsPosition.MARS.getCurrentAngle(1419638400000L + 30 * DAY), 1e-9);
        // JUPITER, 60-day steps: halfway from 109.91 to 114.86.
        assertEquals(112.385, PlanetsPosition.JUPITER.getCurrentAngle(1393718400000L + 30 * DAY), 1e-9);
    }
}
