package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

/**
 * Draws one line of text centred horizontally on the layer's position. The anchor places it
 * vertically: 0 puts the top of the text there, 1 its bottom, and the default 0.5 its middle.
 */
public class TextLayer extends BasicLayer {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mText;
    private int mActiveColor = Color.WHITE;
    private int mDimmedColor = Color.WHITE;
    private float mAnchorY = 0.5f;

    public void setText(String text) {
        mText = text;
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    public void setTextScaleX(float scaleX) {
        mPaint.setTextScaleX(scaleX);
    }

    public void setBold(boolean bold) {
        mPaint.setFakeBoldText(bold);
    }

    public void setTextColor(int color) {
        setActiveColor(color);
        setDimmedColor(color);
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
    }

    /**
     * Used in AMBIENT.
     */
    public void setDimmedColor(int color) {
        mDimmedColor = color;
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    /**
     * Measures the text that the placement centres; bounds are relative to the baseline.
     */
    protected void onMeasureText(String text, Rect bounds) {
        mPaint.getTextBounds(text, 0, text.length(), bounds);
    }

    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        mPaint.setColor(watchFace.getWatchState() == WatchState.AMBIENT ? mDimmedColor : mActiveColor);
        onMeasureText(mText, mTextBounds);
        // The canvas is already moved to the layer's position, so the face centre stands for it.
        PointF center = watchFace.getWatchFaceCenter();
        float x = center.x - mTextBounds.exactCenterX();
        float baseline = center.y - mTextBounds.top - mAnchorY * mTextBounds.height();
        cv.drawText(mText, x, baseline, mPaint);
    }
}
