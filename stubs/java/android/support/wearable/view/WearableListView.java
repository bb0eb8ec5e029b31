/*
 * Stand-in for the Wear OS support library's WearableListView: a vertical RecyclerView whose click
 * listener gets the holder of a tapped row. Three rows fill the list; the first starts at the
 * central position and the last can scroll up to it, and each row hears whether it is central.
 */
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableListView extends RecyclerView {

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ClickListener mClickListener;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
                super.measureChildWithMargins(child, widthUsed, heightUsed);
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight() / 3, MeasureSpec.EXACTLY));
            }
        });
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        setPadding(getPaddingLeft(), height / 3, getPaddingRight(), height - 2 * (height / 3));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        tellRowsTheCentre(false);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        tellRowsTheCentre(true);
    }

    /**
     * The central row is the one under the middle of the list, the middle of its central third.
     */
    private void tellRowsTheCentre(boolean animate) {
        View central = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof OnCenterProximityListener) {
                OnCenterProximityListener row = (OnCenterProximityListener) getChildAt(i);
                if (getChildAt(i) == central) {
                    row.onCenterPosition(animate);
                } else {
                    row.onNonCenterPosition(animate);
                }
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void addOnScrollListener(final OnScrollListener listener) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScroll(dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(newState);
            }
        });
    }

    /**
     * Three rows fill the list, so the central one starts a third of the way down.
     */
    public int getCentralViewTop() {
        return getHeight() / 3;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (mClickListener != null) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onClick((ViewHolder) getChildViewHolder(view));
                }
            });
        }
    }
}
