/*
 * A Wear watch face service that draws an analog dial as a stack of layers inside one compound
 * layer. An xfermode layer multiplies that whole stack against a bitmap filled with the user's
 * color. onCreate builds every layer once and registers a settings listener. updateGraphics then
 * re-reads the settings store and reapplies refresh rate, the visible info dial, tint, title and
 * active/dimmed drawables, and it runs again on each settings update and on window insets. Allowed
 * taps in the lower half cycle the info dial, cycle the color or launch a chosen app, and sensor
 * callbacks feed step and battery layers.
 */
package co.caldevo.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowInsets;

import co.caldevo.app.smartwatchwearcommons.R;
import co.caldevo.app.smartwatchwearcommons.UIConfig;
import co.caldevo.app.smartwatchwearcommons.WatchApplication;
import co.caldevo.app.smartwatchwearcommons.layers.DateDayLayer;
import co.caldevo.app.smartwatchwearcommons.layers.DateMonthLayer;
import co.caldevo.app.smartwatchwearcommons.layers.PhoneBatteryLayer;
import co.caldevo.app.smartwatchwearcommons.layers.SecondTimeLayer;
import co.caldevo.app.smartwatchwearcommons.layers.StepsCountLayer;
import co.caldevo.app.smartwatchwearcommons.layers.WatchBatteryLayer;
import co.caldevo.app.smartwatchwearcommons.model.DialType;
import co.caldevo.app.smartwatchwearcommons.model.InteractivityOption;
import co.caldevo.app.smartwatchwearcommons.model.SettingsStore;
import co.caldevo.library.model.WatchState;
import co.caldevo.library.model.datastores.BatteryStore;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.library.model.datastores.WeatherStore;
import co.caldevo.library.services.CaldeVoService;
import co.caldevo.library.ui.TypefaceFactory;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.activities.ChooseAppActivity;
import co.caldevo.library.ui.layers.BasicLayer;
import co.caldevo.library.ui.layers.CompoundBasicLayer;
import co.caldevo.library.ui.layers.DrawableLayer;
import co.caldevo.library.ui.layers.HourHandLayer;
import co.caldevo.library.ui.layers.MinuteHandLayer;
import co.caldevo.library.ui.layers.SecondsHandLayer;
import co.caldevo.library.ui.layers.TextLayer;
import co.caldevo.library.ui.layers.XfermodeLayer;
import co.caldevo.library.ui.scaling.ScaledDrawable;
import co.caldevo.library.utils.RefreshRate;

public class DiversWatchService extends CaldeVoService {
    private static final String TAG = "DiversWatchService";

    /**
     * Tint source, a square ARGB bitmap whose side is 320 times the scale; updateGraphics fills it
     * with the settings color and it serves as the multiply mask.
     */
    private Bitmap mBitmap;

    private TextLayer mTitleText;
    private TextLayer mSubtitleText;
    private TextLayer mSubtitleText2;

    private MinuteHandLayer mMinuteHandLayer;
    private HourHandLayer mHourHandLayer;
    private SecondsHandLayer mSecondsHandLayer;
    private DrawableLayer mMiddleLayer;

    private XfermodeLayer mXfermodeLayer;
    private CompoundBasicLayer mCompoundLayer;

    private WatchFace mWatchFace;

    private PowerManager.WakeLock mWakeLock;

    private DrawableLayer mInnerIndicators;

    private SettingsStore mSettingsStore;

    /**
     * Assumed round until onApplyWindowInsets reports the real shape; it picks the round or
     * rectangular indicator drawables.
     */
    private boolean mIsRound = true;
    private WatchBatteryLayer mWatchBatteryLayer;
    private PhoneBatteryLayer mPhoneBatteryLayer;
    private StepsCountLayer mStepsCountLayer;
    private DateDayLayer mDateDayLayer;
    private DateMonthLayer mDateMonthLayer;
    private SecondTimeLayer mSecondTimeLayer;


    private PowerManager mPowerManager;
    /**
     * Application-wide scale factor applied to the bitmap size, text sizes and every scaled
     * drawable.
     */
    private float mScale;
    /**
     * Each settings store update rebuilds the graphics through updateGraphics, whether or not
     * newData is set.
     */
    private DataItemStore.DataItemStoreListener mSettingsStoreListener = new DataItemStore.DataItemStoreListener() {
        public void onDataItemStoreUpdated(boolean newData) {
            updateGraphics();
        }
    };
    private ScaledDrawable mScaledDrawable;
    /**
     * Translucent overlay over the lower half of the face, shown while a touch is held there and
     * hidden on tap completion or any other tap type.
     */
    private BasicLayer mClickFeedbackLayer;
    /**
     * Shared pivot for all hand drawables, given as fractions of the drawable: centered
     * horizontally and about 70% of the way down.
     */
    private static final PointF HANDS_ANCHOR = new PointF(0.5f, 0.70232560f);

    @Override
    public void onCreate() {
        super.onCreate();

        mScale = WatchApplication.getInstance().getScale();

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here, but only acquired with a timeout in onWatchStateChanged when interactivity
        // is long enough.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "example.scuba:divers watch face");

        mWatchFace = getWatchFace();
        mScaledDrawable = ScaledDrawable.getInstance(this);

        mSettingsStore = WatchApplication.getInstance().getSettingsStore();

        // With a scale of 1.5 the bitmap is 480 by 480 pixels; the int cast drops any fractional
        // pixel.
        mBitmap = Bitmap.createBitmap((int) (320 * mScale), (int) (320 * mScale), Bitmap.Config.ARGB_8888);

        mXfermodeLayer = new XfermodeLayer();
        mXfermodeLayer.setMask(new BitmapDrawable(getBaseContext().getResources(), mBitmap));
        // MULTIPLY keeps white parts of the layers at the bitmap color and darker parts darker, so
        // the chosen color tints the whole dial.
        mXfermodeLayer.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        mWatchFace.addLayer(mXfermodeLayer);

        mCompoundLayer = new CompoundBasicLayer();
        // Every layer built below goes into the compound layer, so all of them are drawn through
        // the tint rather than added to the face directly.
        mXfermodeLayer.setWrappedLayer(mWatchFace, mCompoundLayer);

        mInnerIndicators = new DrawableLayer();
        mCompoundLayer.addLayer(mInnerIndicators);

        mTitleText = new TextLayer();
        mTitleText.setTypeface(TypefaceFactory.get(getApplicationContext(), "fonts/helvetica-neue-bold.ttf"));
        mTitleText.setTextSize(14.6f * mScale);
        // Y positions are fractions: 0.290625 is 93 of 320 units, and the subtitles below sit at
        // 107 and 118.
        mTitleText.setPositionY(0.290625f);
        mTitleText.setTextScaleX(1.1f);
        mTitleText.setBold(true);
        mCompoundLayer.addLayer(mTitleText);

        mSubtitleText = new TextLayer();
        mSubtitleText.setTypeface(TypefaceFactory.get(getApplicationContext(), "fonts/HelveticaNeue.ttf"));
        mSubtitleText.setText("Watch Face");
        mSubtitleText.setTextSize(12 * mScale);
        mSubtitleText.setPositionY(0.334375f);
        mSubtitleText.setTextScaleX(1.1f);
        mCompoundLayer.addLayer(mSubtitleText);

        mSubtitleText2 = new TextLayer();
        mSubtitleText2.setTypeface(TypefaceFactory.get(getApplicationContext(), "fonts/HelveticaNeue.ttf"));
        mSubtitleText2.setText("Company");
        mSubtitleText2.setTextSize(12 * mScale);
        mSubtitleText2.setTextScaleX(1.1f);
        mSubtitleText2.setPositionY(0.368750f);
        mSubtitleText2.setTextScaleX(1.1f);
        mCompoundLayer.addLayer(mSubtitleText2);

        // All six info layers share the same spot at 0.675, which is 216 of 320 units; setDial
        // shows at most one of them at a time.
        mDateDayLayer = new DateDayLayer();
        mDateDayLayer.setPositionY(0.675f);
        mCompoundLayer.addLayer(mDateDayLayer);
        mDateMonthLayer = new DateMonthLayer();
        mDateMonthLayer.setPositionY(0.675f);
        mCompoundLayer.addLayer(mDateMonthLayer);
        mSecondTimeLayer = new SecondTimeLayer();
        mSecondTimeLayer.setPositionY(0.675f);
        mCompoundLayer.addLayer(mSecondTimeLayer);

        mPhoneBatteryLayer = new PhoneBatteryLayer();
        mPhoneBatteryLayer.setPositionY(0.675f);
        mCompoundLayer.addLayer(mPhoneBatteryLayer);

        mWatchBatteryLayer = new WatchBatteryLayer();
        mWatchBatteryLayer.setPositionY(0.675f);
        mCompoundLayer.addLayer(mWatchBatteryLayer);

        mStepsCountLayer = new StepsCountLayer();
        mStepsCountLayer.setPositionY(0.675f);
        mCompoundLayer.addLayer(mStepsCountLayer);

        mMinuteHandLayer = new MinuteHandLayer();
        mCompoundLayer.addLayer(mMinuteHandLayer);

        mHourHandLayer = new HourHandLayer();
        mCompoundLayer.addLayer(mHourHandLayer);

        mMiddleLayer = new DrawableLayer();
        // The center cap drawable pivots on its own anchor at about 46% in both directions, not on
        // the hands anchor.
        mMiddleLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.middle, mScale, new PointF(0.46341464f, 0.46341464f)));
        mCompoundLayer.addLayer(mMiddleLayer);

        // Anonymous subclass that only changes visibility, so the seconds hand is drawn only while
        // the watch state is ON.
        mSecondsHandLayer = new SecondsHandLayer() {
            @Override
            public boolean isVisible(WatchFace watchFace) {
                // Hide hand when in ambient mode.
                return watchFace.getWatchState() == WatchState.ON;
            }
        };
        mSecondsHandLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.s, mScale, HANDS_ANCHOR));
        mSecondsHandLayer.setVisibleWhenDimmed(false);
        // Starting value only; the updateGraphics call at the end of onCreate resets sweep from
        // the settings.
        mSecondsHandLayer.setSweepSeconds(false);
        mCompoundLayer.addLayer(mSecondsHandLayer);

        // The overlay paints white at alpha 63 of 255, about 25% opacity, from half the face
        // height down to the bottom edge.
        mClickFeedbackLayer = new BasicLayer() {
            Paint mPaint;

            @Override
            protected void init(WatchFace watchFace) {
                super.init(watchFace);
                mPaint = new Paint();
                mPaint.setColor(Color.argb(63, 255, 255, 255));
            }

            @Override
            protected void onDraw(WatchFace watchFace, Canvas canvas) {
                super.onDraw(watchFace, canvas);
                canvas.drawRect(0, watchFace.getWatchFaceHeight() / 2f, watchFace.getWatchFaceWidth(), watchFace.getWatchFaceHeight(), mPaint);
            }
        };
        mClickFeedbackLayer.setVisible(false);
        mCompoundLayer.addLayer(mClickFeedbackLayer);

        // The listener is registered before the first updateGraphics, and that first call makes
        // the initial frame match the stored settings.
        mSettingsStore.registerListener(mSettingsStoreListener);

        requestBatteryLevelUpdates();
        updateGraphics();
    }

    @Override
    protected void onWatchStateChanged(WatchState watchState) {
        super.onWatchStateChanged(watchState);
        mSettingsStore.shouldUpdateMissed(true);
        mSettingsStore.commit(null);

        // Step counting is requested only while the watch is interactive and is turned off in
        // every other state.
        requestPedometerUpdates(watchState == WatchState.ON);

        if (watchState == WatchState.ON) {
            final long interactiveModeDuration = mSettingsStore.getInteractivityDuration();
            // Durations of 5000 or less never take the wake lock; a duration of 10000 keeps the
            // screen fully awake for up to 10 seconds, because the acquire timeout is in
            // milliseconds.
            final boolean interactivityEnabled = interactiveModeDuration > 5000;
            if (interactivityEnabled) {
                mWakeLock.acquire(interactiveModeDuration);
            }
        }
    }

    /**
     * Each info layer is visible only when its own type is passed, so a type that none of these
     * checks matches hides all six.
     */
    private void setDial(DialType dialType) {
        mDateDayLayer.setVisible(dialType == DialType.DATE_DAY);
        mDateMonthLayer.setVisible(dialType == DialType.DATE_MONTH);
        mSecondTimeLayer.setVisible(dialType == DialType.SECOND_TIME);

        mPhoneBatteryLayer.setVisible(dialType == DialType.BATTERY_PHONE);
        mWatchBatteryLayer.setVisible(dialType == DialType.BATTERY_WATCH);

        mStepsCountLayer.setVisible(dialType == DialType.STEPS);
    }

    private void toggleDial() {
        InteractivityOption interactivityOption = mSettingsStore.getInteractivityOption();
        if (interactivityOption == InteractivityOption.CHANGE_INFO_FIELD) {
            final DialType state = mSettingsStore.getDialType();
            final DialType[] states = DialType.values();
            // Moves to the next enum constant and wraps around: with N constants, ordinal N-1
            // becomes (N-1+1) % N = 0.
            final DialType newState = states[(state.ordinal() + 1) % states.length];
            mSettingsStore.setDialType(newState);
            mSettingsStore.commit(null);
        } else if (interactivityOption == InteractivityOption.CHANGE_COLOR) {
            final int color = mSettingsStore.getColor();
            final int newColor = UIConfig.nextColor(color);
            mSettingsStore.setColor(newColor);
            // updateGraphics runs before the commit so the new tint is already in the bitmap on
            // the next draw.
            updateGraphics();
            mSettingsStore.commit(null);
        } else if (interactivityOption == InteractivityOption.OPEN_APP) {
            // ChooseAppActivity stores the choice in the DefaultSettingsStore.
            final String appPackageName = defaultSettingsStore.getSelectedAppPackageName();
            final String appClassName = defaultSettingsStore.getSelectedAppClassName();

            // If either stored name is empty or null, the chooser activity opens instead of
            // launching anything.
            if (TextUtils.isEmpty(appPackageName) || TextUtils.isEmpty(appClassName)) {
                // NEW_TASK is needed because the activity is started from a service rather than an
                // activity.
                startActivity(new Intent(getApplicationContext(), ChooseAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                Intent intent = new Intent().setClassName(appPackageName, appClassName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If the stored package or class no longer resolves, ActivityNotFoundException
                    // is logged and the tap has no other effect.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, e);
                }
            }
        }
    }

    @Override
    public void onStepCountReceived(int stepsSinceReboot, int stepsSinceLastCall) {
        super.onStepCountReceived(stepsSinceReboot, stepsSinceLastCall);
        // The layer shows the count since reboot, not the delta; the same value is also written to
        // default shared preferences with a blocking commit.
        mStepsCountLayer.updateStepsCount(stepsSinceReboot);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("divers_steps_count", stepsSinceReboot).commit();
    }

    @Override
    protected void onBatteryLevelChanged(float watchBatteryLevel) {
        super.onBatteryLevelChanged(watchBatteryLevel);
        mWatchBatteryLayer.updateBateryLevel(watchBatteryLevel);
        // The watch battery level is shown in its layer and saved to shared preferences in the
        // same way as the step count.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("divers_watch_battery", watchBatteryLevel).commit();
    }

    @Override
    protected void onBatteryStoreUpdated(BatteryStore batteryStore) {
        super.onBatteryStoreUpdated(batteryStore);
        mPhoneBatteryLayer.updateBateryLevel(batteryStore.getPhoneBatteryLevel(1f));
    }

    /**
     * No layer here displays weather, so weather updates change nothing on this face.
     */
    @Override
    protected void onWeatherStoreUpdated(WeatherStore weatherStore) {

    }

    @Override
    public void onDestroy() {
        // The listener is removed before the base class tears down, so no settings update can
        // reach updateGraphics after destruction.
        mSettingsStore.unregisterListener(mSettingsStoreListener);
        super.onDestroy();
    }

    @Override
    protected void onApplyWindowInsets(WindowInsets insets) {
        // A change of shape swaps the indicator drawables through updateGraphics.
        mIsRound = insets.isRound();
        updateGraphics();
    }

    @Override
    protected void prepareWatchfaceStyle(WatchFaceStyle.Builder builder) {
        super.prepareWatchfaceStyle(builder);
        // Without tap events enabled, onTapCommand would never receive taps for this face.
        builder.setAcceptsTapEvents(true);
    }

    private void updateGraphics() {
        // Discrete seconds tick once per second; otherwise the hand sweeps and the face redraws at
        // 15 frames per second.
        if (mSettingsStore.getDescreteSeconds()) {
            mSecondsHandLayer.setSweepSeconds(false);
            setRefreshRate(RefreshRate.ONCE_PER_SECOND);
        } else {
            mSecondsHandLayer.setSweepSeconds(true);
            setRefreshRate(RefreshRate.FPS_15);
        }
        setDial(mSettingsStore.getDialType());
        // eraseColor fills every pixel of the mask bitmap, which recolors the whole dial through
        // the multiply layer.
        mBitmap.eraseColor(mSettingsStore.getColor());
        mTitleText.setText(mSettingsStore.getName());

        // Increased font enlarges the info dial text by 30%, so a scale of 1 becomes 1.3.
        final float textScale = mSettingsStore.isIncreasedFont() ? 1.3f : 1f;

        mDateDayLayer.updateUI(mSettingsStore.isDisableMinimalDimmedMode(), textScale);
        mDateMonthLayer.updateUI(mSettingsStore.isDisableMinimalDimmedMode(), textScale);
        mSecondTimeLayer.updateUI(mSettingsStore.isDisableMinimalDimmedMode(), mSettingsStore.getSecondTimeOffset(), mSettingsStore.is24H(), textScale);
        mPhoneBatteryLayer.updateUI(mSettingsStore.isDisableMinimalDimmedMode(), textScale);
        mWatchBatteryLayer.updateUI(mSettingsStore.isDisableMinimalDimmedMode(), textScale);
        mStepsCountLayer.updateUI(mSettingsStore.isDisableMinimalDimmedMode(), textScale);

        // With minimal dimmed mode disabled, the same colors and drawables serve every state;
        // otherwise white text and ambient variants of the hands and indicators are set for the
        // dimmed state.
        if (mSettingsStore.isDisableMinimalDimmedMode()) {
            mTitleText.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
            mSubtitleText.setTextColor(UIConfig.FONT_COLOR_ACTIVE);
            mSubtitleText2.setTextColor(UIConfig.FONT_COLOR_ACTIVE);

            mInnerIndicators.setDrawable(getIndicatorsActive(mIsRound));
            mMinuteHandLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.m, mScale, HANDS_ANCHOR));
            mHourHandLayer.setDrawable(mScaledDrawable.getScaledDrawable(R.drawable.h, mScale, HANDS_ANCHOR));
        } else {
            mTitleText.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
            mTitleText.setDimmedColor(Color.WHITE);
            mSubtitleText.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
            mSubtitleText.setDimmedColor(Color.WHITE);
            mSubtitleText2.setActiveColor(UIConfig.FONT_COLOR_ACTIVE);
            mSubtitleText2.setDimmedColor(Color.WHITE);

            mInnerIndicators.setActiveDrawable(getIndicatorsActive(mIsRound));
            mInnerIndicators.setDimmedDrawable(getIndicatorsDimmed(mIsRound));
            mMinuteHandLayer.setActiveDrawable(mScaledDrawable.getScaledDrawable(R.drawable.m, mScale, HANDS_ANCHOR));
            mMinuteHandLayer.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.m_ambient, mScale, HANDS_ANCHOR));
            mHourHandLayer.setActiveDrawable(mScaledDrawable.getScaledDrawable(R.drawable.h, mScale, HANDS_ANCHOR));
            mHourHandLayer.setDimmedDrawable(mScaledDrawable.getScaledDrawable(R.drawable.h_ambient, mScale, HANDS_ANCHOR));
        }
    }

    private Drawable getIndicatorsActive(boolean isRound) {
        // Indicators are scaled without an anchor point, unlike the hands and center cap.
        return mScaledDrawable.getScaledDrawable(isRound ? R.drawable.indicators_round : R.drawable.indicators_rect, mScale);
    }

    private Drawable getIndicatorsDimmed(boolean isRound) {
        return mScaledDrawable.getScaledDrawable(isRound ? R.drawable.indicators_round_ambient : R.drawable.indicators_rect_ambient, mScale);
    }

    @Override
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
        super.onTapCommand(tapType, x, y, eventTime);

        // Taps do nothing unless the pro version is active and some interactivity option is
        // chosen.
        if (!mSettingsStore.isProVersion()) {
            return;
        }

        if (mSettingsStore.getInteractivityOption() == InteractivityOption.NOT_ACTIVATED) {
            return;
        }

        if (tapType == WatchFaceService.TAP_TYPE_TAP) {
            // Only the lower half reacts: on a face 320 high, a tap at y 200 is past 160 and
            // cycles the dial, while a tap at y 100 only hides the overlay.
            if (y > getWatchFace().getWatchFaceHeight() / 2f)
                toggleDial();
            mClickFeedbackLayer.setVisible(false);
        } else if (tapType == WatchFaceService.TAP_TYPE_TOUCH) {
            if (y > getWatchFace().getWatchFaceHeight() / 2f)
                mClickFeedbackLayer.setVisible(true);
        } else {
            // Any other tap type, such as a cancelled touch, just hides the feedback overlay.
            mClickFeedbackLayer.setVisible(false);
        }
        // Forces a redraw so the overlay change and any new dial or color show at once.
        getWatchFace().invalidateWatchFace();
    }
}
