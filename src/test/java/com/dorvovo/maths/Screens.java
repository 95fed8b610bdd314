package com.dorvovo.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * What a child does on a screen: type into a box, tap, read; and the report that Close hands on.
 */
final class Screens {

    private Screens() {
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, Object value) {
        ((TextView) activity.findViewById(id)).setText(String.valueOf(value));
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps Close and returns the records handed to StatusofSums, checking its title.
     */
    static ArrayList<AttemptRecord> close(Activity activity, int closeId, String title) {
        tap(activity, closeId);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusofSums.class.getName(), report.getComponent().getClassName());
        assertEquals(title, report.getStringExtra("Title"));
        assertTrue(activity.isFinishing());
        return report.getParcelableArrayListExtra("StatusList");
    }
}
