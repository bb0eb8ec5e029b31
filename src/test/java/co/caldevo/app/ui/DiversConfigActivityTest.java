/*
 * Drives the face's configuration activity under Robolectric. It covers the root list, whether
 * built plainly or from the Wear OS configuration intent. A root row starts the same activity
 * again with a node id extra, and that sub-menu's row writes the dial type into the settings store
 * and finishes. The helpers idle the main looper before reading views, so the list has laid out
 * and bound its rows. A visible face engine is started alongside, so a change made in the menu can
 * be checked in the face's drawn text.
 */
package co.caldevo.app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.widget.TextView;

import co.caldevo.Host;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.app.smartwatchwearcommons.model.DialType;
import co.caldevo.library.ui.activities.BaseWatchFaceListConfigActivity;
import co.caldevo.library.ui.activities.SettingsActivity;
import co.caldevo.wear.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The face's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DiversConfigActivityTest {

    /**
     * Runs after every test, passed or failed; a ReflectiveOperationException from Host.reset
     * fails the run.
     */
    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    private static WearableListView open(DiversConfigActivity activity) {
        // Pending main-looper work runs first, so the list holds laid-out children before the
        // tests read getChildAt(0).
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.list);
    }

    /**
     * The row at the given position, scrolled into view.
     */
    private static View row(WearableListView list, int position) {
        // scrollToPosition only asks for a scroll, and the idle lets layout bind that row. Without
        // it, findViewHolderForAdapterPosition returns null for an unbound position and itemView
        // throws a NullPointerException.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row) {
        return row.findViewById(R.id.action_text);
    }

    private static String title(WearableListView list, int position) {
        return text(row(list, position)).getText().toString();
    }

    @Test
    public void subMenuItemWritesTheSettingThatTheFaceReads() {
        // The engine is started before the menus so that the last step can draw it once the
        // setting has changed.
        CanvasWatchFaceService.Engine engine = DiversFaceStart.startFace(true);
        DiversConfigActivity root = Robolectric.buildActivity(DiversConfigActivity.class).setup().get();
        WearableListView rootList = open(root);
        assertEquals("Settings", ((TextView) root.findViewById(R.id.header)).getText().toString());
        // Row 0 is the info field entry, and its subtitle shows the current choice, here the
        // store's default.
        assertEquals("Info field", title(rootList, 0));
        assertEquals("Date and day",
                ((TextView) rootList.getChildAt(0).findViewById(R.id.sub_action_text)).getText().toString());

        // The click does not change this screen in place; it starts a new DiversConfigActivity,
        // which the shadow captures instead of launching.
        rootList.getChildAt(0).performClick();
        Intent infoFieldMenu = shadowOf(root).getNextStartedActivity();
        assertEquals(DiversConfigActivity.class.getName(), infoFieldMenu.getComponent().getClassName());
        assertEquals(1, infoFieldMenu.getIntExtra(BaseWatchFaceListConfigActivity.INTENT_NODE_ID_EXTRA, -1));

        // The sub-menu is built from the captured intent, so it reads node id 1 and lists the info
        // field choices.
        DiversConfigActivity menu = Robolectric.buildActivity(DiversConfigActivity.class, infoFieldMenu).setup().get();
        WearableListView menuList = open(menu);
        // Position 5 may lie below the visible rows, so row() scrolls to it before reading.
        assertEquals("Steps", title(menuList, 5));
        row(menuList, 5).performClick();
        assertEquals(DialType.STEPS, WatchApplication.getInstance().getSettingsStore().getDialType());
        assertTrue(menu.isFinishing());
        // Host.until waits until a 320 px frame drawn by the engine contains the text STEPS, which
        // shows the face read the stored dial type.
        Host.until(() -> Host.texts(320, canvas -> engine.onDraw(canvas, new Rect(0, 0, 320, 320))).containsKey("STEPS"));
    }

    @Test
    public void openedAsWearOsDoesTheRootScreenShowsItsTitleTheCentralRowAndOpenOnPhone() {
        WatchApplication.getInstance().getSettingsStore().setDialType(DialType.COMPLICATION);
        // This action with the standard wearable configuration category is what the manifest must
        // resolve to this activity, as the next assertion checks.
        Intent wearOs = new Intent("co.caldevo.app.CONFIG_DIVERS")
                .addCategory("com.google.android.wearable.watchface.category.WEARABLE_CONFIGURATION");
        assertEquals(DiversConfigActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(wearOs, 0).activityInfo.name);
        DiversConfigActivity root = Robolectric.buildActivity(DiversConfigActivity.class, wearOs).setup().get();
        WearableListView list = open(root);

        TextView header = root.findViewById(R.id.header);
        // The header stays unshifted and ends at or above the first row's top, measured from the
        // list's top.
        assertEquals(0f, header.getTranslationY(), 0f);
        assertTrue(header.getBottom() <= list.getTop() + list.getChildAt(0).getTop());
        // The face shows no info field, so its row shows no choice.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.sub_action_text).getVisibility());
        // The row nearest the centre is fully opaque, and the others are drawn at 0.4 alpha.
        assertEquals(1f, text(list.getChildAt(0)).getAlpha(), 0f);
        assertEquals(0.4f, text(list.getChildAt(1)).getAlpha(), 0f);
        // Scrolling by the gap between the first two rows' tops brings the second row to the
        // centre, so the two alphas swap.
        list.scrollBy(0, list.getChildAt(1).getTop() - list.getChildAt(0).getTop());
        assertEquals(0.4f, text(list.getChildAt(0)).getAlpha(), 0f);
        assertEquals(1f, text(list.getChildAt(1)).getAlpha(), 0f);

        // The last adapter position holds Open on phone, whatever the count of rows before it.
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("Open on phone", title(list, last));
        row(list, last).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertTrue(root.isFinishing());
    }
}
