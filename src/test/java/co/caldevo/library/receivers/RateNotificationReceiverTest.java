/*
 * Broadcasts each rate answer to the app, runs the main looper, and reads the next started
 * activity to check which confirmation it shows and with what message. A hook installed before
 * each test records the path of every wearable message as its Observable is subscribed. The test
 * then waits on Host.until for the expected path and checks the stored preferences. Yes stops the
 * prompt, no sets a 24-day interval, and cancel starts no activity, removes notification 1 and
 * sets a 3-day interval. The hooks and Host are reset after each test.
 */
package co.caldevo.library.receivers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import co.caldevo.Host;
import co.caldevo.library.model.RateAppPreferences;
import co.caldevo.library.ui.activities.RateAppConfirmationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;

/**
 * Answers to the rate prompt: each shows its confirmation, asks the phone, and moves the next
 * prompt. The watch has no paired phone, so the message is seen where the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class RateNotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The hook writes this list and the condition passed to Host.until reads it, so all access
     * goes through a synchronized list.
     */
    private final List<String> sentPaths = Collections.synchronizedList(new ArrayList<String>());

    @Before
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void listenForMessages() {
        // The hook runs whenever an Observable is subscribed. It hands back the same onSubscribe,
        // so the subscription runs unchanged and the hook only records.
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> {
            try {
                // getDeclaredField looks only at the exact runtime class, not its superclasses.
                // Any subscribe function whose class lacks mPath throws and is skipped by the
                // catch.
                Field path = onSubscribe.getClass().getDeclaredField("mPath");
                path.setAccessible(true);
                sentPaths.add((String) path.get(onSubscribe));
            } catch (ReflectiveOperationException notASend) {
                // Only the wearable sends carry a path.
            }
            return onSubscribe;
        });
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Clearing the start hook keeps later tests from recording into this instance's list.
        RxJavaHooks.reset();
        Host.reset();
    }

    private Intent answer(String action, String message, String path) {
        // The action is appended to a fixed prefix, so "ACTION_YES" becomes
        // "co.caldevo.wear.library.rate.ACTION_YES".
        app.sendBroadcast(new Intent("co.caldevo.wear.library.rate." + action));
        // Idling runs the queued delivery, so the receiver has finished before the started
        // activity is read.
        shadowOf(getMainLooper()).idle();
        // This is null when the receiver started nothing, which the cancel case relies on.
        Intent confirmation = shadowOf(app).getNextStartedActivity();
        if (message != null) {
            assertEquals(RateAppConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
            assertEquals(message, confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
            // The send is confirmed through the paths the hook recorded, not checked right after
            // the broadcast.
            Host.until(() -> sentPaths.contains(path));
        }
        return confirmation;
    }

    @Test
    public void yesConfirmsAsksThePhoneToRateAndStopsThePrompt() {
        Intent confirmation = answer("ACTION_YES", "Rate on phone", "/open_play_store");
        assertTrue(RateAppPreferences.getInstance(app).isStopShowingNotification());

        // Builds the confirmation from the captured intent, so it shows what the receiver actually
        // sent.
        RateAppConfirmationActivity shown = Robolectric.buildActivity(RateAppConfirmationActivity.class, confirmation).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertEquals("Rate on phone", ((TextView) content.getChildAt(0)).getText().toString());
        // Moves the paused looper clock on two seconds and runs the delayed work, within which the
        // confirmation must finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void noConfirmsAsksForFeedbackAndWaitsLonger() {
        answer("ACTION_NO", "Email on phone", "/provide_feedback");
        // 24 days is 24 × 86,400,000 = 2,073,600,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(24), RateAppPreferences.getInstance(app).getNotificationShowInterval());
    }

    @Test
    public void cancelRemovesTheNotificationAndMovesTheNextPrompt() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts id 1 first so that cancel has a notification to remove.
        notifications.notify(1, new Notification());
        // A null message makes answer skip the confirmation checks. The null result shows that
        // cancel starts no activity.
        assertNull(answer("ACTION_CANCEL", null, null));
        assertNull(shadowOf(notifications).getNotification(1));
        // 3 days is 259,200,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(3), RateAppPreferences.getInstance(app).getNotificationShowInterval());
    }
}
