/*
 * Handles the three actions of the rate-the-app notification on the watch. Yes and No each show a
 * confirmation screen, send a path message through WearableUtils and update RateAppPreferences.
 * Cancel removes the notification and pushes the next showing back. Any other action, including
 * null, is logged and ignored.
 */
package co.caldevo.library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.wearable.activity.ConfirmationActivity;
import android.util.Log;

import co.caldevo.library.model.RateAppPreferences;
import co.caldevo.library.ui.activities.RateAppConfirmationActivity;
import co.caldevo.library.utils.WearableUtils;
import co.caldevo.library.utils.rx.ObserverUtils;

public class RateNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "RateNotificationRcvr";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getAction();

        Log.d(TAG, "onReceive(type=" + type + ")");

        // Each branch compares the action against a literal, so a mistyped action string on the
        // notification side falls through silently. Yes stops the notification permanently, while
        // No and Cancel only reschedule it.
        if ("co.caldevo.wear.library.rate.ACTION_YES".equals(type)) {
            openConfirmationActivity(context, "Rate on phone");
            // The returned stream is subscribed with an empty observer, so the message is sent but
            // its result and any error are ignored.
            WearableUtils.sendBroadcast(context, "/open_play_store", null)
                    .subscribe(ObserverUtils.empty());
            RateAppPreferences.getInstance(context).setStopShowingNotification(true);
        } else if ("co.caldevo.wear.library.rate.ACTION_NO".equals(type)) {
            openConfirmationActivity(context, "Email on phone");
            WearableUtils.sendBroadcast(context, "/provide_feedback", null)
                    .subscribe(ObserverUtils.empty());
            RateAppPreferences.getInstance(context).updateNotificationShowIntervalAfterNo();
        } else if ("co.caldevo.wear.library.rate.ACTION_CANCEL".equals(type)) {
            cancelNotification(context);
            RateAppPreferences.getInstance(context).updateNotificationShowIntervalAfterCancel();
        }
    }

    private void openConfirmationActivity(Context context, String message) {
        Intent intent = new Intent(context, RateAppConfirmationActivity.class);
        intent.putExtra("android.support.wearable.activity.extra.ANIMATION_TYPE", 2);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, message);
        // A BroadcastReceiver context is not an Activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Cancels only the notification with id 1; a notification posted under any other id stays
     * visible.
     */
    private void cancelNotification(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(1);
    }
}
