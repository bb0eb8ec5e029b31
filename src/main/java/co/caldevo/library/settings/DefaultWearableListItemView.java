/*
 * Abstract base for a horizontal list row with an icon, a main text and a sub text. A subclass
 * inflates the layout, supplies the icon setters and then calls initViews. setItemInfo sets the
 * icon and both texts, and the centre callbacks raise the main text to full alpha at the list
 * centre and fade it back to 0.4 elsewhere.
 */
package co.caldevo.library.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.caldevo.wear.library.R;

public abstract class DefaultWearableListItemView extends LinearLayout implements
    ExtendedOnCenterProximityListener {
    private static final float FULL_ALPHA = 1.0f;
    /**
     * Alpha for the text of rows away from the list centre; it is also the starting alpha after
     * each setItemInfo.
     */
    private final float mFadedTextAlpha;
    private TextView mTextView;
    private TextView mSubTextView;

    public DefaultWearableListItemView(final Context context) {
        this(context, null);
    }

    public DefaultWearableListItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultWearableListItemView(final Context context, final AttributeSet attrs,
        final int defStyle) {
        super(context, attrs, defStyle);
        mFadedTextAlpha = .4f;
    }

    protected abstract void setImageResource(@DrawableRes int imageResource);

    protected abstract void setImageDrawable(final Drawable icon);

    /**
     * A subclass must call this once with the inflated layout before any setItemInfo, or the text
     * fields stay null. It also forces horizontal orientation and full-width, wrap-content layout
     * params.
     */
    protected void initViews(final View itemView) {
        mTextView = itemView.findViewById(R.id.action_text);
        mSubTextView = itemView.findViewById(R.id.sub_action_text);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
    }

    public void setItemInfo(@DrawableRes final int imageResource, final CharSequence
        text) {
        // Passing an empty sub text makes setText hide the sub line.
        setItemInfo(imageResource, text, "");
    }

    public void setItemInfo(final Drawable drawable, final CharSequence text) {
        setItemInfo(drawable, text, "");
    }


    public void setItemInfo(@DrawableRes final int imageResource, final CharSequence
        text, @SuppressWarnings("SameParameterValue") final CharSequence subText) {
        setImageResource(imageResource);
        setText(text, subText);
    }

    public void setItemInfo(final Drawable drawable, final CharSequence text, final
    CharSequence subText) {
        setImageDrawable(drawable);
        setText(text, subText);
    }

    /**
     * Both texts start faded here; a centred row returns to full alpha only on its next
     * onCenterPosition call.
     */
    private void setText(CharSequence text, CharSequence subText) {
        mTextView.setText(text);
        mTextView.setAlpha(mFadedTextAlpha);
        mSubTextView.setText(subText);
        mSubTextView.setAlpha(mFadedTextAlpha);
        // For null or empty sub text, the sub line becomes GONE so it takes no space, and the main
        // text keeps its normal size.
        if (TextUtils.isEmpty(subText)) {
            mSubTextView.setVisibility(GONE);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize
                (R.dimen.list_item_main_text_size));
        } else {
            // The normal size is set first, because a reused row may still have the small size
            // from an earlier long sub text.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize
                (R.dimen.list_item_main_text_size));

            mSubTextView.setVisibility(VISIBLE);

            // Shrink the main text when the sub text takes more than half the screen width
            if (mSubTextView.getPaint().measureText(subText, 0, subText.length()) >
                getResources().getDisplayMetrics().widthPixels / 2) {
                // The width is halved with integer division. Example: on a 320-pixel-wide screen,
                // a sub text that measures over 160 pixels with the sub view's paint switches the
                // main text to the small size.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.list_item_main_text_size_small));
            }
        }
    }

    @Override
    public void onCenterPosition(final boolean animate) {
        // Only the main text's alpha changes; the sub text stays at the faded alpha set by
        // setText.
        mTextView.setAlpha(FULL_ALPHA);
    }

    @Override
    public void onNonCenterPosition(final boolean animate) {
        mTextView.setAlpha(mFadedTextAlpha);
    }
}
