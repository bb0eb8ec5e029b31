/*
 * Wearable list row whose icon is a CircledImageView: it inflates the row layout into itself,
 * hands the text views to the base class, and does proximity scaling by scaling and fading only
 * the icon between 0.7 and 1.0.
 */
package co.caldevo.library.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.CircledImageView;
import android.util.AttributeSet;
import android.view.View;

import co.caldevo.wear.library.R;

public class ConfigurationListItemView extends DefaultWearableListItemView {

    /**
     * Scale and alpha the icon gets when its row is far from the list centre; the maximum means
     * full size and fully opaque.
     */
    private static final float PROXIMITY_MIN_VALUE = .7f;
    private static final float PROXIMITY_MAX_VALUE = 1.0f;

    private final CircledImageView mIconView;

    public ConfigurationListItemView(final Context context) {
        this(context, null);
    }

    public ConfigurationListItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigurationListItemView(final Context context, final AttributeSet attrs, final int
        defStyle) {
        super(context, attrs, defStyle);
        final View itemView = View.inflate(context, R.layout.list_item, this);
        mIconView = itemView.findViewById(R.id.icon);
        // Pressed radius is set to the proximity maximum, 1.0.
        mIconView.setCircleRadiusPressed(getProximityMaxValue());
        // Lets child views draw outside this row's bounds.
        this.setClipChildren(false);
        // Must come after the inflate, because initViews looks up the text views in the inflated
        // layout; calling setItemInfo before this would hit null text views.
        initViews(itemView);
    }

    @Override
    protected void setImageResource(final int imageResource) {
        mIconView.setImageResource(imageResource);
    }

    @Override
    protected void setImageDrawable(final Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    @Override
    public float getCurrentProximityValue() {
        // The X scale serves as the current proximity value, because setScalingAnimatorValue
        // always sets X, Y and alpha to the same number.
        return mIconView.getScaleX();
    }

    @Override
    public void setScalingAnimatorValue(final float value) {
        // Scale and alpha share one value, so at 0.7 the icon is drawn at 70% size and 70%
        // opacity.
        mIconView.setScaleX(value);
        mIconView.setScaleY(value);
        mIconView.setAlpha(value);
    }

    @Override
    public float getProximityMaxValue() {
        return PROXIMITY_MAX_VALUE;
    }

    @Override
    public float getProximityMinValue() {
        return PROXIMITY_MIN_VALUE;
    }
}
