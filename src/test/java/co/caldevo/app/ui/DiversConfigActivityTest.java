package co.caldevo.app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.wearable.view.WearableListView;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.widget.TextView;

import co.caldevo.Host;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.app.smartwatchwearcommons.model.DialType;
import co.caldevo.library.ui.activities.BaseWatchFaceListConfigActivity;
import co.caldevo.wear.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The face's settings screen (J11).
 */
@RunWith(RobolectricTestRunner.class)
public class DiversConfigActivityTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    private static WearableListView open(DiversConfigActivity activity) {
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.list);
    }

    private static String title(WearableListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.action_text)).getText().toString();
    }

    @Test
    public void subMenuItemWritesTheSettingThatTheFaceReads() {
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        DiversConfigActivity root = Robolectric.buildActivity(DiversConfigActivity.class).setup().get();
        WearableListView rootList = open(root);
        assertEquals("Settings", ((TextView) root.findViewById(R.id.header)).getText().toString());
        assertEquals("Info field", title(rootList, 0));
        assertEquals("Date and day",
                ((TextView) rootList.getChildAt(0).findViewById(R.id.sub_action_text)).getText().toString());

        rootList.getChildAt(0).performClick();
        Intent infoFieldMenu = shadowOf(root).getNextStartedActivity();
        assertEquals(DiversConfigActivity.class.getName(), infoFieldMenu.getComponent().getClassName());
        assertEquals(1, infoFieldMenu.getIntExtra(BaseWatchFaceListConfigActivity.INTENT_NODE_ID_EXTRA, -1));

        DiversConfigActivity menu = Robolectric.buildActivity(DiversConfigActivity.class, infoFieldMenu).setup().get();
        WearableListView menuList = open(menu);
        assertEquals("Steps", title(menuList, 5));
        menuList.getChildAt(5).performClick();
        assertEquals(DialType.STEPS, WatchApplication.getInstance().getSettingsStore().getDialType());
        assertTrue(menu.isFinishing());
        Host.until(() -> Host.texts(320, canvas -> engine.onDraw(canvas, new Rect(0, 0, 320, 320))).containsKey("STEPS"));
    }
}
