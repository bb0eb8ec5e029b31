/*
 * Picks an icon by key from two maps, one for active and one for dimmed mode, and hands the chosen
 * values to a subclass that builds the drawables. Each setter only records its value and raises a
 * refresh flag. preDraw then rebuilds both drawables once per change, so the build cost is paid on
 * the next frame rather than on every frame.
 */
package co.caldevo.library.ui.layers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.scaling.ScaledDrawable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWeatherIconLayer<K,V> extends DrawableLayer {
    
    private final Map<K,V> EMPTY_MAP = Collections.unmodifiableMap(new HashMap<K, V>());
    
    private K mIconKey = null;
    /**
     * Only setScale raises the refresh flag; writing this field directly leaves the current icons
     * in place until some setter runs.
     */
    public float mScale;
    private Integer mColorMask = null;
    /**
     * An empty map stands for no mapping, so lookups never hit a null map and just return null
     * values.
     */
    private Map<K,V> mIconKeyToValueActive = EMPTY_MAP;
    private Map<K,V> mIconKeyToValueDimmed = EMPTY_MAP;

    private boolean mNeedsRefresh = false;
    
    public AbstractWeatherIconLayer() {
    }
    
    public void setScale(float scale){
        mScale = scale;
        mNeedsRefresh = true;
    }
    
    public void setIcon(K icon) {
        mIconKey = icon;
        mNeedsRefresh = true;
    }
    
    public void setColorMask(Integer color){
        mColorMask = color;
        mNeedsRefresh = true;
    }

    public void setIconKeyToValueMapActive(HashMap<K,V> map){
        if(null == map){
            mIconKeyToValueActive = EMPTY_MAP;
        } else {
            mIconKeyToValueActive = map;
        }
        mNeedsRefresh = true;
    }
    
    public void setIconKeyToValueMapDimmed(HashMap<K,V> map){
        if(null == map){
            mIconKeyToValueDimmed = EMPTY_MAP;
        } else {
            mIconKeyToValueDimmed = map;
        }
        mNeedsRefresh = true;
    }
    
    public void setIconKeyToValueMap(HashMap<K,V> map) {
        setIconKeyToValueMapActive(map);
        setIconKeyToValueMapDimmed(map);
    }
    
    @Override
    protected void preDraw(WatchFace watchFace, Canvas cv){
        super.preDraw(watchFace, cv);
        
        if(mNeedsRefresh){
            // With no icon set, or a key missing from the map, get returns null and getIcon
            // receives a null value.
            setActiveDrawable(getIcon(watchFace.getScaledDrawable(),mIconKeyToValueActive.get(mIconKey),mColorMask,mScale));
            setDimmedDrawable(getIcon(watchFace.getScaledDrawable(),mIconKeyToValueDimmed.get(mIconKey),mColorMask,mScale));
            mNeedsRefresh = false;
        }
    }
    
    /**
     * Subclasses build the drawable for one mode. Both value and colorMask may be null here.
     */
    protected abstract Drawable getIcon(ScaledDrawable scaledDrawable, V value, Integer colorMask, float scale);
}
