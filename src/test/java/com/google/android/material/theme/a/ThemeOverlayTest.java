/*
 * Robolectric test of the contexts a_2.c is expected to return for a started MainActivity and
 * different sets of theme attributes; isLight reads the isLightTheme flag to tell which theme took
 * effect.
 */
package com.google.android.material.theme.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dorvovo.maths.MainActivity;
import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {

    private static boolean isLight(Context context) {
        // With no AttributeSet the value comes from the context's theme; false also stands for a
        // theme that leaves the flag unset.
        TypedArray values = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.isLightTheme});
        boolean light = values.getBoolean(0, false);
        values.recycle();
        return light;
    }

    @Test
    public void wrapsOnTheOverlayWithTheThemeOverIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttributeSet overlayOnly = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = a_2.c(activity, overlayOnly, 0, 0);
        // The cast fails unless the result is an appcompat ContextThemeWrapper.
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertFalse(isLight(wrapped));
        // Already wrapped with that overlay: no second wrapper.
        assertSame(wrapped, a_2.c(wrapped, overlayOnly, 0, 0));

        AttributeSet withTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // Given both, the light android:theme is expected to win over the dark overlay.
        assertTrue(isLight(a_2.c(activity, withTheme, 0, 0)));

        AttributeSet none = Robolectric.buildAttributeSet().build();
        // With neither attribute, the same activity comes back unwrapped.
        assertSame(activity, a_2.c(activity, none, 0, 0));
    }
}
