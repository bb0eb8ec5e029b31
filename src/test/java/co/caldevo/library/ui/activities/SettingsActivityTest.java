/*
 * Opens SettingsActivity and clicks its action button. The button's top drawable starts animating
 * and a toast says a companion device is needed. The activity is still open at that point and
 * finishes only after two seconds of looper time, when the animation has also stopped.
 */
package co.caldevo.library.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.support.wearable.view.ActionPage;

import co.caldevo.Host;
import co.caldevo.wear.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The open-on-phone screen, on a watch with no paired phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    @Test
    public void tapAnimatesShowsTheNoCompanionMessageAndFinishes() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ActionPage button = activity.findViewById(R.id.activity_settings_button);
        button.performClick();

        // The system draws the window each frame; a software frame runs the animation on this thread.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the drawable above
        // the label.
        AnimatedVectorDrawable animation = (AnimatedVectorDrawable) button.getCompoundDrawables()[1];
        assertTrue(animation.isRunning());
        assertEquals("This feature works only with Android companion devices", ShadowToast.getTextOfLatestToast());
        // The finish is delayed, so right after the click the activity is still open.
        assertFalse(activity.isFinishing());
        // Advancing the looper clock two seconds runs the delayed work, which finishes the
        // activity and ends the animation.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(animation.isRunning());
        assertTrue(activity.isFinishing());
    }
}
