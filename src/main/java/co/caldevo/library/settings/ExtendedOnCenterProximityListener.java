/*
 * Adds a scale range, a current value and a setter to the list's centre proximity callbacks, so a
 * row's scale can be read, animated between min and max, and applied.
 */
package co.caldevo.library.settings;

import android.support.wearable.view.WearableListView;

public interface ExtendedOnCenterProximityListener extends WearableListView
    .OnCenterProximityListener {
    public float getCurrentProximityValue();

    public void setScalingAnimatorValue(float value);

    public float getProximityMaxValue();

    public float getProximityMinValue();
}
