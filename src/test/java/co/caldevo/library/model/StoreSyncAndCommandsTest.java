/*
 * Drives WatchDataItemListenerService, set up by Robolectric, with hand-built message and data
 * events. Store payloads come from committing a second BatteryStore and reading the file that
 * commit writes, so the bytes are exactly what a store saves. The watch's store then merges them,
 * and the newer value wins. Other message paths switch the temperature format through the event
 * bus or open the app list from the service.
 */
package co.caldevo.library.model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import co.caldevo.Host;
import co.caldevo.library.SmartWatchWearApplication;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.ui.activities.ChooseAppActivity;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageEvent;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store sync and message commands, through the listener service the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSyncAndCommandsTest {
    private static final String BATTERY_PATH = "/smartwatch_library_battery";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new service instance is set up for every test, since JUnit builds the class anew for each.
     */
    private final WatchDataItemListenerService listenerService = Robolectric.setupService(WatchDataItemListenerService.class);

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    /**
     * Fills in only path and data; null data is passed for commands that carry no payload.
     */
    private static MessageEvent message(final String path, final byte[] data) {
        return new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }
        };
    }

    private static DataEvent changed(final String path, final byte[] data) {
        return new DataEvent() {
            @Override
            public int getType() {
                return TYPE_CHANGED;
            }

            @Override
            public DataItem getDataItem() {
                return new DataItem() {
                    @Override
                    public Uri getUri() {
                        return Uri.parse("wear://phone" + path);
                    }

                    @Override
                    public byte[] getData() {
                        return data;
                    }
                };
            }
        };
    }

    private static void later() {
        // Advances the main looper clock by one second, so changes made before and after it carry
        // different times for the merge.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * What a store of the other node sends: its map as its commit saves it.
     */
    private byte[] phoneSends(float phoneBatteryLevel) throws IOException {
        // It writes the same file the watch store uses, so the bytes are read straight after the
        // commit.
        BatteryStore phone = new BatteryStore(app);
        phone.setPhoneBatteryLevel(phoneBatteryLevel);
        Host.commit(phone);
        return FileUtils.readFileToByteArray(app.getFileStreamPath("data_item_store_smartwatch_library_battery"));
    }

    @Test
    public void storesCommitReloadAndMergeNewerValues() throws IOException {
        BatteryStore watch = SmartWatchWearApplication.getInstance().getBatteryStore();
        final List<Boolean> heard = new ArrayList<>();
        // Each notification is recorded; the list is cleared before the message, so only the
        // merge's notification counts.
        watch.registerListener(heard::add);

        // Commit saves; another store on the same path reloads the saved file.
        watch.setWatchBatteryLevel(0.2f);
        Host.commit(watch);
        BatteryStore reloaded = new BatteryStore(app);
        reloaded.reload(null);
        // Host.until waits until the reloaded store shows the committed 0.2.
        Host.until(() -> reloaded.getWatchBatteryLevel(-1f) == 0.2f);

        // A newer value from the phone wins and the listener hears of it.
        watch.setPhoneBatteryLevel(0.1f);
        later();
        byte[] newer = phoneSends(0.8f);
        heard.clear();
        // The payload's 0.8 was set after the watch's 0.1 and wins. The watch level 0.2 is kept,
        // as the phone store never set one.
        listenerService.onMessageReceived(message(BATTERY_PATH, newer));
        Host.until(() -> !heard.isEmpty());
        assertEquals(0.8f, watch.getPhoneBatteryLevel(-1f), 0f);
        assertEquals(0.2f, watch.getWatchBatteryLevel(-1f), 0f);

        // The same value is now older than the watch's own change, and loses.
        later();
        // Set a second after the payload was made, so the watch's 0.3 is newer than the resent
        // bytes.
        watch.setPhoneBatteryLevel(0.3f);
        listenerService.onMessageReceived(message(BATTERY_PATH, newer));
        shadowOf(getMainLooper()).idle();
        assertEquals(0.3f, watch.getPhoneBatteryLevel(-1f), 0f);

        // A changed data item on the store's path merges the same way.
        later();
        byte[] newest = phoneSends(0.6f);
        listenerService.onDataChanged(new DataEventBuffer(Collections.singletonList(changed(BATTERY_PATH, newest))));
        // The assertion follows at once with no looper idle, so this merge takes effect before
        // onDataChanged returns.
        assertEquals(0.6f, watch.getPhoneBatteryLevel(-1f), 0f);
    }

    public static class FormatSubscriber {
        /**
         * Collects each format from a TemperatureFormatChangedEvent, in the order the bus delivers
         * them.
         */
        final List<TemperatureFormat> formats = new ArrayList<>();

        public void onEvent(TemperatureFormatChangedEvent event) {
            formats.add(event.getTemperatureFormat());
        }
    }

    @Test
    public void messagesSwitchTheTemperatureFormatOrOpenTheAppList() {
        FormatSubscriber subscriber = new FormatSubscriber();
        SmartWatchWearApplication.getEventBus().register(subscriber);
        try {
            listenerService.onMessageReceived(message("/switch_to_fahrenheit", null));
            listenerService.onMessageReceived(message("/switch_to_celsius", null));
            listenerService.onMessageReceived(message("/unknown", null));
            // The two switches arrive in order, and the unknown path posts no event and starts no
            // activity.
            assertEquals(java.util.Arrays.asList(TemperatureFormat.FAHRENHEIT, TemperatureFormat.CELSIUS), subscriber.formats);
            assertNull(shadowOf(app).getNextStartedActivity());

            listenerService.onMessageReceived(message("/open_app_list", null));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(ChooseAppActivity.class.getName(), started.getComponent().getClassName());
            // The activity is started from a service context, so the intent carries
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // Unregisters even when an assertion fails, so the subscriber stays off the shared bus
            // for later tests.
            SmartWatchWearApplication.getEventBus().unregister(subscriber);
        }
    }
}
