package co.caldevo.library.ui.activities;

import android.support.wearable.activity.ConfirmationActivity;

/**
 * Confirms an answer to the rate prompt.
 */
public class RateAppConfirmationActivity extends ConfirmationActivity {
}
