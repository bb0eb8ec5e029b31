/*
 * Registers a circle region and a square region, each with a highlight layer, then feeds tap
 * commands into the controller and checks two things. One is which ids reach the listener; the
 * other is which highlights are visible on a ViewFace. A touch shows the layer of each region
 * under the point, a tap reports those regions and hides the highlight, and a touch cancel hides
 * every highlight whatever its coordinates.
 */
package co.caldevo.library.tap;

import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TAP;
import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TOUCH;
import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TOUCH_CANCEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.caldevo.Host;
import co.caldevo.library.ui.ViewFace;
import co.caldevo.library.ui.layers.BasicLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tap regions.
 */
@RunWith(RobolectricTestRunner.class)
public class TapControllerTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    @Test
    public void reportsTappedRegionsAndShowsTheirLayersWhileTouched() {
        TapController controller = new TapController();
        BasicLayer circleHighlight = new BasicLayer();
        BasicLayer squareHighlight = new BasicLayer();
        controller.addRegion(1, new CircleRegion(100, 100, 50), circleHighlight);
        controller.addRegion(2, new SquareRegion(80, 80, 300, 300), squareHighlight);
        List<Integer> tapped = new ArrayList<>();
        controller.setOnRegionTappedListener((id, region) -> tapped.add(id));
        ViewFace face = new ViewFace(org.robolectric.RuntimeEnvironment.getApplication());

        assertFalse(circleHighlight.isVisible(face));
        // (60, 100) is 40 px left of the circle's centre, inside its radius of 50. It is also left
        // of the square's edge at x = 80, so only the circle's layer shows.
        controller.onTapCommand(TAP_TYPE_TOUCH, 60, 100, 0);
        assertTrue(circleHighlight.isVisible(face));
        assertFalse(squareHighlight.isVisible(face));
        controller.onTapCommand(TAP_TYPE_TAP, 60, 100, 0);
        assertEquals(Arrays.asList(1), tapped);
        assertFalse(circleHighlight.isVisible(face));

        // Both regions hold (120, 120); (300, 300) is on the square's far edge and outside it.
        controller.onTapCommand(TAP_TYPE_TAP, 120, 120, 0);
        controller.onTapCommand(TAP_TYPE_TAP, 300, 300, 0);
        // The first 1 comes from the earlier tap. (120, 120) is about 28.3 px from the circle's
        // centre and lies in both regions, so it adds 1 and then 2 in the order the regions were
        // added. (300, 300) adds nothing.
        assertEquals(Arrays.asList(1, 1, 2), tapped);

        controller.onTapCommand(TAP_TYPE_TOUCH, 120, 120, 0);
        // The point lies in both regions, so the square's layer shows as well.
        assertTrue(squareHighlight.isVisible(face));
        controller.onTapCommand(TAP_TYPE_TOUCH_CANCEL, 0, 0, 0);
        assertFalse(circleHighlight.isVisible(face));
        assertFalse(squareHighlight.isVisible(face));
    }
}
