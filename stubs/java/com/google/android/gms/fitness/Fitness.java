/*
 * Stand-in for Google Fit on this device: a subscription records the device step counter, and the
 * daily total is the sum of the steps recorded since midnight.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.Calendar;
import java.util.Collections;

public final class Fitness {
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    public static final Api RECORDING_API = new Api("Fitness.RECORDING_API");

    private static final StepRecorder STEPS = new StepRecorder();

    public static final RecordingApi RecordingApi = new RecordingApi() {
        @Override
        public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
            // A subscription here lasts only while this process keeps its sensor listener, whereas
            // the real Recording API keeps subscriptions after the app stops.
            return new PendingResult<>(STEPS.subscribe(client.getContext()));
        }
    };

    public static final HistoryApi HistoryApi = new HistoryApi() {
        @Override
        public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
            // The total counts only the steps this process has seen since subscribing, and the
            // read always reports success, unlike the real History API, which reads the day's
            // stored aggregate.
            DataPoint total = new DataPoint().setIntValue(Field.FIELD_STEPS, STEPS.today());
            return new PendingResult<>(new DailyTotalResult(new Status(Status.SUCCESS, null),
                    new DataSet(Collections.singletonList(total))));
        }
    };

    private Fitness() {
    }

    private static final class StepRecorder implements SensorEventListener {
        private boolean mSubscribed;
        private int mLastCounter = -1;
        private int mDay = -1;
        private int mToday;

        synchronized Status subscribe(Context context) {
            if (mSubscribed) {
                return new Status(-5001, "Already subscribed");
            }
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (stepCounter == null) {
                return new Status(5000, "This device has no step counter");
            }
            mSubscribed = sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
            return new Status(mSubscribed ? Status.SUCCESS : 5000, null);
        }

        synchronized int today() {
            return mDay == currentDay() ? mToday : 0;
        }

        @Override
        public synchronized void onSensorChanged(SensorEvent event) {
            // The counter counts steps since the last reboot; a smaller value means a reboot.
            int counter = (int) event.values[0];
            int delta = mLastCounter < 0 ? 0 : (counter < mLastCounter ? counter : counter - mLastCounter);
            mLastCounter = counter;
            if (mDay != currentDay()) {
                mDay = currentDay();
                mToday = 0;
            }
            mToday += delta;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private static int currentDay() {
            Calendar now = Calendar.getInstance();
            return now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        }
    }
}
