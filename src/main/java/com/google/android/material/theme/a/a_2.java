package com.google.android.material.theme.a;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

/**
 * Resolves the context a view should use, wrapping it in a ContextThemeWrapper with the overlay
 * read from its attributes and default styles.
 */
public class a_2 {
    
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] { android.R.attr.theme,
            R.attr.theme };
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[] { R.attr.materialThemeOverlay };
    
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
        int themeId = typedArray.getResourceId(0, 0);
        int materialThemeOverlayId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        
        // android:theme takes precedence; the second attribute is used only when the theme
        // resolves to 0 (unset).
        return themeId == 0 ? materialThemeOverlayId : themeId;
    }
    
    private static int obtainMaterialThemeOverlayId(
            Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(
            attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        
        return overlayId;
    }
    
    public static Context c(
            Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        int overlayId = obtainMaterialThemeOverlayId(
            context, attrs, defStyleAttr, defStyleRes);
        // Returns the context as is when no overlay is set, or when it is already a
        // ContextThemeWrapper whose theme id equals overlayId, so repeated calls do not stack wrappers.
        boolean isAlreadyWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context)
                        .getThemeResId() == overlayId;
        if (overlayId == 0 || isAlreadyWrapped) {
            return context;
        }
        
        Context overlayContext = new ContextThemeWrapper(context, overlayId);
        int themeOverlayId = obtainAndroidThemeOverlayId(context, attrs);
        if (themeOverlayId != 0) {
            // force=true lets the theme from attrs replace values the overlay already set.
            overlayContext.getTheme().applyStyle(themeOverlayId, true);
        }
        
        return overlayContext;
    }
}
