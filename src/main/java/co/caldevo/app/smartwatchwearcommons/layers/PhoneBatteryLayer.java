package co.caldevo.app.smartwatchwearcommons.layers;

import co.caldevo.library.ui.layers.TextLayer;

/**
 * Info field: the phone's battery level.
 */
public class PhoneBatteryLayer extends InfoFieldLayer {

    private final TextLayer mPercentLayer;

    public PhoneBatteryLayer() {
        this(label("100%"));
    }

    private PhoneBatteryLayer(TextLayer percentLayer) {
        super(label("PHONE"), percentLayer);
        mPercentLayer = percentLayer;
    }

    /**
     * The level is 0..1; the text truncates, as the watch battery's does.
     */
    public void updateBateryLevel(float batteryLevel) {
        mPercentLayer.setText((int) (batteryLevel * 100f) + "%");
    }
}
