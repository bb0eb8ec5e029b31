/*
 * Shows one button that plays an open-on-phone animation and asks the paired phone to open the
 * app. A click starts the animation, then checks it every CHECK_DELAY ms through a runnable posted
 * on the button. Once the animation has stopped, the activity finishes itself. The phone request
 * goes out only when the Play Store is available on the phone; otherwise a toast is shown.
 */
package co.caldevo.library.ui.activities;

import android.app.Activity;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.support.wearable.view.ActionPage;
import android.view.View;
import android.widget.Toast;

import co.caldevo.library.utils.WearableUtils;
import co.caldevo.wear.library.R;

import com.google.android.wearable.playstore.PlayStoreAvailability;

public class SettingsActivity extends Activity {

    private static final long CHECK_DELAY = 500;

    private ActionPage mButton;
    private AnimatedVectorDrawable mDrawable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mButton = findViewById(R.id.activity_settings_button);
    
        mDrawable = (AnimatedVectorDrawable) getDrawable(R.drawable.open_on_phone_animation);
        mButton.setImageDrawable(mDrawable);
        
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawable.start();
                // Clearing any pending check before posting keeps repeated clicks from stacking
                // several polling chains.
                mButton.removeCallbacks(mAnimationCheckRunnable);
                mButton.postDelayed(mAnimationCheckRunnable, CHECK_DELAY);
                
                // If the android device does not have the correct play store, display a message instead of trying to trigger the open
                // on phone experience because it won't work
                if (PlayStoreAvailability.PLAY_STORE_ON_PHONE_AVAILABLE == PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(SettingsActivity.this)) {
                    // Broadcasts the path with no payload through WearableUtils and subscribes to
                    // the result.
                    WearableUtils.sendBroadcast(getApplication(), "/open_application", null).subscribe();
                } else {
                    Toast.makeText(SettingsActivity.this, "This feature works only with Android companion devices", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending check so the runnable cannot call finish or repost after the activity is
        // gone.
        mButton.removeCallbacks(mAnimationCheckRunnable);
    }
    
    // Runnable to check when the animation is done to finish the activity
    private Runnable mAnimationCheckRunnable = new Runnable() {
        @Override
        public void run() {
    
            // The runnable is built with the activity, before onCreate sets the button, so it
            // guards against a null button.
            if (null == mButton) {
                return;
            }
        
            if (mDrawable.isRunning()) {
                mButton.removeCallbacks(mAnimationCheckRunnable);
                mButton.postDelayed(mAnimationCheckRunnable, CHECK_DELAY);
            } else {
                finish();
            }
        }
    };
    
}
