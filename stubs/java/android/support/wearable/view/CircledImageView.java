/*
 * Stand-in for the Wear OS support library's CircledImageView: an image view; the pressed circle
 * that the real one draws around its image is left out.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleRadiusPressed(float circleRadiusPressed) {
    }
}
