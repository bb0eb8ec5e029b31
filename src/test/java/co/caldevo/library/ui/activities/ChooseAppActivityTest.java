/*
 * Registers two launcher activities with Robolectric's package manager and opens
 * ChooseAppActivity. Its list has one row per app, and the second app's label is on the second
 * row. Clicking that row stores the app's package and class in the application's default settings
 * store and finishes the activity.
 */
package co.caldevo.library.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import co.caldevo.Host;
import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.DefaultSettingsStore;
import co.caldevo.wear.library.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The choose-app screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseAppActivityTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    /**
     * Builds the ResolveInfo a launcher query would return. nonLocalizedLabel gives the row text
     * without any resource lookup, and activityInfo carries the package and class that a click
     * stores.
     */
    private static void addLauncherApp(String packageName, String className, String label) {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = className;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = packageName;
        // The entry is tied to the MAIN action with the LAUNCHER category, so only a query for
        // that intent returns it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
    }

    @Test
    public void listsLauncherAppsAndStoresTheTappedOne() {
        addLauncherApp("com.example.dive", "com.example.dive.LogActivity", "Dive log");
        addLauncherApp("com.example.tide", "com.example.tide.TideActivity", "Tides");
        ChooseAppActivity activity = Robolectric.buildActivity(ChooseAppActivity.class).setup().get();
        WearableListView list = activity.findViewById(R.id.activity_color_settings_list);
        // Idling lets the list bind and lay out its rows before they are counted.
        shadowOf(getMainLooper()).idle();

        // Two children means one row for each registered app.
        assertEquals(2, list.getChildCount());
        assertEquals("Tides", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        // The choice is read back through the application singleton, where the activity writes it.
        DefaultSettingsStore store = SmartWatchWearApplication.getInstance().getDefaultSettingsStore();
        assertEquals("com.example.tide", store.getSelectedAppPackageName());
        assertEquals("com.example.tide.TideActivity", store.getSelectedAppClassName());
        assertTrue(activity.isFinishing());
    }
}
