/*
 * Attaches a ViewFace to an activity window and adds a green circle layer. While attached, the
 * face reports ON, the circle's pixel is green and the layer is initialized. Replacing the
 * activity's content view detaches the face, which then reports OFF and leaves the layer
 * uninitialized.
 */
package co.caldevo.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import co.caldevo.Host;
import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.layers.CircleLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A view-based face: a caller's CaldeVoView draws its layers while attached.
 */
@RunWith(RobolectricTestRunner.class)
public class CaldeVoViewTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    @Test
    public void drawsItsLayersWhileAttachedAndReportsItsState() {
        ViewFace face = ViewFace.attached();
        CircleLayer dot = new CircleLayer();
        dot.setCenterPixels(160, 160);
        dot.setRadius(20);
        dot.setColor(Color.GREEN);
        face.addLayer(dot);

        assertEquals(WatchState.ON, face.getWatchState());
        assertEquals(Color.GREEN, face.frame().getPixel(160, 160));
        // 160 is half of the face's 320 px size.
        assertEquals(160f, face.getWatchFaceCenter().x, 0f);
        assertTrue(dot.isInitialized());

        ((android.app.Activity) face.getContext()).setContentView(new View(face.getContext()));
        // Idling runs the work queued by the content swap, so the detach has reached the face
        // before its state is read.
        ShadowLooper.idleMainLooper();
        assertEquals(WatchState.OFF, face.getWatchState());
        assertFalse(dot.isInitialized());
    }
}
