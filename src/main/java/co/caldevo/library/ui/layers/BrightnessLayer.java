/*
 * Darkens the whole screen with a black overlay whose opacity comes from a level string, with
 * separate levels for ambient and all other watch states.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.Color;

import co.caldevo.library.model.WatchState;
import co.caldevo.library.ui.WatchFace;

public class BrightnessLayer extends BasicLayer {
    
    private int mActiveBrightnessOverlay = 0;
    private int mDimmedBrightnessOverlay = 0;
    
    @Override
    protected void onDraw(WatchFace watchFace, Canvas cv) {
        super.onDraw(watchFace, cv);
    
        // Both ON and OFF use the active overlay; only AMBIENT uses the dimmed one.
        if (watchFace.getWatchState() != WatchState.AMBIENT) {
            cv.drawColor(mActiveBrightnessOverlay);
        } else {
            cv.drawColor(mDimmedBrightnessOverlay);
        }
    }
    
    public void setBrightnessLevel(String level) {
        setActiveBrightnessLevel(level);
        setDimmedBrightnessLevel(level);
    }
    
    public void setActiveBrightnessLevel(String level) {
        mActiveBrightnessOverlay = brightnessLevelToColor(level);
    }
    
    public void setDimmedBrightnessLevel(String level) {
        mDimmedBrightnessOverlay = brightnessLevelToColor(level);
    }
    
    /**
     * @param level   Brightness level "1" (darkest overlay) to "6" (no overlay); any other value gives no overlay
     */
    private static int brightnessLevelToColor(String level) {
        // Unknown or null levels fall through to 0, a fully transparent color, so drawColor leaves
        // the screen unchanged.
        int brightnessOverlay = 0;
        if ("6".equals(level)){
            brightnessOverlay = Color.argb(0,0, 0, 0);
        } else if ("5".equals(level)){
            brightnessOverlay = Color.argb(50,0, 0, 0);
        } else if ("4".equals(level)){
            brightnessOverlay = Color.argb(101,0, 0, 0);
        } else if ("3".equals(level)){
            // Alpha falls as the level rises: level 3 gives alpha 128, a black layer of about half
            // opacity over what lies beneath.
            brightnessOverlay = Color.argb(128,0, 0, 0);
        } else if ("2".equals(level)){
            brightnessOverlay = Color.argb(178,0, 0, 0);
        } else if ("1".equals(level)){
            brightnessOverlay = Color.argb(230,0, 0, 0);
        }
        return brightnessOverlay;
    }
}
